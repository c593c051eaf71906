/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.sollanex.util;

public class EmptyBase {

    public EmptyBase() {
    }

}
