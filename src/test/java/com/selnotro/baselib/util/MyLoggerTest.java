/*
 * Checks that MyLogger.getLogger hands back one logger per tag, which appends to logs_<tag>.txt
 * under ConstValue.SDCARD_LOGS_PATH. Entries below logLevel, or written while the logger is
 * closed, are dropped.
 */
package com.selnotro.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyLoggerTest {

	@Test
	public void appendsEntriesAtOrAboveTheLevelToTheTagFile() throws Exception {
		MyLogger logger = MyLogger.getLogger("Net");
		assertSame(logger, MyLogger.getLogger("Net"));
		File file = new File(ConstValue.SDCARD_LOGS_PATH + "logs_Net.txt");
		// Deleting the file first leaves only this run's lines in it.
		file.delete();

		logger.info("one");
		MyLogger.logLevel = Log.WARN;
		try {
			logger.debug("two");
			logger.warn("three");
		} finally {
			// logLevel is static, so it is reset even when an assertion fails, to keep other tests
			// logging everything.
			MyLogger.logLevel = Log.VERBOSE;
		}
		logger.closeLogger();
		logger.error("four");
		logger.openLogger();

		String[] lines = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n");
		// The entries are expected at index 1 and 2, so exactly one line precedes them in the
		// file. "two" (debug under WARN) and "four" (written while closed) must not appear.
		assertEquals(3, lines.length);
		assertTrue(lines[1], lines[1].matches("\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\]-\\[ .*: MyLoggerTest.java:\\d+ \\]:one"));
		assertTrue(lines[2], lines[2].endsWith("]:three"));
	}
}
