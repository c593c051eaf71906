/*
 * Holds one Map, set in the constructor and returned by getMap.
 */
package com.sollanex.util;

import java.util.Map;

public class JsonHolder {

    private Map map;

    public JsonHolder(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

}
