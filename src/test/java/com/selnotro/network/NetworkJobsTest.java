/*
 * Exercises the HTTP clients end to end. startServer binds the echo server to a free port before
 * each test, and stopServer shuts it and clears the web-path property afterwards. Tests read the
 * echoed JSON back with JsonHelper, so the assertions check what actually went over the wire. A
 * 404 is expected to come back as a JSON reply whose errorCode is the status. Callback jobs are
 * observed through Progress, and the async and activity tests pump the main looper until a result
 * arrives.
 */
package com.selnotro.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.selnotro.baselib.util.JsonHelper;
import com.selnotro.network.common.AsyncProgressCallBack;
import com.selnotro.network.common.NetRequestType;
import com.selnotro.network.common.NetWorkApplication;
import com.selnotro.network.common.RequestParameter;
import com.selnotro.network.example.AsyncHttp;
import com.selnotro.network.example.AsyncHttpCallBack;
import com.selnotro.network.example.NetWorkAction;
import com.selnotro.network.example.SimpleExampleActivity;
import com.selnotro.network.http.GetHttp;
import com.selnotro.network.http.GetHttpClient;
import com.selnotro.network.http.PostHttp;
import com.selnotro.network.http.PostHttpClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The GET and POST clients against a server on 127.0.0.1 that echoes each request as JSON
 * (method, query, content type, body); the path /missing answers 404.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws IOException {
		// Port 0 asks the OS for a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> echo = new HashMap<String, String>();
				echo.put("method", exchange.getRequestMethod());
				echo.put("query", exchange.getRequestURI().getRawQuery());
				echo.put("type", exchange.getRequestHeaders().getFirst("Content-Type"));
				echo.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				byte[] reply = new Gson().toJson(echo).getBytes(StandardCharsets.UTF_8);
				// A positive length fixes the Content-Length, so it must equal reply.length.
				exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/missing") ? 404 : 200, reply.length);
				OutputStream out = exchange.getResponseBody();
				out.write(reply);
				// Closing the response body ends the exchange; until then the client keeps
				// waiting.
				out.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
		// The web path is a JVM-wide system property, so it is cleared here to keep later tests
		// from sending to this test's server.
		System.clearProperty(NetWorkApplication.WEB_PATH_PROPERTY);
	}

	/**
	 * Pairs up alternating keys and values, so params("k", "v", "f", file) gives two parameters.
	 * An odd count throws on the missing value.
	 */
	private static ArrayList<RequestParameter> params(Object... keyValues) {
		ArrayList<RequestParameter> list = new ArrayList<RequestParameter>();
		for (int i = 0; i < keyValues.length; i += 2) {
			list.add(new RequestParameter((String) keyValues[i], keyValues[i + 1]));
		}
		return list;
	}

	private static String value(String json, String key) {
		return JsonHelper.getJSONValueByKey(json, key);
	}

	/**
	 * Writes the text as UTF-8 to up.txt in the app's cache dir, overwriting any earlier file, for
	 * the multipart tests.
	 */
	private File upload(String content) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write(content.getBytes(StandardCharsets.UTF_8));
		out.close();
		return file;
	}

	/** Records what an AsyncProgressCallBack hears. */
	private static class Progress implements AsyncProgressCallBack {
		final List<String> events = new ArrayList<String>();

		@Override
		public void progress(int id, int percent) {
			events.add("progress " + percent);
		}

		@Override
		public void onSucceed(int id) {
			events.add("succeed " + id);
		}

		@Override
		public void onFailed(int id) {
			events.add("failed " + id);
		}
	}

	@Test
	public void getHttpSendsQueryAndReturnsReplyOrStatus() {
		// The query must arrive form-encoded: the space becomes "+" and 中 becomes its UTF-8 bytes,
		// each percent-encoded.
		String reply = GetHttp.jsonGet(base + "/a", params("k", "v 1", "n", "中"));
		assertEquals("GET", value(reply, "method"));
		assertEquals("k=v+1&n=%E4%B8%AD", value(reply, "query"));
		// The string overload sends the query text as given.
		assertEquals("404", value(GetHttp.jsonGet(base + "/missing", "k=v"), "errorCode"));
	}

	@Test
	public void getHttpClientReturnsReplyOrStatus() {
		String reply = GetHttpClient.jsonGet(base + "/a", params("k", "v"));
		assertEquals("k=v", value(reply, "query"));
		assertEquals("404", value(GetHttpClient.jsonGet(base + "/missing", params("k", "v")), "errorCode"));
	}

	@Test
	public void valuePostSendsFormAndReturnsReplyOrStatus() {
		// The File value is expected to be left out of a url-encoded body, which then holds only
		// k=v.
		String reply = PostHttp.valuePost(base + "/a", params("k", "v", "f", new File("x")));
		assertEquals("POST", value(reply, "method"));
		assertEquals("k=v", value(reply, "body"));
		assertEquals("k=v&m=w", value(PostHttp.valuePost(base + "/a", "k=v&m=w"), "body"));
		assertEquals("404", value(PostHttp.valuePost(base + "/missing", params("k", "v")), "errorCode"));
		assertEquals("404", value(PostHttp.valuePost(base + "/missing", "k=v"), "errorCode"));
	}

	@Test
	public void downloadsSaveReplyToFileAndReportToCallback() throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "down.json");
		Progress progress = new Progress();
		// fileGet is expected to return the path of the file it saved the reply to, reporting 100
		// percent and ending with onSucceed.
		assertEquals(file.getAbsolutePath(), GetHttp.fileGet(7, base + "/a", file, progress));
		assertEquals("GET", value(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), "method"));
		assertEquals("succeed 7", progress.events.get(progress.events.size() - 1));
		assertTrue(progress.events.contains("progress 100"));

		PostHttp.valuePost(8, base + "/a", params("k", "v"), file, progress);
		assertEquals("k=v", value(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), "body"));
		assertEquals("succeed 8", progress.events.get(progress.events.size() - 1));

		// On 404, fileGet returns the errorCode reply instead of a path and ends with onFailed.
		assertEquals("404", value(GetHttp.fileGet(9, base + "/missing", file, progress), "errorCode"));
		assertEquals("failed 9", progress.events.get(progress.events.size() - 1));
	}

	@Test
	public void formPostSendsFieldsAndFileIntact() throws IOException {
		File file = upload("line1\nline2");
		Progress progress = new Progress();
		String reply = PostHttp.formPost(3, base + "/a", params("file", file, "k", "v"), progress);
		String type = value(reply, "type");
		// The boundary is read from the echoed Content-Type after "boundary=" (9 characters), so
		// the body can be checked part by part.
		String boundary = type.substring(type.indexOf("boundary=") + 9);
		String body = value(reply, "body");
		assertTrue(body.contains("name=\"k\"\r\n\r\nv\r\n--" + boundary + "\r\n"));
		// The file part carries its file name and a text/plain type, and its content, line break
		// included, must arrive unchanged before the closing boundary that ends in "--".
		assertTrue(body.contains("filename=\"up.txt\"\r\nContent-Type: text/plain\r\n\r\nline1\nline2\r\n--" + boundary + "--"));
		assertEquals("[progress 100, succeed 3]", progress.events.subList(progress.events.size() - 2, progress.events.size()).toString());

		assertEquals("404", value(PostHttp.formPost(4, base + "/missing", params("k", "v"), progress), "errorCode"));
		assertEquals("failed 4", progress.events.get(progress.events.size() - 1));
	}

	@Test
	public void postHttpClientSendsPartsAndReturnsReplyOrStatus() throws IOException {
		File file = upload("data");
		// A "filename" parameter names the file part, so the body must show "a.txt" rather than
		// the file's own name, up.txt.
		String reply = PostHttpClient.formPost(0, base + "/a", params("k", "v", "filename", "a.txt", "file", file));
		String body = value(reply, "body");
		assertTrue(body.contains("name=\"k\"\r\n\r\nv\r\n"));
		assertTrue(body.contains("name=\"file\"; filename=\"a.txt\"\r\n"));
		assertTrue(body.contains("\r\n\r\ndata\r\n"));
		assertEquals("404", value(PostHttpClient.formPost(0, base + "/missing", params("k", "v")), "errorCode"));
	}

	/** Runs the main looper until the callback has been heard. */
	private static void waitFor(List<String> heard) throws InterruptedException {
		// Polls up to 1000 times, 10 ms apart (about 10 s), and stops as soon as anything is heard
		// or the time is up.
		for (int i = 0; i < 1000 && heard.isEmpty(); i++) {
			Thread.sleep(10);
			// Robolectric runs tasks posted to the main thread only when its looper is idled, so
			// without this the callback would never arrive.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void asyncHttpSendsActionAndCallsBackOnMainThread() throws InterruptedException {
		final List<String> heard = new ArrayList<String>();
		AsyncHttpCallBack callBack = new AsyncHttpCallBack() {
			@Override
			public void onSuccess(NetWorkAction action, String result) {
				heard.add("success " + action.modelName + " " + result);
			}

			@Override
			public void onFail(NetWorkAction action, String reason) {
				heard.add("fail " + action.modelName + " " + reason);
			}
		};
		NetWorkAction action = new NetWorkAction();
		action.modelName = "user";
		action.functionName = "login";

		System.setProperty(NetWorkApplication.WEB_PATH_PROPERTY, base + "/a");
		// initNetWork is called after the property is set, so the web path is expected to be read
		// there.
		NetWorkApplication.initNetWork(RuntimeEnvironment.getApplication());
		new Thread(new AsyncHttp(action, params("name", "x"), callBack, NetRequestType.REQUEST_VALUEPOST)).start();
		waitFor(heard);
		assertTrue(heard.get(0), heard.get(0).startsWith("success user "));
		String body = value(heard.get(0).substring("success user ".length()), "body");
		// The value post is expected to carry form fields txnCode (the modelName) and jsonArg, a
		// URL-encoded JSON object.
		assertTrue(body, body.startsWith("txnCode=user&jsonArg="));
		// 21 is the length of "txnCode=user&jsonArg=": 8 + 4 + 1 + 8. What follows is the encoded
		// JSON, holding functionCode and the parameters.
		Map<?, ?> jsonArg = new Gson().fromJson(java.net.URLDecoder.decode(body.substring(21), StandardCharsets.UTF_8), Map.class);
		assertEquals("login", jsonArg.get("functionCode"));
		assertEquals("x", jsonArg.get("name"));

		heard.clear();
		System.setProperty(NetWorkApplication.WEB_PATH_PROPERTY, base + "/missing");
		NetWorkApplication.initNetWork(RuntimeEnvironment.getApplication());
		// With /missing as the web path and no parameters, a GET is expected to reach onFail with
		// the errorCode reply as the reason.
		new Thread(new AsyncHttp(action, null, callBack, NetRequestType.REQUEST_JSONGET)).start();
		waitFor(heard);
		assertEquals("404", value(heard.get(0).substring("fail user ".length()), "errorCode"));
	}

	/**
	 * Clears the toast record, clicks the view with that id, and pumps the main looper until a
	 * toast shows (at most about 10 s). Returns the toast's text, or null if none came.
	 */
	private static String click(SimpleExampleActivity activity, int id) throws InterruptedException {
		ShadowToast.reset();
		activity.findViewById(id).performClick();
		for (int i = 0; i < 1000 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void exampleActivityButtonRunsItsRequest() throws Exception {
		System.setProperty(NetWorkApplication.WEB_PATH_PROPERTY, base + "/a");
		// The property is set before the activity is created, so the activity's request goes to
		// this server.
		SimpleExampleActivity activity = Robolectric.setupActivity(SimpleExampleActivity.class);
		// The jsonGet button is expected to show the server's reply as a toast, with GET as its
		// echoed method.
		assertEquals("GET", value(click(activity, R.id.jsonGet), "method"));
	}
}
