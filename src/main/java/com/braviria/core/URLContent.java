/*
 * Builds the server request URLs. The base comes from the si.server system property or a built-in
 * default, and getUrl turns each action key into a full URL.
 */
package com.braviria.core;

public class URLContent {
	//服务器地址,系统属性 si.server 可指向其他服务器
	private static final String SERVER=System.getProperty("si.server", "http://203.0.113.10:7005");

	//版本更新的URL
	public static final String VERSION_URL=SERVER+"/SIEnterpriseServer/version.xml";
	
	//路径前置
	public static String URL_PRE = SERVER+"/enterprise/";
	
	//路径后置
	public static String URL_END = ".do";
	
	//用户登陆
	public static final String LOGIN="loginAction";
	
	public static final String XXXX="unitInfoAction";
	
	//参保信息
	public static final String CBXX="unitCBAction";
	
	//缴费信息
	public static final String JFDZ="unitFSAction";
	
	public static final String FSXX="unitFSAction";
	
	public static final String ZJTZD="zjtzdAction";
	
	public static final String ZGHMC="unitGrjfAction";
	
	public static final String QXHD="unitHDAction";
	
	public static final String SQHD="unitHDAction_";

	//待遇审批
	public static final String DYSP="unitFSAction";

	public static final String BGXX="unitBGAction";
	
	/**
	 * Joins prefix, key and suffix, e.g. LOGIN gives SERVER + "/enterprise/loginAction.do". The
	 * prefix and suffix are non-final, so changing them alters every later call.
	 */
	public static String getUrl(String key){
		return URL_PRE+key+URL_END;
	}
}
