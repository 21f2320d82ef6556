/*
 * Downloads one exam paper's JSON over HTTP on whatever thread runs it, and stores it as a cache
 * file named by the hash code of the paper's TPID, under the offline exam folder (style 0) or the
 * offline learning folder. run first calls createFile. If the file already exists, createFile
 * records the paper in the offline database, reports READ_SDSCARD_SUCCESSFUL and stops; otherwise
 * it leaves an empty file for the download to fill. A complete write is followed by a database
 * insert and GET_JSON_SUCCESSFUL carrying the TPID. Each failure after that deletes the file, so a
 * later attempt does not take it for a finished download.
 */
package com.telvator.offlinedownmanager;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telvator.baseclass.CacheFilePath;
import com.telvator.baseclass.TkyApp;
import com.telvator.onlinetest.OnLineTestModel;
import com.telvator.resgister_load.AccountManager;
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

public class GetJsonContent  implements Runnable{
	
	public int style=0; //0代表离线考试  1代表离线学习
	public Context mContext;
	public HttpClient httpClient;
	public HttpResponse respone;
	public HttpGet hg;
	public HttpEntity entity;
	public InputStream ips;
	/**
	 * Obtained once in initialize and shared by run and createFile for whichever result they
	 * report.
	 */
	public Message mes;
	public Handler handler;
	public String url;
	private static final int GET_JSON_SUCCESSFUL = 1;
	private static final int GET_JSON_FAIL = 2;
	private static final int READ_SDSCARD_SUCCESSFUL = 3;
	public ByteArrayOutputStream bos;
	public String ROOT_PATH;
	public OnLineTestModel examModel;
	public GetJsonContent(Context mContext,Handler handler,String url,int style,OnLineTestModel examModel){
	      this.mContext=mContext;
	      this.handler=handler;
	      this.url=url;
	      this.style=style;
	      this.examModel=examModel;
	      initialize();
	}
	public void initialize(){
		httpClient=new DefaultHttpClient();
		hg=new HttpGet(url); 
		mes=Message.obtain();
		if(style==0){
		   ROOT_PATH=CacheFilePath.offlineExam;
		}else{
		   ROOT_PATH=Environment.getExternalStorageDirectory().getPath()+"/gjdw/offlineLearn"+File.separator;
		}
		
	}
	@Override
	public void run() {
		if(Tools.isConn(mContext)){
		     // createFile returns true when the paper is already cached, and in that case it has
		     // already messaged the handler, so nothing more is sent here.
		     if(!createFile(ROOT_PATH,String.valueOf(examModel.getTPID())) ){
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
								 writeJsonData(String.valueOf(examModel.getTPID()),bos.toByteArray());
								 // A file shorter than the downloaded byte count counts as a
								 // failed write and goes to the IOException handler, which deletes
								 // the file and sends GET_JSON_FAIL.
								 if(cacheFile().length()<bos.size()){
									 throw new IOException("cache file incomplete");
								 }
								 // The database row is written before the success message, so a
								 // receiver that queries the offline list finds the paper.
								 insertOffLineExamData(examModel);
								 mes.what=GET_JSON_SUCCESSFUL;
								 mes.obj=String.valueOf(examModel.getTPID());
								 handler.sendMessage(mes);
							}else{
								cacheFile().delete();
								mes.what=GET_JSON_FAIL; 
								mes.obj="";
								handler.sendMessage(mes);
							}
						}else{
							// Toasts are posted to the handler so they run on its thread rather
							// than on this download thread.
							handler.post(new Runnable(){public void run(){MyToast.showMyToast(mContext,"网络请求失败!",Toast.LENGTH_SHORT);}});
							cacheFile().delete();
							mes.what=GET_JSON_FAIL; 
							handler.sendMessage(mes);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
						cacheFile().delete();
						handler.post(new Runnable(){public void run(){MyToast.showMyToast(mContext,"服务异常!",Toast.LENGTH_SHORT);}});
						mes.what=GET_JSON_FAIL; 
						handler.sendMessage(mes);
					} catch (IOException e) {
						e.printStackTrace();
						cacheFile().delete();
						handler.post(new Runnable(){public void run(){MyToast.showMyToast(mContext,"服务异常!",Toast.LENGTH_SHORT);}});
						mes.what=GET_JSON_FAIL; 
						handler.sendMessage(mes);
					} 
		   }
		}else{
			// Without a connection no file is created and only GET_JSON_FAIL is sent, with obj
			// left unset.
			mes.what=GET_JSON_FAIL;
			handler.sendMessage(mes);
		}
	}
	private File cacheFile(){
		// The name is the decimal hash code of the TPID string. For TPID 123, "123".hashCode() =
		// 49*961 + 50*31 + 51 = 48690, so the file is ROOT_PATH + "48690".
		return new File(ROOT_PATH+String.valueOf(String.valueOf(examModel.getTPID()).hashCode()));
	}
	//缓存随机考试内容
	public void cacheRandomExamContent(String tpid,String self_content){
		// Switches this instance to the offline exam folder, whatever style it was built with.
		ROOT_PATH=CacheFilePath.offlineExam;
		if(!createFile(ROOT_PATH,tpid)){
			writeJsonStringData(tpid,self_content);
		}
		
	}
	//创建文件
	public boolean createFile(String ROOT_PATH,String tpid){
		boolean isexists=false;
		try {
			   File file=new File(ROOT_PATH+String.valueOf(tpid.hashCode()));
			   if(file.exists()){
				   if(file.isDirectory()){
					   // An existing directory whose reported length is zero is removed, but the
					   // path still counts as already downloaded below.
					   if(file.length()==0){
						   file.delete();
					   }else{
						   insertOffLineExamData(examModel);
					   }
				   }else{
					   insertOffLineExamData(examModel);
				   }
				   handler.post(new Runnable(){public void run(){MyToast.showMyToast(mContext,"我已经下载了!",Toast.LENGTH_SHORT);}});
				   mes.what=READ_SDSCARD_SUCCESSFUL;
				   handler.sendMessage(mes);
				   isexists=true;
			   }else{
				   if(!file.getParentFile().exists()){
					   file.getParentFile().mkdirs();
				   }
			       // A missing parent folder is created first so createNewFile can place the empty
			       // file. Errors are only logged, and the method then returns false.
			       file.createNewFile();
			   }
			} catch (Exception e) {
				e.printStackTrace();
				
		  }
		
		return isexists;
	}
	//写入文件
	public void writeJsonData(String tpid,byte [] jsonString){
		RandomAccessFile randomAccessFile=null;
		try {
			File file=new File(ROOT_PATH+String.valueOf(tpid.hashCode()));
			randomAccessFile=new RandomAccessFile(file,"rwd");
		    randomAccessFile.write(jsonString);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(randomAccessFile!=null){
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void writeJsonStringData(String tpid,String jsonString){
		RandomAccessFile randomAccessFile=null;
		try {
			File file=new File(ROOT_PATH+String.valueOf(tpid.hashCode()));
			randomAccessFile=new RandomAccessFile(file,"rwd");
		    // writeChars stores each char as two bytes, high byte first, so a 10-char string
		    // becomes 20 bytes.
		    randomAccessFile.writeChars(jsonString);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(randomAccessFile!=null){
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void insertOffLineExamData(OnLineTestModel examModel){
		String userid=AccountManager.getinstance().getUserId();
		String username=AccountManager.getinstance().getUsername();
		TkyApp.getInstance().offLineDb.insertofflineExamData(username,userid, 
				String.valueOf(examModel.getTPID()), examModel.getPAPERNAME(), 
				examModel.getEXAMDATE(), examModel.getTESTTIME(), 
				examModel.getEXAMMODE(), Tools.getCurrentStringTime(), "0", "1");
			
	}
}
