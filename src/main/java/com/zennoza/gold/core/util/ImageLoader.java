/*
 * Loads bitmaps from http(s) URLs or local paths and writes them to files as PNG. downloadImage
 * chains loadBitmapFromUrl into saveBitmap. decodeImage picks a network load or a content-resolver
 * read depending on the URL prefix, using toUri to build local URIs. An HTTPS load first installs
 * a fresh default TLS socket factory, then sets HOSTNAME_VERIFIER on the connection. I/O failures
 * are printed or swallowed, and the loaders then return null.
 */
package com.zennoza.gold.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class ImageLoader {
    /**
     * Delegates to the platform's default verifier, so host checking matches a plain
     * HttpsURLConnection.
     */
    public static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * Static synchronized, so saves from different threads run one at a time. An existing file at
     * path is deleted and recreated, and a null bitmap writes nothing.
     */
    public static synchronized void saveBitmap(Bitmap bitmap, String path) {
        if (bitmap != null) {
            try {
                File f = new File(path);
                if (f.exists()) {
                    f.delete();
                }
                f.createNewFile();
                FileOutputStream out = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void downloadImage(Context context, String URL, String path) {
        try {
            // Concatenation turns a null URL into the text "null". That fails as a URL inside
            // loadBitmapFromUrl, yields a null bitmap and so saves nothing.
            String imageUrl = "" + URL;
            Bitmap bitmap = loadBitmapFromUrl(imageUrl);
            saveBitmap(bitmap, path);
        } catch (Exception ex) {
        }
    }

    public static Uri createFileUri(String path) {
        File file = new File(path);
        if (!file.exists()) {
            try {
                // Creates an empty file if none exists. A creation failure is printed and the URI
                // is still returned.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Uri.fromFile(file);
    }

    /**
     * Remote URLs are parsed as they are. A local path gives a file URI only if the file exists,
     * otherwise null.
     */
    public static Uri toUri(String url) {
        Uri uri = null;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            uri = Uri.parse(url);
        } else {
            File f = new File(url);
            if (f.exists()) {
                uri = Uri.fromFile(f);
            }
        }
        return uri;
    }

    public static Bitmap decodeImage(Context context, String url) {
        Bitmap result = null;
        InputStream inputStream = null;
        try {
            Uri uri = toUri(url);
            if (url.startsWith("http://") || url.startsWith("https://")) {
                result = loadBitmapFromUrl(url);
            } else if (uri != null) {
                // Local files are read through the ContentResolver using the file URI from toUri.
                inputStream = context.getContentResolver().openInputStream(uri);
                result = BitmapFactory.decodeStream(inputStream);
            }
        } catch (OutOfMemoryError ex) {
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static Bitmap loadBitmapFromUrl(String urlString) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlString);
            URLConnection conn = null;
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                // Replaces the process-wide default SSL socket factory on every HTTPS load. This
                // affects HttpsURLConnections opened later anywhere in the app.
                initSslContext();
                conn = url.openConnection();
                ((HttpsURLConnection) conn).setHostnameVerifier(HOSTNAME_VERIFIER);
            } else {
                conn = url.openConnection();
            }
            conn.connect();
            InputStream is = conn.getInputStream();
            try {
                // decodeStream returns null when the bytes are not a decodable image.
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
                // The stream is closed and HTTP connections are released even when decoding
                // throws.
                if (conn instanceof HttpURLConnection) {
                    ((HttpURLConnection) conn).disconnect();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // Installs a TLS context that uses the platform's default trust managers.
    public static void initSslContext() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
