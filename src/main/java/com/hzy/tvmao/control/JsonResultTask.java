/*
 * Fetches a JSON array for a key, type and value triple and reduces it to a ControlResult that
 * holds either a bare status or a string payload. Success is reported only for a non-null array
 * whose first element reads as 1; every other outcome is reported as status 0.
 */
package com.hzy.tvmao.control;

import org.json.JSONArray;
import org.json.JSONException;

import com.hzy.tvmao.control.result.ControlResult;
import com.hzy.tvmao.model.legacy.api.ApiDataService;

class JsonResultTask extends ControlBase.NetworkTask {
	final KookongApi control;
	final String value;
	final String type;
	final String key;
	
	public JsonResultTask(KookongApi paramKookongApi,
			ControlBase.ResponseListener paramResponseListener,
			String paramString1, String paramString2,
			String paramString3, String paramString4) {
		super(paramResponseListener, paramString1);
		this.control = paramKookongApi;
		this.key = paramString2;
		this.type = paramString3;
		this.value = paramString4;
	}

	@Override
	public ControlResult doInBackground() {
		ControlResult controlResult;
		JSONArray localJSONArray = ApiDataService.requestJsonArray(this.key, this.type,
				this.value);
		// Example: [1, x, "abc"] gives ControlResult(1, null, "abc"). A null array, [0, x, "abc"],
		// or [1, x], where getString(2) throws, all give ControlResult(0).
		if (localJSONArray != null) {
			try {
				// the first element is the status, the third holds the payload
				if (localJSONArray.getInt(0) == 1) {
					String jsonValue = localJSONArray.getString(2);
					controlResult= new ControlResult(1, null, jsonValue);
				} else {
					controlResult = new ControlResult(0);
				}
			} catch (JSONException localJSONException) {
				// A non-numeric first element or a missing third element ends up here instead of
				// escaping to doInBackground(Void...).
				controlResult = new ControlResult(0);
			}
		} else {
			controlResult = new ControlResult(0);
		}
		return controlResult;
	}
}
