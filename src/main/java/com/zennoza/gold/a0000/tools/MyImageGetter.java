package com.zennoza.gold.a0000.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.widget.TextView;

import com.zennoza.gold.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.XMLReader;

public class MyImageGetter implements Html.ImageGetter {
	Context context;
	TextView tv;
	/**
	 * handler stays null and handlerMsg stays 0 with the two-argument constructor, in which case
	 * no message is ever sent.
	 */
	Handler handler;
	int handlerMsg;

	/**
	 * Does nothing for the tags that Html does not handle itself, so such tags add nothing to the
	 * output.
	 */
	public static Html.TagHandler tagHandler = new Html.TagHandler() {

		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {
		}

	};

	/**
	 * Holds the placeholder it was created with. Returning that same object signals failure to
	 * onPostExecute, which compares by identity.
	 */
	static class ImageAsync extends AsyncTask<String, Integer, Drawable> {
		private final MyImageGetter getter;
		private URLDrawable drawable;
		public ImageAsync(MyImageGetter mImageGetter, URLDrawable drawable) {
			getter = mImageGetter;
			this.drawable = drawable;
		}
		@Override
		protected Drawable doInBackground(String... params) {
			// params are the cache file path followed by the image source, in that order, as
			// passed by getDrawable.
			String path = params[0];
			String source = params[1];
			InputStream bis = null;
			try {
				if (source.equals(""))
					return drawable;
				if (!source.startsWith("http:") && !source.startsWith("https:")) {
					source = "http:" + source;
				}
				HttpGet httpRequest = new HttpGet(source);
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient
						.execute(httpRequest);
				// BufferedHttpEntity reads the whole body into memory before it is written to the
				// file.
				bis = new BufferedHttpEntity(response.getEntity())
						.getContent();
				if (bis == null)
					return drawable;
                FileOutputStream bos = null;
				try {
    				File file = new File(path);
    				// Parent directories are created as needed, so the first download also creates
    				// the hjsd/img folder.
    				File parent = new File(file.getParent());
    				if (!parent.exists())
    					parent.mkdirs();
    				file.createNewFile();

    					bos = new FileOutputStream(file);
    					byte[] buffer = new byte[4096];
    					int len;
    					while ((len = bis.read(buffer)) != -1) {
    						bos.write(buffer, 0, len);
    					}
    					bos.flush();
    					// the freshly cached file becomes the result handed to onPostExecute
    					return Drawable.createFromPath(path);
                        } catch (Exception e2) {
                            // The partly written file is removed so that getDrawable does not
                            // later treat a truncated file as a cached image.
                            new File(path).delete();
                        }finally{
                            if(bos!=null)         
                            try {
                                    bos.close();
                            } catch (Exception e2) {
                            }
                        }
				return drawable;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
                    if (bis != null)  
					bis.close();
				} catch (Exception e2) {
				}
			}
			return drawable;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			super.onPostExecute(result);
			// createFromPath can return null for a file it cannot decode, and a returned
			// placeholder means the download failed. Only a real image replaces the content.
			if (result != null && result != drawable) {
				drawable.setDrawable(result);
				if (getter.tv != null) {
					// Setting the same text again makes the TextView lay out anew and pick up the
					// new bounds.
					getter.tv.setText(getter.tv.getText());
					if (getter.handler != null) {
						// Removing pending messages first collapses several downloads that finish
						// within 800 ms into one message.
						getter.handler.removeMessages(getter.handlerMsg);
						getter.handler.sendEmptyMessageDelayed(getter.handlerMsg,
								800);
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

	public MyImageGetter(Context context, TextView tv) {
		this.context = context;
		this.tv = tv;
	}

	public MyImageGetter(Context context, TextView tv, Handler mHandler,
			int handlerMsg) {
		this.context = context;
		this.tv = tv;
		this.handler = mHandler;
		this.handlerMsg = handlerMsg;
	}

	@Override
	public Drawable getDrawable(String source) {
		// The launcher icon serves both as the placeholder and as the result for a null or empty
		// source.
		Drawable default_drawable = context.getResources().getDrawable(
				R.drawable.ic_launcher);
		if (source == null || source.equals("")) {
			return default_drawable;
		}
		// Cache files are keyed by the last path segment, so two URLs ending in the same file name
		// share one cache entry.
		String path = Environment.getExternalStorageDirectory().toString()
				+ "/hjsd/img/text_"
				+ source.substring(source.lastIndexOf("/") + 1);
		File file = new File(path);
		if (file.exists()) {
			Drawable result = Drawable.createFromPath(path);
		    if (result != null) {
                int draw_width = result.getIntrinsicWidth();
                int draw_height = result.getIntrinsicHeight();
                if(draw_width>0&&draw_height>0){
                    // The available width is the screen width minus 88dp. Images narrower than
                    // 180px after conversion take their own width plus 20 and grow in height by
                    // height*20/width; for example, 150x60 gives width 170 and height 60+1200/170
                    // = 67. Wider images are scaled to fill the available width while keeping
                    // their aspect ratio; for example, 360x240 with 600 available gives 600x400.
                    int width = ScreenUtils.getScreenWidth(context)-DensityUtil.dip2px(context, 88);
                    draw_width = DensityUtil.dip2px(context, draw_width);
                    draw_height = DensityUtil.dip2px(context, draw_height);
                    if(draw_width<180){
                    	width=draw_width+20;
                            draw_height = draw_height+draw_height*20/width;
                    }else{
                          draw_height = draw_height*width/draw_width;
                    }
                    result.setBounds(0, 0, width,
                                    draw_height);
                    return result;
                }
            }
		}
		// no usable cached copy: show the placeholder and download in the background
		URLDrawable drawable = new URLDrawable(MyImageGetter.this,
				default_drawable);
		drawable.setDrawable(default_drawable);
        if (tv != null) {
            // The text is reset at once so the placeholder's bounds are used for layout, and the
            // handler message follows after 500 ms.
            tv.setText(tv.getText());
            if (handler != null) {
                    handler.removeMessages(handlerMsg);
                    handler.sendEmptyMessageDelayed(
                                    handlerMsg, 500);
            }
        }
		new ImageAsync(MyImageGetter.this, drawable)
				.execute(new String[] { path, source });
        return drawable;
	}

	
	/**
	 * Wraps the real drawable so the span can keep the same object while its content is swapped
	 * after the download. Both the wrapper and the inner drawable get the computed bounds, so the
	 * TextView reserves the right space.
	 */
	public static class URLDrawable extends BitmapDrawable {
		private Drawable drawable;
		private final MyImageGetter getter;

		public URLDrawable(MyImageGetter imageGetter, Drawable defaultDrawable) {
			getter = imageGetter;
			setDrawable(defaultDrawable);
		}

		final void setDrawable(Drawable drawable) {
			this.drawable = drawable;
			int draw_width = this.drawable.getIntrinsicWidth();
			int draw_height = this.drawable.getIntrinsicHeight();
			// A drawable without an intrinsic size is dropped. This leaves the wrapper's previous
			// bounds in place and makes draw paint nothing.
			if(draw_width<=0||draw_height<=0)
			{
				this.drawable = null;
				return;
			}
			int width =  ScreenUtils.getScreenWidth(getter.context)-DensityUtil.dip2px(getter.context, 88);
			draw_width = DensityUtil.dip2px(getter.context, draw_width);
			draw_height = DensityUtil.dip2px(getter.context, draw_height);
			if(draw_width<180){
				width=draw_width+20;
				draw_height = draw_height+draw_height*20/width;
			}else{
				draw_height = draw_height*width/draw_width;
			}
			
			
			this.drawable.setBounds(0, 0, width,
					draw_height);
			setBounds(0, 0, width, draw_height);
		}

		@Override
		public void draw(Canvas canvas) {
			try {
                // Exceptions from the inner drawable are caught here, so they do not propagate out
                // of the TextView's drawing.
                if(drawable!=null)
				drawable.draw(canvas);
			} catch (Exception e) {
			}
		}
	}
}
