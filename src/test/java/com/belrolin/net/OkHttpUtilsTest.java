package com.belrolin.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belrolin.R;
import com.belrolin.activity.MainApplication;
import com.belrolin.bean.User.TokenBean;
import com.belrolin.utils.CommonUtils;
import com.belrolin.utils.Utils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * OkHttpUtils' handling of the server's reply envelope, against a server on 127.0.0.1 that the
 * app reaches through the belrolin.server setting. The server answers each request with the
 * reply set in {@link #reply}, or drops the connection when it is null.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {
    /**
     * Started once for the class and shared by both tests; its handler runs on the server's own
     * thread.
     */
    private static HttpServer server;
    /**
     * Volatile because the test thread writes it and the server's handler thread reads it.
     */
    private static volatile String reply;

    /**
     * Entries look like "fail HOME <text>". JUnit builds a new instance for each test, so the list
     * starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();
    /** Wait for the saved login to be cleared rather than for a callback. */
    private boolean expectLogout;
    /**
     * Records both outcomes the same way, so a test can assert that neither was reached.
     */
    private final AsyncHttpCallBack callBack = new AsyncHttpCallBack() {
        @Override
        public void onSuccess(NetWorkAction action, String data) {
            calls.add("success " + action + " " + data);
        }

        @Override
        public void onFail(NetWorkAction action, String errorMessage) {
            calls.add("fail " + action + " " + errorMessage);
        }
    };

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port; the bound port is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Reads the whole request body before it replies or closes.
                exchange.getRequestBody().readAllBytes();
                if (reply == null) {
                    // Closing before sendResponseHeaders ends the exchange with no response, so
                    // the client's call fails.
                    exchange.close();
                    return;
                }
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                // The body length is known, so the reply is sent with a fixed length.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.setProperty("belrolin.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so the setting does not outlive this class's server.
        System.clearProperty("belrolin.server");
        server.stop(0);
    }

    private Activity activity;

    @Before
    public void openScreen() {
        // The progress dialog and the expired-login dialog go on the top screen.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.addToStack(activity);
    }

    @After
    public void closeScreen() {
        // Undoes addToStack, so the next test's screen is the top one.
        Utils.removeFromStack(activity);
    }

    private void post(NetWorkAction action) {
        new OkHttpUtils(callBack, action, "{}").post();
        long end = System.currentTimeMillis() + 10000;
        // With expectLogout false, the loop waits for a callback, and it ends early if isLogin is
        // "1". With it true, the loop runs while isLogin stays "1". In both cases it stops after
        // ten seconds without failing, and the asserts report the result.
        while (calls.isEmpty() && "1".equals(MainApplication.isLogin) == expectLogout
                && System.currentTimeMillis() < end) {
            idle();
        }
    }

    /** Runs the replies that have reached the main thread, then gives the request time. */
    private static void idle() {
        // Runs the tasks the network thread has posted to the main thread. The sleep then gives
        // the request time to progress.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void anExpiredLoginClearsTheSavedLogin() {
        // Two expired-login envelopes: status "-1" with an empty msg, and status "0" with a msg.
        String[] replies = {
                "{\"status\":\"-1\",\"msg\":\"\",\"data\":[]}",
                "{\"status\":\"0\",\"msg\":\"用户身份验证失败\",\"data\":[]}"};
        for (String expired : replies) {
            // The saved login, user info, token and flag are set again in each loop, because the
            // previous loop cleared them.
            CommonUtils.savaJsonData(NetWorkAction.LOGIN, "[{\"Token\":\"t\",\"UserId\":\"7\"}]");
            CommonUtils.savaJsonData(NetWorkAction.USERINFO, "[{\"UserId\":\"7\"}]");
            MainApplication.tokenBean = new TokenBean();
            MainApplication.isLogin = "1";
            reply = expired;
            expectLogout = true;
            post(NetWorkAction.MYFOCUS);
            // The reply is the failure message, so a failure shows which envelope broke.
            assertEquals(expired, "0", MainApplication.isLogin);
            assertNull(MainApplication.tokenBean);
            assertEquals("", CommonUtils.getJsonData(NetWorkAction.LOGIN));
            assertEquals("", CommonUtils.getJsonData(NetWorkAction.USERINFO));
            // An expired login reaches neither onSuccess nor onFail.
            assertTrue(calls.isEmpty());
        }
    }

    @Test
    public void aDroppedConnectionReachesOnFail() {
        reply = null;
        post(NetWorkAction.HOME);
        // Exactly one entry: a failure for HOME carrying the app's network-error string.
        assertEquals("[fail HOME " + MainApplication.mContext.getString(R.string.app_network) + "]", calls.toString());
    }
}
