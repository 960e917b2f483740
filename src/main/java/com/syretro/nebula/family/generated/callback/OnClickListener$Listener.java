/*
 * Receives a forwarded view click together with its source id.
 */
package com.syretro.nebula.family.generated.callback;

import android.view.View;

public interface OnClickListener$Listener {

	void _internalCallbackOnClick(View view, int sourceId);
}
