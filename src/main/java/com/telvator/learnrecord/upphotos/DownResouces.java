/*
 * Gets a document file onto the device, shows download progress in an optional TextView, then
 * opens it in a specific office viewer package. If that package is absent, it first installs a
 * bundled APK. doInBackground resolves the target file, reuses it if it holds more than 100 bytes,
 * and otherwise downloads params[0] into it while updating the shared progress field.
 * onProgressUpdate reads that field. onPostExecute checks for the viewer. If the viewer is
 * present, it deletes the copied APK and launches the viewer on the result path. If not, a worker
 * thread copies the APK from assets and starts the installer.
 */
package com.telvator.learnrecord.upphotos;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telvator.customclass.CustomToast;
import com.telvator.tools.Tools;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class DownResouces extends AsyncTask<String, Intent, String> {
    public String imgUrl;
    Handler handler;
    Context context;
    /**
     * byteSize is the running count of bytes written and progress the percentage from 0 to 100.
     * Both are written on the background thread and read by onProgressUpdate on the UI thread.
     */
    int byteSize;
    int progress;
    String extension;
    private TextView downprogress_text;
    int isoffline; ///0 为在线资源，1为本地资源

    public DownResouces(String imgUrl, Handler handler, Context context, String extension, TextView downprogress_text, int isoffline) {
        super();
        this.imgUrl = imgUrl;
        this.handler = handler;
        this.context = context;
        this.extension = extension;
        this.downprogress_text = downprogress_text;
        this.isoffline = isoffline;
    }

    @Override
    protected String doInBackground(String... params) {
        // 注意：后台不能调用绘制UI的方法
        File file = null;
        String path = null;
        // Any value other than 0 takes the local-path branch.
        if (isoffline == 0) {
            //1.定义一个存储路径
            path = Environment.getExternalStorageDirectory().getPath().toString() + "/gjdw/res"
                    + File.separator;
            file = new File(path + Tools.getTextChar(params[0]) + "." + extension);
        } else {
            // Strips every "file:" occurrence; for example, "file:/sdcard/a.pdf" becomes
            // "/sdcard/a.pdf".
            file = new File(params[0].replace("file:", ""));
        }

        Log.e("-----file-------", file.getPath().toString() + "----");

        // Files of 100 bytes or fewer count as incomplete and are fetched again, such as an empty
        // file left by an earlier failed run.
        if (file.exists() && file.length() > 100) {

            return file.getPath().toString();
        } else {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            HttpURLConnection conn = null;
            InputStream inStream = null;
            RandomAccessFile fileOut = null;
            try {
                // Drops any stale partial file so the download starts from an empty file.
                file.delete();
                file.createNewFile();
                // For a local path that was not found, params[0] is still opened as a URL; a file:
                // URL does not give an HttpURLConnection, so the cast throws the
                // ClassCastException caught below.
                URL imgUrl = new URL(params[0]);
                conn = (HttpURLConnection) imgUrl.openConnection();
                //连接超时五秒
                conn.setConnectTimeout(5000);
                // getContentLength returns -1 when the server sends no length.
                long totalbyteSize = conn.getContentLength();
                inStream = conn.getInputStream();
                fileOut = new RandomAccessFile(file, "rwd");
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inStream.read(buffer)) != -1) {
                    fileOut.write(buffer, 0, len);
                    byteSize = byteSize + len;
                    if (totalbyteSize > 0) {
                        // Example: 51,200 of 204,800 bytes gives 0.25 × 100, which truncates to
                        // 25.
                        progress = (int) ((float) byteSize / totalbyteSize * 100);
                    }
                    Log.e("------------", progress + "---");
                    // Passes no values; onProgressUpdate reads the progress field instead.
                    publishProgress();
                }
                // With an unknown length, progress stays 0 during the loop and is forced to 100 at
                // the end, so the progress text gets hidden.
                if (totalbyteSize <= 0) {
                    progress = 100;
                    publishProgress();
                }
                inStream.close();
                fileOut.close();
                return file.getPath().toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // The file is closed before it is deleted. The finally block still closes both
                // streams and disconnects on every path.
                closeQuietly(fileOut);
                file.delete();
            } catch (ClassCastException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(inStream);
                closeQuietly(fileOut);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        // Reached after any caught exception. An empty file left by a malformed URL is under 100
        // bytes, so the next run fetches it again.
        return null;
    }

    /**
     * 在异步任务中是 UI线程,根据异步任务中保存的下载进度百分比
     */
    @Override
    protected void onProgressUpdate(Intent... values) {

        // A null TextView is allowed here. At 100% the text hides, and at any other value it
        // shows.
        if (downprogress_text != null) {
            downprogress_text.setText("下载进度：" + progress + "%");
            if (progress == 100) {
                downprogress_text.setVisibility(View.GONE);
            } else {
                downprogress_text.setVisibility(View.VISIBLE);
            }
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(String result) {
        // Without the viewer, only the installer flow runs and the result is not opened.
        if (!isMobile_spExist()) {
            new InstallPdfApkThread().start();
        } else {
            // Once the viewer is installed, the APK copied to private storage is no longer needed.
            File delefile = new File(context.getFilesDir().getPath() + "/wps.apk");
            if (delefile.isFile()) {
                delefile.delete();
            }

            File file;
            try {
                // A failed download returns null; new File(null) throws NullPointerException,
                // which sends control to the toast branch.
                file = new File(result);
            } catch (Exception e) {
                CustomToast.showToast(context, "文件下载失败，请检查url");
                downprogress_text.setVisibility(View.VISIBLE);
                downprogress_text.setText("文件打开失败！");
                return;
            }
            // Launches the fixed viewer component with type application/pdf whatever the file's
            // extension.
            if (file.isFile()) {
                downprogress_text.setVisibility(View.GONE);
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.qo.android.am3", "com.qo.android.quickoffice.QuickofficeDispatcher");
                intent.setComponent(comp);
                intent.setAction("android.intent.action.VIEW");
                String type = "application/pdf";
                intent.setDataAndType(Uri.fromFile(file), type);
                context.startActivity(intent);
            }
            cancel(true);
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    private boolean isMobile_spExist() {
        PackageManager manager = context.getPackageManager();
        // Scans every installed package and compares names without regard to case.
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo pI = pkgList.get(i);
            if (pI.packageName.equalsIgnoreCase("com.qo.android.am3"))
                return true;
        }
        return false;
    }

    /**
     * Ignores null and only logs a failing close, so cleanup code can call it on any stream.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies /assets/wps.apk from the classpath into the app's files directory; on any exception
     * the partial wps.apk is deleted.
     */
    private void getPdfApk() {
        InputStream is = null;
        FileOutputStream fos = null;
        try {

            is = getClass().getResourceAsStream("/assets/wps.apk"); //输入流

            // World-readable mode lets the package installer, another app, read the file.
            fos = context.openFileOutput("wps.apk", Context.MODE_WORLD_READABLE);//输出流

            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
            is.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(fos);
            context.deleteFile("wps.apk");
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
     */
    private void installPdfApk()
    {
        Intent intent = new Intent();
        //执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";
        File delefile = new File(context.getFilesDir().getPath() + "/wps.apk");
        File file = delefile;
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), type);

        context.startActivity(intent);

    }

    /**
     * Runs off the UI thread. It copies the APK only if it is missing, waits one second, and
     * starts the installer only if the file then exists.
     */
    private class InstallPdfApkThread extends Thread {
        @Override
        public void run() {
            File delefile = new File(context.getFilesDir().getPath() + "/wps.apk");
            if (!delefile.isFile()) {
                getPdfApk();
            }
            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (delefile.isFile()) {
                installPdfApk();
            }
            super.run();
        }
    }
}
