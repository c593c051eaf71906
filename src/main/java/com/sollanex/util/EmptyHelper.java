/*
 * Stateless empty class; its only member is a no-argument constructor.
 */
package com.sollanex.util;

public class EmptyHelper {

    public EmptyHelper() {
    }

}
