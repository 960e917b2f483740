/*
 * Builds one shared logger once, when the class is first loaded, and exposes it through the static
 * field L. The global tag is set from a fixed string before the logger is made.
 */
package com.transsion.infra.gateway.core.utils;

import com.transsion.core.log.ObjectLogUtils;

public abstract class GatewayCoreUtils {

    /**
     * Gateway 打印调试专用
     */
    public static final ObjectLogUtils L;

    static {
        ObjectLogUtils.Builder builder = new ObjectLogUtils.Builder(1);
        String tag = "gateway_core";
        // A tag made only of whitespace is treated as no tag
        boolean isSpace = true;
        // With the tag "gateway_core", index 0 holds 'g', which is not whitespace, so the loop
        // breaks on its first pass and the else branch stores the tag unchanged.
        for (int i = 0; i < tag.length(); i++) {
            if (!Character.isWhitespace(tag.charAt(i))) {
                isSpace = false;
                break;
            }
        }
        if (isSpace) {
            builder.sGlobalTag = "";
            builder.sTagIsSpace = true;
        } else {
            builder.sGlobalTag = tag;
            builder.sTagIsSpace = false;
        }
        // All three switches are set to false on the builder before the logger is made from it.
        builder.sLogSwitch = false;
        builder.sLogHeadSwitch = false;
        builder.sLogBorderSwitch = false;
        L = new ObjectLogUtils(builder);
    }
}
