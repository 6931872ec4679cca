// Stand-in for the WeChat open SDK (the WeChat app is a host program). sendReq keeps the last request
// (getLastRequest, for tests) and answers true. handleIntent reads a result WeChat would send back:
// int extra "_wxapi_command_type" (2 = result of a sent message), int "_wxapi_baseresp_errcode" and
// optional strings "_wxapi_baseresp_errstr" and "_wxapi_baseresp_transaction"; with no errcode extra
// the intent is taken as a request from WeChat and goes to onReq.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

	private static volatile BaseReq lastRequest;

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi();
	}

	public static BaseReq getLastRequest() {
		return lastRequest;
	}

	public static void clearLastRequest() {
		lastRequest = null;
	}

	private static class WXApi implements IWXAPI {

		private String appId;

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			lastRequest = req;
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || handler == null || !intent.hasExtra("_wxapi_command_type")) {
				return false;
			}
			final int type = intent.getIntExtra("_wxapi_command_type", 0);
			if (intent.hasExtra("_wxapi_baseresp_errcode")) {
				// Every result becomes a SendMessageToWX.Resp whatever the command type, where the
				// SDK builds the response class for that type.
				SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
				resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
				resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
				resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
				handler.onResp(resp);
			} else {
				handler.onReq(new BaseReq() {
					@Override
					public int getType() {
						return type;
					}
				});
			}
			return true;
		}
	}
}
