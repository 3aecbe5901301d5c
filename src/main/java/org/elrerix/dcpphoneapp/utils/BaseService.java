/*
 * Wraps each server action the phone app uses as a static method that sends a form-encoded UTF-8
 * POST to a URL built from the logged-in configuration, runs it on a fresh client from
 * getHttpClient and unwraps the reply. Every method follows the same path: clear the shared result
 * field, keep the body only on HTTP 200, parse it with Response.convert into a state and a
 * payload, and accept the payload only when the state equals REQ_SUCCESS. Data methods then turn
 * the payload into a bean or list through JsonUtil, while action methods return only whether the
 * state was a success. Any failure yields null or false instead of an exception. The static fields
 * result, responResult and flag are shared by all methods and hold whatever the last call wrote.
 */
package org.elrerix.dcpphoneapp.utils;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.elrerix.dcpphoneapp.bean.AuditTableData;
import org.elrerix.dcpphoneapp.bean.DCPUserDetail;
import org.elrerix.dcpphoneapp.bean.DTData;
import org.elrerix.dcpphoneapp.bean.HistoryData;
import org.elrerix.dcpphoneapp.bean.RealTimeData;
import org.elrerix.dcpphoneapp.utils.HttpUtil.Response;

/**
 *  与服务器交互的业务请求
 * 
 */
public class BaseService {
	/**
	 * http响应状态
	 * 
	 * 
	 */
	public enum HttpResponseState { 
		/**
		 * Only REQ_SUCCESS is used in this file, compared by its name() with the trimmed state
		 * string from the reply, so any other state text counts as failure.
		 */
		REQ_SUCCESS, REQ_PARAMS_ERR, REQ_UNKNOW_ERR, REQ_SYSTEM_ERR;
		/**
		 * Both constants hold the same text as the two field names of HttpUtil.Response.
		 */
		public static final String HTTP_RESPONSE_STATE = "responState";
		public static final String HTTP_RESPONSE_RESULT = "responResult";
	}
	
