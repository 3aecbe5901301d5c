/*
 * Exercises HttpUtil and the debug log helpers against the server that AppTest starts. The
 * HttpUtil checks cover building forms and GET URLs with a trailing timestamp, POST and GET round
 * trips, raw byte responses, and a timeout on a port nobody listens on. The log checks cover the
 * tag and message format each helper writes.
 */
package org.elrerix.dcpphoneapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.net.Uri;
import android.util.Log;

import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.apache.http.NameValuePair;
import org.elrerix.dcpphoneapp.utils.HttpUtil;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class HelpersTest extends AppTest {

	private String url(String action) {
		return "http://127.0.0.1:" + server.getPort() + "/DCP_CellPhone/" + action + ".action";
	}

	@Test
	public void httpRequestsReachTheServer() throws Exception {
		Map<String, String> params = new LinkedHashMap<>();
		params.put("userName", "admin");
		params.put("password", "admin123");

		List<NameValuePair> form = HttpUtil.httpReqNameValuePairBuilder(params);
		// The builder keeps the map's order and appends a timeStamp pair, so with two parameters
		// that pair lands at index 2.
		assertEquals("userName=admin", form.get(0).toString());
		assertEquals("timeStamp", form.get(2).getName());
		HttpUtil.Response post = HttpUtil.Response.convert(HttpUtil.asyncHttpReq(url("login"), form, 5000));
		assertEquals("REQ_SUCCESS", post.getResponState());
		assertTrue(post.getResponResult(), post.getResponResult().contains("\"userNo\":\"U001\""));

		String getUrl = HttpUtil.httpReqUrlBuilder(url("getOneDTDetail"), Map.of("dtSequence", "DT002"));
		// The GET URL must carry the parameters in order, followed by a numeric timeStamp.
		assertTrue(getUrl, getUrl.matches(".*getOneDTDetail\\.action\\?dtSequence=DT002&timeStamp=\\d+"));
		HttpUtil.Response get = HttpUtil.Response.convert(HttpUtil.asyncHttpReq(getUrl, 5000));
		assertTrue(get.getResponResult(), get.getResponResult().contains("FH-1002"));
		// A value holding a space, an ampersand, an equals sign and non-ASCII text must be encoded
		// so it parses back intact. It must also add no stray parameter, leaving only dtSequence
		// and timeStamp.
		Uri spaced = Uri.parse(HttpUtil.httpReqUrlBuilder(url("getOneDTDetail"), Map.of("dtSequence", "DT 002&x=中")));
		assertEquals("DT 002&x=中", spaced.getQueryParameter("dtSequence"));
		assertEquals(2, spaced.getQueryParameterNames().size());

		// Without a dtSequence the server answers with its parameter error, which is read here as
		// raw UTF-8 bytes.
		byte[] binary = HttpUtil.httpExecutorBinary(url("getOneDTDetail"), HttpUtil.httpReqNameValuePairBuilder(Map.of()));
		assertTrue(new String(binary, "UTF-8").contains("REQ_PARAMS_ERR"));
	}

	@Test
	public void closedPortEndsInATimeout() throws Exception {
		int closed;
		// Opening and then closing a socket yields a port that nothing listens on.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		try {
			// A request to that port is expected to fail with TimeoutException under the 1000 ms
			// limit rather than return.
			HttpUtil.asyncHttpReq("http://127.0.0.1:" + closed + "/DCP_CellPhone/login.action", 1000);
			fail("no TimeoutException");
		} catch (TimeoutException expected) {
		}
	}

	@Test
	public void logHelpersWriteUnderOneTag() {
		String thread = Thread.currentThread().getName();
		org.elrerix.dcpphoneapp.debug.Log.info("hi");
		org.elrerix.dcpphoneapp.debug.Dev.error(HelpersTest.class, "n=%d", 3);
		org.elrerix.dcpphoneapp.debug.Log.debug(String.class, "oops", new IllegalStateException());

		// All three helpers write under one tag. Log and Dev prefix each message with the thread
		// name, and Dev also adds the class name and formats the message with its arguments, so
		// "n=%d" with 3 becomes "n=3".
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DcpPhoneApp");
		assertEquals(3, logs.size());
		assertEquals(Log.INFO, logs.get(0).type);
		assertEquals("Thread[" + thread + "]hi", logs.get(0).msg);
		assertEquals(Log.ERROR, logs.get(1).type);
		assertEquals("Thread[" + thread + "]Class:[" + HelpersTest.class.getName() + "]Msg[n=3]", logs.get(1).msg);
		assertEquals(Log.DEBUG, logs.get(2).type);
		assertTrue(logs.get(2).throwable instanceof IllegalStateException);
	}
}
