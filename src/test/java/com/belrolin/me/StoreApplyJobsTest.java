/*
 * Robolectric tests of the store application screen EnterActivity, plus the about-us and partner
 * pages. An application fills the name, phone and shop fields. It takes a place back from
 * MapLocationActivity through placeShop and photos through ProfileJobsTest.pickPictures, then
 * presses apply and polls until the server state holds the application row or the screen moves on.
 * Each missing-field check reads the latest toast straight after the click. TestApp.server() is
 * called once per class and TestApp.reset() before each test.
 */
package com.belrolin.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.TestApp;
import com.belrolin.activity.EnterActivity;
import com.belrolin.activity.EnterSuccessActivity;
import com.belrolin.activity.MainActivity;
import com.belrolin.activity.MainApplication;
import com.belrolin.activity.MapLocationActivity;
import com.belrolin.activity.PartnerRecruitActivity;
import com.belrolin.activity.WebviewActivity;
import com.belrolin.activity.person.SettingActivity;
import com.belrolin.view.ProgressWebView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import server.Json;

/** The store application, the about-us page, the partner page. */
@RunWith(RobolectricTestRunner.class)
public class StoreApplyJobsTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Before
    public void resetServer() {
        TestApp.reset();
    }

    private static EnterActivity enter() {
        // Every test here opens the application screen with source set to 1 and fully set up
        // before any field is filled.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterActivity.class).putExtra("source", "1");
        return Robolectric.buildActivity(EnterActivity.class, intent).setup().get();
    }

    @Test
    public void applyWithAShopItsPlaceAndPhotos() throws IOException {
        TestApp.login("13800000001");
        final EnterActivity enter = enter();
        ((EditText) enter.findViewById(R.id.enter_name)).setText("林晓");
        ((EditText) enter.findViewById(R.id.enter_tel)).setText("13800000001");
        ((EditText) enter.findViewById(R.id.shop_name_tv)).setText("晓衣定制");
        // Name, phone and shop name are filled but no place is chosen yet, so the address check is
        // the one that fails.
        enter.findViewById(R.id.apply_tv).performClick();
        assertEquals("店铺地址不能为空", ShadowToast.getTextOfLatestToast());

        placeShop(enter);
        // The city typed on the map screen is what shows as the address text.
        assertEquals("苏州市", ((TextView) enter.findViewById(R.id.address_tv)).getText().toString());

        RecyclerView photos = (RecyclerView) enter.findViewById(R.id.recyclerView);
        // Tapping fiv in the first grid cell shows the popup that pickPictures then clicks.
        photos.getChildAt(0).findViewById(R.id.fiv).performClick();
        ProfileJobsTest.pickPictures(enter, 2);
        enter.findViewById(R.id.apply_tv).performClick();
        // A one-element array lets the Callable hand the last started intent out to the test.
        final Intent[] next = new Intent[1];
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // ImageUpdata starts each next photo a second after the last one.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                next[0] = shadowOf(enter).getNextStartedActivity();
                // Each poll takes the newest start off the queue and stops once it is
                // EnterSuccessActivity.
                return next[0] != null && next[0].getComponent().getClassName().equals(EnterSuccessActivity.class.getName());
            }
        });
        List<JsonObject> apps = TestApp.server().state().rows("applications");
        assertEquals(1, apps.size());
        // StorePic holds the uploaded keys joined by commas, two here. The longitude is the text
        // typed on the map screen.
        assertEquals(2, Json.str(apps.get(0), "StorePic").split(",").length);
        assertEquals("120.63", Json.str(apps.get(0), "longitude"));
    }

    @Test
    public void applyWithTheSecondOfTwoPhotosAfterTakingOutTheFirst() throws IOException {
        TestApp.login("13800000001");
        final EnterActivity enter = enter();
        ((EditText) enter.findViewById(R.id.enter_name)).setText("林晓");
        ((EditText) enter.findViewById(R.id.enter_tel)).setText("13800000001");
        ((EditText) enter.findViewById(R.id.shop_name_tv)).setText("晓衣定制");
        placeShop(enter);
        RecyclerView photos = (RecyclerView) enter.findViewById(R.id.recyclerView);
        photos.getChildAt(0).findViewById(R.id.fiv).performClick();
        ProfileJobsTest.pickPictures(enter, 2);
        // Measure and layout give the RecyclerView child views for the rows added by the pick, so
        // cell 0 has a delete button to tap.
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 1000);
        // Deleting the first of two photos leaves one, so StorePic must hold a single key.
        photos.getChildAt(0).findViewById(R.id.iv_del).performClick();
        enter.findViewById(R.id.apply_tv).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                // Stops waiting on either a saved row or the no-photo toast. An empty photo list
                // therefore ends the wait early and fails the size check below.
                return !TestApp.server().state().rows("applications").isEmpty() || "请上传店铺照片".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        List<JsonObject> apps = TestApp.server().state().rows("applications");
        assertEquals(1, apps.size());
        assertEquals(1, Json.str(apps.get(0), "StorePic").split(",").length);
    }

    /** The shop's place, as the map screen hands it back. */
    private static void placeShop(EnterActivity enter) {
        // Taps choose_location and builds the map screen from its for-result request. It types
        // city, address, longitude 120.63 and latitude 31.31, confirms, and hands the result back
        // to the application screen.
        enter.findViewById(R.id.choose_location).performClick();
        Intent request = shadowOf(enter).getNextStartedActivityForResult().intent;
        MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class, request).setup().get();
        ((EditText) map.findViewById(R.id.location_city_ed)).setText("苏州市");
        ((EditText) map.findViewById(R.id.location_address_ed)).setText("观前街5号");
        ((EditText) map.findViewById(R.id.location_longitude_ed)).setText("120.63");
        ((EditText) map.findViewById(R.id.location_latitude_ed)).setText("31.31");
        map.findViewById(R.id.right_text).performClick();
        shadowOf(enter).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    @Test
    public void applyWithAShopAndNoPhotoThenBackCloses() {
        TestApp.login("13800000001");
        EnterActivity enter = enter();
        ((EditText) enter.findViewById(R.id.enter_name)).setText("林晓");
        ((EditText) enter.findViewById(R.id.enter_tel)).setText("13800000001");
        ((EditText) enter.findViewById(R.id.shop_name_tv)).setText("晓衣定制");
        placeShop(enter);
        enter.findViewById(R.id.apply_tv).performClick();
        assertEquals("请上传店铺照片", ShadowToast.getTextOfLatestToast());
        // onKeyDown is called directly with a back-key down event, and the screen must finish on
        // it.
        enter.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(enter.isFinishing());
    }

    @Test
    public void applyWithoutAShopThenTheApplicationIsUnderReview() {
        TestApp.login("13800000001");
        final EnterActivity enter = enter();
        enter.findViewById(R.id.apply_tv).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) enter.findViewById(R.id.enter_name)).setText("林晓");
        ((EditText) enter.findViewById(R.id.enter_tel)).setText("13800000001");
        // check_kd is tapped with no shop name or place filled, and the application still goes
        // through, saved with Store 0.
        enter.findViewById(R.id.check_kd).performClick();
        enter.findViewById(R.id.apply_tv).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return enter.isFinishing();
            }
        });
        assertEquals("0", Json.str(TestApp.server().state().rows("applications").get(0), "Store"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The Me tab's apply-check entry now shows the under-review toast. It arrives
        // asynchronously, so it is awaited rather than read once.
        MeJobsTest.meTab(main).findViewById(R.id.my_apply_check).performClick();
        ProfileJobsTest.waitForToast("您的申请正在审核中，请耐心等待");
    }

    @Test
    public void aboutUsOpensTheServedPage() {
        TestApp.login("13800000001");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.aboutus_layout).performClick();
        WebviewActivity about = ProfileJobsTest.follow(setting, WebviewActivity.class);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.title_text_name)).getText().toString());
        assertEquals(View.INVISIBLE, about.findViewById(R.id.right_text).getVisibility()); // no menu, no word
        // The loaded page is MainApplication.URL_ADDRESS plus /web/home/aboutus?from=app, read
        // from the shadow of the ProgressWebView.
        assertEquals(MainApplication.URL_ADDRESS + "/web/home/aboutus?from=app",
                shadowOf((ProgressWebView) about.findViewById(R.id.base_webview)).getLastLoadedUrl());
    }

    @Test
    public void partnerRecruitPageOpens() {
        // Runs with no login. The layout root is the first child of android.R.id.content, and its
        // first child must show the partner_recruit string.
        Activity page = Robolectric.buildActivity(PartnerRecruitActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page.getString(R.string.partner_recruit), ((TextView) root.getChildAt(0)).getText().toString());
    }
}
