/*
 * Callback for a settings row switch: change notice plus optional click veto.
 */
package com.transsion.tslrouter.view;

import android.view.View;

public interface OnSettingCheckedChangeListener {
    void onCheckedChanged(boolean isChecked);

    default boolean onClick(View v){
        return true;
    }
}
