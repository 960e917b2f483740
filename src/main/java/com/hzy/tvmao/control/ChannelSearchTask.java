/*
 * Searches channels in the background, once ControlBase has confirmed the network is available. It
 * passes its stored string to ApiDataService.searchChannel and wraps the typed ChannelData
 * response in a ControlResult for the listener.
 */
package com.hzy.tvmao.control;

import com.hzy.tvmao.control.result.ControlResult;
import com.hzy.tvmao.model.legacy.api.ApiDataService;
import com.hzy.tvmao.model.legacy.api.ApiResponse;
import com.kookong.app.data.ChannelData;

class ChannelSearchTask extends ControlBase.NetworkTask {
	final KookongApi control;
	final String url;
	
	public ChannelSearchTask(KookongApi paramKookongApi,
			ControlBase.ResponseListener paramResponseListener,
			String paramString1, String paramString2) {
		super(paramResponseListener, paramString1);
		this.control = paramKookongApi;
		this.url = paramString2;
	}

	@Override
	public ControlResult doInBackground() {
		ApiResponse<ChannelData> localApiResponse = ApiDataService
				.searchChannel(this.url);
		return new ControlResult(localApiResponse);
	}
}
