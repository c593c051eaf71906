/*
 * Carries a map from the poster to subscribers, holding the reference exactly as given.
 */
package com.sollanex.util;

import java.util.Map;

/**
 * Posted when login succeeds, with the customer's profile map.
 */
public class PreLoadingEvent {

    private Map map;

    public PreLoadingEvent(Map map) {
        this.map = map;
    }

    public Map getMap() {
        return map;
    }

}
