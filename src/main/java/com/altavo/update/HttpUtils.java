/*
 * Performs a blocking HTTP GET and returns the whole response body as one string, or null on any
 * failure. Android forbids network calls on the main thread, so callers must run it elsewhere.
 */
package com.altavo.update;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	//GET 请求：传入url，返回响应字符串，失败时返回 null
	public static String get(String url_str) {
		String result = null;
		URL url;
		HttpURLConnection conn = null;
		int resCode = 0;
		InputStream is = null;
		BufferedReader buffer = null;
		try {
			url = new URL(url_str);
			conn = (HttpURLConnection) url.openConnection();
			//设置请求方式
			conn.setRequestMethod("GET");
			// The status is read first so the log can show it. An error status makes
			// getInputStream throw, and the catch then logs that code; a logged 0 means no
			// response arrived.
			resCode = conn.getResponseCode();
			is = conn.getInputStream();
			buffer = new BufferedReader(new InputStreamReader(is));//缓冲输入流
			StringBuilder strBuilder = new StringBuilder();//建立字符串收集器
			String line;
			// readLine drops line terminators, so the returned body has its lines joined without
			// newlines.
			while ((line = buffer.readLine()) != null) {
				strBuilder.append(line);
			}//读取HTTP返回内容
			result = strBuilder.toString();
		}
		catch (Exception e){
			Log.e("UpdateChecker", "HTTP " + Integer.toString(resCode));
		}
		finally {
			// Each close has its own try, so a failing close still lets the stream close and the
			// disconnect run.
			try {
				if (buffer != null) {
					buffer.close();
				}
			} catch (IOException e) {
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}//收尾工作
			if (conn != null) {
				conn.disconnect();
			}//断开连接
		}
		return result;
	}
}
