/*
 * Checks that ToastUtils shows nothing before it is initialised with a real context, nor for empty
 * text. Later texts reuse one Toast, updating its text rather than creating another.
 */
package com.selnotro.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

	@Test
	public void showsOneReusedToastOnceInitialised() {
		ToastUtils.init(null); // the app's start (MainApplication, through MyToast) has initialised it
		ToastUtils.showText("early");
		assertEquals(0, ShadowToast.shownToastCount());

		ToastUtils.init(RuntimeEnvironment.getApplication());
		// Empty text shows no toast even once ToastUtils is initialised.
		ToastUtils.showText("");
		assertEquals(0, ShadowToast.shownToastCount());
		ToastUtils.showText("a");
		Toast toast = ShadowToast.getLatestToast();
		ToastUtils.showText("b");
		assertSame(toast, ShadowToast.getLatestToast());
		assertEquals("b", ShadowToast.getTextOfLatestToast());
	}
}
