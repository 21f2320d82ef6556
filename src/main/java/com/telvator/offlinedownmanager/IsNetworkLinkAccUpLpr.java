/*
 * Uploads learning progress that was recorded offline and moves each accepted record from the
 * pending table to the finished one. upData loads the user's pending rows in the background, then
 * starts one UpLearnProgress per row on the main thread. A non-empty learning-log reply leads to a
 * PlayRecode submission of the row's saved position. When message 909 arrives, the shared handler
 * copies the matching row to the finished table and deletes the pending one.
 */
package com.telvator.offlinedownmanager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinestudy.CourseWereInfoItems;
import com.telvator.onlinestudy.CoursewareInfoAppActionScenes;
import com.telvator.onlinestudy.PlayRecode;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tools.Tools;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.List;

public class IsNetworkLinkAccUpLpr {
	private Context context;
	private TkyApp app;
	private String userid;
	private String usercode;
	private PlayRecode playRecode;
	CoursewareInfoAppActionScenes coursewareInfoAppActionScenes;
	/**
	 * Filled by upData; backRmModel and joudgeLdid read it, so both need upData's query to have
	 * finished, since until then the list is null.
	 */
	private List<OfflineLreanRmModel> courseListData;
	public IsNetworkLinkAccUpLpr(Context context) {
		this.context =context;
		app = TkyApp.getInstance();
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
	}
   public void upData()
   {
	   AsyncTask<Void, Void, Void> task =new AsyncTask<Void,Void,Void>()
	   {

		@Override
		protected Void doInBackground(Void... params) {
			courseListData =app.offLineDb.queryOfflineLearningRmData(userid, "待上传");
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// An empty result starts no requests, and the rows' requests are started back to back
			// without waiting for earlier replies.
			for (int i = 0; i < courseListData.size(); i++) {
				OfflineLreanRmModel mdoel =courseListData.get(i);
				new UpLearnProgress(mdoel);
			}
		}
	   };
	   task.execute();
   }
   public class UpLearnProgress
	{
		OfflineLreanRmModel modle; 
		String uuid;
		public UpLearnProgress(OfflineLreanRmModel modle)
		{
			this.modle =modle;
			resqustCoursewareLearnlogInfo(modle.getOFFLINE_LEARNINGRM_LDID(), 
					modle.getOFFLINE_LEARNINGRM_CID(), 
					modle.getOFFLINE_LEARNINGRM_CWID(), 
					modle.getOFFLINE_LEARNINGRM_TRACELOCATION(), 
					modle.getOFFLINE_LEARNINGRM_MEDIATYPE());
		}
		public void resqustCoursewareLearnlogInfo(String ldid, String cid, String cwid, String tracelocation, String mediaType)
		{
			// Built once and reused by every row, always bound to the outer handler.
			if (coursewareInfoAppActionScenes==null) {
				coursewareInfoAppActionScenes =new CoursewareInfoAppActionScenes(context, handler);
			}
			// The stored position must be an integer string; it is divided by 1000 and rounded to
			// the nearest whole, so "125600" is sent as "126" and "125400" as "125".
			float tracelocation_ =Integer.parseInt(tracelocation)/1000f;
			String tracelocation_round=Math.round(tracelocation_)+"";
			coursewareInfoAppActionScenes.OnCourseAppOffLineStudyActionRequst(callbackinfo, userid, usercode, ldid, cid, cwid, tracelocation_round, mediaType);
		}
		private AjaxCallBack<CourseWereInfoItems> callbackinfo =new AjaxCallBack<CourseWereInfoItems>() {

			@Override
			public void onSuccess(CourseWereInfoItems info) {
				super.onSuccess(info);
				try{
				String errorMsg =info.errorMsg;
				String resultMsg =info.resultMsg;
				// A reply counts only when resultMsg is non-null, non-empty and not the literal
				// text "null"; otherwise, or when a NullPointerException is caught from a missing
				// reply, uuid is cleared and nothing more is sent, so the row stays pending for a
				// later upData.
				if ((resultMsg!=null)&&(!resultMsg.equals(""))&&(!resultMsg.equals("null"))) {
					uuid =info.uuid;
					// The follow-up gets the raw stored position as currentLength, not the value
					// rounded for the learning-log request.
					playRecodeMethod(modle.getOFFLINE_LEARNINGRM_LDID(), 
							modle.getOFFLINE_LEARNINGRM_CID(), 
							modle.getOFFLINE_LEARNINGRM_CWID(), 
							uuid,modle.getOFFLINE_LEARNINGRM_MEDIATYPE(),modle.getOFFLINE_LEARNINGRM_TRACELOCATION());
				}else{
					uuid ="";
				}
				}catch(NullPointerException e){
					uuid ="";
				}
			}

			// A failed request changes nothing locally, so the row keeps its pending status.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
			
		};
		 /**
		  * Each call replaces the shared playRecode field, so it refers only to the latest row's
		  * recorder.
		  */
		 public void playRecodeMethod(String ldid,String cid,String cwid,String uuid,String mediatype,String currentLength)
	     {
	   	      // The reply names the course only, so it is handed on with this row's CWID.
	   	      playRecode =new PlayRecode(context,new Handler() {
	   	    	  public void handleMessage(Message msg) {
	   	    		  handler.obtainMessage(msg.what, modle.getOFFLINE_LEARNINGRM_CWID()).sendToTarget();
	   	    	  }
	   	      },userid, usercode, ldid, cid, cwid, uuid, mediatype);
	   	      playRecode.sendMsg(currentLength);
	     }
	}
    /**
     * Created with the object, so it runs on the looper of the constructing thread; 909 is the
     * only code acted on, and any other message is ignored.
     */
    private Handler handler =new Handler()
    {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 909:
				  // msg.obj must be the CWID string.
				  String LDID = (String) msg.obj;
				  app.offlineAnswearisUp =true;
				  backRmModel(LDID);
				  deleteDbLearningInfo(LDID);
				break;
			}
		}
    	
    };
    
    public void deleteDbLearningInfo(String ldid)
    {
    	app.offLineDb.deleteOffLineRmInfo(userid, ldid);
    }
    /**
     * Copies the first loaded row whose CWID, as text, equals the argument into the finished table
     * with the current time and the uploaded status, and returns it; with no match nothing is
     * written and null is returned.
     */
    public OfflineLreanRmModel backRmModel(String ldid)
    {
    	for (int i = 0; i < courseListData.size(); i++) {
			OfflineLreanRmModel modle =courseListData.get(i);
			if (String.valueOf(modle.getOFFLINE_LEARNINGRM_CWID()).equals(ldid)) {
				 app.offLineDb.insertofflineLearningEndData(modle.getUsername(),
		    			 modle.getUserid(), modle.getOFFLINE_LEARNINGRM_IMG(), 
		    			 modle.getOFFLINE_LEARNINGRM_LDID(), 
		    			 modle.getOFFLINE_LEARNINGRM_CID(), 
		    			 modle.getOFFLINE_LEARNINGRM_CWID(), 
		    			 modle.getOFFLINE_LEARNINGRM_NAME(), 
		    			 modle.getOFFLINE_LEARNINGRM_TRACELOCATION(), 
		    			 modle.getOFFLINE_LEARNINGRM_MEDIATYPE(), 
		    			 Tools.getCurrentStringTime(), "已上传");
				return modle;
			}
		}
    	return null;
    }
    /**
     * Returns the list index of the first row whose LDID, as text, equals the argument, or -1 when
     * none does.
     */
    public int joudgeLdid(String ldid)
    {
    	for (int i = 0; i < courseListData.size(); i++) {
			OfflineLreanRmModel modle =courseListData.get(i);
			if (String.valueOf(modle.getOFFLINE_LEARNINGRM_LDID()).equals(ldid)) {
				return i;
			}
		}
    	return -1;
    }
}
