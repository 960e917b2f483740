package com.realsil.sdk.dfu.j;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * R8's outline of code repeated across the app: the two-string event bundle and the ARouter
 * service lookup of the generated autowired injectors.
 */
public final class a$$ExternalSyntheticOutline0 {

    public static Bundle m(String value1, String key1, String value2, String key2) {
        Bundle bundle = new Bundle();
        bundle.putString(key1, value1);
        bundle.putString(key2, value2);
        return bundle;
    }

    public static Object m(Class<?> service) {
        return ARouter.getInstance().navigation(service);
    }
}
