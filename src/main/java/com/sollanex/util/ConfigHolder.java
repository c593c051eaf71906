/*
 * Wraps one Map, which getMap returns as the same reference.
 */
package com.sollanex.util;

import java.util.Map;

public class ConfigHolder {

    private Map map;

    public ConfigHolder(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

}
