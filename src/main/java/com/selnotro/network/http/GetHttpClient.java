/*
 * Sends a GET request built from a base URL plus parameters and returns either the response body
 * or an ErrorBean serialized to JSON. The URL, the request object and the client all come from
 * inherited BaseHttp helpers. The status line chooses between returning the body and filling the
 * bean. Each caught exception type is mapped to its own fixed numeric code. Callers get a String
 * for success, an HTTP error and every caught exception alike, so they must tell a body from an
 * error by its content.
 */
package com.selnotro.network.http;

import com.selnotro.baselib.util.JsonHelper;
import com.selnotro.network.common.ErrorBean;
import com.selnotro.network.common.RequestParameter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.util.EntityUtils;

public class GetHttpClient extends BaseHttp 
{
	/**
	 * Returns the body for status 200 or 206; otherwise it returns the bean's JSON, with the HTTP
	 * status or an exception code as errorCode.
	 */
	public static String jsonGet(String url, ArrayList<RequestParameter> params) 
	{
		int code;
		ErrorBean bean = new ErrorBean();
		try {
			code = 0;
			// The parameters are attached by the inherited getCallUrl, so their encoding and
			// joining are decided there.
			String urlWithParam = getCallUrl(url, params);
			log.info("==========GetHttpClient===============");

    		HttpGet httpGet = getDefautHttpGet(urlWithParam);
    		HttpResponse httpResponse = getDefaultClient().execute(httpGet);
            code = httpResponse.getStatusLine().getStatusCode();
            // A 206 partial response is treated the same as a full 200 response.
            if (code == HttpStatus.SC_OK || code == HttpStatus.SC_PARTIAL_CONTENT) 
            {
            	// EntityUtils reads the whole entity into memory, and "utf-8" is used only when
            	// the response declares no charset of its own.
            	return EntityUtils.toString(httpResponse.getEntity(), "utf-8");
            }
            else
            {
            	// The raw HTTP status becomes the error code, so a 404 response yields errorCode
            	// 404 with a fixed description.
            	bean.errorCode = code;
       		 	bean.errorName = "getResponseCode\u7f51\u7edc\u8bf7\u6c42\u83b7\u53d6\u54cd\u5e94\u72b6\u6001[HttpStatus]";
            }
        } catch (KeyManagementException e) {
        	bean.errorCode = 52902;
        	bean.errorName = "KeyManagementException";
        } catch (UnrecoverableKeyException e) {
        	bean.errorCode = 52903;
        	bean.errorName = "UnrecoverableKeyException";
            
        } catch (ProtocolException e) {
        	bean.errorCode = 52904;
    		bean.errorName = "ProtocolException";
        } catch (MalformedURLException e) {
        	bean.errorCode = 52905;
        	bean.errorName = "MalformedURLException";
        } catch (NoSuchAlgorithmException e) {
        	bean.errorCode = 52906;
        	bean.errorName = "NoSuchAlgorithmException";
        } catch (KeyStoreException e) {
        	bean.errorCode = 52907;
        	bean.errorName = "KeyStoreException";
        } catch (FileNotFoundException e) {
        	bean.errorCode = 52908;
        	bean.errorName = "FileNotFoundException";
        } catch (IllegalArgumentException e) {
        	// Only this branch prints a stack trace; the others keep just the code and name.
        	e.printStackTrace();
        	bean.errorCode = 52909;
        	bean.errorName = "IllegalArgumentException";
        } catch (SocketTimeoutException e) {
        	bean.errorCode = 52910;
        	bean.errorName = "SocketTimeoutException";
        } catch (ConnectTimeoutException e) {
        	bean.errorCode = 52911;
        	bean.errorName = "ConnectTimeoutException";
        } catch (UnsupportedEncodingException e) {
        	bean.errorCode = 52912;
        	bean.errorName = "UnsupportedEncodingException";
        } catch (HttpHostConnectException e) {
        	bean.errorCode = 52913;
        	bean.errorName = "HttpHostConnectException";
        } catch (ClientProtocolException e) {
        	bean.errorCode = 52914;
        	bean.errorName = "ClientProtocolException";
        } catch (IOException e) {
        	bean.errorCode = 52915;
        	bean.errorName = "IOException";
        }

        // Reached only on failure, once the try block has filled the bean.
        return JsonHelper.parserObject2Json(bean);
    }
}
