/*
 * Downloads the page images of ebooks, keeping an in-memory list (downData) that mirrors the
 * EbookSQLite table, with each entry in state 0 stopped, 1 downloading or 2 finished. Starting an
 * entry calls downLoadImg, which either ends at once when nothing is left or submits one DownTask
 * to a two-thread pool. The task fetches the image at index currentPro, writes it under the
 * ebook's cache folder, advances currentPro and posts a message to handler. handler runs on the
 * looper of the thread that built the manager: it clears the in-flight mark, finds the entry again
 * by its model, and then fetches the next image, finishes the ebook or records a failure.
 * inFlight, shared by the start methods and handler, keeps each ebook to one running task; the
 * task queue and DownloadTaskManagerThread form a separate polling path that this class's start
 * methods do not use.
 */
package com.dorvotia.imageloder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorvotia.model.DownModelInfo;
import com.telvator.baseclass.CacheFilePath;
import com.telvator.baseclass.TkyApp;
import com.telvator.resgister_load.AccountManager;
import com.lidroid.xutils.download.exam.MyNotification;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//0 停止 1 下载中  2 下载完成
public class ImageDownManager {
	
	private static final String TAG = "DownloadTaskManager";
	
	Context context;
	TkyApp app;
	
	/**
	 * Callers address entries by position and handler by model; removing an entry shifts every
	 * later position down.
	 */
	public ArrayList<DownModelInfo> downData;
	
	private LinkedList<DownTask> downloadTasks;
	
	/**
	 * IDs accepted by isTaskRepeat; nothing in this class removes one, so an ID is queued at most
	 * once.
	 */
	private Set<String> taskIdSet;
	/**
	 * Added in downLoadImg and removed in handler; the start methods check it so no second task is
	 * submitted while an ebook's image is still downloading.
	 */
	private final Set<DownModelInfo> inFlight = Collections.synchronizedSet(new HashSet<DownModelInfo>());
	/**
	 * At most two images download at the same time, across all ebooks.
	 */
	private final int POOL_SIZE = 2; // 线程池大小  
	
	private ExecutorService pool ;
	private MyNotification myNotification;
	
	public ImageDownManager(Context context) {
		this.context=context;
		app=TkyApp.getInstance();
		// getDownLoderData also assigns downData itself and returns null when the table is empty,
		// so the check below puts an empty list in place.
		downData=getDownLoderData();
		myNotification=new MyNotification(context);
		
		if(downData==null){
			downData=new ArrayList<DownModelInfo>();
		}
		
		downloadTasks = new LinkedList<DownTask>();
		taskIdSet = new HashSet<String>();
		pool = Executors.newFixedThreadPool(POOL_SIZE);
	}
	
	public ArrayList<DownModelInfo> getDownLoderData(){
		if(app.ebookSQLite.getDatacount()>0){
			downData=app.ebookSQLite.getData();
			return downData;
		}
		return null;
	}
	/**
	 * 添加图片到下载列表
	 * @param model
	 */
	public ArrayList<DownModelInfo> addDownLoder(DownModelInfo model){
		app.ebookSQLite.insert(model);
		
		downData.add(model);
		return downData;
	}
	
	
	/**
	 * 开启下载或者暂停下载
	 */
	public void startDownLoder(int position){
		// State 0 starts the chain, unless its image is still in flight, in which case downLoadNext
		// continues it; state 1 only marks it paused; the image in flight still
		// finishes, and downLoadNext then stops because the state is no longer 1. State 2 is left as
		// is but still written back.
		if(downData.get(position).getState()==0){
			downData.get(position).setState(1);
			if(!inFlight.contains(downData.get(position))){
				downLoadImg(position);
			}
		}else if(downData.get(position).getState()==1){
			downData.get(position).setState(0);
		}
		
		app.ebookSQLite.upDataPro(downData.get(position));
	}
	/**
	 * 开启全部下载
	 */
	public void startAllDown(){
		for(int i=0;i<downData.size();i++){
			if(downData.get(i).getState()==0){
				downData.get(i).setState(1);
				if(!inFlight.contains(downData.get(i))) downLoadImg(i);
				app.ebookSQLite.upDataPro(downData.get(i));
			}
		}
	}
	/**
	 * 停止下载
	 */
	public void stop(int position){
		// Sets state 0 whatever the current state, a finished entry included; an image already
		// downloading still completes.
		downData.get(position).setState(0);
		app.ebookSQLite.upDataPro(downData.get(position));
	}
	/**
	 * 全部停止下载
	 */
	public void stopAllDownLoder(){
		for(int i=0;i<downData.size();i++){
			if(downData.get(i).getState()== 1){
				downData.get(i).setState(0);
				app.ebookSQLite.upDataPro(downData.get(i));
				Log.e("----暂停下载--lalal ------------------"+downData.get(i).getState(), downData.get(i).getCurrentPro()+"--------------");
			}
		}
	}
	
