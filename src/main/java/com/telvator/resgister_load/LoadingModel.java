package com.telvator.resgister_load;

import com.toolkit.toolkit.json.NetJsonFiled;

/**
 * 登录实体
 */
public class LoadingModel {
	/** 文件服务端口 */
	@NetJsonFiled
	public String FileServer;
	/** 多媒体服务端口 */
	@NetJsonFiled
	public String MediaServer;
	/** 用户编码 */
	@NetJsonFiled
	public String userCode;
	/** userDto */
	@NetJsonFiled
	public String user;
	/** 错误信息 */
	@NetJsonFiled
	public String errorMsg;
	
}
