/*
 * Wraps one Map, which getMap returns as the same reference.
 */
package com.sollanex.util;

import java.util.Map;

public class ExtrasHolder {

    private Map map;

    public ExtrasHolder(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

}
