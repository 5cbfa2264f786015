/*
 * Performs HTTP GET requests over HttpURLConnection and hands back plain strings: the response
 * body for the two jsonGet overloads, or whatever inputStreamToFile returns for fileGet. Building
 * the URL, opening the connection, storing cookies and reading streams are all done by inherited
 * BaseHttp helpers. A non-success status or any of the caught exceptions becomes an ErrorBean
 * serialized by JsonHelper. Callers therefore get a string instead of an exception and must
 * inspect it to tell data from error. Codes 52902 to 52915 each stand for one exception type, and
 * the same code means the same type in every method here.
 */
package com.selnotro.network.http;

import com.selnotro.baselib.util.JsonHelper;
import com.selnotro.baselib.util.ThreadHelper;
import com.selnotro.network.common.AsyncProgressCallBack;
import com.selnotro.network.common.ErrorBean;
import com.selnotro.network.common.NetRequestType;
import com.selnotro.network.common.RequestParameter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * Holds only static methods and keeps no state of its own; the log field and every helper called
 * here come from BaseHttp.
 */
public class GetHttp extends BaseHttp {

    /**
     * Builds the full URL from the parameter list, opens a REQUEST_JSONGET connection and reads
     * the status. A 200 or 206 response returns the body text. Any other status returns error JSON
     * whose errorCode is the status itself, so a 404 gives errorCode 404. HTTP statuses are three
     * digits and exception codes are five, so the two kinds of code cannot collide.
     */
    public static String jsonGet(String url, ArrayList<RequestParameter> parameters) {
        // Starts as null so the finally block can skip disconnect when getCallUrl or
        // getDefaultHttpClient throws before a connection exists.
        HttpURLConnection httpURLConnection = null;
        ErrorBean errorBean = new ErrorBean();
        String resultJson = "";
        try {
            String callurl = getCallUrl(url, parameters);
            httpURLConnection = getDefaultHttpClient(callurl, NetRequestType.REQUEST_JSONGET);
            // The connection is opened here, before the status is read.
            httpURLConnection.connect();
            int responseCode = httpURLConnection.getResponseCode();
            // A 206 Partial Content response is accepted as success along with 200, so a partial
            // body is returned as if it were complete.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                // Cookies are captured only on a success status; error responses never reach
                // getCookies.
                getCookies(httpURLConnection);

                // The body is decoded as UTF-8 whatever charset the server declares, and all of it
                // is held in memory as one string.
                resultJson = inputStreamToString(httpURLConnection.getInputStream(), "utf-8");

            } else {
                // The HTTP status goes straight into errorCode, and errorName is a fixed label
                // that is the same for every status.
                errorBean.errorCode = responseCode;
                errorBean.errorName = "getResponseCode网络请求获取响应状态[HttpStatus]";
                // No exception exists on this path, so the fixed label is copied into
                // exceptionDesc as well.
                errorBean.exceptionDesc = errorBean.errorName;
                resultJson = JsonHelper.parserObject2Json(errorBean);
            }
        } catch (java.security.KeyManagementException e) {
            errorBean.errorCode = 52902;
            errorBean.errorName = "KeyManagementException";
            // exceptionDesc holds whatever ThreadHelper.getFunctionName derives from the
            // exception, not the exception's message.
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (UnrecoverableKeyException e) {
            errorBean.errorCode = 52903;
            errorBean.errorName = "UnrecoverableKeyException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (ProtocolException e) {
            errorBean.errorCode = 52904;
            errorBean.errorName = "ProtocolException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (MalformedURLException e) {
            errorBean.errorCode = 52905;
            errorBean.errorName = "MalformedURLException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (NoSuchAlgorithmException e) {
            errorBean.errorCode = 52906;
            errorBean.errorName = "NoSuchAlgorithmException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (KeyStoreException e) {
            errorBean.errorCode = 52907;
            errorBean.errorName = "KeyStoreException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (FileNotFoundException e) {
            errorBean.errorCode = 52908;
            errorBean.errorName = "FileNotFoundException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (IllegalArgumentException e) {
            errorBean.errorCode = 52909;
            errorBean.errorName = "IllegalArgumentException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (SocketTimeoutException e) {
            errorBean.errorCode = 52910;
            errorBean.errorName = "SocketTimeoutException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (ConnectTimeoutException e) {
            errorBean.errorCode = 52911;
            errorBean.errorName = "ConnectTimeoutException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (UnsupportedEncodingException e) {
            errorBean.errorCode = 52912;
            errorBean.errorName = "UnsupportedEncodingException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (HttpHostConnectException e) {
            errorBean.errorCode = 52913;
            errorBean.errorName = "HttpHostConnectException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (ClientProtocolException e) {
            errorBean.errorCode = 52914;
            errorBean.errorName = "ClientProtocolException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (IOException e) {
            errorBean.errorCode = 52915;
            errorBean.errorName = "IOException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } finally {
            // The connection is released on every exit path, including success, after the body has
            // been fully read into resultJson.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return resultJson;
    }

    /**
     * Behaves the same as the list overload, except that it passes a ready-made parameter string
     * to the String form of getCallUrl and logs the body on success.
     */
    public static String jsonGet(String url, String parameters) {
        HttpURLConnection httpURLConnection = null;
        ErrorBean errorBean = new ErrorBean();
        String resultJson = "";
        try {
            String callurl = getCallUrl(url, parameters);
            httpURLConnection = getDefaultHttpClient(callurl, NetRequestType.REQUEST_JSONGET);
            httpURLConnection.connect();
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                getCookies(httpURLConnection);

                resultJson = inputStreamToString(httpURLConnection.getInputStream(), "utf-8");
                // Logs the whole response body at info level, however large it is.
                log.info("========响应结果:" + resultJson);

            } else {
                // Same status-to-errorCode mapping as the list overload, so both overloads give
                // identical error JSON for the same failure.
                errorBean.errorCode = responseCode;
                errorBean.errorName = "getResponseCode网络请求获取响应状态[HttpStatus]";
                errorBean.exceptionDesc = errorBean.errorName;
                resultJson = JsonHelper.parserObject2Json(errorBean);
            }
        } catch (java.security.KeyManagementException e) {
            errorBean.errorCode = 52902;
            errorBean.errorName = "KeyManagementException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (UnrecoverableKeyException e) {
            errorBean.errorCode = 52903;
            errorBean.errorName = "UnrecoverableKeyException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (ProtocolException e) {
            errorBean.errorCode = 52904;
            errorBean.errorName = "ProtocolException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (MalformedURLException e) {
            errorBean.errorCode = 52905;
            errorBean.errorName = "MalformedURLException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (NoSuchAlgorithmException e) {
            errorBean.errorCode = 52906;
            errorBean.errorName = "NoSuchAlgorithmException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (KeyStoreException e) {
            errorBean.errorCode = 52907;
            errorBean.errorName = "KeyStoreException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (FileNotFoundException e) {
            errorBean.errorCode = 52908;
            errorBean.errorName = "FileNotFoundException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (IllegalArgumentException e) {
            errorBean.errorCode = 52909;
            errorBean.errorName = "IllegalArgumentException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (SocketTimeoutException e) {
            errorBean.errorCode = 52910;
            errorBean.errorName = "SocketTimeoutException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (ConnectTimeoutException e) {
            errorBean.errorCode = 52911;
            errorBean.errorName = "ConnectTimeoutException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (UnsupportedEncodingException e) {
            errorBean.errorCode = 52912;
            errorBean.errorName = "UnsupportedEncodingException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (HttpHostConnectException e) {
            errorBean.errorCode = 52913;
            errorBean.errorName = "HttpHostConnectException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (ClientProtocolException e) {
            errorBean.errorCode = 52914;
            errorBean.errorName = "ClientProtocolException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (IOException e) {
            errorBean.errorCode = 52915;
            errorBean.errorName = "IOException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return resultJson;
    }


    /**
     * Downloads from the given URL into the given file. The URL is used as passed, without
     * getCallUrl, and this method neither connects nor checks the status itself; both are left to
     * inputStreamToFile. On a caught exception it builds error JSON, tells the callback about the
     * failure and returns that JSON.
     */
    public static String fileGet(int requestId, String url, File file, AsyncProgressCallBack progressCallBack) {
        ErrorBean errorBean = new ErrorBean();
        String resultJson = "";
        HttpURLConnection httpURLConnection = null;
        try {
            // Requests a REQUEST_FILEGET connection instead of REQUEST_JSONGET, so
            // getDefaultHttpClient can set it up differently.
            httpURLConnection = getDefaultHttpClient(url, NetRequestType.REQUEST_FILEGET);
            // The requestId and callback go to inputStreamToFile, which may report progress
            // against this id; the empty string is passed through unchanged.
            resultJson = inputStreamToFile(requestId, httpURLConnection, "", file, progressCallBack);
            // Returning inside the try still runs the finally block first, so the connection is
            // disconnected after the download. Success skips the onFailed call below.
            return resultJson;
        } catch (java.security.KeyManagementException e) {
            errorBean.errorCode = 52902;
            errorBean.errorName = "KeyManagementException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (UnrecoverableKeyException e) {
            errorBean.errorCode = 52903;
            errorBean.errorName = "UnrecoverableKeyException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (ProtocolException e) {
            errorBean.errorCode = 52904;
            errorBean.errorName = "ProtocolException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (MalformedURLException e) {
            errorBean.errorCode = 52905;
            errorBean.errorName = "MalformedURLException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (NoSuchAlgorithmException e) {
            errorBean.errorCode = 52906;
            errorBean.errorName = "NoSuchAlgorithmException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (KeyStoreException e) {
            errorBean.errorCode = 52907;
            errorBean.errorName = "KeyStoreException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (FileNotFoundException e) {
            // Uses the same code table as jsonGet, so one decoder on the caller side works for
            // both downloads and JSON calls.
            errorBean.errorCode = 52908;
            errorBean.errorName = "FileNotFoundException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (IllegalArgumentException e) {
            errorBean.errorCode = 52909;
            errorBean.errorName = "IllegalArgumentException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (SocketTimeoutException e) {
            errorBean.errorCode = 52910;
            errorBean.errorName = "SocketTimeoutException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (ConnectTimeoutException e) {
            errorBean.errorCode = 52911;
            errorBean.errorName = "ConnectTimeoutException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (UnsupportedEncodingException e) {
            errorBean.errorCode = 52912;
            errorBean.errorName = "UnsupportedEncodingException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (HttpHostConnectException e) {
            errorBean.errorCode = 52913;
            errorBean.errorName = "HttpHostConnectException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (ClientProtocolException e) {
            errorBean.errorCode = 52914;
            errorBean.errorName = "ClientProtocolException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } catch (IOException e) {
            errorBean.errorCode = 52915;
            errorBean.errorName = "IOException";
            errorBean.exceptionDesc = ThreadHelper.getFunctionName(e);
            resultJson = JsonHelper.parserObject2Json(errorBean);
        } finally {
            // Only the connection is closed here; any stream or file opened by inputStreamToFile
            // is that helper's job.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        // Reached only after one of the catch blocks has filled resultJson, because the success
        // path has already returned. The callback may be null, so it is checked first.
        if (progressCallBack != null) {
            // onFailed receives just the requestId, not the error JSON. A caller that needs the
            // reason must read the returned string.
            progressCallBack.onFailed(requestId);
        }
        return resultJson;
    }
}
