/*
 * Fetches one image into a per-id folder under external storage and reports the outcome to a
 * Handler as an empty message. doInBackground turns the image URL into a local relative path and
 * refuses paths that resolve outside the shared examFile root. It returns the path of an existing
 * file that decodes as a bitmap, or else downloads the file over HTTP GET. Any failure returns
 * null. onPostExecute then sends DOWNSUCCESSFUL or DOWNFAIL, so receivers get only the status and
 * not the path.
 */
package com.telvator.offdownimage;

import android.R;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.telvator.resgister_load.AccountManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadImageAsync extends AsyncTask<String, R.integer, String> {
	/**
	 下载文件根路径
	 */
	String ROOT_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/gjdw/examFile" + File.separator;

	/**
	 答题图片id*
	 */
	public String tpid;

	public final int DOWNSUCCESSFUL = 500;
	public final int DOWNFAIL = 202;
	Handler handler;

	/**
	 * 图片下载在手机中的保存路径
	 * 
	 * @param mhandler
	 *            接收下载结果的Handler
	 * @param itpid
	 *            答题图片id，下载在此目录下
	 */
	public DownLoadImageAsync(Handler mhandler, String itpid) {
		handler = mhandler;
		tpid = itpid;
		// Each instance writes under its own id folder, e.g. id "7" gives ".../gjdw/examFile/7/".
		ROOT_PATH = ROOT_PATH + itpid + "/";
	}

	/**
	 * 异步加载
	 * @params 下载图片的网络路径
	 * **/
	@Override
	protected String doInBackground(String... params) {
		String filePath = params[0];
		// Swapping the configured file-server prefix for the literal "FileServer" builds the
		// relative local path, e.g. "S/a/b.png" with server prefix "S" becomes
		// "FileServer/a/b.png". The unchanged params[0] is still used for the request.
		filePath = filePath.replace(AccountManager.getinstance()
				.getFileServer(), "FileServer");
		Log.e("-------------------我的下载路径是：================-", filePath);
		File file = null;
		try {
			file = new File(ROOT_PATH + filePath);//存放在手机中的路径

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The check uses the shared examFile root, not the per-id ROOT_PATH, and compares
		// canonical paths, so ".." segments are resolved before the comparison.
		File baseDir = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/gjdw/examFile");
		try {
			if (!isInsideDir(baseDir, file)) {
				Log.e("-------------------下载路径不在下载目录中-", filePath);
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		Bitmap bitmap = null;
		// A cached file counts only if it decodes. One that doesn't decode returns null and stays
		// on disk.
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap == null)
				return null;
			// 已下载且可正常解码
			return file.getPath();
		}
		else {
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();// 如果目录不存在，就创建文件目录
			}
			try {
				// The empty file is created before any network access. Every path that falls
				// through the try, whether a non-200 reply or an exception, reaches the delete
				// below.
				file.createNewFile();// 如果文件不存在，就创建文件
				URL url = new URL(backPath(params[0]));
				HttpURLConnection httpURLConnection = (HttpURLConnection) url
						.openConnection();
				// Only the connect timeout is set, at 5000 ms. Reads have no timeout here.
				httpURLConnection.setConnectTimeout(5000);
				httpURLConnection.setRequestMethod("GET");// 设置请求方式
				try {
					if (httpURLConnection.getResponseCode() == 200) {
						InputStream is = null;
						RandomAccessFile randomAccessFile = null;
						try {
							is = httpURLConnection.getInputStream();
							// Mode "rwd" syncs file content to storage on every write. Writes go
							// in chunks of up to 1024 bytes.
							randomAccessFile = new RandomAccessFile(
									file, "rwd");
							byte[] data = new byte[1024];
							int index = -1;
							// 从网络流中读取数据
							while ((index = is.read(data)) != -1) {
								// 写出读取到的字节
								randomAccessFile.write(data, 0, index);
							}
						} finally {
							// The nested finally still closes the file when closing the stream
							// throws.
							try {
								if (is != null)
									is.close();
							} finally {
								if (randomAccessFile != null)
									randomAccessFile.close();
							}
						}
						Log.e("----------------------下载王城--", "--------------");
						return file.getPath().toString();
					} else {
						Log.e("----------------------链接失败--", "--------------");
					}
				} finally {
					// This disconnect runs after the success return as well as after a failed
					// response.
					httpURLConnection.disconnect();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// A failed download leaves no empty file behind, so it is fetched again next time.
			file.delete();
		}

		return null;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(R.integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(String result) {

		// Runs on the UI thread. A null result maps to DOWNFAIL (202) and a path maps to
		// DOWNSUCCESSFUL (500).
		if (result == null) {

			Log.e("-------------我下载失败了------", "------------");
			handler.sendEmptyMessage(DOWNFAIL);// 发送下载失败
			cancel(true);
		} else {
			handler.sendEmptyMessage(DOWNSUCCESSFUL);
			cancel(true);
		}

		super.onPostExecute(result);
	}

	/**
	 * 判断文件是否位于指定目录之下
	 */
	private boolean isInsideDir(File dir, File target) throws IOException {
		String dirPath = dir.getCanonicalPath() + File.separator;
		return target.getCanonicalPath().startsWith(dirPath);
	}

	/**
	 * Description:将url转码
	 * 
	 * @param str
	 * @return String
	 */
	public String backPath(String str) {
		// Maps each byte of the platform-encoded string to the char of the same unsigned value
		// (0-255). ASCII text passes through unchanged. A non-ASCII char becomes several chars,
		// e.g. UTF-8 bytes 0xC3 0xA9 become U+00C3 U+00A9. Null input gives "".
		String newStr = "";
		if (str != null) {
			byte[] b = str.getBytes();
			char[] c = new char[b.length];
			for (int i = 0; i < b.length; i++) {
				// Masking with 255 turns a negative signed byte such as -61 into 195.
				c[i] = (char) (b[i] & 255);
			}
			newStr = new String(c);
		}
		return newStr;
	}
}
