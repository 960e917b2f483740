/*
 * Loads movie detail in the background. The stored string goes to ApiDataService.getMovieDetail,
 * and the MovieDetailData response is wrapped in a ControlResult once NetworkTask has confirmed
 * connectivity.
 */
package com.hzy.tvmao.control;

import com.hzy.tvmao.control.result.ControlResult;
import com.hzy.tvmao.model.legacy.api.ApiDataService;
import com.hzy.tvmao.model.legacy.api.ApiResponse;
import com.kookong.app.data.MovieDetailData;

class MovieDetailTask extends ControlBase.NetworkTask {
	final String url;
	final KookongApi control;
	
	public MovieDetailTask(KookongApi paramKookongApi,
			ControlBase.ResponseListener paramResponseListener,
			String paramString1, String url) {
		super(paramResponseListener, paramString1);
		this.control = paramKookongApi;
		this.url = url;
		
	}

	@Override
	public ControlResult doInBackground() {
		ApiResponse<MovieDetailData> localApiResponse = ApiDataService.getMovieDetail(this.url);
		return new ControlResult(localApiResponse);
	}
}
