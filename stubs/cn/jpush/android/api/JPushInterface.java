/*
 * Stand-in for the JPush (极光推送) SDK's JPushInterface (no Maven registry serves the SDK): no push
 * server is reached; it keeps the push state, alias and tags in SharedPreferences "jpush" and logs
 * the calls when debug mode is on. deliver() stands for the push server sending a custom message to an alias:
 * as the app's JPush receiver would, it opens jpush.JpushLoadingActivity with the message in extra "json".
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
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

	/** 推送自定义消息给别名 alias：推送未停止且别名相符时交给 JpushLoadingActivity；返回是否送达 */
	public static boolean deliver(Context context, String alias, String message) {
		SharedPreferences p = prefs(context);
		if (p.getBoolean("stopped", true) || !alias.equals(p.getString("alias", null))) {
			return false;
		}
		log("deliver " + message);
		context.startActivity(new Intent().setClassName(context, "com.prilalix.keaiduo.jpush.JpushLoadingActivity")
				.putExtra("json", message).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return true;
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
