/*
 * Implements the union render effect adapter interface without applying any effect: every method
 * logs an error under one tag, naming itself followed by "not support", then returns null, false
 * or nothing. No state is kept, so calls may come in any order and none changes what a later call
 * returns. Nothing is thrown, so callers learn of the missing support only through the log and the
 * default return values.
 */
package com.transsion.hubsdk.aosp.view;

import android.graphics.Bitmap;

import com.transsion.hubsdk.common.util.TranSdkLog;
import com.transsion.hubsdk.interfaces.view.ITranUnionRenderEffectAdapter;
import com.transsion.hubsdk.view.TranUnionRenderEffect;

public class TranAospUnionRenderEffect implements ITranUnionRenderEffectAdapter {
    /**
     * One tag is shared by all messages and reads "TranAospView" rather than the class name, so
     * log filtering for this adapter must use that tag.
     */
    private static final String TAG = "TranAospView";

    /**
     * Returns null, so a caller must check the result before dereferencing it or it will get a
     * NullPointerException.
     */
    @Override
    public TranUnionRenderEffect getRealObject() {
        TranSdkLog.e(TAG, "getRealObject not support");
        return null;
    }

    /**
     * Like every disable method here, this only logs, so disabling an effect that was never
     * enabled gives the same log line and no error.
     */
    @Override
    public void disableAutoInvalidateWhenCrossWindowUpdate() {
        TranSdkLog.e(TAG, "disableAutoInvalidateWhenCrossWindowUpdate not support");
    }

    @Override
    public void disableBackdropBlur() {
        TranSdkLog.e(TAG, "disableBackdropBlur not support");
    }

    @Override
    public void disableBlendColorDark() {
        TranSdkLog.e(TAG, "disableBlendColorDark not support");
    }

    @Override
    public void disableBlendColorLight() {
        TranSdkLog.e(TAG, "disableBlendColorLight not support");
    }

    @Override
    public void disableCrossWindowBlur() {
        TranSdkLog.e(TAG, "disableCrossWindowBlur not support");
    }

    @Override
    public void disableGlobalBlurRadius() {
        TranSdkLog.e(TAG, "disableGlobalBlurRadius not support");
    }

    @Override
    public void disableLocalBlurRadius() {
        TranSdkLog.e(TAG, "disableLocalBlurRadius not support");
    }

    @Override
    public void disableMaxCrossFadeRadius() {
        TranSdkLog.e(TAG, "disableMaxCrossFadeRadius not support");
    }

    @Override
    public void disableMirrorScale() {
        TranSdkLog.e(TAG, "disableMirrorScale not support");
    }

    @Override
    public void disableRoundCorner() {
        TranSdkLog.e(TAG, "disableRoundCorner not support");
    }

    @Override
    public void disableStaticBlur() {
        TranSdkLog.e(TAG, "disableStaticBlur not support");
    }

    @Override
    public void disableUnionBlur() {
        TranSdkLog.e(TAG, "disableUnionBlur not support");
    }

    @Override
    public void enableAutoInvalidateWhenCrossWindowUpdate() {
        TranSdkLog.e(TAG, "enableAutoInvalidateWhenCrossWindowUpdate not support");
    }

    @Override
    public void enableBackdropBlur() {
        TranSdkLog.e(TAG, "enableBackdropBlur not support");
    }

    @Override
    public void enableBlendColorDark(TranUnionRenderEffect.TranBlendColor color) {
        TranSdkLog.e(TAG, "enableBlendColorDark not support");
    }

    /**
     * Both enableBlendColorDark overloads log identical text, so the log cannot show which
     * overload was called.
     */
    @Override
    public void enableBlendColorDark(int red, int green, int blue, int alpha, int intensityStart, int intensityEnd) {
        TranSdkLog.e(TAG, "enableBlendColorDark not support");
    }

    @Override
    public void enableBlendColorLight(TranUnionRenderEffect.TranBlendColor color) {
        TranSdkLog.e(TAG, "enableBlendColorLight not support");
    }

