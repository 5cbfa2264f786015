package com.belrolin.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.belrolin.R;
import com.belrolin.TestApp;
import com.belrolin.activity.order.SelfAddActivity;
import com.belrolin.activity.order.SelfListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MeasureJobsTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Before
    public void logIn() {
        TestApp.reset();
        TestApp.login("13800000003");
    }

    private static void waitForRows(final ListView list, final int rows) {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }

    @Test
    public void customPersonsAreListedAddedAndDeleted() {
        ActivityController<SelfListActivity> controller = Robolectric.buildActivity(SelfListActivity.class).setup();
        SelfListActivity list = controller.get();
        final ListView rows = (ListView) list.findViewById(R.id.selflist_view);
        waitForRows(rows, 1);

        list.findViewById(R.id.home_right_layout).performClick();
        final SelfAddActivity add = Robolectric.buildActivity(SelfAddActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.dzr_name_ed)).setText("赵敏");
        ((EditText) add.findViewById(R.id.dzr_phone_ed)).setText("13900000099");
        add.findViewById(R.id.submit_tv).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return add.isFinishing();
            }
        });
        controller.pause().resume();
        waitForRows(rows, 2);

        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        waitForRows(rows, 1);
        assertEquals("王强", TestApp.server().state().rows("selfs").get(0).get("SelfPerson").getAsString());
    }

    @Test
    public void aWrongPhoneNumberIsNotSent() {
        SelfAddActivity add = Robolectric.buildActivity(SelfAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.dzr_name_ed)).setText("赵敏");
        ((EditText) add.findViewById(R.id.dzr_phone_ed)).setText("1390000");
        add.findViewById(R.id.submit_tv).performClick();
        assertEquals("电话号码格式有误,请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
        assertEquals(2, TestApp.server().state().rows("selfs").size());
    }
}
