/*
 * Supplies the drawables for images in HTML shown in a TextView, using copies cached in external
 * storage. getDrawable looks for a cached copy named after the last path segment of the URL. If
 * that copy exists, it decodes and sizes the copy at once. Otherwise it returns a URLDrawable that
 * wraps the placeholder and starts an ImageAsync task to download the image to that path. When the
 * download ends, onPostExecute puts the decoded image into the URLDrawable and sets the TextView's
 * text again, so the view lays out the new bounds. getDrawable and URLDrawable.setDrawable each
 * apply a similar size-band rule.
 */
package com.zennoza.gold.a0000.tools;

import com.zennoza.gold.R;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.XMLReader;

public class MyImageGetter2 implements Html.ImageGetter {
	Context context;
	TextView tv;
	public MyImageGetter2(Context context,TextView tv) {
		this.context = context;
		this.tv = tv;
	}

	@Override
	public Drawable getDrawable(String url) {
		// The placeholder is returned when the url is null or empty, or when the cached file can't
		// be decoded or has no positive size.
		Drawable urlDrawable = context.getResources().getDrawable(R.drawable.html_image_placeholder);// 默认图片
		if ((url != null) && (!url.equals(""))) {
			String path = Environment.getExternalStorageDirectory().toString();
			String image_name = url.substring(url.lastIndexOf("/") + 1);
			// No separator comes between "hot" and the name, so a url ending "/a/b.png" maps to
			// "<external storage>/<package name>/hjsd/hotb.png".
			String imgpath = path + "/" + context.getPackageName() + "/hjsd/hot"
					+ image_name;
			File file = new File(imgpath);
			if (file.exists()) {
				Drawable drawable = Drawable.createFromPath(imgpath);
				if (drawable != null) {
					
					int w = drawable.getIntrinsicWidth();
					int h = drawable.getIntrinsicHeight();
					if ((w > 0) && (h > 0)) {
						
						// The width available for wide images is the screen width minus 80dp in
						// pixels.
						int screenWidth = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(
								context, 80f);;
						// The intrinsic sizes are treated as dp and turned into pixels before they
						// are checked against the bands.
						int width = DensityUtil.dip2px(context, w);
						int height = DensityUtil.dip2px(context, h);
						// Small images are enlarged band by band. For example, 30x40 falls in the
						// width<52, height<52 band and becomes 116+150=266 by 116+200=316, which
						// is then converted back by px2dip. Pairs that match no inner branch, such
						// as width<10 with height>=24, keep their values.
						if (width < 180&&height < 180) {//如果小于180
							if(width<10){
								if(height<10){
									width = 24 + 10 * width;
									height = 24 + 10 * height;
								}else if(height<24){
									width = 44 + 8 * width;
									height = 44 + 8 * height;
								}
							}else if(width<24){
								if(height<24){
									width = 44 + 8 * width;
									height = 44 + 8 * height;
								}else if(height<52){
									width = 116 + 5 * width;
									height = 116 + 5 * height;
								}
							}else if(width<52){
								if(height<52){
									width = 116 + 5 * width;
									height = 116 + 5 * height;
								}else if(height<108){
									width = 220 + 3 * width;
									height = 220 + 3 * height;
								}
							}else{
								if(width<108&&height<108){
									width = 220 + 3* width;
									height = 220 + 3* height;
								}else{
									width = 428 + 2 * width;
									height = 428 + 2 * height;
								}
							}
							width = DensityUtil.px2dip(context, width);
							height = DensityUtil.px2dip(context, height);
						}else{
							// The image is scaled to the available width and keeps its aspect
							// ratio. For example, 720x360 with a screenWidth of 1000 gives
							// 1000x500, and the integer division truncates.
							height = (height * screenWidth) / width;
							width = screenWidth;
						} 
						drawable.setBounds(0, 0, width, height);
						urlDrawable = drawable;
					}
				}
			} else {
				// With no cached copy, the returned wrapper shows the placeholder until the
				// background download replaces its inner drawable.
				URLDrawable urlDrawable2 = new URLDrawable(this,
						urlDrawable);
				ImageAsync mImageAsync = new ImageAsync(this,
						urlDrawable2);
				// The task reads the cache path as params[0] and the URL as params[1].
				mImageAsync.execute(imgpath, url);
				urlDrawable = urlDrawable2;
			}
		}
		return urlDrawable;
	}

	public class URLDrawable extends BitmapDrawable {
		private Drawable drawable;
		final MyImageGetter2 imageGetter;

