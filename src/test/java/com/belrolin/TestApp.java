package com.belrolin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.belrolin.activity.LoginActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.utils.Utils;
import com.belrolin.view.DialogUtils;
import com.selnotro.common.ToastUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import server.Server;

/**
 * Test helper: the server stand-in, started once in-process on a free port, with the app's
 * server setting (belrolin.server) pointed at it, and the steps many tests share.
 * Call {@link #server()} from a @BeforeClass method, so the setting is in place before the app
 * is created, and {@link #reset()} from @Before.
 */
public final class TestApp {
    private static Server server;

    private TestApp() {
    }

    public static synchronized Server server() {
        if (server == null) {
            try {
                server = Server.start(0);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        System.setProperty("belrolin.server", server.url());
        return server;
    }

    /**
     * Puts the server back to its seed, and forgets the screens, the progress dialog, the dialog
     * and the toast that an earlier test left in the app's statics (they outlive the test's Android environment),
     * and the replies to an earlier test's requests that reach the main looper after it ended.
     */
    public static void reset() {
        try {
            server().reset();
            Thread.sleep(100);
            ((ShadowPausedMessageQueue) Shadow.extract(Looper.getMainLooper().getQueue())).reset();
            for (String name : new String[] {"progressDialog", "progressActivity"}) {
                Field field = Utils.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            Field stack = Utils.class.getDeclaredField("stack");
            stack.setAccessible(true);
            ((List<?>) stack.get(null)).clear();
            Field toast = ToastUtils.class.getDeclaredField("mToast");
            toast.setAccessible(true);
            toast.set(null, null);
            DialogUtils.getInstance().setBuilder(null);
        } catch (IOException | ReflectiveOperationException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after a minute, so that a slow first request on a loaded machine still passes. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through LoginActivity with the code the server texted, as a user would. */
    public static void login(final String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.iphoneEdit)).setText(phone);
        login.findViewById(R.id.codeBut).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server().smsCode(phone) != null;
            }
        });
        ((EditText) login.findViewById(R.id.verificationCodeEdit)).setText(server().smsCode(phone));
        login.findViewById(R.id.login_but).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MainApplication.userInfo != null;
            }
        });
    }
}
