/*
 * Holds one Map, set in the constructor and returned unchanged by getMap.
 */
package com.sollanex.util;

import java.util.Map;

public class FormDataHolder {

    private Map map;

    public FormDataHolder(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

}
