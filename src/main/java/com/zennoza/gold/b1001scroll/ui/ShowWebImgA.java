/*
 * Full-screen image viewer. onCreate reads the image_url extra, derives a cache file path under
 * the package folder on external storage, and starts LoadImageTask. loadBitmap either decodes that
 * cache file or downloads the image over HTTP, and it writes the download to the cache only when
 * the path stays inside the package folder. fitImageToScreen needs the bitmap field already set:
 * it scales that bitmap to fit the screen and centres it through imageMatrix, which onTouch then
 * drags or pinch-zooms. Each gesture restarts from savedMatrix, a copy taken when the gesture
 * began, so repeated move events do not compound.
 */
package com.zennoza.gold.b1001scroll.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.tools.DensityUtil;
import com.zennoza.gold.a0000.tools.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ShowWebImgA extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	private String imageUrl;
	Bitmap bitmap = null;
	ProgressBar progressBar;
	TextView infoText;
	private ImageView imageView;
	/**
	 * imageMatrix is the transform the ImageView draws with, and savedMatrix is its snapshot at
	 * the start of a gesture.
	 */
	private Matrix imageMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();

	private final static int None = 0;
	private final static int Drag = 1;
	private final static int Zoom = 2;
	/**
	 * Gesture state moves to Drag when one finger goes down and to Zoom only once a second finger
	 * lands more than 10 px away. It returns to None when any finger lifts.
	 */
	private int touchMode = None;

	private PointF lastPoint = new PointF();
	private PointF midPoint = new PointF();
	private float oldDistance = 1.0f;

	private int screenWidth, screenHeight;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		// ACTION_MASK drops the pointer index bits, so a second finger's down and up events match
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(imageMatrix);
			lastPoint.set(event.getX(), event.getY());
			touchMode = Drag;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDistance = spacing(event);
			// Below 10 px the two fingers count as one touch, and the check also keeps oldDistance
			// away from zero, since it later divides newDistance.
			if (oldDistance > 10f) {
				savedMatrix.set(imageMatrix);
				midPoint(midPoint, event);
				touchMode = Zoom;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
			// Lifting any one finger ends the gesture, and the finger left on the screen does not
			// resume dragging until a fresh ACTION_DOWN.
			touchMode = None;
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == Drag) {
				// Each move starts again from savedMatrix and applies the whole offset since
				// ACTION_DOWN. For example, a finger going from (100,200) to (130,250) translates
				// by (30,50), however many moves came between.
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(event.getX() - lastPoint.x, event
						.getY()
						- lastPoint.y);
			} else if (touchMode == Zoom) {
				float newDistance = spacing(event);
				if (newDistance > 10f) {
					imageMatrix.set(savedMatrix);
					// The scale is a ratio to the spacing when the second finger landed, e.g. 100
					// px growing to 150 px gives 1.5, applied about the midpoint fixed at that
					// time.
					float scale = newDistance / oldDistance;
					imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			break;
		}
		view.setImageMatrix(imageMatrix);

		// Returning true keeps the remaining move and up events of the gesture coming to this
		// listener.
		return true;
	}

	/** 两点的距离 */
	private float spacing(MotionEvent event) {
		// It reads pointer indices 0 and 1, so the event must hold at least two pointers, which
		// holds on the POINTER_DOWN and Zoom paths that call it.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 两点的中点 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webimg);
		imageUrl = getIntent().getStringExtra("image_url");
		String sImgName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		localPath = Environment.getExternalStorageDirectory().toString() + "/"
				+ this.getPackageName() + "/hjsd/news" + sImgName;
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		infoText = (TextView) findViewById(R.id.information);
		imageView = (ImageView) findViewById(R.id.imageview);
		screenWidth = ScreenUtils.getScreenWidth(ShowWebImgA.this);
		// The usable height leaves out 68 dp, converted to pixels, and fitImageToScreen centres
		// the image within what remains.
		screenHeight = ScreenUtils.getScreenHeight(ShowWebImgA.this)
				- DensityUtil.dip2px(ShowWebImgA.this, 68);
		String urlPath = imageUrl.replace("http://", "");
		String[] segments = urlPath.split("/");
		if (segments != null && segments.length > 3) { // 本地路径取 URL 的最后三段
			String sdate = segments[segments.length - 3];
			String stype = segments[segments.length - 2];
			String sname = segments[segments.length - 1];
			localPath = Environment.getExternalStorageDirectory().toString()
					+ "/" + this.getPackageName() + "/" + sdate + "/" + stype
					+ "/" + sname;
		}
		loadImage();
	}

	private void loadImage() {
		// On Honeycomb and later, execute() runs tasks one at a time, so the pool executor lets
		// this load run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new LoadImageTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, "", null, null);
		} else {
			new LoadImageTask(this).execute("", null, null);
		}
	}

	/**
	 * Reports the bitmap's memory in bytes with the call each API level offers. For a 100×50
	 * ARGB_8888 bitmap, the fallback gives 400 row bytes × 50 = 20000.
	 */
	private int getBitmapSize(Bitmap bitmap) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			return bitmap.getAllocationByteCount();
		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	String localPath;

	/**
	 * Compares canonical paths, which resolve .. and symbolic links. The added separator rejects
	 * the folder itself and any sibling sharing its prefix, so base /x/pkg does not accept
	 * /x/pkg2/a.jpg. An IOException counts as outside.
	 */
	private boolean isInsideFolder(String path, String folder) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Decodes the cache file when the path lies inside the package folder and the file decodes;
	 * otherwise it downloads imageUrl. A URL without a scheme, such as //host/a.jpg, gets http:
	 * prepended, and an empty URL returns null. When the path is outside the folder, the
	 * downloaded stream is decoded directly. When it is inside, the stream is written to localPath
	 * in 4096-byte chunks and then decoded from the file, and any failure deletes that file so a
	 * partial copy is not reused. Every failure path returns null.
	 */
	Bitmap loadBitmap() {
		Bitmap bm = null;

		boolean inFolder = isInsideFolder(localPath, Environment
				.getExternalStorageDirectory().toString()
				+ "/"
				+ this.getPackageName());
		File f = new File(localPath);
		if (inFolder && f.exists()) {
			bm = BitmapFactory.decodeFile(localPath);
			if (bm != null) {
				return bm;
			}
		}
		InputStream is = null;
		FileOutputStream fos = null;
		HttpClient httpclient = null;
		try {
			if (imageUrl.equals("")) {
				return null;
			}
			if (!imageUrl.startsWith("http:") && !imageUrl.startsWith("https:")) {
				imageUrl = "http:" + imageUrl;
			}
			HttpGet httpRequest = new HttpGet(imageUrl);
			httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient
					.execute(httpRequest);
			// BufferedHttpEntity copies a non-repeatable body into memory, so the stream stays
			// readable after the finally block shuts the connection manager down.
			BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(response
					.getEntity());
			is = bufHttpEntity.getContent();
		} catch (Exception e) {
			e.printStackTrace();
			return bm;
		} finally {
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		if (is == null) {
			return bm;
		}
		try {
			if (!inFolder) {
				return BitmapFactory.decodeStream(is);
			}
			File file = new File(localPath);
			String fp = file.getParent();
			File folder = new File(fp);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			file.createNewFile();
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;

			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			bm = BitmapFactory.decodeFile(localPath);
		} catch (Exception e) {
			e.printStackTrace();
			bm = null;
			if (inFolder) {
				new File(localPath).delete();
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
		return bm;
	}

	void setupImageView() {
		// The gesture listener is attached before fitting, so touches act on the matrix that
		// fitImageToScreen builds.
		imageView.setOnTouchListener(this);
		fitImageToScreen();
	}

	/**
	 * Halves both sides with filtering, e.g. 800×600 becomes 400×300, and stores the result in the
	 * bitmap field instead of returning it.
	 */
	void scaleBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postScale(0.5f, 0.5f);
		this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * Scales by the smaller of the two screen-to-bitmap ratios so the whole image fits, then
	 * centres it. For example, with a 1080×1700 screen and a 2000×1000 bitmap, sx is 0.54, sy is
	 * 1.7 and s is 0.54, giving a half-size of 540×270 and a translation of (0, 580). It posts
	 * onto imageMatrix, so a refit needs the matrix reset first.
	 */
	private void fitImageToScreen() {
		float bitmapWidth = (float) bitmap.getWidth();
		float bitmapHeight = (float) bitmap.getHeight();
		float sx = screenWidth / bitmapWidth;
		float sy = screenHeight / bitmapHeight;
		float s = sx > sy ? sy : sx;
		float imageWidth = bitmapWidth * s / 2.0f;
		float imageHeight = bitmapHeight * s / 2.0f;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageMatrix.postScale(s, s);
		imageMatrix.postTranslate(screenWidth / 2 - imageWidth,
				screenHeight / 2 - imageHeight);
		imageView.setImageMatrix(imageMatrix);
		imageView.setImageBitmap(bitmap);
	}

	/**
	 * A 90-degree rotation swaps width and height in the new bitmap. The matrix is rebuilt by
	 * fitImageToScreen for the new size.
	 */
	private void rotateBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90f);
		this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		imageMatrix.reset();
		fitImageToScreen();
	}

	@Override
	public void onClick(View v) {
		// The rotate button turns the current bitmap a quarter turn clockwise and refits it, and
		// the back button closes the screen.
		switch (v.getId()) {
		case R.id.backbtn:
			this.finish();
			break;
		case R.id.rotate:
			rotateBitmap(bitmap);
			imageView.setImageBitmap(bitmap);
			break;
		}
	}

}
