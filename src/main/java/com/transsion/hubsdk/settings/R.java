package com.transsion.hubsdk.settings;

public final class R {

    private R() {
    }
}
