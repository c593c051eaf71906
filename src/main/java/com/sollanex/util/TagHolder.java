/*
 * Holds one Map, set in the constructor and returned unchanged by getMap.
 */
package com.sollanex.util;

import java.util.Map;

public class TagHolder {

    private Map map;

    public TagHolder(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

}
