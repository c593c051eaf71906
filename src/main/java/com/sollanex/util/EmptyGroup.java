/*
 * Empty class holding no state, with a no-argument constructor only.
 */
package com.sollanex.util;

public class EmptyGroup {

    public EmptyGroup() {

    }

}
