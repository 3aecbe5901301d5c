/*
 * Runs one-off HTTP GET and POST requests and returns the body as text or bytes, each on a client
 * created and shut down within the call. The public executors build the request and pass it to
 * _HttpExec or _HttpExecBinary, which apply the timeout, keep the body only on HTTP 200 and close
 * the connection manager afterwards. asyncHttpReq wraps the executors and rethrows any failure as
 * TimeoutException. Response models the server envelope of a state and a result that BaseService
 * reads, and the two builders turn a parameter map into POST pairs or a GET query, each with a
 * timeStamp added.
 */
package org.elrerix.dcpphoneapp.utils;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * <strong>Http请求服务类，默认的超时时长为5秒</strong><br>
 * 
 */
public class HttpUtil {
	
	/**
	 * Runs the GET synchronously despite the name; every Throwable, not only a timeout, becomes a
	 * TimeoutException carrying the original message.
	 */
	public static String asyncHttpReq(String reqUrl, int timeout)throws TimeoutException{
		try {
			return httpExecutor(reqUrl, timeout);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new TimeoutException(e.getMessage());
		} 
	}
	
	/**
	 * POST form of the method above, with the same conversion of all failures into
	 * TimeoutException.
	 */
	public static String asyncHttpReq(String reqUrl, List<NameValuePair> nvps, int timeout)throws TimeoutException{
		try {
			return httpExecutor(reqUrl, nvps, timeout);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new TimeoutException(e.getMessage());
		}
	}
	
	/**
	 * Http GET请求执行
	 * @param reqUrl
	 * @param timeout
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static final String httpExecutor(String reqUrl, int timeout) throws ClientProtocolException, IOException {
		HttpGet httpGet = new HttpGet(reqUrl);
		return _HttpExec(httpGet, timeout);
	}
	
	/**
	 * Http POST请求执行
	 * @param url
	 * @param nvps
	 * @param timeout
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static final String httpExecutor(String url, List<NameValuePair> nvps, int...timeout) throws ClientProtocolException, IOException {
		HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
		// The varargs timeout is optional: no value or a null array means 5000 ms, otherwise only
		// the first value is used; for example, httpExecutor(url, nvps, 8000, 1) waits 8000 ms.
		return _HttpExec(httpPost, (timeout==null || timeout.length==0?5000:timeout[0]));
	}
	
	/**
	 * 二进制下载流
	 * @param url
	 * @param nvps
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static final byte[] httpExecutorBinary(String url, List<NameValuePair> nvps) throws ClientProtocolException, IOException{
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
		return _HttpExecBinary(httpPost);
	}
	
	private static String _HttpExec(HttpUriRequest req, int timeout) throws IOException, ClientProtocolException{
		// Http连接初始化
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpResponse httpResponse = httpClient.execute(req);
		// Starts as an empty string, so a non-200 status returns an empty string rather than null.
		String respResult = "";
		if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
        	respResult = EntityUtils.toString(httpResponse.getEntity());
        }
		// The body has already been read into a String, so the connection manager can be shut
		// down; the client is not used again.
		httpClient.getConnectionManager().shutdown();
		return respResult;
	}
	
	/**
	 * Uses a fixed 5000 ms for both connect and read, and a non-200 reply returns null rather than
	 * an empty array.
	 */
	private static byte[] _HttpExecBinary(HttpUriRequest req)throws IOException, ClientProtocolException{
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
		HttpConnectionParams.setSoTimeout(httpParams, 5000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpResponse httpResponse = httpClient.execute(req);
		byte[] respResult = null;
		if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
			respResult = EntityUtils.toByteArray(httpResponse.getEntity());
        }
		httpClient.getConnectionManager().shutdown();
		return respResult;
	}
	
	/**
	 * Instances come only from convert, since the constructor is private and both fields are
	 * final.
	 */
	public static final class Response{
		private final String responState;
		private final String responResult;
		
		private Response(String responState, String responResult){
			this.responState = responState;
			this.responResult = responResult;
		}

		public String getResponState() {
			return responState;
		}

		public String getResponResult() {
			return responResult;
		}
		
		public static final Response convert(String response){
			// Parsing is delegated to JsonUtil, with the anonymous TypeToken naming Response as
			// the target type.
			return JsonUtil.toObj(new TypeToken<Response>(){}, response);
		}
		
	}
	
	/**
	 * Http请求参数构造器
	 * @param params
	 */
	public static final List<NameValuePair> httpReqNameValuePairBuilder(Map<String, String> params){
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
			nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
        // timeStamp is appended after the map entries, so a map key with the same name yields two
        // timeStamp pairs.
        nvps.add(new BasicNameValuePair("timeStamp", Long.valueOf(System.currentTimeMillis()).toString()));
        return nvps;
	}
	
	/**
	 * Http Get(target) Url构造器
	 * @param baseUrl
	 * @param params
	 */
	public static final String httpReqUrlBuilder(String baseUrl, Map<String, String> params){
		// Values go through Uri.encode but keys are appended as given. Every entry ends with an
		// ampersand before timeStamp, so an empty map still gives the query ?timeStamp= followed
		// by the current milliseconds.
		StringBuilder reqUrl = new StringBuilder(baseUrl).append("?");
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
			reqUrl.append(entry.getKey()).append("=").append(Uri.encode(entry.getValue())).append("&");
		}
        reqUrl.append("timeStamp").append("=").append(System.currentTimeMillis());
        return reqUrl.toString();
	}
	
}
