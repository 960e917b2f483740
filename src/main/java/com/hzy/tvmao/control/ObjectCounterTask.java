/*
 * Fetches an object counter in the background. The stored string and short type are passed to
 * ApiDataService.getObjectCounter, and the ObjectCounter response is wrapped in a ControlResult
 * for the listener.
 */
package com.hzy.tvmao.control;

import com.hzy.tvmao.control.result.ControlResult;
import com.hzy.tvmao.model.legacy.api.ApiDataService;
import com.hzy.tvmao.model.legacy.api.ApiResponse;
import com.kookong.app.data.ObjectCounter;

class ObjectCounterTask extends ControlBase.NetworkTask {
	final short type;
	final KookongApi control;
	final String url;
	
	public ObjectCounterTask(KookongApi paramKookongApi,
			ControlBase.ResponseListener paramResponseListener,
			String paramString1, String paramString2,
			short paramShort) {
		super(paramResponseListener, paramString1);
		this.control = paramKookongApi;
		this.url = paramString2;
		this.type = paramShort;
	}

	@Override
	public ControlResult doInBackground() {
		// The string goes first and the type second, the same order the constructor takes them in.
		ApiResponse<ObjectCounter> localApiResponse = ApiDataService.getObjectCounter(this.url, type);
		return new ControlResult(localApiResponse);
	}
}
