package com.star.clove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilalix.keaiduo.main.FlashActivity;
import com.prilalix.keaiduo.tools.Property;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/** Runs the app as Android would under Robolectric: starts the stand-in server, then follows the screens. */
public class AppDriver {
	public final PlatformServer server = new PlatformServer();
	public final List<Activity> screens = new ArrayList<Activity>();

	public AppDriver() throws Exception {
		Property.URLSTRING = server.start();
		// an installed app is signed; the login request carries the signature's digest
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures =
				new Signature[] { new Signature("3082010a0282010100c0ffee") };
	}

	/** Launches the manifest's launcher activity. */
	public FlashActivity start() {
		return launch(FlashActivity.class, new Intent(RuntimeEnvironment.getApplication(), FlashActivity.class));
	}

	public <T extends Activity> T launch(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		screens.add(c.get());
		return c.get();
	}

	/** Idles the main looper until cond holds (background tasks and timers run meanwhile). */
	public void until(BooleanSupplier cond, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out; last screen: " + describe(last()));
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the app to start an activity of cls (starting those it opens on the way) and shows it. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T follow(Class<T> cls) {
		final Intent[] found = new Intent[1];
		until(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			while (i != null) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
					return true;
				}
				i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			return false;
		}, 20000);
		return launch(cls, found[0]);
	}

	public Activity last() {
		return screens.isEmpty() ? null : screens.get(screens.size() - 1);
	}

	/** The activity's name and the texts it shows. */
	public static String describe(Activity a) {
		if (a == null) {
			return "(none)";
		}
		StringBuilder sb = new StringBuilder(a.getClass().getSimpleName()).append(":");
		texts(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence h = ((TextView) v).getHint();
			if (t != null && t.length() > 0) {
				sb.append(" [").append(t).append("]");
			} else if (h != null && h.length() > 0) {
				sb.append(" (").append(h).append(")");
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Draws the activity's window into target/screens/NAME.png. */
	public static File picture(Activity a, String name) throws Exception {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bmp));
		File f = new File("target/screens/" + name + ".png");
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}
}
