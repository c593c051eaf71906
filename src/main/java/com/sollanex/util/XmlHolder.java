/*
 * Wraps a single Map reference, which getMap returns as stored.
 */
package com.sollanex.util;

import java.util.Map;

public class XmlHolder {

    private Map map;

    public XmlHolder(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

}
