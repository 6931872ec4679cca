/*
 * Part of the stand-in server (see StubServer): the settings addresses. Feedback is kept
 * in memory by user; the update package named by the update check is served from stubs/data/apk.
 */
package com.garleria.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingRoutes
{
	/** The feedback received, by the sender's mobile ("" when not logged in). */
	public static final Map<String, List<String>> feedback = new ConcurrentHashMap<String, List<String>>();

	static void register()
	{
		StubServer.route("feedback_add", SettingRoutes::feedbackAdd);
		StubServer.route("apk", p -> StubServer.file("apk/" + p.get("_path")));
	}

	private static Object feedbackAdd(Map<String, String> p)
	{
		String content = p.getOrDefault("content", "").trim();
		if (content.length() < 5)
			return StubServer.obj("state", "01", "msg", "意见内容不能为空，且必须大于5个字");
		String uname = p.getOrDefault("uname", "");
		feedback.computeIfAbsent(uname, k -> Collections.synchronizedList(new ArrayList<String>())).add(content);
		return StubServer.obj("state", "00", "msg", "感谢您的反馈，我们会尽快处理！");
	}
}
