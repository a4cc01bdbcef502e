/*
 * Downloads images over HTTP into byte arrays or raw streams, and keeps a bitmap cache of PNG
 * files named by id in a "cache" folder under B1002Const.ALBUM_PATH. saveFile writes an entry and
 * getImageFromNative reads it back by the same id, while deleteFile prunes the folder. getImage
 * relies on readStream to drain the response, and the remaining helpers report whether external
 * storage is mounted and how many blocks are free. Most failures are swallowed and show up as a
 * null or empty result.
 */
package com.zennoza.gold.a0000.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.zennoza.gold.b1002price.data.B1002Const;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadImages {
	/**
	 * Keeps only the cache entries whose file name contains id as a substring and deletes all the
	 * others. It returns quietly when the cache folder does not exist yet.
	 */
	public static synchronized void deleteFile(String id){
		File fileDir = new File(B1002Const.ALBUM_PATH);
		File tempDir = new File(fileDir, "cache");
		if(!tempDir.isDirectory())return;
		String[] temp = tempDir.list();
		for (int i = 0; i < temp.length; i++) {
			if(temp[i].indexOf(id)<0)
			new File(tempDir, temp[i]).delete();
		}
	}
	// 根据地址获取图片
	public static byte[] getImage(String path) {
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			InputStream inStream = conn.getInputStream();
			try {
				// Only a 200 response yields data. Any other status, or any exception (such as
				// failing to connect within 5 seconds), ends in null.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					return readStream(inStream);
				}
			} finally {
				inStream.close();
				conn.disconnect();
			}
		} catch (Exception e) {
		}
		return null;

	}
	/**
	 * 从本地取得图片
	 * @param id
	 * @return Bitmap
	 */
	public static Bitmap getImageFromNative(String id){
		Bitmap bmp = null;
		InputStream is = null;
		try {
			File fileDir = new File(B1002Const.ALBUM_PATH);
			File tempDir = new File(fileDir, "cache");
			File tempFile = new File(tempDir, id);
			// A missing entry returns null without opening a stream, and a file that cannot be
			// decoded also yields null.
			if(!tempFile.exists())return bmp;
			is = new FileInputStream(tempFile);
			bmp = BitmapFactory.decodeStream(new PatchInputStream(is));
		} catch (Exception e) {
		}finally {
			try {
				is.close();
			} catch (Exception e2) {
			}
		}
		return bmp;
	}
	public static InputStream getImageStream(String path) throws IOException {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		// The caller owns the returned stream and must close it. Null means the server answered
		// with something other than 200.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		return null;
	}

	/**
	 * Keeps the ASCII digits of path in their order and drops everything else, so "a1b22c3" gives
	 * "1223" and a path without digits gives an empty string.
	 */
	public static String getPathTime(String path) {
		StringBuffer time = new StringBuffer();
		for (int x = 0; x < path.length(); x++) {
			char ch = path.charAt(x);
			if ("0123456789".indexOf(String.valueOf(ch)) >= 0) {
				time.append(ch);
			}
		}
		return time.toString();
	}

	/**
	 * Returns the external storage root, or an empty string after showing a short toast when
	 * storage is not mounted.
	 */
	private static String getSDCardPath(
			Context context) {
		String sdpath = "";
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		if (sdDir == null) {
			MyToasts.showShortO(context, "没有查找到SD卡");
		} else {
			sdpath = sdDir.toString();
		}
		return sdpath;
	}

	/**
	 * True only when external storage reports MEDIA_MOUNTED, because otherwise sdDir stays null.
	 */
	public static boolean hasSDCard(Context context) {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		readSDCard();
		readSystem();
		if (sdDir == null) {
			return false;
		}
		return true;
	}

	/**
	 * The result counts available blocks, not bytes, and is 0 when storage is not mounted. Callers
	 * need the filesystem block size to turn it into bytes.
	 */
	public static long readSDCard() {
		String state = Environment.getExternalStorageState();
		long blocks = 0;
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			blocks = sf.getBlockCount();
			blocks = sf.getAvailableBlocks();
		}
		return blocks;
	}

	/**
	 * Copies the stream in 1024-byte chunks until end of stream and then closes it, so the
	 * caller's stream can no longer be used afterwards.
	 */
	public static byte[] readStream(InputStream inStream)
			throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	public static void readSystem() {
		File path = Environment.getRootDirectory();
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		long blockCount = sf.getBlockCount();
		long availCount = sf.getAvailableBlocks();
	}

	public static void saveFile(Bitmap bm,String id) {
		try {
			File fileDir = new File(B1002Const.ALBUM_PATH);
			// mkdir creates a single level only, so the parent of ALBUM_PATH must already exist.
			// Otherwise the write below fails and the error is silently ignored.
			if(!fileDir.exists())fileDir.mkdir();
			File tempDir = new File(fileDir, "cache");
			if(!tempDir.exists())tempDir.mkdir();
			File tempFile = new File(tempDir, id);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(tempFile));
			// PNG is lossless, so the quality argument of 100 has no effect.
			bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
		}
	}
}
