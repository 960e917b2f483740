/*
 * Fetches competition detail in the background. The stored string goes to
 * ApiDataService.getCompetitionDetail, and the CompetitionDetailData response comes back as a
 * ControlResult, but only when the network check in NetworkTask passes.
 */
package com.hzy.tvmao.control;

import com.hzy.tvmao.control.result.ControlResult;
import com.hzy.tvmao.model.legacy.api.ApiDataService;
import com.hzy.tvmao.model.legacy.api.ApiResponse;
import com.kookong.app.data.CompetitionDetailData;

class CompetitionDetailTask extends ControlBase.NetworkTask {
	final KookongApi control;
	final String url;
	
	public CompetitionDetailTask(KookongApi paramKookongApi,
			ControlBase.ResponseListener paramResponseListener, String paramString1,
			String paramString2) {
		// A null task key here makes ControlTask use the listener's caller name instead.
		super(paramResponseListener, paramString1);
		this.control = paramKookongApi;
		this.url = paramString2;
	}

	@Override
	public ControlResult doInBackground() {
		ApiResponse<CompetitionDetailData> localApiResponse = ApiDataService.getCompetitionDetail(this.url);
		return new ControlResult(localApiResponse);
	}
}
