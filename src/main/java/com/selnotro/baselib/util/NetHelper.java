/*
 * Reads network facts from Android system services and the kernel: connection type and class,
 * Wi-Fi and mobile signal, local IP and MAC addresses, roaming, and traffic totals and rates. Most
 * methods query their service afresh on each call. Two kinds of static state carry over between
 * calls. The first is the mobile signal listener and the last strength it stored. The second is
 * the byte totals and time of the last no-argument getNetworkRate call, which the next call uses
 * as its baseline. Errors while scanning interfaces are logged and give an empty string.
 */
package com.selnotro.baselib.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.selnotro.logs.LogHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 网络工具类
 *
 */
public class NetHelper {
	protected static LogHelper log = LogHelper.getInstance("NetHelper");
	/**获取网络类型，未知*/
	public static final int NETWORK_CLASS_UNKNOWN = 0;
	/**获取网络类型，2g*/
	public static final int NETWORK_CLASS_2_G = 2;
	/**获取网络类型，3g*/
	public static final int NETWORK_CLASS_3_G = 3;
	/**获取网络类型，4g*/
	public static final int NETWORK_CLASS_4_G = 4;
	/**获取网络类型，wifi*/
	public static final int NETWORK_WIFI = 1;
	/**
	 * Baseline for the no-argument getNetworkRate. A value of 0 in lastTotalRxBytes marks that no
	 * sample has been taken yet.
	 */
	private static long lastTotalRxBytes = 0;
	private static long lastTotalTxBytes = 0;
	private static long lastTimeStamp = 0;
	
