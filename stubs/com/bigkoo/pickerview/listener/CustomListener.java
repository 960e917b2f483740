// Stand-in for Android-PickerView's CustomListener (the picker library is not served).
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the custom layout given to the builder once it is inflated, to wire its buttons. */
public interface CustomListener {
    void customLayout(View v);
}
