/*
 * Helpers for Robolectric runs of QDPayPluginActivity. start builds the "request" extra from an
 * action and raw reqParam JSON text, then runs the activity through setup. response reads the
 * result only once the activity is finishing. texts, button and field search the whole view tree,
 * root first. dialogMessage and until drive the main looper so that posted work and dialogs appear
 * before checks run.
 */
package com.prilalix.qdpayplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starting the plug-in with a "request" extra, reading its "response", and finding views by their words. */
final class PluginTestSupport {
	private PluginTestSupport() {
	}

	static QDPayPluginActivity start(String action, String reqParam) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QDPayPluginActivity.class);
		// reqParam is inserted without quotes, so callers pass JSON object text; an empty value
		// gives "reqParam:}", the case requestWithoutParametersFails uses.
		intent.putExtra("request", "{action:\"" + action + "\",reqParam:" + reqParam + "}");
		// setup takes the activity through create, start and resume, so its first screen exists
		// when start returns.
		return Robolectric.buildActivity(QDPayPluginActivity.class, intent).setup().get();
	}

	/** The finished plug-in's "response". */
	static JSONObject response(Activity activity) throws Exception {
		// Fails unless the activity has finished with RESULT_OK; the "response" extra is then
		// parsed as JSON text.
		assertTrue("plug-in still open", activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("response"));
	}

	static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		for (View v : all(root)) {
			if (v instanceof TextView && v.isShown()) {
				// For edit fields the hint is collected instead of the typed text, and hidden
				// views are skipped; each entry ends with '|', e.g. "金额：12.50 元|".
				CharSequence t = v instanceof EditText ? ((EditText) v).getHint() : ((TextView) v).getText();
				sb.append(t).append('|');
			}
		}
		return sb.toString();
	}

	static String screen(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	static Button button(View root, String text) {
		for (View v : all(root)) {
			// Only a shown button whose text matches exactly counts, and the first match in tree
			// order wins.
			if (v instanceof Button && text.equals(((Button) v).getText().toString()) && v.isShown()) {
				return (Button) v;
			}
		}
		// fail throws AssertionError, so the following return is never reached.
		fail("no button " + text + " in " + texts(root));
		return null;
	}

	static EditText field(View root, String hint) {
		for (View v : all(root)) {
			// Matches on the hint alone and, unlike button, ignores whether the field is shown.
			if (v instanceof EditText && ((EditText) v).getHint() != null
					&& hint.equals(((EditText) v).getHint().toString())) {
				return (EditText) v;
			}
		}
		fail("no field " + hint + " in " + texts(root));
		return null;
	}

	static List<View> all(View root) {
		// The root is added before its children, so views in outer groups come first in the list.
		List<View> list = new ArrayList<View>();
		list.add(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				list.addAll(all(((ViewGroup) root).getChildAt(i)));
			}
		}
		return list;
	}

	/** The message of the latest dialog, or "" when none. */
	static String dialogMessage() {
		// Idling first runs any pending main-thread work, so a dialog opened by that work is the
		// one read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// The latest dialog is cast to AlertDialog, so a dialog of another type throws
		// ClassCastException.
		return d == null ? "" : shadowOf(d).getMessage().toString();
	}

	/** Idles the main looper until cond holds, while network threads run. */
	static void until(BooleanSupplier cond, long millis) {
		// The condition is checked before each round, and each round idles the looper and sleeps
		// 20 ms so results posted from background threads get handled; after millis the helper
		// fails.
		long end = System.currentTimeMillis() + millis;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
