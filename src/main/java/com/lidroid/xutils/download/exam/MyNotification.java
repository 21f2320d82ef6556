/*
 * Posts download result notifications for offline exams and downloaded resources through the
 * system NotificationManager. Each outcome has its own fixed id, so a new notice of the same kind
 * replaces the old one while success and failure notices can show side by side. The notify*
 * methods cancel the matching id and then build a fresh notification with
 * NotificationCompat.Builder. Tapping a notice opens the exam or resource download activity with
 * the id in the "notificationID" extra. The constructor must run NotificationInit before any
 * notify call, since every method uses the manager set there.
 */
package com.lidroid.xutils.download.exam;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.telvator.offlinedownmanager.OffLineDownManager;
import com.telvator.offlineexam.down.OffLineExamDownManager;
import com.telvator.tky.R;

/**
 * 通知 
 */
public class MyNotification
{
	/**
	 * Set in NotificationInit and used by every method to cancel and post by id.
	 */
	private NotificationManager notificationManager;

	/**
	 * Legacy notification object whose icon and ticker are set once in NotificationInit; only
	 * upNoticfation reuses it.
	 */
	private Notification notification;
	
	/**
	 * Replaced by a new builder on every v4 call, so it holds only the last notification built.
	 */
	private NotificationCompat.Builder mBuilder;

	private PendingIntent pendingIntent;

	private Intent intent;

	//下载成功的通知
	private int notificationID = 1000;
	
	//下载失败的通知
	private int failNotificationID=1001;
	
	
	//资源下载成功
	private int notificationResID = 1002;
	
	//资源下载失败
	private int failnotificationResID = 1003;

	private boolean isfristNotification = true;

	Context mContext;

	public MyNotification(Context context)
	{
		this.mContext = context;
		NotificationInit();
	}

	/**
	 * Also called from the constructor; calling it again swaps in a fresh legacy Notification and
	 * drops the text set by upNoticfation.
	 */
	public void NotificationInit()
	{
		this.notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.download_btn; // 图标
		notification.tickerText = "下载通知"; // 通知显示标题
	}

	/**
	 * Legacy path: cancels the success id, then reposts it with the exam name, using the shared
	 * Notification object.
	 */
	public void upNoticfation(String ExamName)
	{
		notificationManager.cancel(notificationID);
		intent = new Intent();
		intent.putExtra("notificationID", notificationID);
		intent.setClass(mContext, OffLineExamDownManager.class);
		pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		notification.setLatestEventInfo(mContext, "远程教育", ExamName + "下载完成！",
				pendingIntent);
		notificationManager.notify(notificationID, notification);
	}
	
