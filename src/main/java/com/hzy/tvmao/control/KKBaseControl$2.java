/*
 * Sends an HttpParams url, parameter set and value type through ApiClient.request in the
 * background, then copies the response's code, message and data into a ControlResult.
 */
package com.hzy.tvmao.control;

import com.hzy.tvmao.control.result.ControlResult;
import com.hzy.tvmao.model.legacy.api.ApiClient;
import com.hzy.tvmao.model.legacy.api.ApiResponse;
import com.hzy.tvmao.utils.http.HttpParams;

class KKBaseControl$2 extends ControlBase.NetworkTask {
	final HttpParams params;
	final KKBaseControl control;
	
	public KKBaseControl$2(KKBaseControl paramKKBaseControl,
			ControlBase.ResponseListener paramResponseListener,
			HttpParams paramHttpParams) {
		// No key is passed, so the listener's caller name becomes the task key.
		super(paramResponseListener);
		this.control = paramKKBaseControl;
		this.params = paramHttpParams;
	}

	@Override
	public ControlResult doInBackground() {
		try {
			ApiResponse localApiResponse = ApiClient
					.request(this.params.url, this.params.params,
							this.params.valueType);
			return new ControlResult(localApiResponse.code, localApiResponse.message,
					localApiResponse.data);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return null;
	}
}
