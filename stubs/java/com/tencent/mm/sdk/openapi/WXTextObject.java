// Stand-in for the WeChat open SDK (the WeChat app is a host program): a text to share.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {

	/**
	 * Any text passes here, while the SDK's WXTextObject refuses a null, empty or overlong text in
	 * its checkArgs, which this stub lacks.
	 */
	public String text;
}