	/**
	 * 获取移动网络信号强度（返回上一次监听到的值）
	 */
	public static int getMobileSignalStrengths(Context context) {
		TelephonyManager telMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);     	 
		// The first call registers the one listener. The value returned is whatever an earlier
		// callback stored, and it is 0 before any callback arrives.
		if (signalListener == null) {
			telMgr.listen(signalListener = new PhoneStateListener(){
				@Override
				public void onSignalStrengthsChanged(SignalStrength signalStrength) {
					super.onSignalStrengthsChanged(signalStrength);
					// Only the GSM measure is stored, so the returned number always reflects that
					// one reading.
					mGsmSignalStrength = signalStrength.getGsmSignalStrength();
				}
			}, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
		
		return mGsmSignalStrength;
	}
	
	/** The listener that keeps mGsmSignalStrength current, registered once. */
	private static PhoneStateListener signalListener;
	
    /**
     * Written from the listener callback and read by getMobileSignalStrengths.
     */
    public static int mGsmSignalStrength; 
    
	/**
	 * 获取wifi信号强度
	 */
	public static int getWifiSignalStrengths(Context context) {        
	    WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();  
        int rssi = wifiInfo.getRssi();  
        
        // Asking for 10 levels maps the RSSI onto 0 to 9, with a stronger signal giving a higher
        // level.
        return WifiManager.calculateSignalLevel(rssi, 10);  
	}
	
	/**
	 * 获取IP地址
	 */
	public static String getIPAdress(Context context) {
		String ip = "";
		
		// The Wi-Fi address is tried first, and the interface scan runs only if Wi-Fi has none.
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if(wifiInfo != null) {
			int ipAddress = wifiInfo.getIpAddress();
			
			// 0 means Wi-Fi has no address. The last octet sits in the sign bit, so an address
			// ending in 128 or higher reads as negative.
			if(ipAddress != 0) {
				return intToIp(ipAddress);
			}
		}
		
		// The first non-loopback address found is returned. It may be an IPv6 literal.
		try {
			Enumeration<NetworkInterface> enNetI =
					NetworkInterface.getNetworkInterfaces();
			while (enNetI.hasMoreElements()) {
				NetworkInterface netI = enNetI.nextElement();
				if(netI != null) {
					Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();
					while (enumIpAddr.hasMoreElements()) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (inetAddress != null && !inetAddress.isLoopbackAddress()) {
							// 若不为回环特征IP（127.0.0.1）
							ip = inetAddress.getHostAddress();
							// A match is returned only when its host address text is not empty.
							if(!ip.equals("")) {
								return ip;
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			// On an error the address found so far is returned, which stays empty unless an empty
			// one was recorded.
			e.printStackTrace();
			
			log.info("===getIPAdress====Exception: " + e.toString());
		}
		return ip;
	}
	
	/**
	 * 获取mac地址
	 */
	@TargetApi(9)
	public static String getMacAdress(Context context) {
		String macAdress = "";
		
		// Tries the Wi-Fi service first, then scans the interfaces for a hardware address.
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if(wifiInfo != null) {
			macAdress = wifiInfo.getMacAddress();
			
			// null, "" or the placeholder that newer systems report fall back to scanning the
			// interfaces.
			if(macAdress != null && !macAdress.equals("") && !macAdress.equals("02:00:00:00:00:00")) {
				return macAdress;
			}
		}
		
		macAdress = "";
		
        try {
        	Enumeration<NetworkInterface> enNetI =
					NetworkInterface.getNetworkInterfaces();
			// Interfaces are tried in enumeration order. The first one with a six-byte address
			// wins, and it need not be Wi-Fi.
			while (enNetI.hasMoreElements()) {
				NetworkInterface netI = enNetI.nextElement();
				if(netI != null) {
					macAdress = byteToMac(netI.getHardwareAddress());
					
					if(!macAdress.equals("")) {
						return macAdress;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			
			log.info("===getMacAdress====Exception: " + e.toString());
		}
		return macAdress;
	}
	
	private static String byteToMac(byte[] macByte) {
		// Anything but exactly six bytes, including null from an interface with no hardware
		// address, yields an empty string, so the caller moves on to the next interface.
		if(macByte != null && macByte.length == 6) {
			StringBuilder sb = new StringBuilder();
			for (byte b : macByte)
			{
				// Integer.toHexString drops leading zeros, so byte 0x0a appears as a rather than
				// 0a.
				sb.append(Integer.toHexString(b & 0xff) + ":");
			}
			
			// Removes the trailing colon.
			return sb.substring(0, sb.length() - 1);
		} else {
			return "";
		}
	}	
	
	/**
	 * The low byte becomes the first octet, so an int whose bytes from low to high are 192, 168,
	 * 1, 5 becomes 192.168.1.5.
	 */
	private static String intToIp(int i) {
		return (i & 0xFF) + "." +
		((i >> 8) & 0xFF) + "." +
		((i >> 16) & 0xFF) + "." +
		(i >> 24 & 0xFF);
	}
	
	/**
	 * 检测网络是否可用
	 */
	public static boolean detectNetWork(Context context) {
		if (context == null) {
			return false;
		}
		final ConnectivityManager connMgr = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			return false;
		}

		final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// True only when an active network exists and reports itself available. Unlike getNetType,
		// the connected state is not checked.
		return !(networkInfo == null || !networkInfo.isAvailable());
	}
	
	/**
	 * 获取网络类型
	 */
	public static int getNetType(Context context) {
	    //获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
	    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    //获取networkInfo对象
	    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	    int type = NETWORK_CLASS_UNKNOWN;
	    
	    // A network that is not connected gives NETWORK_CLASS_UNKNOWN. A connected type other than
	    // mobile or Wi-Fi also stays UNKNOWN.
	    if(networkInfo == null || !networkInfo.isConnected()) {
	    	return type;
	    }else{
	    	 int netType = networkInfo.getType();
	    	 if (netType == ConnectivityManager.TYPE_MOBILE) {
	    		 type = getNetWorkClass(context);
			 } else if (netType == ConnectivityManager.TYPE_WIFI) {
				 type = NETWORK_WIFI;
			 }
	    	 
	    	 return type;	
	    }	    
	}

    /**
     * 获取移动网络类型
     * @return 获取的网络类型
     */
	private static int getNetWorkClass(Context context) {
		// 获取当前网络类型
		int networkType = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();

		// Any network type not listed falls to UNKNOWN.
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NETWORK_CLASS_2_G;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return NETWORK_CLASS_3_G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return NETWORK_CLASS_4_G;
		default:
			return NETWORK_CLASS_UNKNOWN;
		}
	}

	/**
	 * 检测网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		final ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			return false;
		}

		// Unlike detectNetWork, any network in the CONNECTED state counts, not only the active
		// one.
		NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();

		if (networkInfos != null) {
			for (int i = 0; i < networkInfos.length; i++) {
				if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
					// 有网络
					return true;
				}
			}
		}
		return false;
	}

	public boolean isNetworkRoaming(Context context) {
		if (context == null) {
			return false;
		}
		final ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr == null) {
			return false;
		}
		final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// True only when the active network is mobile and the telephony service also reports
		// roaming. Unlike the other methods, this one needs an instance.
		boolean isMobile = (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) ? false
				: true;
		final TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return !(!(isMobile && telephonyManager.isNetworkRoaming()));
	}
	
	/**
	 * 获取uid对应app从开机到现在下载的流量　用于统计所有app的下载流量
	 * @return uid对应app从开机到现在下载的流量
	 */
	public static long getAppReceiveTotal(String uid) {
		long traffic=0;

		if (StringHelper.isEmpty(uid)) {
			return traffic;
		}

		// Reads the per-uid TCP receive counter in bytes. A blank uid, or a missing or empty
		// result, gives 0. Content that is not a plain number throws NumberFormatException.
		String result=FileHelper.readFile("/proc/uid_stat/"+uid+"/tcp_rcv");
		if(!StringHelper.isNotEmpty(result)){
			return traffic;
		}

		traffic=Long.parseLong(result);
		return traffic;
	}

	/**
	 * Same steps as getAppReceiveTotal, but for the tcp_snd send counter.
	 */
	public static long getAppSendTotal(String uid) {
		long traffic=0;

		if (StringHelper.isEmpty(uid)) {
			return traffic;
		}

		String result=FileHelper.readFile("/proc/uid_stat/"+uid+"/tcp_snd");
		if(!StringHelper.isNotEmpty(result)){
			return traffic;
		}

		traffic=Long.parseLong(result);
		return traffic;
	}

	/**
	 * 获得应用的速率（一秒内收发的流量）
	 */
	public static int getNetworkRate(String uid)
	{
		// Sums received and sent bytes, sleeps about a second, then sums again. The difference is
		// bytes per second: 5000 then 7500 gives 2500. The calling thread is blocked for that
		// second.
		long l1 = getAppReceiveTotal(uid) + getAppSendTotal(uid);
		try {
			Thread.sleep(1000L);
		}catch (Exception e){

		}
		long l2 = getAppReceiveTotal(uid) + getAppSendTotal(uid);
		return (int)Math.abs(l2 - l1);
	}

	/**
	 * 获取网速，[0]为接收速率，[1]为发送速率，首次调用返回0
	 */
	public static double[] getNetworkRate(){
		long nowTotalRxBytes = 0;
		long nowTotalTxBytes = 0;
		long nowTimeStamp = 0;
		double[] netSpeed=new double[2];
		// The first call only records the baseline and returns zeros. Each later call measures the
		// time since the previous call, so the interval depends on how often it is called.
		if (lastTotalRxBytes == 0) {
			lastTotalRxBytes =nowTotalRxBytes= TrafficStats.getTotalRxBytes();
			lastTotalTxBytes =nowTotalTxBytes=TrafficStats.getTotalTxBytes();
			lastTimeStamp = nowTimeStamp=System.currentTimeMillis();
			netSpeed[0]=0;
			netSpeed[1]=0;
		}else {
			nowTotalRxBytes = TrafficStats.getTotalRxBytes();
			nowTotalTxBytes = TrafficStats.getTotalTxBytes();
			nowTimeStamp = System.currentTimeMillis();
			// The remainder is added as a fraction. 1000 bytes over 300 ms gives 3333 + 100/300.
			// Two calls in the same millisecond divide by zero and throw ArithmeticException.
			double rxSpeed=(nowTotalRxBytes - lastTotalRxBytes) * 1000L / (nowTimeStamp - lastTimeStamp)
					+ (nowTotalRxBytes - lastTotalRxBytes) * 1000L % (nowTimeStamp - lastTimeStamp) / (double) (nowTimeStamp - lastTimeStamp);
			double txSpeed=(nowTotalTxBytes - lastTotalTxBytes) * 1000L / (nowTimeStamp - lastTimeStamp)
					+ (nowTotalTxBytes - lastTotalTxBytes) * 1000L % (nowTimeStamp - lastTimeStamp) / (double) (nowTimeStamp - lastTimeStamp);
			netSpeed[0]=rxSpeed;
			netSpeed[1]=txSpeed;
			// The current sample becomes the baseline for the next call.
			lastTotalRxBytes = nowTotalRxBytes;
			lastTotalTxBytes = nowTotalTxBytes;
			lastTimeStamp = nowTimeStamp;
		}
		return netSpeed;
	}
}
