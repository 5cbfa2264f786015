/*
 * Drives NetHelper against Robolectric shadows of the connectivity, telephony, Wi-Fi and
 * traffic-stats services. Each test plants a state in a shadow, then checks what NetHelper reads
 * from it. Together they cover the network class, the Wi-Fi IP address, the MAC address,
 * registration of the signal-strength listener, and the byte rates.
 */
package com.selnotro.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NetHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * A negative type clears the active network, which NetHelper is expected to report as
	 * NETWORK_CLASS_UNKNOWN. Any other value installs a connected NetworkInfo of that type.
	 */
	private void activeNetwork(int type) {
		NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
	}

	@Test
	public void netTypeFollowsActiveNetwork() {
		activeNetwork(ConnectivityManager.TYPE_WIFI);
		assertEquals(NetHelper.NETWORK_WIFI, NetHelper.getNetType(context));
		activeNetwork(ConnectivityManager.TYPE_MOBILE);
		// On mobile the class comes from the telephony network type, and LTE is expected to map to
		// NETWORK_CLASS_4_G.
		shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals(NetHelper.NETWORK_CLASS_4_G, NetHelper.getNetType(context));
		activeNetwork(-1);
		assertEquals(NetHelper.NETWORK_CLASS_UNKNOWN, NetHelper.getNetType(context));
	}

	@Test
	public void ipAddressIsTheWifiAddress() throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		// the last octet sits in the int's sign bit
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.200"));
		shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(info);
		// Expecting 200 rather than a negative number means each octet must be read without sign
		// extension.
		assertEquals("192.168.1.200", NetHelper.getIPAdress(context));
	}

	@Test
	public void macAddressIsNotTheWifiPlaceholder() {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress("02:00:00:00:00:00");
		shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(info);
		// 02:00:00:00:00:00 is the fixed address Android's WifiInfo gives apps that may not see
		// the real MAC, so NetHelper must find the address some other way.
		assertNotEquals("02:00:00:00:00:00", NetHelper.getMacAdress(context));
	}

	@Test
	public void signalStrengthListensOnce() {
		TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
		NetHelper.getMobileSignalStrengths(context);
		PhoneStateListener listener = shadowOf(telephony).getListener();
		NetHelper.getMobileSignalStrengths(context);
		// Calling twice must register only once: the listener held by the shadow stays the same
		// object.
		assertSame(listener, shadowOf(telephony).getListener());
	}

	@Test
	@Config(instrumentedPackages = "com.selnotro.baselib.util")
	public void networkRateIsBytesPerSecond() {
		ShadowTrafficStats.setTotalRxBytes(1000);
		ShadowTrafficStats.setTotalTxBytes(1000);
		// The first call has no earlier sample to compare with, so its rate is 0.
		assertEquals(0, NetHelper.getNetworkRate()[0], 0);
		ShadowSystemClock.advanceBy(300, TimeUnit.MILLISECONDS);
		ShadowTrafficStats.setTotalRxBytes(2000);
		ShadowTrafficStats.setTotalTxBytes(1600);
		double[] rate = NetHelper.getNetworkRate();
		// Received bytes went from 1000 to 2000 in 300 ms, so 1000 / 0.3 s = 3333.33 bytes per
		// second. Sent bytes went from 1000 to 1600, so 600 / 0.3 s = 2000.
		assertEquals(3333.33, rate[0], 0.01);
		assertEquals(2000, rate[1], 0.01);
	}
}
