package com.transsion.widgetslib.anim;

/**
 * A value that chases its target frame by frame: each update moves it by a share of the distance
 * left (the share given, kept between the minimum and maximum speed factors) and ends the chase
 * once it is within half a pixel.
 */
public class TrackAnimator {

    /** True while the value has not reached its target. */
    public boolean mAlive;

    public float mAniValue;
    public float mTargValue;
    private float mMinSpeedFractor = 0f;
    private float mMaxSpeedFractor = 1f;

    public void set(float value) {
        mAniValue = value;
    }

    public void setTargValue(float targValue) {
        mTargValue = targValue;
        mAlive = mAniValue != targValue;
    }

    public float getTargValue() {
        return mTargValue;
    }

    public float getAnimatedValue() {
        return mAniValue;
    }

    public void setMinSpeedFractor(float minSpeedFractor) {
        mMinSpeedFractor = minSpeedFractor;
    }

    public void setMaxSpeedFractor(float maxSpeedFractor) {
        mMaxSpeedFractor = maxSpeedFractor;
    }

    /**
     * Moves the value one frame toward the target; true while it has not arrived.
     */
    public boolean update(float fraction) {
        if (!mAlive) {
            return false;
        }
        float share = Math.max(mMinSpeedFractor, Math.min(mMaxSpeedFractor, fraction));
        mAniValue += (mTargValue - mAniValue) * share;
        if (Math.abs(mTargValue - mAniValue) < 0.5f) {
            mAniValue = mTargValue;
            mAlive = false;
        }
        return mAlive;
    }
}
