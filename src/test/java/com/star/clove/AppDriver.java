package com.star.clove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilalix.keaiduo.encryption.DesEnryption;
import com.prilalix.keaiduo.login.LoginActivity;
import com.prilalix.keaiduo.main.FlashActivity;
import com.prilalix.keaiduo.main.MainActivity;
import com.prilalix.keaiduo.tools.Property;
import com.prilalix.mpospayplugin.BaseMPOSPayPluginActivity;
import com.prilalix.mpospayplugin.MPOSManagement;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.ObjLongConsumer;

import platform.PlatformServer;
import platform.Records;

/** Runs the app as Android would under Robolectric: starts the stand-in server, then follows the screens. */
public class AppDriver {
	public final PlatformServer server = new PlatformServer();
	public final List<Activity> screens = new ArrayList<Activity>();

	public AppDriver() throws Exception {
		Property.URLSTRING = server.start();
		// a fresh process: the app's static state starts empty
		Property.userInfo.clear();
		Property.LoginFlag = 0;
		Property.loc = Property.lat = Property.lon = "";
		BaseMPOSPayPluginActivity.isRunning = false;
		java.lang.reflect.Field one = MPOSManagement.class.getDeclaredField("instance");
		one.setAccessible(true);
		one.set(null, null);
		Application app = RuntimeEnvironment.getApplication();
		// the device is on Wi-Fi, has its SD card and memory to spare, and knows where it is
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 2L << 30;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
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

	/** Waits for the app to start an activity of cls, launching those it opens on the way, and shows it. */
	public <T extends Activity> T follow(Class<T> cls) {
		return follow(cls, this::until, 20000);
	}

	/** The same, waiting with wait (as until, or a wait that runs the main looper's clock). */
	public <T extends Activity> T follow(Class<T> cls, ObjLongConsumer<BooleanSupplier> wait, long millis) {
		final Intent[] found = new Intent[1];
		wait.accept(() -> {
			Intent i;
			while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (i.getComponent() == null) {
					continue;
				}
				if (i.getComponent().getClassName().equals(cls.getName())) {
					found[0] = i;
					return true;
				}
				launch(i);
			}
			return false;
		}, millis);
		return launch(cls, found[0]);
	}

	/** Launches the activity an intent names. */
	@SuppressWarnings("unchecked")
	public Activity launch(Intent i) {
		try {
			return launch((Class<Activity>) Class.forName(i.getComponent().getClassName()), i);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A merchant registered on the server, with every registration step done. */
	public Records.Merchant merchant(String phone, String password) {
		Records.Merchant m = server.records.add(phone, DesEnryption.getMD5(password));
		m.name = "张三";
		m.idCard = "310101199001011234";
		m.signed = "1";
		m.selfie = "1";
		return m;
	}

	/** From the start, logs in on the login screen and returns the home screen it reaches. */
	public MainActivity home(String phone, String password) {
		start();
		LoginActivity login = follow(LoginActivity.class);
		type(login, R.id.login_username, phone);
		type(login, R.id.login_password, password);
		click(login, R.id.login_login_btn);
		MainActivity home = follow(MainActivity.class);
		until(() -> Property.dialog == null || !Property.dialog.isShowing(), 20000);// the home refresh
		return home;
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	public void click(Activity a, int id) {
		View v = a.findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + a.getResources().getResourceEntryName(id) + " on " + describe(a));
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the dialog shown last. */
	public static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || d.getWindow() == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		texts(d.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/**
	 * The camera: takes the picture the screen asked for (a small JPEG at its EXTRA_OUTPUT, in the app's own folder),
	 * pauses the screen while its own screen is up, answers RESULT_OK, resumes it, and waits while the screen processes
	 * the photo behind its progress dialog.
	 */
	public void camera(Activity a, Intent camera) throws Exception {
		if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
			throw new AssertionError("not a camera intent: " + camera);
		}
		File f = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		if (!f.getPath().startsWith(a.getExternalFilesDir(null).getPath())) {
			throw new AssertionError("a photo outside the app's own folder: " + f);
		}
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		android.app.Instrumentation ins = org.robolectric.shadows.ShadowInstrumentation.getInstrumentation();
		ins.callActivityOnPause(a);// the camera's screen covers it, as on a phone
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		ins.callActivityOnResume(a);
		until(() -> Property.dialog == null || !Property.dialog.isShowing(), 10000);
	}

	/** The app drops a toast that comes within 3 s of another one (Property.printToast): start a new window. */
	public static void quiet() throws Exception {
		java.lang.reflect.Field f = Property.class.getDeclaredField("lastClickTime");
		f.setAccessible(true);
		f.setLong(null, 0);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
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
