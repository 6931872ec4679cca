// Stand-in for Sina Weibo's Android SDK (a sign-in and posting service): update() keeps each post
// (getPosts, for tests) and answers on a new thread with a small JSON text; an empty status answers
// onError.
package com.weibo.sdk.android.api;

import android.text.TextUtils;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StatusesAPI {

	public static class Post {
		public final String content;
		public final String lat;
		public final String lon;

		Post(String content, String lat, String lon) {
			this.content = content;
			this.lat = lat;
			this.lon = lon;
		}
	}

	private static final List<Post> posts = new ArrayList<Post>();

	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public static List<Post> getPosts() {
		synchronized (posts) {
			return new ArrayList<Post>(posts);
		}
	}

	public static void clearPosts() {
		synchronized (posts) {
			posts.clear();
		}
	}

	public void update(final String content, String lat, String lon, final RequestListener listener) {
		final boolean empty = TextUtils.isEmpty(content);
		final long id;
		synchronized (posts) {
			if (!empty) {
				posts.add(new Post(content, lat, lon));
			}
			// The id is the count of kept posts (1 for the first), not a Weibo status id, and the
			// token is never sent or checked, while the SDK sends it with each call.
			id = posts.size();
		}
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (empty) {
					listener.onError(new WeiboException("content is empty"));
					return;
				}
				String answer;
				try {
					answer = new JSONObject().put("id", id).put("text", content).toString();
				} catch (JSONException e) {
					answer = "{}";
				}
				listener.onComplete(answer);
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
}
