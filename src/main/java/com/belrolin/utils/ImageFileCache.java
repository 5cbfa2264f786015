/*
 * Manages files under a fixed folder on external storage: a bitmap cache with a clearable
 * subfolder, plus a downloads folder whose files are opened through external apps. Cached bitmaps
 * are written as PNG, named from their URL with a ".cach" suffix. Reading a cached bitmap
 * refreshes its modification time, and removeCache sorts by that time when it prunes, so recently
 * read images survive longest. The constructor prunes the clearable folder once, when getInstance
 * first creates the shared object. All paths start from getSDPath, which yields an empty prefix
 * when storage is not mounted.
 */
package com.belrolin.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * @explain 文件相关缓存
 */
public class ImageFileCache {
	// 缓存目录
	private static final String CACHDIR = "GoodLife/imageCache";
	//下载目录
	private static final String FILEPDF = "GoodLife/DowloadPdfs";
	// 可清除缓存
	private static final String CANCLEAR = "canClear";
    // 系统缓存BUFF_IMAGE_FILE_EXT
    private static final String WHOLESALE_CONV = ".cach";
    // 1MB=1048576byte
    private static final int MB = 1048576;
    // 缓存IMG限定
    private static final int CACHE_SIZE = 100;
    // sd空间不足
    private static final int FREE_SD_SPACE_NEEDED_TO_CACHE = 10;
    
	/**
	 * Created by getInstance on first use; creating it runs removeCache on the clearable cache
	 * folder.
	 */
	private static ImageFileCache fileCache;
	
	public static ImageFileCache getInstance() {
		if (fileCache == null)
			fileCache = new ImageFileCache();
		return fileCache;
	}
	
	/**
	 * 构造器
	 */
	private ImageFileCache() {
		// 设置缓存目录
		removeCache(getDirectory(true));
	}
	
	/**
	 * 是否存在本地文件
	 * @param url
	 * @return
	 */
	public Boolean getFile(String url){
		if (url == null) {
			return false;
		}
		// The argument is a file name inside the downloads folder and is used as given, not
		// converted like cache names.
		String filePath = getSDPath() + "/" + FILEPDF+"/" + url;
		File file = new File(filePath);
		if (file.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * 打开本地下载文件
	 * @param url
	 * @param type
	 */
	public void openDownLoadFile(Context mContext,String url,String type){
		if (url == null) {
			return;
		}
		// A missing file returns silently; only an existing file leads to an intent or a toast.
		String filePath = getSDPath() + "/" + FILEPDF+"/" + url;
		File file = new File(filePath);
		if (file.exists()) {
			Intent intent = null;
			// Only the exact lowercase types pdf, png, jpg, xlsx and xls map to an intent; any
			// other type leaves intent null and shows the toast.
			if (type.equals("pdf")){
				intent = OpenUtil.getPdfFileIntent(filePath);
			}else if (type.equals("png")||type.equals("jpg")){
				intent = OpenUtil.getImageFileIntent(filePath);
			}else if (type.equals("xlsx")||type.equals("xls")){
				intent = OpenUtil.getExcelFileIntent(filePath);
			}
			if (intent == null) {
				MyToast.showText("无法打开");
				return;
			}
			try {
				mContext.startActivity(intent);
			}catch (ActivityNotFoundException e){
				MyToast.showText("无法打开");
			}

		}
	}

	/**
	 * 从缓存中获取图片
	 */
	public Bitmap getImage(final String url,boolean isDetails) {
		if (url == null) {
			return null;
		}
		// isDetails true reads from the clearable subfolder, false from the cache root.
		String filePath = getDirectory(isDetails) + "/" + convertUrlToFileName(url);
		File file = new File(filePath);
		if (file.exists()) {
			Bitmap bmp = BitmapFactory.decodeFile(filePath);
			if (bmp == null) {
				// A file that no longer decodes is deleted, so the caller gets null and can load
				// the image again.
				file.delete();
			} else {
				// Refreshing the time keeps this file out of the oldest group that removeCache
				// prunes first.
				updateFileTime(filePath);
				return bmp;
			}
		}
		return null;
	}
	
	/**
	 * 保存Bitmap到sd卡中
	 * @param bmp 图片
	 * @param url 图片文件
	 */
	public void saveBitmap(Bitmap bmp, String url, boolean isDel) {
		if (ConstValue.SDCARD_PATH == null) {
			return;
		}
		if (bmp == null) {
			return;
		}
		// 判断sdcard上的空间
		if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
			// Saving is skipped when less than 10 MB is free.
			return;
		}
		String filename = convertUrlToFileName(url);
		String dir = getDirectory(isDel);
		File dirFile = new File(dir);
		// 目录不存在 则创建
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File file = new File(dir + "/" + filename);
		try {
			// createNewFile leaves an existing file in place, and FileOutputStream then truncates
			// it, so saving the same URL again overwrites the old image.
			file.createNewFile();
			OutputStream outStream = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value 100 has no effect here.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
			} finally {
				outStream.close();
			}
		} catch (FileNotFoundException e) {
			Log.w("ImageFileCache", "FileNotFoundException");
		} catch (IOException e) {
			Log.w("ImageFileCache", "IOException");
		}
	}
	
