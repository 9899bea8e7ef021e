// Stand-in for the WeChat open SDK (the app's handle on WeChat). There is no WeChat app here:
// both calls only report whether com.tencent.mm is installed; sendReq also records the request.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
