package com.beltavex.wxgzh;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 公众号接口的 HTTP 请求: 按 requestMethod 发出请求(outputStr 不为空时作请求体),把应答解析成 JSONObject;
 * 连接或解析失败时返回 null。
 */
public class WeixinHttpUtil {

	public static JSONObject httpRequest(String requestUrl, String requestMethod, String outputStr) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(requestUrl).openConnection();
			// Connecting and reading each time out after 10 seconds. A timeout returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setRequestMethod(requestMethod);
			// A null outputStr sends no body. An empty string still opens the output and sends
			// zero bytes.
			if (outputStr != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(outputStr.getBytes("UTF-8"));
				out.close();
			}
			// getInputStream throws for HTTP error statuses, so those replies return null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			// The reply is always decoded as UTF-8, whatever charset the server declares.
			return JSON.parseObject(buf.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
