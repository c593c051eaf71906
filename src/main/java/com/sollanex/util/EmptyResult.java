/*
 * Empty class with no state and a single no-argument constructor.
 */
package com.sollanex.util;

public class EmptyResult {

    public EmptyResult() {

    }

}
