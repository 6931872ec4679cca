// Stand-in for the WeChat open SDK (the WeChat app is a host program): sharing a message to WeChat.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	// The command type of sending a message to WeChat.
	private static final int TYPE = 2;

	public static class Req extends BaseReq {

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return TYPE;
		}
	}

	public static class Resp extends BaseResp {

		@Override
		public int getType() {
			return TYPE;
		}
	}
}
