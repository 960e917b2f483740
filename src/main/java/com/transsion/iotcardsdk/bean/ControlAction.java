/*
 * Base for actions that report a numeric type and serialize themselves into a Bundle.
 */
package com.transsion.iotcardsdk.bean;

import android.os.Bundle;

public abstract class ControlAction {
    public abstract int getActionType();

    public abstract Bundle getDataBundle();
}
