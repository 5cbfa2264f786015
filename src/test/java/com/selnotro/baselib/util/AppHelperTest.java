/*
 * Checks AppHelper against Robolectric's ActivityManager shadow. killBackgroundAll is given four
 * running processes, and isCurrentTop is given the top activity of the task list.
 */
package com.selnotro.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final ActivityManager activityManager = context.getSystemService(ActivityManager.class);

	@Test
	public void killsOnlyOtherUnfilteredProcesses() {
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		// The game is listed first, so it is killed before the three processes that follow it are
		// skipped.
		for (String name : new String[] {"com.example.game", context.getApplicationInfo().processName, "com.android.phone",
				"com.foo.home"}) {
			ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
			info.processName = name;
			processes.add(info);
		}
		shadowOf(activityManager).setProcesses(processes);
		// The shadow's getBackgroundPackage reports only the last package passed to
		// killBackgroundProcesses.
		AppHelper.killBackgroundAll(context);
		// the last one killed: the processes after it are this app and filtered ones
		assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());
	}

	@Test
	public void currentTopIsTheTopActivityOfTheLatestTask() {
		// One task object is changed and set again, so only the top activity's package differs
		// between the two checks.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context.getPackageName(), "A");
		shadowOf(activityManager).setTasks(Collections.singletonList(task));
		assertTrue(AppHelper.isCurrentTop(context));
		task.topActivity = new ComponentName("com.other", "A");
		shadowOf(activityManager).setTasks(Collections.singletonList(task));
		assertFalse(AppHelper.isCurrentTop(context));
	}
}