	   /**
	    * 离线考试下载成功通知
	    * @param ExamName
	    */
		public void v4SuccessNotification(String ExamName) {  
			     
		        mBuilder = new NotificationCompat.Builder(mContext)  
		                .setSmallIcon(R.drawable.download_btn)  
		                .setContentTitle("远程教育")  
		                .setContentText(ExamName + "\t下载成功！点击查看。");  
		        mBuilder.setTicker("下载通知");  
		        // The notification is removed from the shade once the user taps it.
		        mBuilder.setAutoCancel(true);  
		        // Creates an explicit intent for an Activity in your app  
		        Intent resultIntent = new Intent();  
				// Passes the id on so the opened activity can tell which notice launched it.
				resultIntent.putExtra("notificationID", notificationID);
				resultIntent.setClass(mContext, OffLineExamDownManager.class);
				// The request code is the success id, which keeps this PendingIntent apart from
				// ones made with other request codes.
				PendingIntent resultPendingIntent = PendingIntent.getActivity(
						mContext, notificationID, resultIntent,
						Intent.FLAG_ACTIVITY_NEW_TASK);
		        mBuilder.setContentIntent(resultPendingIntent);  
		        // Posting under the same id replaces any earlier success notice instead of adding
		        // another.
		        notificationManager.notify(notificationID, mBuilder.build());  
		    }  
		
		
		/**
		 * Same as the success notice but with failure text and its own id, so both can be on
		 * screen at once.
		 */
		public void v4FailNotification(String ExamName) {  
		     
	        mBuilder = new NotificationCompat.Builder(mContext)  
	                .setSmallIcon(R.drawable.download_btn)  
	                .setContentTitle("远程教育")  
	                .setContentText(ExamName + "\t下载失败！点击查看。");  
	        mBuilder.setTicker("下载通知");  
	        mBuilder.setAutoCancel(true);  
	        // Creates an explicit intent for an Activity in your app  
	        Intent resultIntent = new Intent();  
			resultIntent.putExtra("notificationID", failNotificationID);
			resultIntent.setClass(mContext, OffLineExamDownManager.class);
			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					mContext, 0, resultIntent,
					Intent.FLAG_ACTIVITY_NEW_TASK);
	        mBuilder.setContentIntent(resultPendingIntent);  
	        notificationManager.notify(failNotificationID, mBuilder.build());  
	    }  
	  
	    /**
	     * Cancels the failure id first, so the notice is posted again rather than only updated.
	     */
	    public void notifyfialNotification(String ExamName)
		{
			notificationManager.cancel(failNotificationID);
			v4FailNotification(ExamName);
		}

	/**
	 * Cancels the success id and reposts it through v4SuccessNotification.
	 */
	public void notifyNotification(String ExamName, int type)
	{
		notificationManager.cancel(notificationID);
		v4SuccessNotification(ExamName);
	}
	
	   /**
	    * 资源下载通知，type 0成功 1失败
	    * @param ExamName
	    * @param type
	    */
		public void v4SuccessResNotification(String ExamName,int type) {  
		        mBuilder = new NotificationCompat.Builder(mContext)  
		                .setSmallIcon(R.drawable.download_btn)  
		                .setContentTitle("远程教育")  
		                .setContentText(ExamName + (type == 0 ? "\t下载成功！点击查看。" : "\t下载失败！点击查看。"));  
		        mBuilder.setTicker("下载通知");  
		        mBuilder.setAutoCancel(true);  
		        // Creates an explicit intent for an Activity in your app  
		        Intent resultIntent = new Intent();  
		        // Fixed extras handed to the resource download activity along with the
		        // notification id.
		        resultIntent.putExtra("ldid", "1"); 
		        resultIntent.putExtra("downName", "all");
				resultIntent.putExtra("style", 1);
				// The id in the extra always matches the id used in notify below.
				if(type==0)
				{
			    	resultIntent.putExtra("notificationID", notificationResID);
				}
				else
				{
					resultIntent.putExtra("notificationID", failnotificationResID);
				}
				resultIntent.setClass(mContext, OffLineDownManager.class);
				// Each outcome gets its own request code, so each has a separate PendingIntent;
				// with a shared code the system would hand back the first one, carrying its old
				// notificationID extra.
				PendingIntent resultPendingIntent = PendingIntent.getActivity(
						mContext, type == 0 ? notificationResID : failnotificationResID, resultIntent,
						Intent.FLAG_ACTIVITY_NEW_TASK);
		        mBuilder.setContentIntent(resultPendingIntent);  
		        if(type==0)
				{
		        	notificationManager.notify(notificationResID, mBuilder.build());
				}
				else
				{
					notificationManager.notify(failnotificationResID, mBuilder.build());  			
				}
		    }  
	    
	        /**
	         * Only types 0 and 1 post a notice; each first cancels its own id, then rebuilds it.
	         */
	        public void notifyResNotification(String ExamName, int type)
			{
				switch (type)
				{
				case 0:
					notificationManager.cancel(notificationResID);
					v4SuccessResNotification(ExamName,0);
					break;
				case 1:
					notificationManager.cancel(failnotificationResID);
					v4SuccessResNotification(ExamName,1);
					break;
				// Any other type posts nothing.
				default:
					break;
				}
			}
	
}
