/*
 * Wraps one Map, which getMap returns as the same reference.
 */
package com.sollanex.util;

import java.util.Map;

public class ParamsHolder {

    private Map map;

    public ParamsHolder(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

}
