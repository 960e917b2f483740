/*
 * Loads drama episode data in the background. The stored string and episode index are passed to
 * ApiDataService.getDramaEpisodes, and the DramaEpisodeData response comes back wrapped in a
 * ControlResult.
 */
package com.hzy.tvmao.control;

import com.hzy.tvmao.control.result.ControlResult;
import com.hzy.tvmao.model.legacy.api.ApiDataService;
import com.hzy.tvmao.model.legacy.api.ApiResponse;
import com.kookong.app.data.DramaEpisodeData;

class DramaEpisodeTask extends ControlBase.NetworkTask {
	final KookongApi control;
	final int episodeIndex;
	final String url;
	
	public DramaEpisodeTask(KookongApi paramKookongApi,
			ControlBase.ResponseListener paramResponseListener,
			String paramString1, String paramString2,
			int paramInt) {
		super(paramResponseListener, paramString1);
		this.control = paramKookongApi;
		// The constructor takes the string before the index, while getDramaEpisodes receives them
		// in the same order: string, then index.
		this.episodeIndex = paramInt;
		this.url = paramString2;
	}

	@Override
	public ControlResult doInBackground() {
		ApiResponse<DramaEpisodeData> localApiResponse = ApiDataService.getDramaEpisodes(this.url,this.episodeIndex);
		return new ControlResult(localApiResponse);
	}
}
