/*
 * Fetches header data for an object in the background. The stored string, short type and int value
 * are handed to ApiDataService.getObjectHeadData, and the ObjectHeadData response comes back as a
 * ControlResult.
 */
package com.hzy.tvmao.control;

import com.hzy.tvmao.control.result.ControlResult;
import com.hzy.tvmao.model.legacy.api.ApiDataService;
import com.hzy.tvmao.model.legacy.api.ApiResponse;
import com.kookong.app.data.ObjectHeadData;

class ObjectHeadTask extends ControlBase.NetworkTask {
	final KookongApi control;
	final short type;
	final String url;
	final int objectId;
	
	public ObjectHeadTask(KookongApi paramKookongApi,
			ControlBase.ResponseListener paramResponseListener,
			String paramString1, String paramString2, short paramShort, int objectId) {
		super(paramResponseListener, paramString1);
		this.control = paramKookongApi;
		this.url = paramString2;
		this.type = paramShort;
		this.objectId = objectId;
	}

	@Override
	public ControlResult doInBackground() {
		// The int field named objectId is sent as the third argument, after the string and the
		// type.
		ApiResponse<ObjectHeadData> localApiResponse = ApiDataService.getObjectHeadData(this.url, this.type, this.objectId);
		return new ControlResult(localApiResponse);
	}
}
