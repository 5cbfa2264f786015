/*
 * Request helpers shared by the HTTP classes. They build URLs and form bodies from
 * RequestParameter lists, create HttpURLConnection or Apache HttpClient objects with 30-second
 * timeouts, copy response bodies into strings or files, and size multipart bodies for progress.
 * One static cookie string links them: getCookies stores the name=value parts of a response's
 * Set-Cookie headers, and each later connection from getDefaultHttpClient sends them back. A
 * caller gets a connection from getDefaultHttpClient and hands it to inputStreamToFile, which
 * connects, writes the params, checks the status, saves cookies and streams the body to a file.
 */
package com.selnotro.network.http;

import android.graphics.Bitmap;

import com.selnotro.baselib.util.JsonHelper;
import com.selnotro.baselib.util.StringHelper;
import com.selnotro.logs.LogHelper;
import com.selnotro.network.common.AsyncProgressCallBack;
import com.selnotro.network.common.ErrorBean;
import com.selnotro.network.common.NetConfig;
import com.selnotro.network.common.NetRequestType;
import com.selnotro.network.common.RequestParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * GetHttp、PostHttp（HttpURLConnection）与 GetHttpClient、PostHttpClient（Apache HttpClient）共用的请求工具
 */
public class BaseHttp {
	protected static LogHelper log = LogHelper.getInstance("BaseHttp");

	/** 连接超时，毫秒 */
	private static final int CONNECT_TIMEOUT = 30000;
	/** 读取超时，毫秒 */
	private static final int READ_TIMEOUT = 30000;

	/** 成功应答带回的 Cookie，之后的请求带上 */
	private static String cookies = null;

	/**
	 * 参数拼接到 url 之后
	 */
	public static String getCallUrl(String url, ArrayList<RequestParameter> parameters) {
		// Only String parameters reach the URL, because getValuePostContent drops File and Bitmap
		// values.
		return getCallUrl(url, getValuePostContent(parameters));
	}

	public static String getCallUrl(String url, String parameters) {
		if (StringHelper.isEmpty(parameters)) {
			return url;
		}
		// Example: url "/list" with "k=v" gives "/list?k=v", while "/list?p=1" gives
		// "/list?p=1&k=v". A null or empty parameter string leaves the URL unchanged.
		return url + (url.contains("?") ? "&" : "?") + parameters;
	}

