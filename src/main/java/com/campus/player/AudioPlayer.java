/*
 * Extends the inherited player with a second startPlaytFile that takes a URL_TYPE. Plain addresses
 * go straight to the inherited toggle. Resource ids are first looked up in mResUrls. A missing id
 * is resolved on a new thread through GetInterFace.getPlayUrl, then handed back to the main thread
 * to be cached and played. A failed lookup shows a toast and caches nothing, so the next call asks
 * the server again.
 */
package com.campus.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.campus.conmon.GetInterFace;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 音频播放 of the campus screens: the old app's player (animation of the view, toggle play and
 * stop) that can also play a library resource by its id, whose play address is asked from the
 * resource server first (GetInterFace.getPlayUrl).
 */
public class AudioPlayer extends com.mx.torvazo.audiorecoder.AudioPlayer {

	/**
	 * URL: a file path or web address; RES: the id of a resource in the library.
	 */
	public enum URL_TYPE {
		URL, RES
	}

	private final Context mContext;
	/**
	 * Bound to the main looper, so results from the lookup thread reach the cache and the player
	 * on the UI thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/** resource id -> play address, asked once per resource */
	private final Map<String, String> mResUrls = new HashMap<String, String>();

	public AudioPlayer(Context con, View view) {
		super(con, view);
		mContext = con;
	}

	/**
	 * Like startPlaytFile(String), a toggle; a resource id is turned into its play address first
	 * (off the main thread).
	 */
	public void startPlaytFile(final String str, URL_TYPE type) {
		// Any type other than RES, including null, is treated as an address.
		if (type != URL_TYPE.RES) {
			startPlaytFile(str);
			return;
		}
		// Only the runnable posted to mMainHandler writes to this map, so every write happens on
		// the main thread.
		String url = mResUrls.get(str);
		if (url != null) {
			startPlaytFile(url);
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread because getPlayUrl asks the server. parsePlayUrl
				// reduces the answer to an address, or to "".
				final String playUrl = parsePlayUrl(new GetInterFace(mContext).getPlayUrl(str));
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (playUrl.length() == 0) {
							android.widget.Toast.makeText(mContext, "获取播放地址失败",
									android.widget.Toast.LENGTH_SHORT).show();
							return;
						}
						mResUrls.put(str, playUrl);
						startPlaytFile(playUrl);
					}
				});
			}
		}).start();
	}

	/**
	 * The answer is the address itself, or a JSON object holding it as "url"; "" when neither.
	 */
	private static String parsePlayUrl(String result) {
		if (result == null)
			return "";
		result = result.trim();
		// Text starting with "http" (so https too) is used as it is. A JSON object gives the value
		// of its url key. Any other text fails JSON parsing and gives "".
		if (result.startsWith("http"))
			return result;
		try {
			return new JSONObject(result).optString("url", "");
		} catch (Exception e) {
			return "";
		}
	}
}
