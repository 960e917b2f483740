/*
 * Loads TV column detail in the background. The stored string is passed to
 * ApiDataService.getTvColumnDetail, and the TvcolumnDetailData response is wrapped in a
 * ControlResult after NetworkTask's connectivity check.
 */
package com.hzy.tvmao.control;

import com.hzy.tvmao.control.result.ControlResult;
import com.hzy.tvmao.model.legacy.api.ApiDataService;
import com.hzy.tvmao.model.legacy.api.ApiResponse;
import com.kookong.app.data.TvcolumnDetailData;

class TvColumnDetailTask extends ControlBase.NetworkTask {
	final String url;
	final KookongApi control;
	
	public TvColumnDetailTask(KookongApi paramKookongApi,
			ControlBase.ResponseListener paramResponseListener,
			String paramString1, String paramString2) {
		super(paramResponseListener, paramString1);
		this.control = paramKookongApi;
		this.url = paramString2;
	}

	@Override
	public ControlResult doInBackground() {
		ApiResponse<TvcolumnDetailData> localApiResponse = ApiDataService.getTvColumnDetail(this.url);
		return new ControlResult(localApiResponse);
	}
}