	/**
	 * 按请求类型设置好的连接（尚未连接）。所声明的证书异常为调用者的 catch 所需，这里不另设 https
	 */
	public static HttpURLConnection getDefaultHttpClient(String url, NetRequestType requestType) throws IOException,
			KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException {
		// openConnection does not connect yet, so the timeouts and request properties below can
		// still be set.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(CONNECT_TIMEOUT);
		connection.setReadTimeout(READ_TIMEOUT);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setRequestProperty("Charset", "utf-8");
		// The Cookie header is sent only after getCookies has saved some, so requests before the
		// first Set-Cookie response go out without one.
		if (cookies != null) {
			connection.setRequestProperty("Cookie", cookies);
		}
		switch (requestType) {
		case REQUEST_VALUEPOST:
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			break;
		case REQUEST_FORMPOST:
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// The boundary is read from NetConfig.BOUNDARY here, so the multipart body must be
			// written with that same value.
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + NetConfig.BOUNDARY);
			break;
		default:
			// REQUEST_JSONGET and REQUEST_FILEGET both fall here and send a GET without a body or
			// output.
			connection.setRequestMethod("GET");
			break;
		}
		return connection;
	}

	/**
	 * 保存应答中的 Cookie（name=value 部分）
	 */
	public static void getCookies(HttpURLConnection connection) {
		List<String> values = connection.getHeaderFields().get("Set-Cookie");
		if (values == null || values.isEmpty()) {
			// A response without Set-Cookie leaves the saved cookies as they were.
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (String value : values) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			// Keeps only the name=value part before the first ';' and drops attributes such as
			// Path. Example: "sid=ab; Path=/" and "lang=zh" become "sid=ab; lang=zh".
			sb.append(value.split(";")[0]);
		}
		// Replaces the saved cookies rather than merging, so a cookie saved earlier but missing
		// from this response is no longer sent.
		cookies = sb.toString();
	}

	public static String inputStreamToString(InputStream inputStream, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// Reads to the end in 1 KB chunks and holds the whole body in memory before decoding it
		// with charset.
		while ((len = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// Closes the caller's stream after the full read.
		inputStream.close();
		return out.toString(charset);
	}

	/**
	 * 发送 params（可为空），把应答写入 file。成功时返回 file 的路径，否则返回 ErrorBean 的 JSON；两者都经 callBack 报告
	 */
	public static String inputStreamToFile(int id, HttpURLConnection connection, String params, File file,
			AsyncProgressCallBack callBack) throws IOException {
		connection.connect();
		// Params are written only when non-empty, so a GET connection, which has no output
		// enabled, is never asked for its output stream.
		if (StringHelper.isNotEmpty(params)) {
			OutputStream outPut = connection.getOutputStream();
			outPut.write(params.getBytes("utf-8"));
			outPut.flush();
			outPut.close();
		}
		int responseCode = connection.getResponseCode();
		// 200 and 206 (a partial response) count as success. Any other code calls onFailed and
		// returns the error JSON without opening the file.
		if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
			ErrorBean errorBean = new ErrorBean();
			errorBean.errorCode = responseCode;
			errorBean.errorName = "getResponseCode\u7f51\u7edc\u8bf7\u6c42\u83b7\u53d6\u54cd\u5e94\u72b6\u6001[HttpStatus]";
			errorBean.exceptionDesc = errorBean.errorName;
			if (callBack != null) {
				callBack.onFailed(id);
			}
			return JsonHelper.parserObject2Json(errorBean);
		}
		// Cookies are saved only from a successful response.
		getCookies(connection);
		// This is -1 when the server sends no length. Then total > 0 is false and no progress is
		// reported, but onSucceed still is.
		long total = connection.getContentLength();
		InputStream in = connection.getInputStream();
		FileOutputStream out = null;
		byte[] buffer = new byte[1024];
		long count = 0;
		int len;
		try {
			// Opening the FileOutputStream truncates an existing file. If opening fails, the
			// finally block still closes the response stream.
			out = new FileOutputStream(file);
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				if (callBack != null && total > 0) {
					// Example: with total 2048, after 1024 bytes the progress is 50. count * 100
					// is computed in long, so large files do not overflow an int.
					callBack.progress(id, (int) (count * 100 / total));
				}
			}
		} finally {
			if (out != null) {
				out.close();
			}
			in.close();
		}
		if (callBack != null) {
			callBack.onSucceed(id);
		}
		return file.getAbsolutePath();
	}

	/**
	 * String 参数编码为 key1=value1&key2=value2（UTF-8），其他类型的参数不在其中
	 */
	public static String getValuePostContent(ArrayList<RequestParameter> parameters) {
		StringBuilder sb = new StringBuilder();
		if (parameters == null) {
			return "";
		}
		for (RequestParameter item : parameters) {
			// Null entries and non-String values such as File or Bitmap are skipped, so a file's
			// key never appears in the encoded text.
			if (item == null || !(item.getValue() instanceof String)) {
				continue;
			}
			// '&' goes before every pair but the first. URLEncoder turns a space into '+', so name
			// "a b" and city "x" give "name=a+b&city=x".
			if (sb.length() > 0) {
				sb.append("&");
			}
			try {
				sb.append(URLEncoder.encode(item.getKey(), "utf-8")).append("=")
						.append(URLEncoder.encode((String) item.getValue(), "utf-8"));
			} catch (UnsupportedEncodingException e) {
				log.info("getValuePostContent: " + e);
			}
		}
		return sb.toString();
	}

	/**
	 * multipart 表单的进度总量：String 参数按其整段表单文本，文件按其长度，Bitmap 按其像素字节数
	 */
	public static long getAllPostLength(ArrayList<RequestParameter> parameters) {
		long length = 0;
		// parameters must not be null here, unlike in getValuePostContent, which returns "" for
		// null.
		for (RequestParameter item : parameters) {
			Object obj = item == null ? null : item.getValue();
			if (obj instanceof String) {
				// A String part counts its whole part header plus its value, sized with getBytes()
				// in the default charset. File and Bitmap parts count only their content, not
				// their part headers.
				length += ("--" + NetConfig.BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + item.getKey()
						+ "\"\r\n\r\n" + obj + "\r\n").getBytes().length;
			} else if (obj instanceof File) {
				length += ((File) obj).length();
			} else if (obj instanceof Bitmap) {
				// getByteCount is the uncompressed pixel size, 4 bytes per pixel for ARGB_8888,
				// not the size of any encoded image.
				length += ((Bitmap) obj).getByteCount();
			}
		}
		return length;
	}

	/**
	 * 所声明的证书异常为调用者（GetHttpClient）的 catch 所需
	 */
	public static HttpGet getDefautHttpGet(String url)
			throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException {
		return new HttpGet(url);
	}

	public static HttpPost getDefautHttpPost(String url) {
		return new HttpPost(url);
	}

	public static DefaultHttpClient getDefaultClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		// The connect and socket read timeouts match the ones set on HttpURLConnection.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(client.getParams(), READ_TIMEOUT);
		return client;
	}
}
