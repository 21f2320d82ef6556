/*
 * Keeps the logged-in user's profile in the "userinfo" preferences file and the remembered login
 * in "RemeberPassWord", through one lazily created instance. SaveInfo copies the login fields into
 * instance fields, then commits them all under upper-case keys. The getters read preferences, not
 * the fields, so they return what was last committed, or "" when nothing is stored. LogOut writes
 * "" to every key and clears the head-photo data; isLogin looks only at USERID.
 */
package com.telvator.resgister_load;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvator.baseclass.TkyApp;
import com.telvator.learnrecord.upphotos.MannagerUserHeadData;
import com.telvator.tools.Util;

public class AccountManager {
private static AccountManager accountManager=null;
 private String FileServer,MediaServer,userCode,userid,username,useralias,sex;
 private String department,organid,born,age,phone,mobile,email,password;
 /**
  * Holds only the value passed to the last SaveInfo on this instance; it is not reloaded from
  * preferences.
  */
 public String status;
 private String experience;
 /**
  * Both preference files are opened when the instance is built, so TkyApp.getInstance() must
  * already return the application before the first getinstance call.
  */
 private SharedPreferences LogInPre=TkyApp.getInstance().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
 private SharedPreferences.Editor editor=LogInPre.edit();
 SharedPreferences preferencesRemeber=TkyApp.getInstance().getSharedPreferences("RemeberPassWord", Context.MODE_PRIVATE);
 SharedPreferences.Editor editorRemeber=preferencesRemeber.edit();
 public static AccountManager getinstance(){
	  if(accountManager==null){
		  accountManager=new AccountManager();
	  }
	  return accountManager;
  }
 /**
  * Read from the remember file, so it is "" after CancelRemeberNameAndPassword even while a user
  * is logged in.
  */
 public String getUsertype(){
	 return preferencesRemeber.getString("USER_TYPE", "");
 }
 public void SaveInfo(String FileServer,String MediaServer,String userCode,String userid,
		 String username,String useralias,String sex,String department,String organid,String born,String age,
		 String experience,String phone,String mobile,String email,String password,String status){
	 this.FileServer=FileServer;
	 this.MediaServer=MediaServer;
	 this.userCode=userCode;
	 this.userid=userid;
	 this.username=username;
	 this.useralias=useralias;
	 this.sex=sex;
	 this.department=department;
	 this.organid=organid;
	 this.born=born;
	 this.age=age;
	 this.experience=experience;
	 this.phone=phone;
	 this.mobile=mobile;
	 this.email=email;
	 this.password=password;
	 this.status=status;
	 // The fields are assigned first because the private overload writes from them.
	 SaveInfo();
 }
 private void SaveInfo(){
	 editor.putString("FILESERVER", this.FileServer);
	 editor.putString("MEDIASERVER", this.MediaServer);
	 editor.putString("USERCODE", this.userCode);
	 editor.putString("USERID", this.userid);
	 editor.putString("USERNAME", this.username);
	 editor.putString("USERALIAS", this.useralias);
	 editor.putString("SEX", this.sex);
	 editor.putString("DEPARTMENT", this.department);
	 editor.putString("ORGANID", this.organid);
	 editor.putString("BORN", this.born);
	 editor.putString("AGE", this.age);
	 editor.putString("EXPERIENCE", this.experience);
	 editor.putString("PHONE", this.phone);
	 editor.putString("MOBILE", this.mobile);
	 editor.putString("EMAIL", this.email);
	 editor.putString("PASSWORD", this.password);
	 editor.putString("STATUS", this.status);
	 // commit writes on the calling thread before returning; its boolean result is not checked.
	 editor.commit();
 }
 /**
  * 判断用户是否登录
  */
 public boolean isLogin(){
	// After LogOut, USERID is "", so this returns false.
	return !Util.IsEmpty(LogInPre.getString("USERID", ""));
 }
 /**
  * 注销
  */
 public void LogOut(){
	 editor.putString("FILESERVER", "");
	 editor.putString("MEDIASERVER", "");
	 editor.putString("USERCODE", "");
	 editor.putString("USERID", "");
	 editor.putString("USERNAME", "");
	 editor.putString("USERALIAS", "");
	 editor.putString("SEX", "");
	 editor.putString("DEPARTMENT", "");
	 editor.putString("ORGANID", "");
	 editor.putString("BORN", "");
	 editor.putString("AGE", "");
	 editor.putString("EXPERIENCE", "");
	 editor.putString("PHONE", "");
	 editor.putString("MOBILE", "");
	 editor.putString("EMAIL", "");
	 editor.putString("PASSWORD", "");
	 editor.putString("STATUS", "");
	 editor.commit();
	 // Besides blanking the keys, also drops the cached head-photo data held by
	 // MannagerUserHeadData.
	 MannagerUserHeadData.getinstance().cleadData();
 }
 /**
  * 记住用户名和密码
  * @param username
  * @param password
  * @param usertype
  */
 public void RemeberNameAndPassword(String username,String password,String usertype){
	    // These go to the separate remember file, so LogOut leaves them in place.
	    editorRemeber.putString("USER_NAME", username);
	    editorRemeber.putString("USER_PASSWORD",password);
	    editorRemeber.putBoolean("IS_REMEBER", true);
	    editorRemeber.putString("USER_TYPE",usertype);
	    editorRemeber.commit();
 }
 /**
  * 取消记住用户名和密码
  */
 public void CancelRemeberNameAndPassword(){
	    editorRemeber.putString("USER_NAME", "");
	    editorRemeber.putString("USER_PASSWORD","");
	    editorRemeber.putBoolean("IS_REMEBER", false);
	    editorRemeber.putString("USER_TYPE","");
	    editorRemeber.commit();
 }
 /**
  * 获取用户Id userid=USERID
  * @return
  */
 public String getUserId(){
  // Like every getter below, returns "" before any login and after LogOut.
  return LogInPre.getString("USERID", "");
 }
 /**
  * 获取用户name
  * @return
  */
 public String getUsername(){
	  return LogInPre.getString("USERNAME", "");
 }
 /**
  * 获取用户别名 USERALIAS
  * @return
  */
 public String getUseralias(){
	  return LogInPre.getString("USERALIAS", "");
 }
 /**
  * 获取性别SEX
  * @return
  */
 public String getSex(){
	 return LogInPre.getString("SEX", "");
 }
 /**
  * 获取单位DEPARTMENT
  * @return
  */
 public String getDepartment(){
	 return LogInPre.getString("DEPARTMENT", "");
 }
 /**
  * 组织ID ORGANID
  * @return
  */
 public String getOrganid(){
	 return LogInPre.getString("ORGANID", "");
 }
 /**
  * 获取出生日期 BORN
  * @return
  */
 public String getBorn(){
	 return LogInPre.getString("BORN", "");
 }
 /**
  * 年龄 AGE
  * @return
  */
 public String getAge(){
	 return LogInPre.getString("AGE", "");
	 
 }
 /**
  * 电话 PHONE
  * @return
  */
 public String getPhone(){
	 return LogInPre.getString("PHONE", "");
 }
 /**
  * 手机 MOBILE
  * @return
  */
 public String getMobile(){
	 return LogInPre.getString("MOBILE", "");
 }
 /**
  * 邮件 EMAIL
  * @return
  */
 public String getEmail(){
	 return LogInPre.getString("EMAIL", "");
 }
 /**
  * USERCODE
  * @return
  */
 public String getUserCode(){
	 return LogInPre.getString("USERCODE", "");
 }
 /**
  * PASSWORD
  * @return
  */
 public String getPassword(){
	 return LogInPre.getString("PASSWORD", "");
 }
 /**
  * FILESERVER
  * @return
  */
 public String getFileServer(){
	 return LogInPre.getString("FILESERVER", "");
 }
 /**
  * EXPERIENCE
  * @return
  */
 public String getExperience(){
	 return LogInPre.getString("EXPERIENCE", "");
 }
 /**
  * MEDIASERVER
  * @return
  */
 public String getMediaServer(){
	 return LogInPre.getString("MEDIASERVER", "");
 }
}