		public URLDrawable(MyImageGetter2 imageGetter,
				Drawable drawable) {
			this.imageGetter = imageGetter;
			this.setDrawable(drawable);
		}
		/**
		 * Sizes the inner drawable and this wrapper with the band rule. The two lowest bands
		 * differ from getDrawable's: 5x5 becomes 10*5=50 by 50, and 5x15 becomes 8*5+20=60 by
		 * 8*15+20=140. A drawable with no positive intrinsic size is dropped, so draw then paints
		 * nothing.
		 */
		final void setDrawable(Drawable drawable) {    
			this.drawable = drawable;
			 int w = this.drawable.getIntrinsicWidth();
			 int h = this.drawable.getIntrinsicHeight();
			if((w> 0) && (h > 0)){
				
				int screenWidth = ScreenUtils.getScreenWidth(imageGetter.context) - DensityUtil.dip2px(
						imageGetter.context, 80f);;
				int width = DensityUtil.dip2px(imageGetter.context, w);
				int height = DensityUtil.dip2px(imageGetter.context, h);
				
			    if ((width < 180) && (height < 180)) {
			    	if(width<10){
			    		if(height<10){
				    		width = 10 * width;
				    		height = 10 * height;
				    	}else if(height<24){
						  width = 8 * width+20;
						  height = 8 * height+20;
					    }
			    	}else if(width<24){
			    		if(height<24){
				    		width = 8 * width+20;
				    		height = 8 * height+20;
				    	}else if(height<52){
						  width = 116 + 5 * width;
						  height = 116 + 5 * height;
					    }
				    }else if(width<52){
				    	if(height<52){
				    		width = 116 + 5 * width;
				    		height = 116 + 5 * height;
				    	}else if(height<108){
						  width = 220 + 3 * width;
						  height = 220 + 3 * height;
					    }
				    }else{
				    	if(width<108&&height<108){
				    		width = 220 + 3* width;
				    		height = 220 + 3* height;
				    	}else{
				    		width = 428 + 2 * width;
				    		height = 428 + 2 * height;
				    	}
				    }
			    	width = DensityUtil.px2dip(imageGetter.context, width);
			    	height = DensityUtil.px2dip(imageGetter.context, height);
			    } else {
			    	height = (height * screenWidth) / width;
			    	width = screenWidth;
			    } 
			   
			   // The TextView lays out by the wrapper's bounds while draw paints the inner
			   // drawable, so both need the same size.
			   drawable.setBounds(0, 0, width, height);
			   this.setBounds(0, 0, width, height);
			}else {
				this.drawable = null;
			}
		}

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				try {
					drawable.draw(canvas);
				} catch (Exception e) {}
			}
		}

	}

	/**
	 * Downloads the URL to the cache path and decodes it. It returns the wrapper itself whenever
	 * no new image results.
	 */
	class ImageAsync extends AsyncTask<String, Integer, Drawable> {
		final MyImageGetter2 imageGetter;
		private URLDrawable drawable;

		public ImageAsync(MyImageGetter2 imageGetter,
				URLDrawable drawable) {
			this.imageGetter = imageGetter;
			this.drawable = drawable;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			FileOutputStream fos = null;
			InputStream is = null;
			String imgpath = params[0];
			String url2 = params[1];
			try {
				if (url2.equals("")) {
					return drawable;
				}
				if (!url2.startsWith("http:") && !url2.startsWith("https:")) {
					url2 = "http:" + url2;
				}
				HttpGet get = new HttpGet(url2);
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(get);
				// BufferedHttpEntity holds the whole response body in memory before it is written
				// to the file.
				BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(
						response.getEntity());
				is = bufferedHttpEntity.getContent();
				if (is == null) {
					return drawable;
				}
				try {
					File file = new File(imgpath);
					String fileDir = file.getParent();
					File folder = new File(fileDir);
					// Any missing parent folders of the cache file are created before the file
					// itself.
					if (!folder.exists()) {
						folder.mkdirs();
					}
					file.createNewFile();
					fos = new FileOutputStream(file);
					byte[] Buffer = new byte[1024 * 4];
					while (true) {
						int n;
						n = is.read(Buffer);
						if (n == -1)
							break;
						fos.write(Buffer, 0, n);
					}
					fos.flush();
					// createFromPath can return null, and onPostExecute then leaves the wrapper
					// unchanged.
					return Drawable.createFromPath(imgpath);
				} catch (Exception e) {
					// 写文件失败时返回默认图片
					new File(imgpath).delete();
					return drawable;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Both streams are closed on every exit, including the early returns above.
				try {
					if (is != null)
						is.close();
					if (fos != null)
						fos.close();
				} catch (Exception e2) {}
			}
			return drawable;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			// The wrapper is updated only for a new drawable. Setting the same text again makes
			// the TextView lay out the changed bounds.
			if (result != null && result != this.drawable) {
				this.drawable.setDrawable(result);
				imageGetter.tv.setText(imageGetter.tv.getText());
			}
		}

	}
	 public static Html.TagHandler tagHandler = new Html.TagHandler() {

		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {

		}
	};
}
