/*
 * Loads an image into an ImageView on a background thread, using a file cache under external
 * storage keyed by the URL's hashCode. The task runs with the image URL as its first parameter.
 * doInBackground decodes the cached file when one exists, and otherwise downloads the URL into
 * that file and decodes it. onPostExecute then shows the bitmap, or a default head image when the
 * result is null.
 */
package com.telvator.learnrecord.upphotos;

import android.R;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadImage extends AsyncTask<String, R.integer, Bitmap> {

    /**图片缓存目录**/
    String path = Environment.getExternalStorageDirectory().getPath().toString() +
            "/gjdw/userphotos" + File.separator;
    private ImageView imageView;
    private Bitmap bitmap = null;
    private File file = null;
    public Handler handler;

    public DownLoadImage(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params) {

        Bitmap result = null;
        String imageUrl = params[0];

        try {
            // The file name is the decimal hashCode of the URL, which can be negative (leading
            // minus sign); URLs with equal hashes share one cache file.
            file = new File(path + String.valueOf(imageUrl.hashCode()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A cached file that fails to decode leaves result null, so the default image shows; it is
        // not downloaded again.
        if (file.exists()) {

            bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                result = bitmap;
            }
        } else {

            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            try {
                // The empty file exists before the request, so both catch blocks delete it;
                // otherwise the next run would find it and treat it as cached.
                file.createNewFile();
                URL imgUrl = new URL(imageUrl);
                HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
                // Only the connect step is limited, to 500 ms; no read timeout is set.
                conn.setConnectTimeout(500);
                InputStream inStream = conn.getInputStream();
                // Mode "rwd" writes each chunk's content straight through to storage.
                RandomAccessFile fileOut = new RandomAccessFile(file, "rwd");
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inStream.read(buffer)) != -1) {
                    fileOut.write(buffer, 0, len);
                }
                inStream.close();
                fileOut.close();
                bitmap = BitmapFactory.decodeFile(file.getPath());
                result = bitmap;
                return bitmap;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                file.delete();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            }
        }
        return result;
    }


    /**
     * Maps null, the empty string and the literal text "null" to the empty string; any other path
     * is returned unchanged.
     */
    public String checkPathisNull(String path) {
        if (path == null || path.equals("") || path.equals("null")) {
            return "";
        } else {
            return path;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {

        // A null result from any failure path shows drawable default_headimg4.
        if (bitmap == null) {
            imageView.setImageResource(com.telvator.tky.R.drawable.default_headimg4);
            cancel(true);
        } else {
            imageView.setImageBitmap(bitmap);
            cancel(true);
        }
        super.onPostExecute(bitmap);
    }
}
