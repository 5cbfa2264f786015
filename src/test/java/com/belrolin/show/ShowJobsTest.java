/*
 * Drives the app's show, follow and favourite screens through Robolectric and checks two things:
 * what the screens display, and the rows the server keeps in its State tables. Each test logs a
 * user in with TestApp.login, builds activities directly or from the intents earlier screens
 * started, and waits with TestApp.waitFor for replies before asserting. The server starts once per
 * class and TestApp.reset runs before every test, so each test begins from the same seeded data.
 * Helpers unwrap pull-to-refresh lists, count adapter rows and filter server tables while holding
 * the State lock.
 */
package com.belrolin.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.TestApp;
import com.belrolin.activity.AllGoodsActivity;
import com.belrolin.activity.BuyerShowActivity;
import com.belrolin.activity.GoodDetailActivity;
import com.belrolin.activity.HomePageActivity;
import com.belrolin.activity.MainActivity;
import com.belrolin.activity.PersonHomePageActivity;
import com.belrolin.activity.person.FollowActivity;
import com.belrolin.activity.person.FunsActivity;
import com.belrolin.activity.person.MyCollectionActivity;
import com.belrolin.activity.person.UploadShowActivity;
import com.belrolin.bean.AllGoodsBean;
import com.belrolin.bean.HomeShowBean;
import com.belrolin.bean.ShowBuyerEvaluateListBean;
import com.belrolin.bean.ShowlistBean;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import server.Json;
import server.State;

