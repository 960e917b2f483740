package com.transsion.hubsdk.wireless;

public final class R {

    private R() {
    }
}
