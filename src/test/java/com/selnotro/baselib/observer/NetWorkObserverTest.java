/*
 * Checks that NetWorkObserver passes connectivity broadcasts to its listener only between
 * startObserver and shutdownObserver.
 */
package com.selnotro.baselib.observer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetWorkObserverTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Sets the shadow's active network and then broadcasts the connectivity change. Idling the
	 * main looper makes the receiver run before the next step.
	 */
	private void broadcast(NetworkInfo active) {
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(active);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reportsConnectivityChangesWhileStarted() {
		final List<String> heard = new ArrayList<String>();
		NetWorkObserver observer = new NetWorkObserver(context);
		observer.startObserver(new NetWorkObserver.NetStateListener() {
			@Override
			public void onNetWorkOff() {
				heard.add("off");
			}

			@Override
			public void onNetWorkOpen(int netType) {
				heard.add("open " + netType);
			}
		});
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		broadcast(wifi);
		broadcast(null);
		observer.shutdownObserver();
		broadcast(wifi);
		// "open 1" is the wifi network (TYPE_WIFI is 1), and a null active network is reported as
		// off. The broadcast after shutdown adds nothing.
		assertEquals("[open 1, off]", heard.toString());
	}
}
