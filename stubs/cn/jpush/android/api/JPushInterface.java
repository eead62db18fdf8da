/*
 * Stand-in for the JPush (极光推送) SDK's JPushInterface (no Maven registry serves the SDK): no push
 * server is reached; it keeps the push state, alias and tags in SharedPreferences "jpush" and logs
 * the calls when debug mode is on. No message is ever delivered.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
	private static final String TAG = "JPush";
	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	/** 恢复推送 */
	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).commit();
		log("resumePush");
	}

	/** 设置别名和标签；alias 或 tags 为 null 时保留原值 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		SharedPreferences.Editor e = prefs(context).edit();
		if (alias != null) {
			e.putString("alias", alias);
		}
		if (tags != null) {
			e.putStringSet("tags", new HashSet<String>(tags));
		}
		e.commit();
		log("setAliasAndTags alias=" + alias + " tags=" + tags);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}

	private static void log(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}
}
