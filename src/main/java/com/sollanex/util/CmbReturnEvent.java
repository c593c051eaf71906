/*
 * Carries no data; the WebView client posts it on EventBus to signal a return.
 */
package com.sollanex.util;

public class CmbReturnEvent {

    public CmbReturnEvent() {
    }

}
