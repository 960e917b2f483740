package com.transsion.irSdk.viewmodel;

import kotlin.jvm.internal.Intrinsics;

public final class BrandIntent$UpdateSearch extends BrandIntent {
    public final String content;

    /**
     * Search text. A null content is rejected by the parameter check before the field is set.
     */
    public BrandIntent$UpdateSearch(String content) {
        Intrinsics.checkNotNullParameter(content, "content");
        this.content = content;
    }
}
