/*
 * Requests product details (method 21) for a token and product id and returns a ProductInfoRsq.
 * Both parameters are cast to String: the token at index 0, the product id at index 1.
 */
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
		JSONObject reqJson = new JSONObject();
		ProductInfoRsq productInfoRsq = new ProductInfoRsq();
		try {
//			"{"version": "1000", "method": "21","token": "TOKENxxxx", "productid": "XXXX"}"
			reqJson.put("version", "1000");
			reqJson.put("method", "21");
			reqJson.put("token", (String)object[0]);
			reqJson.put("productid", (String)object[1]);
			// On a JSONException the object returned is unparsed, with every field null.
			String result = HttpUtils.doGet(groupPayUrl(LJURL.GetProduct, reqJson.toString()));
			productInfoRsq.parse(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return productInfoRsq;
	}

}
