package com.star.clove;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): launches the app's launcher activity with the stand-in platform server running, and
 * prints each screen it reaches, with its texts, saving a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppDriver app = new AppDriver();
		Activity screen = app.start();
		for (int n = 1; screen != null; n++) {
			ShadowLooper.idleMainLooper();
			System.out.println("SCREEN " + n + " " + AppDriver.describe(screen));
			System.out.println("  picture: " + AppDriver.picture(screen, n + "-" + screen.getClass().getSimpleName()));
			screen = next(app, 8000);
		}
		app.server.stop();
	}

	private static Activity next(AppDriver app, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null && i.getComponent() != null) {
				return app.launch(i);
			}
			Thread.sleep(50);
		}
		return null;
	}
}
