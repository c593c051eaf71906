/*
 * Empty class with no fields, built only through its no-argument constructor.
 */
package com.sollanex.util;

public class EmptyOption {
    public EmptyOption() {
    }
}
