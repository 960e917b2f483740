package com.syretro.nebula.configcenter;

/**
 * Build constants of the config-center module. APP_AUTHORITY is the prefix of the authorities of
 * the app's content providers (the application id), e.g. APP_AUTHORITY + ".familyMessageProvider".
 */
public final class BuildConfig {
    public static final String APP_AUTHORITY = "com.syretro.nebula";

    private BuildConfig() {
    }
}