    /**
     * The color and intensity arguments are neither range-checked nor stored, so out-of-range
     * values raise nothing.
     */
    @Override
    public void enableBlendColorLight(int red, int green, int blue, int alpha, int intensityStart, int intensityEnd) {
        TranSdkLog.e(TAG, "enableBlendColorLight not support");
    }

    @Override
    public void enableCrossWindowBlur() {
        TranSdkLog.e(TAG, "enableCrossWindowBlur not support");
    }

    /**
     * All nine int arguments are ignored, so no color or intensity value, valid or not, has any
     * effect.
     */
    @Override
    public void enableDynamicBlendColorDark(int red, int green, int blue, int alpha, int red1, int green1, int blue1, int alpha1, int intensity) {
        TranSdkLog.e(TAG, "enableDynamicBlendColorDark not support");
    }

    @Override
    public void enableDynamicBlendColorLight(int red, int green, int blue, int alpha, int red1, int green1, int blue1, int alpha1, int intensity) {
        TranSdkLog.e(TAG, "enableDynamicBlendColorLight not support");
    }

    /**
     * The radius is not read, so negative, zero or NaN values behave the same as any other.
     */
    @Override
    public void enableGlobalBlurRadius(float radius) {
        TranSdkLog.e(TAG, "enableGlobalBlurRadius not support");
    }

    @Override
    public void enableLocalBlurRadius(float radius) {
        TranSdkLog.e(TAG, "enableLocalBlurRadius not support");
    }

    @Override
    public void enableMaxCrossFadeRadius(float radius) {
        TranSdkLog.e(TAG, "enableMaxCrossFadeRadius not support");
    }

    @Override
    public void enableMirrorScale(float scaleY) {
        TranSdkLog.e(TAG, "enableMirrorScale not support");
    }

    @Override
    public void enableRoundCorner(float roundCorner, boolean useContour, float compensation) {
        TranSdkLog.e(TAG, "enableRoundCorner not support");
    }

    /**
     * The bitmap is not read or retained, so a null bitmap passes without error and the caller
     * keeps sole ownership of it.
     */
    @Override
    public void enableStaticBlur(Bitmap bitmap, boolean isFile, float radius) {
        TranSdkLog.e(TAG, "enableStaticBlur not support");
    }

    @Override
    public void enableUnionBlur() {
        TranSdkLog.e(TAG, "enableUnionBlur not support");
    }

    /**
     * Queries return false even after the matching enable call, because enable stores nothing; for
     * example, enableUnionBlur() followed by isUnionBlur() still yields false.
     */
    @Override
    public boolean isAutoInvalidate() {
        TranSdkLog.e(TAG, "isAutoInvalidate not support");
        return false;
    }

    @Override
    public boolean isBackdropBlur() {
        TranSdkLog.e(TAG, "isBackdropBlur not support");
        return false;
    }

    @Override
    public boolean isStaticBlur() {
        TranSdkLog.e(TAG, "isStaticBlur not support");
        return false;
    }

    @Override
    public boolean isUnionBlur() {
        TranSdkLog.e(TAG, "isUnionBlur not support");
        return false;
    }

    /**
     * The spacing value is ignored and the result is always false, which callers can only read as
     * a refused request.
     */
    @Override
    public boolean requestFrameSpacing(int spacing) {
        TranSdkLog.e(TAG, "requestFrameSpacing not support");
        return false;
    }

    /**
     * The false here comes from the same fallback as the other queries, not from inspecting any
     * effect state.
     */
    @Override
    public boolean requiresNoEffect() {
        TranSdkLog.e(TAG, "requiresNoEffect not support");
        return false;
    }

    /**
     * The mode is neither validated nor stored, so no later call depends on it.
     */
    @Override
    public void setApiMode(int mode) {
        TranSdkLog.e(TAG, "setApiMode not support");
    }

    /**
     * As with setApiMode, any mode value is accepted and dropped after logging.
     */
    @Override
    public void setBlurAlgorithm(int mode) {
        TranSdkLog.e(TAG, "setBlurAlgorithm not support");
    }
}