	/**
	 * 清空缓存
	 * @param mContext
	 */
	public void clear(Context mContext) {
		// Deletes the direct entries of the clearable folder, then asks the media scanner to
		// rescan.
		File dir = new File(getDirectory(true));
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}
		// 重新扫描媒体文件
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// Before KitKat a whole-storage mount broadcast is sent; later versions scan just the
			// cleared folder.
			mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		} else {
			mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dir)));
		}
	}
	
	/**
	 * 删除缓存
	 * @param dirPath 缓存目录
	 * @return 
	 */
	public boolean removeCache(String dirPath) {
		// Returns true when the folder cannot be listed (for example, it does not exist). Returns
		// false when storage is unmounted, or when 100 MB or less remains free after any pruning.
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		if (files == null) {
			return true;
		}
		
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		
		long dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().contains(ImageFileCache.WHOLESALE_CONV)) {
				dirSize += files[i].length();
			}
		}
		
		// 判断 目录文件和卡上空间是否 符合数量
		if (dirSize > CACHE_SIZE * MB || FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
			// Prunes when ".cach" files total more than 100 MB (104857600 bytes) or less than 10
			// MB is free. Example: 10 entries gives (int)(5 + 1) = 6, so the six oldest entries
			// are checked and only those named with ".cach" are deleted.
			int removeFactor = (int) ((0.5 * files.length) + 1);
			// 排序
			Arrays.sort(files, new FileLastModifSort());
			for (int i = 0; i < removeFactor && i < files.length; i++) {
				 if (files[i].getName().contains(ImageFileCache.WHOLESALE_CONV)) {
					 files[i].delete();
				 }
			}
		}
		
		// CACHE_SIZE is reused here as a free-space threshold in MB.
		if (freeSpaceOnSd() <= CACHE_SIZE) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Deletes the direct entries of the cache root, including the clearable subfolder only when it
	 * is already empty. Reports false when the folder cannot be listed or storage is unmounted;
	 * with a null callback nothing is deleted.
	 */
	public static void clear(OnFinishDelete onDelete) {
		if (onDelete == null) {
			return;
		}
		File dir = new File(getDirectory(false));
		File[] files = dir.listFiles();
		if (files == null) {
			onDelete.onFinishDelete(false);
			return;
		}
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			onDelete.onFinishDelete(false);
			return;
		}
		
		for (int i = 0; i < files.length; i++) {
			files[i].delete();
		}
		onDelete.onFinishDelete(true);
	}
	
	/**
	 * Sums the bytes of ".cach" files directly in the cache root, so files inside the clearable
	 * subfolder are not counted. Returns 0 when the folder cannot be listed or storage is
	 * unmounted.
	 */
	public static long getFolderSize() {
		File dir = new File(getDirectory(false));
		File[] files = dir.listFiles();
		if (files == null) {
			return 0;
		}
		
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return 0;
		}
		
		long dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().contains(ImageFileCache.WHOLESALE_CONV)) {
				dirSize += files[i].length();
			}
		}
		
		return dirSize;
	}
	
	public interface OnFinishDelete {
		void onFinishDelete(boolean isOK);
	}
	
	/**
	 * 更改各个文件的最后修改时间
	 * @param path
	 */
	public void updateFileTime(String path) {
		File file = new File(path);
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}

	/**
	 * 计算sdcard上的剩余空间
	 * @return M
	 */
	private int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// The multiplication is done in double and the result truncated to whole MB. Example:
		// 2,500,000 blocks × 4096 bytes / 1048576 = 9765.625, which returns 9765.
		double mb =  stat.getAvailableBlocks() * (double) stat.getBlockSize() / MB;
		return (int) mb;
	}


	/**
	 * 删除文件名中非法字/符
	 * @param url
	 * @return 结果
	 */
	private String convertUrlToFileName(String url) {
		url = url.replaceAll(":", "");
		String[] urlParts = url.split("/");
		if (urlParts != null && urlParts.length > 0) {
			if (urlParts.length > 0) {
				
				StringBuffer strBuf = new StringBuffer();
				for (int i = 0; i < urlParts.length; i++) {
					strBuf.append(i == urlParts.length - 1?urlParts[i]:urlParts[i]+"_");
				}
				return strBuf.toString()+WHOLESALE_CONV;
			} else {
				return urlParts[urlParts.length - 1] + WHOLESALE_CONV;
			}
		} else {
			return url+ WHOLESALE_CONV;
		}
	}

	/**
	 * 获取保存目录
	 * @return
	 */
	private static String getDirectory(boolean isDel) {
		// true gives ".../GoodLife/imageCache/canClear" and false gives ".../GoodLife/imageCache/"
		// with a trailing slash; without mounted storage the path starts at "/GoodLife".
		return getSDPath() + "/" + ImageFileCache.CACHDIR + "/"
				+ (isDel?ImageFileCache.CANCLEAR:"");
	}
	
	/**
	 * 得到SD卡路径
	 * @return
	 */
	private static String getSDPath(){ 
		File sdDir = null; 
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
		
		if(sdCardExist){ 
			sdDir = Environment.getExternalStorageDirectory();   //获取跟目录
		}

		if (sdDir != null) {
			return sdDir.toString(); 
		} else {
			// An empty string here makes every derived path start from the filesystem root.
			return "";
		}
	} 
	
	/**
	 * 由文件最后修改时间排序的比较类
	 *
	 */
	 private class FileLastModifSort implements Comparator<File> {
		@Override
		public int compare(File arg0, File arg1) {
			// Orders files by ascending modification time, so the oldest file sorts first.
			if (arg0.lastModified() > arg1.lastModified()) {
				return 1;
			} else if (arg0.lastModified() == arg1.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}
}
