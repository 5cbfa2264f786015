/*
 * Checks, under Robolectric, the screen stack kept statically by Utils. Plain activities are built
 * and pushed in order, and the first is set as MainApplication.activity. The test then follows
 * which screen Utils.getCurrentActivity reports as the progress dialog is shown and dismissed, and
 * as screens finish or are cleared back to home.
 */
package com.belrolin.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;

import com.belrolin.activity.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The stack of open screens: the top one carries the progress dialog, and "back to home"
 * closes all but the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Runs a bare Activity through its full start-up and pushes it onto Utils' stack, so the order
     * of open() calls is the stack order.
     */
    private static Activity open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.addToStack(activity);
        return activity;
    }

    @Test
    public void theTopScreenCarriesTheProgressAndBackToHomeKeepsOnlyHome() throws Exception {
        Activity home = open();
        // The first screen is also set as the home screen, which clearHomeStack is later expected
        // to leave open.
        MainApplication.activity = home;
        Activity list = open();
        Activity detail = open();
        assertSame(detail, Utils.getCurrentActivity());

        Utils.showProgress();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The dialog's context is a wrapper, and its base context is the activity the dialog was
        // shown on.
        assertSame(detail, ((ContextWrapper) progress.getContext()).getBaseContext());
        Thread off = new Thread(new Runnable() {
            @Override
            public void run() {
                Utils.dismissProgress();
                Utils.dismissProgress();
            }
        });
        off.start();
        off.join();
        // Runs any work the other thread posted to the main thread before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());

        detail.finish();
        assertSame(list, Utils.getCurrentActivity());

        Utils.clearHomeStack(list);
        assertTrue(list.isFinishing());
        assertFalse(home.isFinishing());
        assertSame(home, Utils.getCurrentActivity());
        home.finish();
        assertNull(Utils.getCurrentActivity());
    }
}
