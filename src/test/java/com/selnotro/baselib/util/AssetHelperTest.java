/*
 * Compares AssetHelper.getStringFromAsset with a direct read of a platform asset. The helper
 * returns the file with every line break removed, or an empty string when the asset cannot be
 * opened.
 */
package com.selnotro.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AssetHelperTest {

	@Test
	public void readsAssetLinesJoinedOrEmptyWhenMissing() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// a text asset the platform ships
		String name = "geoid_map/README.md";
		InputStream in = context.getAssets().open(name);
		String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		// The file must have line breaks, or removing them would not be tested.
		assertTrue(text.contains("\n"));
		assertEquals(text.replace("\r", "").replace("\n", ""), AssetHelper.getStringFromAsset(context, name));
		assertEquals("", AssetHelper.getStringFromAsset(context, "no/such.json"));
	}
}