	/**
	 * Same as stopAllDownLoder, then starts EbookService with an intent carrying no extras.
	 */
	public void stopAllDown(){
		for(int i=0;i<downData.size();i++){
			if(downData.get(i).getState()== 1){
				downData.get(i).setState(0);
				app.ebookSQLite.upDataPro(downData.get(i));
			}
		}
		Intent downloadSvr = new Intent(context, EbookService.class);
		context.startService(downloadSvr);
		Log.e("---------暂停下载----------------", "--------------------------");
	}
	
	/**
	 * 删除图片列表信息
	 */
	public void delete(int position){
		DownModelInfo model=downData.get(position);
		downData.remove(position);
		app.ebookSQLite.deleteData(model);
		
		
		
		// Images live where the download writes them: the image URL under examFile/<ebookID>/. The
		// folder is deleted last, and only goes if nothing else is left in it (File.delete fails
		// on a non-empty directory, and the URLs' own folders stay).
		File file=new File(CacheFilePath.examFile+model.getEbookID());
		for(int i=0;i<model.getEbookImgArray().length;i++){
			File fileImg=new File(file, model.getEbookImgArray()[i]);
			if(fileImg.exists()){
				fileImg.delete();
			}
		}
		
		
		file.delete();
	}
	
	
	
	/**
	 * 删除数据库下载项
	 */
	public void deleteDb(int position){
		// Used when a download ends: drops the list entry and the row but keeps the image files.
		DownModelInfo model=downData.get(position);
		downData.remove(position);
		app.ebookSQLite.deleteData(model);
	}
	public void downLoadImg(int index){
		DownModelInfo model=downData.get(index);
		
		int intpro=model.getCurrentPro();
		// Nothing left to fetch, e.g. currentPro 5 of endPro 5: marks the entry finished and posts
		// downLoadEnd without a task; handler recomputes arg1 from the model.
		if(intpro>=model.getEndPro()){
			downData.get(index).setState(2);
			Message msg=new Message();
			msg.what=downLoadEnd;
			msg.arg1=index;
			msg.obj=model;
			handler.sendMessage(msg);
		}else{
		DownTask downTask=new DownTask(model,index);
		// Marked before submitting, so a start call that comes before this task's message sees the
		// ebook as in flight.
		inFlight.add(model);
		pool.execute(downTask);
		}
		
	}
	
	public class DownTask implements Runnable{
		public DownModelInfo model;
		public int index=0;
		public int intpro=0;
		public DownTask(DownModelInfo model,int index){
			this.model=model;
			this.index=index;
			
			// Captures progress at creation; the value written back is this plus one.
			this.intpro=model.getCurrentPro();
		}
		
		public String getDownId() {
			return model.getEbookID();
		}
		/**
		 * Content length reported by the server, -1 when unknown.
		 */
		private long fileLength;
		private float percent = 0;
		
