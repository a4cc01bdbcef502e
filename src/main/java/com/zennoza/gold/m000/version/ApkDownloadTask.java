/*
 * Downloads an APK from the URL passed to execute into gold/HTGold_android.apk on external
 * storage, showing percent progress on a NumberProgressBar and reporting the outcome to a
 * DownloadCallback. doInBackground deletes any earlier file, streams the body in 1 KB chunks, and
 * before each write checks both a cooperative flag set through setCancelRequested and AsyncTask
 * cancellation. After a normal finish onPostExecute passes the file to onDownloaded; it is null
 * after a requested cancel, a non-200 reply or an exception, and the last two also call onError
 * first.
 */
package com.zennoza.gold.m000.version;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloadTask extends AsyncTask<String, Integer, String> {

	private DownloadCallback listener;
	/**
	 * Last computed percent, written by the worker; updateProgress shows this field rather than
	 * the published values.
	 */
	private int progress = 0;
	String message = null;
	 private Context context;
	 private boolean active = true;
	 private NumberProgressBar progressBar;
	 private File apkFile;
	 
	 /**
	  * Set by the download dialog when the user closes or cancels it; polled once per chunk.
	  */
	 private boolean cancelRequested;
	 
	 public boolean isCancelRequested() {
		return cancelRequested;
	}

	public void setCancelRequested(boolean cancelRequested) {
		this.cancelRequested = cancelRequested;
	}

	public ApkDownloadTask(Context context,
			NumberProgressBar progressBar,DownloadCallback listener) {
		this.context = context;
		this.listener = listener;
		this.progressBar = progressBar;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateProgress(values);
	}

	protected void updateProgress(Integer... values) {
		 progressBar.setProgress(progress);
	 }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // A non-200 reply returns before apkFile is assigned, so onPostExecute still calls
            // onDownloaded, with null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            	listener.onError();
                return null;
            }
            
            String extr =  Environment
                    .getExternalStorageDirectory()+"";
            String fileName = extr+"/gold/HTGold_android.apk";
            apkFile = new File(fileName);
    		
    		// Deleting then recreating the file guarantees a fresh download; mkdir creates only
    		// the gold folder under the storage root.
    		if (apkFile.exists()) apkFile.delete();
    		
    		File file = new File(extr+"/gold");
    		file.mkdir();
    		apkFile.createNewFile();
    		int fileLength = connection.getContentLength();

            input = connection.getInputStream();
            output = new FileOutputStream(apkFile);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
            	// A requested cancel deletes the partial file and breaks out instead of returning,
            	// so onPostExecute still runs and reports null.
            	if (isCancelRequested()) {
            		apkFile.delete();
            		apkFile = null;
            		break;
            	}
                // After AsyncTask.cancel the framework calls onCancelled instead of onPostExecute,
                // so no callback fires on this path.
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                total += count;
                output.write(data, 0, count);

                // Percent is computed only when the server sent a length: 512000 of 1024000 bytes
                // gives 50. Without a length progress stays 0 but is still published.
                if (fileLength > 0) progress = (int) (total * 100 / fileLength);
                publishProgress(progress);
            }

        } catch (Exception e) {
        	// Any failure, including URL parsing or file creation, removes the partial file so
        	// onDownloaded receives null.
        	if (apkFile != null) {
        		apkFile.delete();
        		apkFile = null;
        	}
        	listener.onError();
            // The returned message reaches finishDownload, which does not use it.
            return e.toString();
        } finally {
            try {
                if (output != null) output.close();
                if (input != null) input.close();
            } catch (IOException ignored) {
            }

            if (connection != null) connection.disconnect();
        }
        
        return null;
	}
    
    @Override
    protected void onPostExecute(String result) {
        finishDownload(result);
      }
    
    protected void finishDownload(String result) {
        super.onPostExecute(result);

        listener.onDownloaded(apkFile);
    }
}
