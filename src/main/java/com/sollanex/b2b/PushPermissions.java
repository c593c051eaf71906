package com.sollanex.b2b;

public final class PushPermissions {

    /**
     * Ends with this app's package name, the same as AppConfig.PACKAGE_NAME.
     */
    public static final String GETUI_PERMISSION = "getui.permission.GetuiService.com.sollanex.b2b";

}
