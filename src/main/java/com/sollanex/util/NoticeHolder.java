/*
 * Wraps a single Map reference, which getMap returns as stored.
 */
package com.sollanex.util;

import java.util.Map;

public class NoticeHolder {

    private Map map;

    public NoticeHolder(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

}
