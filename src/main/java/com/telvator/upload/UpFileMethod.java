/*
 * Uploads a user photo: it reads the file at a path into bytes, hex-encodes them and posts them
 * with the user id, code and photo name to a fixed endpoint. The Handler gets 10001 on a read or
 * network failure and 10000 on success, and network outcomes also show a toast. hex2byte inverts
 * byte2hex. saveOrDeleteImage toggles a fixed image file on external storage and is independent of
 * the upload.
 */
package com.telvator.upload;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;

import com.telvator.tools.Tools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinevo.list.custom.MyToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

@TargetApi(8)
public class UpFileMethod {
	 public HttpUtils http;
	 public RequestParams params;
	 public String url;
	 Handler handler;
	 private Context context;
	 public  UpFileMethod(Context context,Handler handler){
		 this.context=context;
		 this.handler=handler;
		 url="http://www.app-server.example/tky/app/UserApp!editPhoto.action?";
		 http=new HttpUtils();
	 }
			
	 /**
	  * 上传
	  * @param userid
	  * @param usercode
	  * @param photoName
	  * @param path
	  */
	 public  void setParams(String userid,String usercode,String photoName,String path){
		 // A new RequestParams is made per call, so fields from an earlier upload are not carried
		 // over.
		 params =new RequestParams();
		 params.addBodyParameter("userid", userid);
		 params.addBodyParameter("usercode", usercode);
		 params.addBodyParameter("photoName", photoName);
		 try {
			 	// For a missing file, getFileContent catches the FileNotFoundException and returns
			 	// null. byte2hex then throws NullPointerException at b.length, and the catch below
			 	// turns that into message 10001 without sending anything.
			 	byte[] bt = getFileContent(new File(path));
			 	String content = byte2hex(bt);
				params.addBodyParameter("photo",content );
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(10001);
			return;
		}
		uploadMethod(params, url);
	 }
	 /**
	  * 保存图片(不存在时写入,存在时删除)
	  * @param is
	  */
	 public void saveOrDeleteImage(InputStream is){
		 // Each call flips the file's state: if it is absent, the stream is written to it, and if
		 // it exists, it is deleted. The stream is read and closed only on the writing branch.
		 File file = new File(Tools.getSdcardRootDir()+"Lyyimage/"+"imgy.png");
  		 try {
			if(!file.exists()){
			 	if(!file.getParentFile().exists()){
			 		file.getParentFile().mkdirs();
			 	}
			 	file.createNewFile();
			 	try {
			 		// "rwd" mode writes file content synchronously to storage on each write. Data
			 		// is copied in 1024-byte chunks until read returns -1, and the nested finally
			 		// blocks close the file before the stream even when a write fails.
			 		RandomAccessFile accessFile = new RandomAccessFile(file,"rwd");
			 		try {
			 			int index = 0;
			 			byte[] data = new byte[1024];
			 			while((index=is.read(data))!=-1){
			 				accessFile.write(data, 0, index);
			 			}
			 		} finally {
			 			accessFile.close();
			 		}
			 	} finally {
			 		is.close();
			 	}
			 	
			 }else{
			 	file.delete();
			 }		
		} catch (IOException e) {
			e.printStackTrace();
		}
	 }
	 /**
	  * 字节数组转十六进制字符串
	  * @param b
	  * @return
	  */
	 public String byte2hex(byte[] b) {
	        StringBuffer sb = new StringBuffer();
	        String tmp = "";
	        for (int n = 0; n < b.length; n++) {
	            //整数转成十六进制表示
	            tmp = (Integer.toHexString(b[n] & 0XFF));
	            if (tmp.length() == 1) {
	                sb.append("0" + tmp);
	            } else {
	                sb.append(tmp);
	            }
	        }
	        return sb.toString();

	    } 
	  public byte[] hex2byte(String str) {
	        if(str == null)
	            return null;
	        str = str.trim();
	        int len = str.length();
	        // Returns null for null, blank or odd-length input, for example "0a1". It also returns
	        // null if any pair fails Integer.decode. "0aff" gives {10, -1}, because 0Xff decodes
	        // to 255 and the byte cast wraps it.
	        if(len == 0 || len % 2 == 1)
	            return null;
	        byte[] b = new byte[len / 2];
	        try {             
	            for (int i = 0; i < str.length(); i += 2) { 
	                b[i / 2] = (byte) (Integer.decode("0X" + str.substring(i, i + 2)) .intValue());   
	            } 
	            return b; 
	        } catch (Exception e) { 
	            return null;
	        }
	    }
	  /**
	   *  上传方法
	   * @param params
	   * @param url
	   */
	   public void uploadMethod(RequestParams params, String url){
		   // The failure path signals the handler before its toast, and the success path after its
		   // toast.
		   http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					handler.sendEmptyMessage(10001);
					MyToast.showMyToast(context, "上传失败", 0);
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					MyToast.showMyToast(context, "上传成功", 0);
					handler.sendEmptyMessage(10000);
				}
			 });
			}	   
	  
			/**
			 * 将文件转换为byte数组
			 * @param file 文件
			 * @return
			 * @throws Exception 
			 */
			public  byte[] getFileContent(File file) throws Exception{
				// Returns null for a null file or when reading throws IOException. Otherwise it
				// returns the whole file as one in-memory array.
				byte[] ret = null;
				if(file == null){
					return null;
				}
				try{
					FileInputStream in = new FileInputStream(file);
					ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
					byte[] b = new byte[1024];
					int n;
					try {
						while((n=in.read(b))!= -1){
							out.write(b, 0, n);
						}
					} finally {
						in.close();
					}
					out.close();
					ret = out.toByteArray();
				}
				catch(IOException e){
					e.printStackTrace();
				}
				return ret;
			}
}
