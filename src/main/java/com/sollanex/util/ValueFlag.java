/*
 * Holds one int fixed at construction; VALUE_ONE and VALUE_TWO name 1 and 2.
 */
package com.sollanex.util;

public class ValueFlag {

    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;

    private int value;

    public ValueFlag(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
