/*
 * Static helpers that show Toast messages, each doing nothing when the context is null. The
 * showAfterNet methods post message 291 to a new Handler on the calling thread, so the toast
 * appears on a later pass of that thread's looper instead of during the call. The other methods
 * show the toast at once and vary its duration, position, view or leading image.
 */
package com.zennoza.gold.a0000.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

public class MyToasts {

	public static void showAfterNetS(final Context context,final String text) {
        if(context != null){
        	// Handler() binds to the calling thread's Looper, and it throws a RuntimeException on
        	// a thread without one.
        	Handler mHandler = new Handler(){
        		@Override
        		public void handleMessage(Message msg) {
        			switch(msg.what){
        			case 291:
        				 try {
        					Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
						}finally{
							// Any other pending 291 messages on this handler are dropped after the
							// toast is shown.
							this.removeMessages(291);
						}
        				break;
        			}
        		}
        	};
        	mHandler.sendEmptyMessage(291);
        }
   }
	public static void showAfterNetMsg(final Context context,final String text) {
        if(context != null){
        	Handler mHandler = new Handler(){
        		@Override
        		public void handleMessage(Message msg) {
        			switch(msg.what){
        			case 291:
        				 try {
        					Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
						}finally{
							this.removeMessages(291);
						}
        				break;
        			}
        		}
        	};
        	mHandler.sendEmptyMessage(291);
        }
   }
	public static void showAfterNetFail(final Context context,final String text) {
        if(context != null){
        	Handler mHandler = new Handler(){
        		@Override
        		public void handleMessage(Message msg) {
        			switch(msg.what){
        			case 291:
        				 try {
        					Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
						}
        				break;
        			}
        		}
        	};
        	mHandler.sendEmptyMessage(291);
        }
   }
	public static void showShort(Context context, String pMessage) {
        if(context != null){
        	Toast.makeText(context,pMessage,Toast.LENGTH_SHORT).show();
        }
   }
	public static void showShortO(Context context, String pMessage) {
        if(context != null){
        	Toast.makeText(context,pMessage,Toast.LENGTH_SHORT).show();
        }
   }

	public static void textShowL(Context context, String string) {
		if (context != null) {
			Toast.makeText(context, string, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * With CENTER gravity, the offsets move the toast away from the screen's centre.
	 */
	public static void textShowL(Context context, String string,int xoffset, int yoffset) {
		if (context != null) {
			Toast toast = Toast.makeText(context, string, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, xoffset, yoffset);
			toast.show();
		}
	}
	public static void textShowL1(Context context, String string,int xoffset, int yoffset,int view) {
		if (context != null) {
		    // The context must be an Activity for this cast. The view argument is a layout
		    // resource, inflated with no parent.
		    View toastRoot = ((Activity) context).getLayoutInflater().inflate(view, null);
			Toast toast=new Toast(context.getApplicationContext());
			toast.setGravity(Gravity.TOP | Gravity.RIGHT, xoffset, yoffset);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(toastRoot);
			toast.show();
		}
	}


	public static void textShowL(Context context, String string,int xoffset, int yoffset, int logoRes) {
		if (context != null) {
			Toast toast = Toast.makeText(context, string, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			// The default toast view is cast to LinearLayout, and the image goes in at index 0,
			// ahead of the text. The gravity set above is replaced by the offset gravity set
			// below.
			LinearLayout toastView = (LinearLayout) toast.getView();
			ImageView imageCodeProject = new ImageView(context.getApplicationContext());
			imageCodeProject.setImageResource(logoRes);
			toastView.addView(imageCodeProject, 0);
			toast.setGravity(Gravity.CENTER, xoffset, yoffset);
			toast.show();
		}
	}

	public static void textShowS(Context context, String string) {
		if (context != null) {
			Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
		}
	}

	public static void textShowS(Context context, String string,int xoffset, int yoffset) {
		if (context != null) {
			Toast toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, xoffset, yoffset);
			toast.show();
		}
	}
}
