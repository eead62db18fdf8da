/*
 * Checks that UploadUtil, given a path to a file that does not exist, reports
 * UPLOAD_FILE_NOT_EXISTS_CODE and a message to a listener registered only after the constructor
 * has returned.
 */
package com.prilalix.qdpayplugin.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A missing signature file is reported to the listener set after the constructor. */
@RunWith(RobolectricTestRunner.class)
public class UploadUtilTest {

	@Test
	public void missingFileReachesTheListener() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final String[][] got = new String[1][];
		final int[] code = new int[1];
		// The URL is never contacted because the file check fails first. The five-slot array is
		// passed as the extra parameters the constructor takes.
		new UploadUtil(a, a.getFilesDir() + "/none.png", "http://127.0.0.1:9/entry.php", "消费_签字", new String[5])
				.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
					public void onUploadDone(int responseCode, String[] message) {
						code[0] = responseCode;
						got[0] = message;
					}
				});
		// The result reaches the listener only after the main looper is idled, which is why a
		// listener set after construction still receives it.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UploadUtil.UPLOAD_FILE_NOT_EXISTS_CODE, code[0]);
		// Slot 1 of the message array carries the text meant for the user.
		assertEquals("上传照片不存在,请重新拍摄。", got[0][1]);
	}
}
