/*
 * Loads drama detail in the background. The stored string is passed to
 * ApiDataService.getDramaDetail, and the DramaDetailData response is wrapped in a ControlResult
 * after NetworkTask's connectivity check.
 */
package com.hzy.tvmao.control;

import com.hzy.tvmao.control.result.ControlResult;
import com.hzy.tvmao.model.legacy.api.ApiDataService;
import com.hzy.tvmao.model.legacy.api.ApiResponse;
import com.kookong.app.data.DramaDetailData;

class DramaDetailTask extends ControlBase.NetworkTask {
	final String url;
	final KookongApi control;
	
	public DramaDetailTask(KookongApi paramKookongApi,
			ControlBase.ResponseListener paramResponseListener,
			String paramString1, String url) {
		super(paramResponseListener, paramString1);
		this.control = paramKookongApi;
		this.url = url;
	}

	@Override
	public ControlResult doInBackground() {
		ApiResponse<DramaDetailData> localApiResponse = ApiDataService.getDramaDetail(this.url);
		return new ControlResult(localApiResponse);
	}
}
