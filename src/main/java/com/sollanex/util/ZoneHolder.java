/*
 * Wraps one Map, which getMap returns as the same reference.
 */
package com.sollanex.util;

import java.util.Map;

public class ZoneHolder {

    private Map map;

    public ZoneHolder(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

}
