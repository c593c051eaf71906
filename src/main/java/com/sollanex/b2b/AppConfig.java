package com.sollanex.b2b;

public final class AppConfig {

    public static final String CHANNEL = "";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.0.0";
    public static final String PACKAGE_NAME = "com.sollanex.b2b";
    /**
     * Milliseconds: 10000 is 10 seconds.
     */
    public static final int TIMEOUT_MS = 10000;
    public static final boolean DEBUG_MODE = false;

}
