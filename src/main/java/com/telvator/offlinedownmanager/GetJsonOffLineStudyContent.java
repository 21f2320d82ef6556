/*
 * Downloads one study course's JSON over HTTP and caches it as a file named by the course's LDID
 * under the offline learning folder on external storage, then records the course in the offline
 * learning table. The createFile call in run stops early with READ_SDSCARD_SUCCESSFUL when the
 * file already exists; otherwise it leaves an empty file to fill. On success the text, decoded as
 * UTF-8, is sent as GET_JSON_SUCCESSFUL. A flag set only on the success paths decides in the
 * finally block whether the file is deleted. The client's connection manager is shut down there
 * after each download attempt.
 */
package com.telvator.offlinedownmanager;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinestudy.StudyCourseListModel;
import com.telvator.tools.Tools;
import com.prinevo.list.custom.MyToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetJsonOffLineStudyContent implements Runnable{
	
	public Context mContext;
	public HttpClient httpClient;
	public HttpResponse respone;
	public HttpGet hg;
	public HttpEntity entity;
	public InputStream ips;
	public Message mes;
	public Handler handler;
	public String url;
	private static final int GET_JSON_SUCCESSFUL = 1;
	private static final int GET_JSON_FAIL = 2;
	private static final int READ_SDSCARD_SUCCESSFUL = 3;
	public ByteArrayOutputStream bos;
	public String ROOT_PATH;
	public StudyCourseListModel model;
	public GetJsonOffLineStudyContent(Context mContext,Handler handler,String url,StudyCourseListModel model){
	      this.mContext=mContext;
	      this.handler=handler;
	      this.url=url;
	      this.model=model;
	      initialize();
	}
	public void initialize(){
		httpClient=new DefaultHttpClient();
		hg=new HttpGet(url); 
		mes=Message.obtain();
		ROOT_PATH=Environment.getExternalStorageDirectory().getPath()+"/gjdw/offlineLearn"+File.separator;
	}
	@Override
	public void run() {
		if(Tools.isConn(mContext)){
		     // The LDID is used as the file name unchanged, unlike the hashed names used for
		     // exams.
		     if(!createFile(ROOT_PATH,String.valueOf(model.getLDID())) ){
				   boolean ok=false;
				   try {
						respone=httpClient.execute(hg);	
						if(respone.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
							entity=respone.getEntity();
							if(entity!=null&&!entity.equals("null")
								&&!entity.equals("")){
								 ips=entity.getContent();
								 bos=new ByteArrayOutputStream();
								 byte bt[]=new byte[1024];
								 int lenght=0;
								 while((lenght=ips.read(bt))!=-1){
									 bos.write(bt,0,lenght);
								 }
								 ips.close();
								 // The bytes are decoded as UTF-8 for the message, while the raw
								 // bytes go to the file.
								 String result=new String(bos.toByteArray(), "UTF-8");
								 // The file and row are written before the message, so the
								 // receiver can read them.
								 writeJsonData(String.valueOf(model.getLDID()),bos.toByteArray());
								 // Any size mismatch, shorter or longer, counts as a failed write
								 // and goes to the IOException handler.
								 if(new File(ROOT_PATH+String.valueOf(model.getLDID())).length()!=bos.size()){
									 throw new IOException("write failed");
								 }
								 insertOffLineExamData(model);
								 ok=true;
								 mes.what=GET_JSON_SUCCESSFUL;
								 mes.obj=result;
								 handler.sendMessage(mes);
							}else{
								// With no entity, success is still reported with an empty obj, and
								// because ok is set the empty file is kept.
								ok=true;
								mes.what=GET_JSON_SUCCESSFUL; 
								mes.obj="";
								handler.sendMessage(mes);
							}
						}else{
							// A non-200 status leaves ok false, so the finally block removes the
							// empty file.
							mes.what=GET_JSON_FAIL; 
							handler.sendMessage(mes);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						// These toasts are shown directly from the thread running run, not posted
						// to the handler.
						MyToast.showMyToast(mContext,"服务异常!",Toast.LENGTH_SHORT);
						mes.what=GET_JSON_FAIL; 
						handler.sendMessage(mes);
					} catch (IOException e) {
						e.printStackTrace();
						MyToast.showMyToast(mContext,"服务异常!",Toast.LENGTH_SHORT);
						mes.what=GET_JSON_FAIL; 
						handler.sendMessage(mes);
					}catch (NullPointerException e) {
						MyToast.showMyToast(mContext,"服务异常!",Toast.LENGTH_SHORT);
						mes.what=GET_JSON_FAIL; 
						handler.sendMessage(mes);
					} finally {
						if(!ok){
							new File(ROOT_PATH+String.valueOf(model.getLDID())).delete();
						}
						httpClient.getConnectionManager().shutdown();
					}
		   }
		}else{
			mes.what=GET_JSON_FAIL;
			handler.sendMessage(mes);
		}
	}
	//缓存离线学习内容
	public void cacheOfflienSdContent(String ldid,String self_content){
		ROOT_PATH=Environment.getExternalStorageDirectory().getPath()+"/gjdw/offlineLearn"+File.separator;
		if(!createFile(ROOT_PATH,ldid)){
			writeJsonStringData(ldid,self_content);
		}
		
	}
	//创建文件
	public boolean createFile(String ROOT_PATH,String ldid){
		boolean isexists=false;
		try {
			   File file=new File(ROOT_PATH+ldid);
			   if(file.exists()){
				   // Any existing path counts as cached: the course row is inserted and
				   // READ_SDSCARD_SUCCESSFUL is sent.
				   insertOffLineExamData(model);
				   mes.what=READ_SDSCARD_SUCCESSFUL;
				   handler.sendMessage(mes);
				   isexists=true;
			   }else{
				   if(!file.getParentFile().exists()){
					   file.getParentFile().mkdirs();
				   }
			       file.createNewFile();
			   }
			} catch (Exception e) {
				e.printStackTrace();
				
		  }
		
		return isexists;
	}
	//写入文件
	public void writeJsonData(String ldid,byte [] jsonString){
		try {
			File file=new File(ROOT_PATH+ldid);
			// Writing starts at offset 0 and does not shorten a longer existing file.
			RandomAccessFile randomAccessFile=new RandomAccessFile(file,"rwd");
		    randomAccessFile.write(jsonString);
		    randomAccessFile.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void writeJsonStringData(String ldid,String jsonString){
		try {
			File file=new File(ROOT_PATH+ldid);
			RandomAccessFile randomAccessFile=new RandomAccessFile(file,"rwd");
		    // writeChars stores each char as two bytes, high byte first, so a 10-char string
		    // becomes 20 bytes.
		    randomAccessFile.writeChars(jsonString);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void insertOffLineExamData(StudyCourseListModel model){	
		String offlineTime=Tools.getCurrentStringTime();
		// Stamps the row with the current time and the fixed label passed as the third argument.
		TkyApp.getInstance().offLineDb.insertofflineLearningData(model,offlineTime,"离线学习");
	}
	
}
