package com.zenranex.sdk.server;

import com.zenranex.sdk.common.LJURL;
import com.zenranex.sdk.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfoRequestTask extends BaseRequestTask {

	public ProductInfoRequestTask(HttpRequestResultListener mInterface) {
		super(mInterface);
	}

	@Override
	protected Object doInBackground(Object... object) {
		JSONObject object1 = new JSONObject();
		ProductInfoRsq productInfoRsq = new ProductInfoRsq();
		try {
//			"{"version": "1000", "method": "21","token": "TOKENxxxx", "productid": "XXXX"}"
			object1.put("version", "1000");
			object1.put("method", "21");
			object1.put("token", (String)object[0]);
			object1.put("productid", (String)object[1]);
			String result = HttpUtils.doGet(groupPayUrl(LJURL.GetProduct, object1.toString()));
			productInfoRsq.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return productInfoRsq;
	}

}
