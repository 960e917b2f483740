/*
 * Loads a stills list in the background. The short type and the stored string go to
 * ApiDataService.getStills, and the StillsData response is wrapped in a ControlResult.
 */
package com.hzy.tvmao.control;

import com.hzy.tvmao.control.result.ControlResult;
import com.hzy.tvmao.model.legacy.api.ApiDataService;
import com.hzy.tvmao.model.legacy.api.ApiResponse;
import com.kookong.app.data.StillsData;

class StillsTask extends ControlBase.NetworkTask {
	final short type;
	final KookongApi control;
	final String url;
	
	/**
	 * The type comes before the string here, unlike ObjectCounterTask's constructor.
	 */
	public StillsTask(KookongApi paramKookongApi,
			ControlBase.ResponseListener paramResponseListener,
			String paramString1,
			short paramShort, String paramString2) {
		super(paramResponseListener, paramString1);
		this.control = paramKookongApi;
		this.type = paramShort;
		this.url = paramString2;
	}

	@Override
	public ControlResult doInBackground() {
		// The last two arguments are always 0; callers cannot change them through this task.
		ApiResponse<StillsData> localApiResponse = ApiDataService.getStills(type, this.url, 0,0);
		return new ControlResult(localApiResponse);
	}
}
