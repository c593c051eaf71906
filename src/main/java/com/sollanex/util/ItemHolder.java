/*
 * Wraps a single Map reference, which getMap returns as stored.
 */
package com.sollanex.util;

import java.util.Map;

public class ItemHolder {

    private Map map;

    public ItemHolder(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

}
