/*
 * Holds one Map, set in the constructor and returned unchanged by getMap.
 */
package com.sollanex.util;

import java.util.Map;

public class YearHolder {

    private Map map;

    public YearHolder(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

}
