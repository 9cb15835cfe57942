/*
 * Wraps blocking HttpURLConnection calls for GET and form POST requests and returns the response
 * body as a string. Failures are never thrown to the caller: each method catches them, returns
 * null or an empty string, and posts a type code to typeHandler, which shows a toast. Both request
 * methods block until the body is read or a 20 or 30 second timeout fires. The no-argument Handler
 * needs the constructing thread to have a Looper.
 */
package pts.lianshangpintai.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

/**
 * 【网络工具类】
 */


public class MyHttp {

	private Context mContext;
	
	public MyHttp(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * Returns the body only on HTTP 200; any other status or an IOException leaves result null. An
	 * unknown host posts code 2, and any other IO failure posts code 3.
	 */
	public String obtainData(String serURL) {
		String result = null;
		Log.e("url", serURL);
		HttpURLConnection urlConn = null;
		try {
			URL dataurl = new URL(serURL);
			if (dataurl != null) {
				urlConn = (HttpURLConnection) dataurl.openConnection();
				urlConn.setRequestMethod("GET");
				urlConn.setDoInput(true);
				urlConn.setConnectTimeout(20000);
				urlConn.setReadTimeout(20000);
				urlConn.connect();
				int response_code = urlConn.getResponseCode();
				if (response_code == HttpURLConnection.HTTP_OK) {
					InputStream is = urlConn.getInputStream();
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					int n = 0;
					byte[] b = new byte[2000];
					while ((n = is.read(b)) != -1) {
						buffer.write(b, 0, n);
					}
					// GET bodies are decoded as GBK, while POST bodies are read as UTF-8.
					result = buffer.toString("gbk");
					is.close();
					urlConn.disconnect();
				} else if (response_code == -1) {
					urlConn.disconnect();
				}
			}
		} catch (IOException e1) {
			sendHandlerMessage(e1 instanceof UnknownHostException ? 2 : 3);
		} finally {
			// Runs on every path, so the connection is released even when neither explicit
			// disconnect above was reached.
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}
		return result;
	};

	/**
	 * parm must already be a urlencoded form body such as a=1&b=2 (see encode) and is sent as
	 * UTF-8 bytes. The response is read line by line and joined without line breaks, so a two-line
	 * body comes back as one string.
	 */
	public String obtainDataForPost(String serURL, String parm) {
		StringBuffer result = new StringBuffer();
		Log.e("url", serURL);
		HttpURLConnection httpUrlConnection = null;
		try {
			URL dataurl = new URL(serURL);
			if (dataurl != null) {
				httpUrlConnection = (HttpURLConnection) dataurl.openConnection();
				httpUrlConnection.setRequestMethod("POST");
				httpUrlConnection.setDoInput(true);
				httpUrlConnection.setDoOutput(true);
				httpUrlConnection.setUseCaches(false);
				httpUrlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				httpUrlConnection.setRequestProperty("charset", "UTF-8");
				httpUrlConnection.setReadTimeout(30 * 1000);
				httpUrlConnection.setConnectTimeout(30 * 1000);
				DataOutputStream dos = new DataOutputStream(httpUrlConnection.getOutputStream());
				dos.write(parm.getBytes("utf-8"));
				dos.flush();
				dos.close();
				BufferedReader in = new BufferedReader(new InputStreamReader(httpUrlConnection.getInputStream(), "utf-8"));
				String line;
				while ((line = in.readLine()) != null) {
					result.append(line);
				}
				in.close();
			}
			return result.toString();
		} catch (FileNotFoundException ex) {
			// HttpURLConnection throws this for a 404 status; typeHandler has no branch for code
			// 1, so no toast appears.
			sendHandlerMessage(1);
		} catch (UnknownHostException ex) {
			sendHandlerMessage(2);
		} catch (Exception ex) {
			Log.e("error", ex.toString());
			sendHandlerMessage(3);
		} finally { 
			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect(); 
			}
		}
		// Reached only after a caught failure, because the success path returns inside try.
		return "";
	}
	
	/**
	 * 表单值URL编码（utf-8），用户输入的值都经过它再拼进请求
	 */
	public static String encode(String value) {
		// With UTF-8, a space becomes + and each Chinese character becomes three %XX groups.
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Bound to the Looper of the thread that built this object, so toasts appear there even when
	 * the request ran on a worker thread.
	 */
	private Handler typeHandler = new Handler(){
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			if (msg.what == 2) {  
				ToastUtil.showToast("请检查你的网络！", mContext);
			} else if (msg.what == 3) {  
				ToastUtil.showToast("网络不给力！", mContext);
			}
		};
	};
	
	private void sendHandlerMessage(int type){
		Message msg = typeHandler.obtainMessage();
		msg.what = type;
		typeHandler.sendMessage(msg);
	}
}
