/*
 * Checks StorageHelper against a shadowed Environment and StatFs. A read-only mount still counts
 * as a mounted SD card, a removed one does not, and sizes are block counts times the block size.
 */
package com.selnotro.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class StorageHelperTest {

	@Test
	public void sdCardCountsWhenMountedEvenReadOnly() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertTrue(StorageHelper.checkSDCardMount());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(StorageHelper.checkSDCardMount());
	}

	@Test
	public void sizesCountAvailableAndAllBlocks() {
		// 1000 blocks of 4096 bytes, 200 free, 100 of them available to apps
		ShadowStatFs.registerStats("/mnt/x", 1000, 200, 100);
		// 100 available blocks × 4096 = 409600. The total uses all 1000 blocks (4096000) and
		// ignores the 200 free ones.
		assertEquals(409600L, StorageHelper.getAvailableSize("/mnt/x"));
		assertEquals(4096000L, StorageHelper.getTotalSize("/mnt/x"));
	}
}
