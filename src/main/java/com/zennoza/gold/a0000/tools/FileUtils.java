/*
 * Loads bitmaps from a local path or a URL, downloads them through DownloadImages.getImage, and
 * writes them to disk as PNG. getImageUri decides between a parsed http URL and an existing local
 * file. The load and save helpers print or swallow errors and return null rather than throwing.
 */
package com.zennoza.gold.a0000.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * Returns null when getImageUri finds nothing to open or when the file cannot be read.
	 */
	public static Bitmap getNativeBitmapImage(Context context, String mCoverPath) {
		Bitmap netbitmap = null;
		InputStream abstractImageIs = null;
		try {

			Uri temp = getImageUri(mCoverPath);
			if (temp == null)
				return netbitmap;
			abstractImageIs = context.getContentResolver().openInputStream(
					temp);
			netbitmap = BitmapFactory.decodeStream(abstractImageIs);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if(abstractImageIs!=null)abstractImageIs.close();
			} catch (Exception e2) {
			}
		}
		return netbitmap;
	}

	public static Uri getImageUri(String imagePath) {
		Uri uri = null;
		boolean blon = imagePath.startsWith("http://");
		if (blon) {
			uri = Uri.parse(imagePath);
		} else {
			File imageFile = new File(imagePath);
			if (imageFile.exists()) {
				uri = Uri.fromFile(new File(imagePath));
			}
		}

		return uri;
	}

	/**
	 * Replaces any existing file with an empty one and returns its Uri, even when creating the
	 * file failed.
	 */
	public static Uri getEmptyImageUri(String path) {

		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return Uri.fromFile(file);
	}

	/**
	 * 从网络取得图片内容
	 */

	public static Bitmap getNetBitmapImage(String imgUrl) {
		Bitmap netbitmap = null;
		InputStream abstractImageIs = null;
		try {
			try {
				// getImage returns null on any failure, which makes this constructor throw; the
				// catch turns that into a null result.
				abstractImageIs = new ByteArrayInputStream(DownloadImages.getImage(imgUrl));
				netbitmap = BitmapFactory.decodeStream(abstractImageIs);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			try {
				abstractImageIs.close();
			} catch (Exception e2) {
			}
		}
		return netbitmap;
	}

	/**
	 * Synchronized on the class, so concurrent calls to this method run one at a time. A null
	 * bitmap writes nothing.
	 */
	public static synchronized void saveImage(Bitmap bm, String filePath) {
		if(bm==null)return;
		try {
			File tempFile = new File(filePath);
			if (tempFile.exists()) {
				tempFile.delete();
			}
			tempFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(tempFile);
			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void saveFile(Bitmap bm, String filePath) {
		try {
			File tempFile = new File(filePath);
			if (!tempFile.exists())
				tempFile.createNewFile();
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(tempFile));
			bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
		}
	}

	public static void saveFileFromUrl(Context ctx, String url, String filePath) {
		try {
			// Requests a 100x100 variant by appending "_100-100.jpg" to url. If the download
			// fails, saveFile still creates the file before compress throws on the null bitmap, so
			// an empty file can remain.
			saveFile(getNetBitmapImage(url + "_100-100.jpg"), filePath);
		} catch (Exception e) {
		}
	}
}
