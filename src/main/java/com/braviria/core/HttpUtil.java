package com.braviria.core;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 向服务器提交表单(UTF-8),返回JSON结果
 */
public class HttpUtil {

	//服务器RSA公钥(X.509, Base64)
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDcYSUtCl2th/Ui8RIZhJzvtTZ6NJ9BBu9geBe/ud2xsl1W9KSBjQRiWRRX/hf0OJm2U5i2CfelJDTR2WMg8XLVq3a4+RcpWkmk64LoOLi/1BuLtJvrEJE8oQCHTUcrbiNtgjdEVISuvPEHdlQ+jl/jqYDNlK8bjW9GAHxeI68I4wIDAQAB";

	public static JSONObject doPost(String url, List<NameValuePair> params)
			throws Exception {
		StringBuilder body = new StringBuilder();
		for (NameValuePair pair : params) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return new JSONObject(bytes.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 每个参数值先用服务器公钥加密(RSA/ECB/PKCS1Padding, Base64)再提交
	 */
	public static JSONObject doPostRSA(String url, List<NameValuePair> params)
			throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		List<NameValuePair> encrypted = new ArrayList<NameValuePair>();
		for (NameValuePair pair : params) {
			byte[] value = cipher.doFinal(pair.getValue().getBytes("UTF-8"));
			encrypted.add(new BasicNameValuePair(pair.getName(), Base64
					.encodeToString(value, Base64.NO_WRAP)));
		}
		return doPost(url, encrypted);
	}
}
