/*
 * Runs a network-gated search in the background. The stored string and boolean go to
 * ApiDataService.searchAll, and the response reaches the listener as a ControlResult through the
 * NetworkTask lifecycle in ControlBase.
 */
package com.hzy.tvmao.control;

import com.hzy.tvmao.control.result.ControlResult;
import com.hzy.tvmao.model.legacy.api.ApiDataService;
import com.hzy.tvmao.model.legacy.api.ApiResponse;

class BooleanParamTask extends ControlBase.NetworkTask {
	/**
	 * Sent as the second argument of searchAll; it is fixed when the task is built.
	 */
	final boolean flag;
	final KookongApi control;
	final String url;
	
	public BooleanParamTask(KookongApi paramKookongApi,
			ControlBase.ResponseListener paramResponseListener,
			String paramString1, String paramString2,
			boolean paramBoolean) {
		super(paramResponseListener, paramString1);
		this.control = paramKookongApi;
		this.url = paramString2;
		this.flag = paramBoolean;
	}

	@Override
	public ControlResult doInBackground() {
		ApiResponse localApiResponse = ApiDataService.searchAll(this.url, this.flag);
		// The whole ApiResponse is wrapped, so its status travels with the data to the listener.
		return new ControlResult(localApiResponse);
	}
}