/** Shows, follows and favourites: each job from where the app opens it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShowJobsTest {
    /** A 1x1 picture, as a phone's Pictures folder would hold. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /**
     * Runs once for the class, so every test shares one server; TestApp.server() is called again
     * later only to reach its state.
     */
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Before
    public void resetServer() {
        // Restores the server's data before each test, because tests add follows, comments and
        // shows and delete rows that later tests would otherwise see.
        TestApp.reset();
    }

    @Test
    public void theSquareListsPassedShowsFollowsAnAuthorAndOpensAShow() {
        TestApp.login("13800000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switching to the show tab makes its list load; the rows are read only once two have
        // arrived.
        main.findViewById(R.id.tab_show).performClick();
        final ListView list = list(main, R.id.show_list);
        // Waits on the unwrapped adapter's count, which is -1 until an adapter is set, so no row
        // is read before the reply.
        waitFor(rowsOf(list), 2);
        Adapter adapter = rows(list);
        final HomeShowBean first = (HomeShowBean) adapter.getItem(0);
        assertEquals("伴郎西装合影", first.getTitle());
        assertEquals("第一件定制衬衫到了", ((HomeShowBean) adapter.getItem(1)).getTitle());

        // getView builds a fresh row from the adapter's current item, so the button text reflects
        // the bean rather than a recycled view.
        TextView follow = (TextView) adapter.getView(0, null, list).findViewById(R.id.home_image_follow_but);
        assertEquals("+ 关注", follow.getText().toString());
        follow.performClick();
        // The follow request answers later; the bean's focus flag turning "1" shows the reply has
        // reached the row's item.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(first.getFocus());
            }
        });
        // On the server, exactly one follows row must link user 10004 to author 10003.
        assertEquals(1, rows("follows", "UserId", "10004", "FocusId", "10003").size());
        assertEquals("已关注", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.home_image_follow_but)).getText().toString());
        // a pull-down keeps it
        ((PullToRefreshListView) main.findViewById(R.id.show_list)).releaseToRefresh(true);
        // A refresh replaces the items, so the wait is for a different first object and not just
        // two rows; otherwise the old bean could be read.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).getCount() == 2 && rows(list).getItem(0) != first;
            }
        });
        assertEquals("已关注", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.home_image_follow_but)).getText().toString());

        // Position 1 of the raw list is the first show, because the pull list puts its header at
        // position 0; that show has id "2", the same one openShow("2") loads by its title.
        list.performItemClick(null, 1, list.getItemIdAtPosition(1));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyerShowActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("id"));
    }

    @Test
    public void followingTwoAuthorsInARowFollowsBoth() {
        TestApp.login("13800000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_show).performClick();
        final ListView list = list(main, R.id.show_list);
        waitFor(rowsOf(list), 2);
        final Adapter adapter = rows(list);
        // the second tap comes before the first reply
        adapter.getView(0, null, list).findViewById(R.id.home_image_follow_but).performClick();
        adapter.getView(1, null, list).findViewById(R.id.home_image_follow_but).performClick();
        // Both follows must reach the server and both items must flip, which checks that the
        // second request is applied even though it was sent while the first was pending.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows("follows", "UserId", "10004").size() == 2
                        && "1".equals(((HomeShowBean) adapter.getItem(0)).getFocus())
                        && "1".equals(((HomeShowBean) adapter.getItem(1)).getFocus());
            }
        });
    }

    @Test
    public void aBuyerShowIsLikedCollectedFollowedAndCommentedAndTheNextVisitShowsIt() {
        TestApp.login("13800000004");
        BuyerShowActivity show = openShow("2");
        final TextView good = (TextView) show.findViewById(R.id.show_buyer_good);
        final TextView collect = (TextView) show.findViewById(R.id.show_buyer_collect);
        final TextView msg = (TextView) show.findViewById(R.id.show_buyer_msg);
        final TextView follow = (TextView) show.findViewById(R.id.show_buyer_follow_but);
        // The seeded show starts at 12 likes, 1 favourite and 1 comment, and is not yet followed.
        assertEquals("12 1 1 + 关注", counts(show));
        assertEquals(1, ((android.view.ViewGroup) show.findViewById(R.id.viewPager)).getChildCount()); // its one picture
        assertEquals("灰色格纹休闲西装", text(show, R.id.show_buyer_goods_info_text));

        // Each tap waits for its own label before the next one, so every reply is checked on its
        // own: likes go from 12 to 13, favourites from 1 to 2.
        good.performClick();
        waitForText(good, "13");
        collect.performClick();
        waitForText(collect, "2");
        follow.performClick();
        waitForText(follow, "已关注");
        EditText say = (EditText) show.findViewById(R.id.show_buyer_my_say);
        say.setText("很精神");
        // The keyboard's send action posts the comment, and the comment count then goes from 1 to
        // 2.
        say.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitForText(msg, "2");
        final ListView comments = (ListView) show.findViewById(R.id.show_buyer_evaluate_list);
        waitFor(rowsOf(comments), 2);
        // The new comment is at row 0, so comments are listed newest first.
        assertEquals("很精神", ((ShowBuyerEvaluateListBean) comments.getAdapter().getItem(0)).getContent());

        // like the older comment: the show and its comments come again, with the new count
        comments.getAdapter().getView(1, null, comments).findViewById(R.id.show_buyer_good_text).performClick();
        // A count of still 2 shows the reload did not duplicate rows, and the older comment's
        // likes now read "1".
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comments.getAdapter().getCount() == 2
                        && "1".equals(((ShowBuyerEvaluateListBean) comments.getAdapter().getItem(1)).getGiveNum());
            }
        });

        // The linked-goods panel opens the detail screen for goods id 4, the goods whose name the
        // show displays.
        show.findViewById(R.id.show_buyer_interfix_goods_relative).performClick();
        Intent goods = shadowOf(show).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("4", goods.getStringExtra("goodID"));

        // A fresh screen for the same show reads everything back from the server: 13 likes, 2
        // favourites, 2 comments, followed.
        assertEquals("13 2 2 已关注", counts(openShow("2")));
    }

    @Test
    public void myShowPageShowsTheReviewStateDeletesAShowAndOpensMyFans() {
        TestApp.login("13800000001");
        // A row of -1 makes meTab tap the my_homepage view itself; the intent it returns starts
        // this page.
        HomePageActivity page = Robolectric.buildActivity(HomePageActivity.class, meTab(R.id.my_homepage, -1)).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.person_show_list);
        waitFor(rowsOf(list), 2);
        assertEquals("2", text(page, R.id.funs_number_tv));
        View review = list.getAdapter().getView(0, null, list);
        // Row 0 is the show still under review: its in-review badge is visible and its passed
        // control is hidden.
        assertEquals(View.VISIBLE, review.findViewById(R.id.status_ing).getVisibility());
        assertEquals(View.GONE, review.findViewById(R.id.status_pass).getVisibility());

        // On the passed show's row, status_pass deletes the show; after the reply one row remains
        // and the server no longer has show 1.
        list.getAdapter().getView(1, null, list).findViewById(R.id.status_pass).performClick();
        waitFor(rowsOf(list), 1);
        assertEquals("新衬衫上身", ((ShowlistBean) list.getAdapter().getItem(0)).getTitle());
        assertNull(find("shows", "1"));

        page.findViewById(R.id.funs).performClick();
        Intent fans = shadowOf(page).getNextStartedActivity();
        assertEquals(FunsActivity.class.getName(), fans.getComponent().getClassName());
        // The fans screen receives the current user's id and flag "0".
        assertEquals("10001", fans.getStringExtra("followId"));
        assertEquals("0", fans.getStringExtra("flag"));
    }

    @Test
    public void anotherUsersPageFollowsThenUnfollowsAndCollectsAShow() {
        TestApp.login("13800000004");
        // as the square's author picture opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomePageActivity.class)
                .putExtra("nickName", "陈思").putExtra("headUrl", "head10003.png").putExtra("userId", "10003");
        PersonHomePageActivity page = Robolectric.buildActivity(PersonHomePageActivity.class, intent).setup().get();
        TextView follow = (TextView) page.findViewById(R.id.follow_btn);
        TextView fans = (TextView) page.findViewById(R.id.funs_number_tv);
        // The follow label arrives with the page's data, so this first wait also waits for
        // loading.
        waitForText(follow, "关注Ta");
        assertEquals("0", fans.getText().toString());

        // Following raises the fan count from 0 to 1, and unfollowing brings it back to 0.
        follow.performClick();
        waitForText(follow, "取消关注");
        assertEquals("1", fans.getText().toString());
        follow.performClick();
        waitForText(follow, "关注Ta");
        assertEquals("0", fans.getText().toString());

        final ListView list = (ListView) page.findViewById(R.id.person_show_list);
        waitFor(rowsOf(list), 1);
        // Collecting the author's one show makes the reloaded list report a favourite count of
        // "2".
        list.getAdapter().getView(0, null, list).findViewById(R.id.image_collect_tv).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1 && "2".equals(((ShowlistBean) list.getAdapter().getItem(0)).getFavNum());
            }
        });
    }

    @Test
    public void aShowIsPublishedWithTheSecondOfTwoPicturesAndThenListed() throws Exception {
        TestApp.login("13800000001");
        // The two pictures go to the public Pictures folder, where the picker looks for files.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        byte[] png = Base64.decode(PNG, Base64.DEFAULT);
        FileOutputStream out = new FileOutputStream(new File(pictures, "shirt.png"));
        out.write(png);
        out.close();
        // shirt.png is dated a minute back, so tie.png is newer; tie also gets one extra zero
        // byte, so the stored file's length later tells which picture was uploaded.
        assertTrue(new File(pictures, "shirt.png").setLastModified(System.currentTimeMillis() - 60000));
        out = new FileOutputStream(new File(pictures, "tie.png")); // newer: listed and picked first
        out.write(png);
        out.write(0);
        out.close();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_show).performClick();
        // Runs queued main-looper work so the show tab's upload button is in place before it is
        // tapped.
        idle();
        main.findViewById(R.id.uploadshow_tv).performClick();
        Intent upload = shadowOf(main).getNextStartedActivity();
        assertEquals(UploadShowActivity.class.getName(), upload.getComponent().getClassName());
        final UploadShowActivity screen = Robolectric.buildActivity(UploadShowActivity.class, upload).setup().get();

        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // Robolectric lays nothing out by itself; measuring and laying out the grid creates its
        // child views so getChildAt finds the add tile.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).findViewById(R.id.fiv).performClick();
        // The add tile opens a popup, and its photo choice starts the picker for a result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.picture_tv_photo).performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        ListView files = (ListView) picker.findViewById(android.R.id.list);
        // Rows 0 and 1 are tie.png and then shirt.png, since newer files list first; confirming
        // returns both.
        files.performItemClick(files.getChildAt(0), 0, 0);
        files.performItemClick(files.getChildAt(1), 1, 1);
        picker.findViewById(android.R.id.button1).performClick();
        // The picker's result is handed to the upload screen by hand, because Robolectric does not
        // pass results between activities.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Layout runs again so the grid holds the two picked pictures before the first one is
        // removed.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).findViewById(R.id.iv_del).performClick(); // the first picture is taken out again

        screen.findViewById(R.id.addAssociatedGoods).performClick();
        ShadowActivity.IntentForResult goods = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AllGoodsActivity.class.getName(), goods.intent.getComponent().getClassName());
        AllGoodsBean suit = new AllGoodsBean();
        suit.setId("4");
        suit.setGoodsName("灰色格纹休闲西装");
        // what the goods list hands back for the goods tapped
        shadowOf(screen).receiveResult(goods.intent, 1, new Intent().putExtra("AllGoodsBean", suit));
        idle();
        assertEquals("灰色格纹休闲西装", text(screen, R.id.order_name));

        ((EditText) screen.findViewById(R.id.showTitle)).setText("新西装");
        ((EditText) screen.findViewById(R.id.show_context)).setText("很合身");
        // right_text is the publish action; the screen finishes once the server accepts the show.
        screen.findViewById(R.id.right_text).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });

        // The new show is stored under id 4, with Type "1", Status "1" and the linked goods id.
        JsonObject row = find("shows", "4");
        assertEquals("新西装", Json.str(row, "Title"));
        assertEquals("1", Json.str(row, "Type"));
        assertEquals("1", Json.str(row, "Status"));
        assertEquals("4", Json.str(row, "LinkGoods"));
        assertNotNull(TestApp.server().state().fileBytes(Json.str(row, "ShowImg")));
        // The stored picture is png.length bytes, not png.length + 1, so shirt.png, the second
        // pick, was uploaded after tie.png was removed.
        assertEquals(png.length, TestApp.server().state().fileBytes(Json.str(row, "ShowImg")).length);

        // My page then lists three shows, with the new one first.
        ListView mine = (ListView) Robolectric.buildActivity(HomePageActivity.class).setup().get().findViewById(R.id.person_show_list);
        waitFor(rowsOf(mine), 3);
        assertEquals("新西装", ((ShowlistBean) mine.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void publishingWithoutATitleAsksForOne() {
        TestApp.login("13800000001");
        UploadShowActivity screen = Robolectric.buildActivity(UploadShowActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.show_context)).setText("很合身");
        screen.findViewById(R.id.right_text).performClick();
        // The missing title is caught before any request is sent, so the toast is already there
        // without waiting.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void myFollowsAndMyFansFollowAndUnfollow() {
        TestApp.login("13800000001");
        // Row 1 of the Me grid opens the follows screen.
        FollowActivity follows = Robolectric.buildActivity(FollowActivity.class, meTab(R.id.my_gridview, 1)).setup().get();
        ListView list = list(follows, R.id.followListView);
        waitFor(rowsOf(list), 1);
        View row = rows(list).getView(0, null, list);
        assertEquals("王城", ((TextView) row.findViewById(R.id.follow_name)).getText().toString());
        // Tapping the row's follow control unfollows: the list becomes empty and the follows row
        // for 10001 and 10002 is gone.
        row.findViewById(R.id.follow_update_layout).performClick();
        waitForEmpty(list);
        assertTrue(rows("follows", "UserId", "10001", "FocusId", "10002").isEmpty());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunsActivity.class)
                .putExtra("followId", "10001").putExtra("flag", "0");
        FunsActivity fans = Robolectric.buildActivity(FunsActivity.class, intent).setup().get();
        final ListView fanList = list(fans, R.id.followListView);
        waitFor(rowsOf(fanList), 2);
        // The first fan is not followed back yet; tapping follows them, and the list reloads with
        // two rows and the new label.
        assertEquals("关注Ta", fanText(fanList, 0));
        rows(fanList).getView(0, null, fanList).findViewById(R.id.follow_update_layout).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(fanList).getCount() == 2 && "已关注".equals(fanText(fanList, 0));
            }
        });
    }

    @Test
    public void favouriteGoodsAndShowsAreListedOpenedAndRemoved() {
        TestApp.login("13800000001");
        // Row 2 of the Me grid opens the favourites screen.
        MyCollectionActivity favourites = Robolectric.buildActivity(MyCollectionActivity.class, meTab(R.id.my_gridview, 2)).setup().get();
        final ListView goods = list(favourites, R.id.orderListView);
        waitFor(rowsOf(goods), 1);
        // Position 1 is the first goods row, after the pull list's header.
        goods.performItemClick(null, 1, 0);
        Intent open = shadowOf(favourites).getNextStartedActivity();
        assertEquals(GoodDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("goodID"));
        // A long press asks for confirmation in a dialog, and confirming removes the goods.
        goods.getOnItemLongClickListener().onItemLongClick(goods, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        waitForEmpty(goods);

        final ListView shows = list(favourites, R.id.showListView);
        waitFor(rowsOf(shows), 1);
        assertEquals("伴郎西装合影", ((ShowlistBean) rows(shows).getItem(0)).getTitle());
        shows.performItemClick(null, 1, 0);
        assertEquals("2", shadowOf(favourites).getNextStartedActivity().getStringExtra("id"));
        // On a favourite show row, this button removes the favourite, which empties both the list
        // and the user's collects on the server.
        rows(shows).getView(0, null, shows).findViewById(R.id.home_image_follow_but).performClick();
        waitForEmpty(shows);
        assertTrue(rows("collects", "UserId", "10001").isEmpty());
    }

    // ---- helpers ----

    /** Opens the "Me" tab and taps a view of it (or a row of its grid of services); the screen that starts. */
    private static Intent meTab(int view, int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        // the tab has its grid once the user's info is back
        final GridView grid = (GridView) main.findViewById(R.id.my_gridview);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the grid's adapter is set and holds more than two items.
                return grid.getAdapter() != null && grid.getAdapter().getCount() > 2;
            }
        });
        // A negative row taps the view id; otherwise row is a grid position and view is not used.
        if (row < 0) {
            main.findViewById(view).performClick();
        } else {
            grid.performItemClick(null, row, row);
        }
        // The intent the tap started is returned for the caller to build that screen.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The wait is for show 2's title, the only id the tests open, so it shows the screen's data
     * has loaded.
     */
    private static BuyerShowActivity openShow(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyerShowActivity.class).putExtra("id", id);
        BuyerShowActivity show = Robolectric.buildActivity(BuyerShowActivity.class, intent).setup().get();
        waitForText((TextView) show.findViewById(R.id.show_buyer_title_text), "伴郎西装合影");
        return show;
    }

    /** Likes, favourites, comments and the follow button of a show screen. */
    private static String counts(Activity show) {
        // Joined with single spaces, for example "12 1 1 + 关注".
        return text(show, R.id.show_buyer_good) + " " + text(show, R.id.show_buyer_collect) + " "
                + text(show, R.id.show_buyer_msg) + " " + text(show, R.id.show_buyer_follow_but);
    }

    /**
     * Reads a fan row's follow-state label from a freshly built row view.
     */
    private static String fanText(ListView list, int row) {
        return ((TextView) rows(list).getView(row, null, list).findViewById(R.id.focus_status)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idles the looper first so the pull list exists, then returns the ListView it wraps.
     */
    private static ListView list(Activity a, int id) {
        idle();
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** The app's adapter of a list (without the pull list's header row). */
    private static Adapter rows(ListView list) {
        Adapter a = list.getAdapter();
        // The pull list wraps the app's adapter to add its header; unwrapping keeps positions the
        // app's own, so item 0 is the first data row.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static Callable<Integer> rowsOf(final ListView list) {
        return new Callable<Integer>() {
            @Override
            public Integer call() {
                Adapter a = rows(list);
                // A count of -1 while no adapter is set means that waiting for 0 rows still waits
                // for the list to load.
                return a == null ? -1 : a.getCount();
            }
        };
    }

    private static void waitFor(final Callable<Integer> count, final int expected) {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // An exception from the count passes out of call to TestApp.waitFor.
                return count.call() == expected;
            }
        });
    }

    /** Waits for the screen's "no data" view beside the list. */
    private static void waitForEmpty(ListView list) {
        // The no-data view sits in the list's grandparent, beside the pull list rather than inside
        // it.
        final View empty = ((View) list.getParent().getParent()).findViewById(R.id.no_list);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
    }

    private static void waitForText(final TextView view, final String text) {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, which is how posted UI work runs in these
        // tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps rows that match every field and value pair in turn, and holds the State's monitor so
     * that no other synchronized update changes the table while it is filtered.
     */
    private static List<JsonObject> rows(String table, String... pairs) {
        State st = TestApp.server().state();
        synchronized (st) {
            List<JsonObject> list = st.rows(table);
            // For example ("UserId", "10004", "FocusId", "10003") keeps rows with UserId 10004,
            // then those with FocusId 10003; a trailing name without a value is ignored.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                List<JsonObject> keep = new java.util.ArrayList<JsonObject>();
                for (JsonObject row : list) {
                    if (Json.str(row, pairs[i]).equals(pairs[i + 1])) {
                        keep.add(row);
                    }
                }
                list = keep;
            }
            return list;
        }
    }

    private static JsonObject find(String table, String id) {
        State st = TestApp.server().state();
        synchronized (st) {
            // Looks up by the Id field; the delete test expects null once the show is gone.
            return st.find(table, "Id", id);
        }
    }
}
