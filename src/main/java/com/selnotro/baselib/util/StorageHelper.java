/*
 * Reports storage and memory figures from Android's Environment paths, StatFs and /proc/meminfo.
 * Each size method multiplies the block size by a block count, giving bytes. The memory rates come
 * from getDeviceMemory, which parses meminfo into a map from field name to its number.
 */
package com.selnotro.baselib.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.HashMap;

/**
 * 存储工具类
 *
 */
public class StorageHelper {
	/**
	 * 检测可扩展存储设备是否可用
	 * @return true 可用 false 不可用
	 */
	public static boolean checkSDCardMount() {
		String status = Environment.getExternalStorageState();
        // Read-only mounts also count, so true does not mean the storage can be written.
        return Environment.MEDIA_MOUNTED.equals(status)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(status);
	}
	
	/**
	 * 获取SDCARD的路径
	 */
	public static String getSDCardpath() {
		return Environment.getExternalStorageDirectory().toString();
	}
	
	/**
	 * 获取Download Cache的路径
	 */
	public static String getDownloadCachepath() {
		return Environment.getDownloadCacheDirectory().toString();
	}
	
	/**
	 * 获取Data的路径
	 */
	public static String getDatapath() {
		return Environment.getDataDirectory().toString();
	}
	
	/**
	 * 获取Root的路径
	 */
	public static String getRootpath() {
		return Environment.getRootDirectory().toString();
	}
	
	/**
	 * 获取临时文件的路径
	 */
	public static String getTemppath() {
		return "/data/local/tmp";
	}

	/**
	 * 获取可用大小
	 * @param absPath 要检测的绝对路径
	 * @return 单位byte
	 */
	@SuppressLint("NewApi")
	public static long getAvailableSize(String absPath) {
		StatFs stat = new StatFs(absPath);
		// Example: 4096-byte blocks times 1000 available blocks gives 4096000 bytes.
		return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
	}

	/**
	 * 获取总大小
	 * @param absPath 要检测的绝对路径
	 * @return 单位byte
	 */
	@SuppressLint("NewApi")
	public static long getTotalSize(String absPath) {
		StatFs stat = new StatFs(absPath);
		return stat.getBlockSizeLong() * stat.getBlockCountLong();
	}
	
	/**
	 * 获取内存已使用率
	 */
	public static float getMemoryUsedRate() {
		return 1 - getMemoryFreeRate();
	}
	
	/**
	 * 获取内存可用率
	 */
	public static float getMemoryFreeRate() {
		HashMap<String, Long> memoryMap = getDeviceMemory();
		if(!CollectionHelper.isEmpty(memoryMap)) {
			// Unboxing throws NullPointerException if any of the four keys is absent. Example:
			// total 2000000, free 500000, buffers 100000 and cached 400000 give 0.5.
			long totalMemory = memoryMap.get("MemTotal");
			long releaseMemory = memoryMap.get("MemFree");
			releaseMemory += memoryMap.get("Buffers");
			releaseMemory += memoryMap.get("Cached");
			
			return releaseMemory / (1.0f * totalMemory);
		} else {
			return 0.0f;
		}
	}
	
	public static HashMap<String, Long> getDeviceMemory() {
		HashMap<String, Long> memoryMap = null;

		try {
			String fileContent = FileHelper.readFile("/proc/meminfo");
			// Splitting on kB leaves chunks such as "MemTotal:   2000000", each then split at the
			// colon into a trimmed key and value. A line without kB joins the next chunk, which
			// then has extra colons and is skipped.
			String[] entrys = fileContent.split("kB");

			if (entrys != null && entrys.length > 0) {
				memoryMap = new HashMap<String, Long>();
				for (String entry : entrys) {
					if (StringHelper.isNotEmpty(entry)) {
						String[] subEntry = entry.split(":");
						if (subEntry != null && subEntry.length == 2) {
							memoryMap.put(subEntry[0].trim(),
									Long.parseLong(subEntry[1].trim()));
						}
					}
				}
			}
		} catch (Exception e) {

		}
		// Any exception, such as null content or an unparsable number, stops parsing. The map is
		// then returned holding the entries parsed so far, or null if it was never created.
		return memoryMap;
	}
	/**
	 * 获取rom内存可用空间。
	 *
	 * @return long 类型，单位byte
	 */
	@SuppressLint("NewApi")
	public static long getAvailableRomMemroySize() {
		// Same calculation as getAvailableSize, fixed to the data directory.
		File file = Environment.getDataDirectory();
		StatFs statFs = new StatFs(file.getPath());
		return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
	}

	/**
	 * 获取Rom内存总空间
	 *
	 * @return long 类型，单位byte
	 */
	@SuppressLint("NewApi")
	public static long getTotalRomMemorySize() {
		File file = Environment.getDataDirectory();
		StatFs statFs = new StatFs(file.getPath());
		return statFs.getBlockSizeLong() * statFs.getBlockCountLong();
	}
}
