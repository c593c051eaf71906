/*
 * Holds two strings fixed at construction and offers no setters, so subscribers read exactly what
 * the poster passed.
 */
package com.sollanex.util;

/**
 * Opens one sale organisation's products: its code, then its name.
 */
public class SaleOrgEvent {

    private String first;
    private String second;

    public SaleOrgEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

}