		@Override
		public void run() {
			try {
				// params holds the full image URL, which also becomes the file's relative path
				// under the ebook folder.
				String params=model.getEbookImgArray()[model.getCurrentPro()];
				URL url=new URL(params);
				HttpURLConnection conn=(HttpURLConnection) url.openConnection();
				
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				if(conn.getResponseCode()==200){
					String path=CacheFilePath.examFile+model.getEbookID()+"/"+params;
					File fileimg=new File(path);
					File ebookDir=new File(CacheFilePath.examFile+model.getEbookID());
					File cacheRoot=new File(String.valueOf(CacheFilePath.examFile));
					// Canonical paths must keep the file inside examFile/<ebookID>/ and that
					// folder inside the cache root, so a URL with .. segments raises an
					// IOException and is reported as a failure; the root check adds no separator
					// because ebookDir is the ID appended straight onto examFile.
					if(!startsWithPath(ebookDir, fileimg, File.separator)
							|| !startsWithPath(cacheRoot, ebookDir, "")){
						throw new IOException("Invalid image path: "+path);
					}
					// Both branches end with an empty file whose parent folders exist; an old copy
					// is removed first.
					if(fileimg.exists()){
						fileimg.delete();
						if (!fileimg.getParentFile().exists()) {
							fileimg.getParentFile().mkdirs();
						}
						fileimg.createNewFile();
					}else{
						if (!fileimg.getParentFile().exists()) {
							fileimg.getParentFile().mkdirs();
						}
						fileimg.createNewFile();
					}
					
					BufferedInputStream bis = null;
					FileOutputStream fos = null;
					try {
					bis = new BufferedInputStream(
							conn.getInputStream());
					fos = new FileOutputStream(fileimg);
					
					fileLength = conn.getContentLength();
					
					byte[] buffer = new byte[8096];
					long downloadLength = 0;
					int bufferLength = 0;
					while ((bufferLength = bis.read(buffer)) != -1) {
						fos.write(buffer, 0, bufferLength);
						fos.flush();
						downloadLength += bufferLength;
						// Percent stays unchanged when the length is unknown; e.g. 4048 of 8096
						// bytes gives 0.5.
						if (fileLength > 0) {
							percent = (float) downloadLength / fileLength;
						}
					}
					bis.close();
					fos.close();
					} finally {
						// Closes the streams and disconnects even when reading or writing throws;
						// the IOException then reaches the outer catch.
						closeQuietly(bis);
						closeQuietly(fos);
						conn.disconnect();
					}
					// Example: intpro 3 of endPro 5 stores 4 and posts downLoadNext; intpro 4
					// stores 5, sets state 2 and posts downLoadEnd.
					model.setCurrentPro(intpro+1);
					if(intpro+1<model.getEndPro()){
						Message msg=new Message();
						msg.what=downLoadNext;
						msg.obj=model;
						handler.sendMessage(msg);
						
					}else{
						model.setState(2);
						Message msg=new Message();
						msg.what=downLoadEnd;
						msg.obj=model;
						handler.sendMessage(msg);
					}
					// Progress is saved from the pool thread after the message is posted.
					app.ebookSQLite.upDataPro(model);
				}else{
					// Any status other than 200 counts as a failure and currentPro is not
					// advanced.
					Log.e("+++++下载失败",conn.getResponseCode()+"");
					sendDownError(model);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				Log.e("+++++下载失败","UTL协议或格式错误!");
				sendDownError(model);
			} catch(IOException e){
				e.printStackTrace();
				Log.e("+++++下载失败","其它错误!");
				sendDownError(model);
			}
			
		}
		
		public float getPercent() {
			return percent;
		}
		
		private boolean startsWithPath(File base, File target, String separator) throws IOException {
			// Prefix test on canonical strings; appending a separator to the base stops a sibling
			// folder such as 12x from passing as inside 12.
			return target.getCanonicalPath().startsWith(base.getCanonicalPath() + separator);
		}
		
		/**
		 * Close errors are printed and swallowed so cleanup cannot replace an earlier exception.
		 */
		private void closeQuietly(Closeable c) {
			if (c != null) {
				try {
					c.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	
	/**
	 * Takes queued tasks in order and runs them on its own two-thread pool, sleeping a second
	 * whenever the queue is empty; after setStop(true) it leaves the loop and shuts the pool down,
	 * letting running tasks finish.
	 */
	public class DownloadTaskManagerThread implements Runnable {
		private final int POOL_SIZE = 2; // 线程池大小  
		private final int SLEEP_TIME = 1000;
		private boolean isStop = false;
		
		private ExecutorService pool ;
		
		public DownloadTaskManagerThread(){
			pool = Executors.newFixedThreadPool(POOL_SIZE);
		}

		public void run() {
			while (!isStop) {					
				DownTask downloadTask = getDownloadTask();
				if (downloadTask != null) {
					pool.execute(downloadTask);
				} else {
					try {
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if (isStop)
				pool.shutdown();
		}

		public void setStop(boolean isStop) {
			this.isStop = isStop;
		}
	}

	public void addDownloadTask(DownTask downloadTask) {
		synchronized (downloadTasks) {
			// isTaskRepeat records the ID as it checks, so the first task for an ebook ID is
			// queued and later ones are dropped.
			if (!isTaskRepeat(downloadTask.getDownId())) {
				downloadTasks.addLast(downloadTask);
			}
		}
	}

	/**
	 * 判断任务是否已经有了
	 * 
	 * @param fileId
	 * @return
	 */
	public boolean isTaskRepeat(String fileId) {
		synchronized (taskIdSet) {
			if (taskIdSet.contains(fileId)) {
				return true;
			} else {
				System.out.println("下载管理器增加下载任务：" + fileId);
				taskIdSet.add(fileId);
				return false;
			}
		}
	}

	/**
	 * Takes the oldest queued task, or null when the queue is empty.
	 */
	public DownTask getDownloadTask() {
		synchronized (downloadTasks) {
			DownTask task = null;
			if (downloadTasks.size() > 0) {
				System.out.println("下载管理器增加下载任务：取出任务");
				task = downloadTasks.removeFirst();
			}
			return task;
		}
	}
	/**
	 * 下载下一张
	 */
	public static final int downLoadNext=100;
	/**
	 *  下载结束
	 */
	public static final int downLoadEnd=101;
	/**
	 * 下载失败
	 */
	public static final int downLoadError=102; 
	/**
	 * The no-argument Handler binds to the looper of the thread constructing the manager, so
	 * message handling and the downData changes it makes run there one at a time.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.obj!=null){
				// Cleared before the position check so an entry already deleted does not stay
				// marked.
				inFlight.remove(msg.obj);
			}
			// A task's entry is found again by its model, since deleteDb shifts the positions.
			if(msg.obj!=null && (msg.arg1=downData.indexOf(msg.obj))<0){
				return;
			}
			switch (msg.what) {
			case downLoadNext:
				int index=msg.arg1;
				// Continues only while the state is still 1; a pause lets the chain end after the
				// current image.
				if(downData.get(index).getState()==1){
					downLoadImg(index);
					startSendBroadcast(downLoadNext, index,downData.get(index).getEbookID());
				}
				break;
			case downLoadEnd:
				int index2=msg.arg1;
				
				final String tpid=downData.get(index2).getEbookID();
				startSendBroadcast(downLoadEnd,index2,tpid);
				// Marks the ebook downloaded for the current user in the offline database.
				app.offLineDb.updataExamFileSteat(AccountManager.getinstance().getUserId(),tpid,"1");
				app.isdownEnd=1;
				// The ebook ID doubles as the notification ID, so it must parse as an int or
				// Integer.parseInt throws here.
				myNotification.notifyNotification(downData.get(index2).getEbookName(), Integer.parseInt(tpid));
				// Removed last, after the broadcast carried the old position; later entries then
				// shift down by one.
				deleteDb(index2);
				
				
				break;

			case downLoadError:
				int index3=msg.arg1;
				// The entry goes back to stopped with currentPro kept, so a restart retries the
				// same image.
				downData.get(index3).setState(0);
				startSendBroadcast(downLoadError,index3,downData.get(index3).getEbookID());
				// issendOneMsg is never reset in this class, so only the first failure shows the
				// notification.
				if(!issendOneMsg){
					myNotification.notifyfialNotification(downData.get(index3).getEbookName());
					issendOneMsg=true;
				}
				
				
				break;
			default:
				break;
			}			
		};
	};

	private boolean issendOneMsg;
	
	/**
	 * Called from pool threads; handler makes the state change on its own thread.
	 */
	public void sendDownError(DownModelInfo model){
		Message msg=new Message();
		msg.what=downLoadError;
		msg.obj=model;
		handler.sendMessage(msg);
	}
	public void startSendBroadcast(int state,int positon,String tpid){
		Intent intent=new Intent();
		intent.setAction("src.myBRservice.MYBROADTASE");
		switch (state) {
		case downLoadNext:
			intent.putExtra("downLoadindex", positon);
			intent.putExtra("downLoadstate", downLoadNext);//100表示下载中
			 Log.e("----------广播------下载进度：--", "-----------------------"+positon);
			context.sendBroadcast(intent);
			break;
		case downLoadEnd:
			intent.putExtra("downLoadindex", positon);
			intent.putExtra("downLoadstate", downLoadEnd);//101 下载完成
			context.sendBroadcast(intent);
			break;	
		case downLoadError:
			// Failure broadcasts carry only the state code, no index.
			intent.putExtra("downLoadstate", downLoadError);//102 下载失败
			context.sendBroadcast(intent);
			break;

		// Any other code sends nothing.
		default:
			break;
		}
		
		
	}
}
