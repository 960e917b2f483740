/*
 * Loads the sections of a TV column in the background. The stored string goes to
 * ApiDataService.getTvColumnSections, and the TvcsectionData response is returned as a
 * ControlResult.
 */
package com.hzy.tvmao.control;

import com.hzy.tvmao.control.result.ControlResult;
import com.hzy.tvmao.model.legacy.api.ApiDataService;
import com.hzy.tvmao.model.legacy.api.ApiResponse;
import com.kookong.app.data.TvcsectionData;

class TvSectionTask extends ControlBase.NetworkTask {
	final String url;
	final KookongApi control;
	
	public TvSectionTask(KookongApi paramKookongApi,
			ControlBase.ResponseListener paramResponseListener,
			String paramString1, String url) {
		super(paramResponseListener, paramString1);
		this.control = paramKookongApi;
		this.url = url;
	}

	@Override
	public ControlResult doInBackground() {
		// The second argument is always null; this task offers no way to set it.
		ApiResponse<TvcsectionData> localApiResponse = ApiDataService.getTvColumnSections(this.url , null);
		return new ControlResult(localApiResponse);
	}
}
