/*
 * Adapts a UICallback to the ResponseListener contract. The caller name comes from the CallerInfo,
 * and each response's data object is forwarded to onPostUI.
 */
package com.hzy.tvmao.control;

import com.hzy.tvmao.control.caller.CallerInfo;
import com.hzy.tvmao.control.result.ControlResult;
import com.hzy.tvmao.utils.callback.UICallback;

class KKBaseControl$1 extends ControlBase.ResponseListener {
	final KKBaseControl control;
	final UICallback callback;
	
	public KKBaseControl$1(KKBaseControl paramKKBaseControl,
			CallerInfo paramCallerInfo, UICallback paramUICallback) {
		super(paramCallerInfo);
		this.control = paramKKBaseControl;
		this.callback = paramUICallback;
	}

	@Override
	public void onControlResponse(ControlResult paramControlResult) {
		// A null callback drops the response. A null result sends null to onPostUI, although
		// ControlBase's task paths always supply a result.
		if (this.callback != null) {
			UICallback localUICallback = this.callback;
			Object localObject = null;
			if (paramControlResult != null) {
				localObject = paramControlResult.getData();
			}
			localUICallback.onPostUI(localObject);
		}
	}
}
