/*
 * Data request that sends a caller-supplied JSON object to the analysisMessage record path on the
 * data host.
 */
package com.telvonix.sdk.net.data;

import com.telvonix.sdk.constant.TPFUrl;

import org.json.JSONObject;

public class AnalysisMessageRequest extends BaseDataRequest {

	public AnalysisMessageRequest(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected String url() {
		return TPFUrl.Host.TPF_DATA + "/bigdata/record/analysisMessage";
	}
}