	/**
	 * Both values are milliseconds passed to getHttpClient: 5 s to open the connection and 10 s of
	 * silence while waiting for data.
	 */
	private static final int REQUEST_TIMEOUT = 5 * 1000;// 设置请求超时5秒钟
	private static final int SO_TIMEOUT = 10 * 1000; // 设置等待数据超时时间10秒钟
	/**
	 * Last payload accepted by any method; it is overwritten on each success and left as is
	 * otherwise.
	 */
	public static String responResult;
	public static String responState;
	/**
	 * Raw body of the last request; every method sets it to null before executing, so a non-200
	 * reply cannot reuse an earlier body.
	 */
	public static String result;
	/**
	 * Outcome code of the last login set by loadUserData: 0 no such user, 1 wrong password, 2
	 * success. It keeps its previous value, starting at 2, whenever the call fails before a
	 * success state is read.
	 */
	public static String flag = "2";
	/**
	 * Logs in by posting userName and password to the login action. The payload is checked as a
	 * code before any parsing: 0 and 1 return null with flag set, and anything else is parsed as
	 * DCPUserDetail with flag set to 2. Callers can read flag after a null return to tell a
	 * rejected login from a network or parsing failure, in which flag is not updated.
	 */
	public static DCPUserDetail loadUserData(Context ctx, String userName, String password) {
		DCPUserDetail userData = null;// 用户登入信息
		try {
			// 需要登陆的用户名和密码
			HttpPost httpPost = new HttpPost(getHttpUrl("login"));
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("userName", userName));// 用户名
			nvps.add(new BasicNameValuePair("password", password));// 密码
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpClient httpClient = getHttpClient();
			result = null;
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Only a 200 reply fills result; any other status leaves it null, so the method falls
			// through to its default.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());

			}
			if (result != null && !result.trim().equals("")) {
				Response resp = Response.convert(result);

				// A null Response or a null state throws here, and the catch below turns that into
				// the default return value.
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					// Example: a payload of exactly 1 sets flag to 1 and returns null without JSON
					// parsing, while a JSON object payload reaches the else branch.
					if(responResult.equals("0")){
						flag="0";//用户不存在
					}else if(responResult.equals("1")){
						flag="1";//密码错误
					}else{
						flag="2";//登陆成功
						// Any text other than 0 or 1 is parsed as user details; if that parse
						// throws, flag has already been set to 2 and null is still returned.
						userData = JsonUtil.toObj(new TypeToken<DCPUserDetail>() {
						}, responResult); 
				}
			}
			}
					
			
		} catch (Exception e) {
			// Every exception, including timeouts and parse errors, is printed and swallowed, so
			// userData stays null.
			e.printStackTrace();
		}
		return userData;
	}
	/**
	 * 加载实时事件数据
	 */
    @SuppressWarnings("unchecked")
	public static List<RealTimeData> loadRealTimeData(Context ctx, String userType, String userNo) {
		// Posts userType and userNo to getRealtimeData and parses a successful payload as a JSON
		// array of RealTimeData; it returns null on a non-200 status, an empty body, a non-success
		// state or any exception.
		List<RealTimeData> listRealTimeData = null;// 实时事件数据表
		try {
			HttpPost httpPost = new HttpPost(getHttpUrl("getRealtimeData"));
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("userType", userType));// 用户类型
			nvps.add(new BasicNameValuePair("userNo", userNo));// 用户编号
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpClient httpClient = getHttpClient();
			result = null;
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());

			}
			if (result != null && !result.trim().equals("")) {
				Response resp = Response.convert(result);

				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					// The anonymous TypeToken subclass keeps the generic element type at runtime,
					// so the list holds RealTimeData beans.
					listRealTimeData = JsonUtil.toList(responResult,
							new TypeToken<List<RealTimeData>>() {
							});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listRealTimeData;
	}
    /**
	 * 获取某区域总事件实时数据
	 */
	@SuppressWarnings("unchecked")
	public static List<RealTimeData> loadOneDtRealTimeData(Context ctx,
			String dtSequence, String userNo) {
		// Same flow as loadRealTimeData, but scoped to one area by dtSequence against the
		// getOneDTRealtimeData action.
		List<RealTimeData> listRealTimeDataDt = null;
		try {
			HttpPost httpPost = new HttpPost(getHttpUrl("getOneDTRealtimeData")); // 调用服务器对应访问请求
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("dtSequence", dtSequence)); // 指定某个区域编号
			nvps.add(new BasicNameValuePair("userNo", userNo));//指定请求实时事件数据的用户编号
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpClient httpClient = getHttpClient();
			result = null;
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {
				Response resp = Response.convert(result);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					listRealTimeDataDt  = JsonUtil.toList(responResult,
							new TypeToken<List<RealTimeData>>() { 
					});
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return listRealTimeDataDt;
	}
	 /**
		 *  通过eventid获取当前事件详情数据
		 *  
		 */
	    public static RealTimeData loadOneEventDetail(Context ctx,
				String eventId, String userNo) {
			// Fetches one real-time event by eventId and userNo, parsing the payload as a single
			// RealTimeData object instead of a list; null on any failure.
			RealTimeData realTimeDataDetail = null;
			try {
				HttpPost httpPost = new HttpPost(getHttpUrl("getOneEventDetail"));
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("eventId", eventId)); // 指定某个事件编号
				nvps.add(new BasicNameValuePair("userNo", userNo));//指定请求实时事件数据的用户编号
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
				HttpClient httpClient = getHttpClient();
				result = null;
				HttpResponse httpResponse = httpClient.execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					result = EntityUtils.toString(httpResponse.getEntity());
				}
				if (result != null && !result.trim().equals("")) {
					Response resp = Response.convert(result);
					if (resp.getResponState().trim()
							.equals(HttpResponseState.REQ_SUCCESS.name())) {
						responResult = resp.getResponResult();
						realTimeDataDetail = JsonUtil.toObj(new TypeToken<RealTimeData>() {
						}, responResult);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return realTimeDataDetail;
		}
	/**
	 * 加载历史事件数据
	 */
    @SuppressWarnings("unchecked")
	public static List<HistoryData> loadHistoryData(Context ctx,
			String userType, String userNo) {
		// History counterpart of loadRealTimeData: same parameters, the getHistorytimeData action
		// and a HistoryData list.
		List<HistoryData> listHistoryData = null;
		try {
			HttpPost httpPost = new HttpPost(getHttpUrl("getHistorytimeData"));
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("userType", userType));// 用户类型
			nvps.add(new BasicNameValuePair("userNo", userNo));// 用户编号
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpClient httpClient = getHttpClient();
			result = null;
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {

				Response resp = Response.convert(result);

				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					listHistoryData = JsonUtil.toList(responResult,
							new TypeToken<List<HistoryData>>() {
							});
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return listHistoryData;

	}
    
    /**
	 * 通过区域编号获取该区域历史事件数据
	 */
	@SuppressWarnings("unchecked")
	public static List<HistoryData> loadOneDtHistoryData(Context ctx,
			String dtSequence) {
		// Only dtSequence is posted here; unlike the real-time area query, no userNo is sent.
		List<HistoryData> listHistoryDataDt = null;
		try {
			HttpPost httpPost = new HttpPost(
					getHttpUrl("getOneDTHistorytimeData")); // 调用服务器对应访问请求
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("dtSequence", dtSequence)); // 指定某个区域编号
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpClient httpClient = getHttpClient();
			result = null;
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {
				Response resp = Response.convert(result);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					listHistoryDataDt = JsonUtil.toList(responResult,
							new TypeToken<List<HistoryData>>() {
							});

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return listHistoryDataDt;
	}
	
	/**
	 * 通过eventid获取历史事件详情数据
	 * 
	 */
    public static HistoryData loadOneEventHistoryDetail(Context ctx,
			String eventId, String eventType) {
		// Identifies a history event by eventId plus eventType rather than by user, and parses a
		// single HistoryData.
		HistoryData historyDataDetail = null;
		try {

			HttpPost httpPost = new HttpPost(
					getHttpUrl("getOneHistoryEventDetail"));
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("eventId", eventId)); // 指定某个事件编号
			nvps.add(new BasicNameValuePair("eventType", eventType));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpClient httpClient = getHttpClient();
			result = null;
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {
				Response resp = Response.convert(result);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					historyDataDetail = JsonUtil.toObj(
							new TypeToken<HistoryData>() {
							}, responResult);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return historyDataDetail;
	}
	  
    /**
	 * 加载配变数据
	 */
    @SuppressWarnings("unchecked")
	public static List<DTData> loadDTData(Context ctx,
			String userType, String userNo) {
		// Lists DTData records for the user with the same userType and userNo parameters as the
		// event lists, parsing the payload as an array.
		List<DTData> listDTData = null;
		try {
			HttpPost httpPost = new HttpPost(getHttpUrl("getDTData")); // 调用服务器对应访问请求
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("userType", userType));// 用户类型
			nvps.add(new BasicNameValuePair("userNo", userNo));// 用户编号
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpClient httpClient = getHttpClient();
			result = null;
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {
				Response resp = Response.convert(result); 
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					listDTData = JsonUtil.toList(responResult,
							new TypeToken<List<DTData>>() {
							});
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		

		return listDTData;

	}
    /**
	 * 根据传入区域编号获取该区域配变设备详细数据
	 */
	public static DTData loadDtDataDetail(Context ctx, String dtSequence) {
		// Single DTData for the area dtSequence; null when the reply is not a success.
		DTData dTData = null;
		try {
			HttpPost httpPost = new HttpPost(getHttpUrl("getOneDTDetail")); // 调用服务器对应访问请求
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("dtSequence", dtSequence));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpClient httpClient = getHttpClient();
			result = null;
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity()); // 获取json字符串数据
			}
			if (result != null && !result.trim().equals("")) {
				Response resp = Response.convert(result);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					dTData = JsonUtil
							.toObj(new TypeToken<DTData>() {
							}, responResult);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dTData;
	}
	
	/**
	 *  密码修改功能
	 *  
	 */
    public static boolean modifyPwd(Context ctx,String userNo, String newPassword) {
		// True only when the server state is REQ_SUCCESS; the payload is not read, so responResult
		// keeps its earlier value.
		boolean flg = false;
		try {
			HttpPost httpPost = new HttpPost(getHttpUrl("modifyPassword"));
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("userNo", userNo));//用户编号
			nvps.add(new BasicNameValuePair("newPassword",newPassword));//密码
			httpPost.setEntity(new UrlEncodedFormEntity(nvps,HTTP.UTF_8));
			HttpClient httpClient = getHttpClient();
			result = null;
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if(result !=null && !result.trim().equals("")){
				Response resp =Response.convert(result);
				if(resp.getResponState().trim().equals(HttpResponseState.REQ_SUCCESS.name())){
					flg= true;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flg;
		
	}
	
	/**
	 *  获取根据手机获取人员位置
	 *  
	 */
	public static boolean sendLocation(String userNo, String longitude, String latitude) {
		// Reports the position under the getUserLocation action with lon and lat passed as the
		// given strings; it takes no Context and returns the same success flag as modifyPwd.
		boolean flg = false;
		try {
			HttpPost httpPost = new HttpPost(getHttpUrl("getUserLocation"));
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("userNo", userNo));//用户编号
			nvps.add(new BasicNameValuePair("lon",longitude));//经度信息
			nvps.add(new BasicNameValuePair("lat",latitude));// 纬度信息
			httpPost.setEntity(new UrlEncodedFormEntity(nvps,HTTP.UTF_8));
			HttpClient httpClient = getHttpClient();
			result = null;
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if(httpResponse.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if(result !=null && !result.trim().equals("")){
				Response resp =Response.convert(result);
				if(resp.getResponState().trim().equals(HttpResponseState.REQ_SUCCESS.name())){
					flg= true;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flg;
		
	}
    
	/**
	 *  根据事件id和事件类型获取当前的审核表单
	 *  
	 */
	public static AuditTableData loadAuditTableDetail(Context ctx,
			String eventId, String eventType) {
		// Fetches the audit form for an event from getRealtimeEventAuditTable and parses it as
		// AuditTableData.
		AuditTableData auditTableData = null;
		try {
			HttpPost httpPost = new HttpPost(
					getHttpUrl("getRealtimeEventAuditTable")); // 中枢服务器地址
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("eventId", eventId)); // 指定某个事件编号
			nvps.add(new BasicNameValuePair("eventType", eventType)); // 指定事件类型
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpClient httpClient = getHttpClient();
			result = null;
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {
				Response resp = Response.convert(result);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					responResult = resp.getResponResult();
					auditTableData = JsonUtil.toObj(
							new TypeToken<AuditTableData>() {
							}, responResult);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return auditTableData;

	}
    
	/**
	 *  根据事件id和事件类型确认审核信息和用户编号
	 *  
	 */
	public static boolean confirmAudit(Context ctx, String eventId,
			String eventType, String userNo) {
		// Submits the audit for eventId and eventType on behalf of userNo; true only for a
		// REQ_SUCCESS state.
		boolean flg = false;
		try {
			HttpPost httpPost = new HttpPost(getHttpUrl("auditRealtimeEventAuditTable"));
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("eventId", eventId));
			nvps.add(new BasicNameValuePair("eventType", eventType));
			nvps.add(new BasicNameValuePair("userNo", userNo));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpClient httpClient = getHttpClient();
			result = null;
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
			}
			if (result != null && !result.trim().equals("")) {
				Response resp = Response.convert(result);
				if (resp.getResponState().trim()
						.equals(HttpResponseState.REQ_SUCCESS.name())) {
					flg = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return flg;
    }
	
	
	/**
	 * 访问地址的拼装
	 * @param actionName 访问的Action名字
	 */
	private static String getHttpUrl(String actionName){
		// Host and port are read from the login config on every call, so a changed setting applies
		// to the next request. With actionName login, the path becomes /DCP_CellPhone/login.action
		// on that host and port.
		return String.format("http://%s:%s/DCP_CellPhone/%s.action",AccountManager.getInstance().getLoginConfig().getIpAddrr(),AccountManager.getInstance().getLoginConfig().getPort(), actionName);
	}
	/**
	 * Builds a new DefaultHttpClient for each request with the connect and read timeouts above;
	 * the methods here never share or reuse one.
	 */
	public static HttpClient getHttpClient() {

		BasicHttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);

		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient httpClient = new DefaultHttpClient(httpParams);

		return httpClient;
	}

}
