// Stand-in for the WeChat open SDK (the WeChat app is a host program): a request to or from WeChat.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;

	public abstract int getType();
}
