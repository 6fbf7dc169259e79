package com.braviria.util;

import java.security.MessageDigest;

/**
 * 密码摘要
 */
public class Encoder {

	/**
	 * 字符串的MD5摘要,十六进制大写
	 */
	public String getMD5ofStr(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest(str.getBytes("UTF-8"))) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
