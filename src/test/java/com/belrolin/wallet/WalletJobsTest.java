package com.belrolin.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.TestApp;
import com.belrolin.activity.PaySuccessActivity;
import com.belrolin.activity.RechargePayActivity;
import com.belrolin.activity.person.AddBankActivity;
import com.belrolin.activity.person.ApplyWithdrawActivity;
import com.belrolin.activity.person.ChooseBankActivity;
import com.belrolin.activity.person.DetailContentActivity;
import com.belrolin.activity.person.MyWalletActivity;
import com.belrolin.activity.person.MyWalletDetailsActivity;
import com.belrolin.activity.person.RechargeActivity;
import com.belrolin.activity.person.WarehouseActivity;
import com.belrolin.activity.person.WithdrawActivity;
import com.belrolin.activity.person.WithdrawResultActivity;
import com.belrolin.bean.MeritawardChangeBean;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import server.Json;

/** The wallet jobs, from the screens the "Me" tab opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {
    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    /**
     * Tests insert rows, pay and withdraw. Later tests rely on starting figures such as the first
     * user's 500.00 balance, so the state is reset before each one.
     */
    @Before
    public void resetServer() {
        TestApp.reset();
    }

    @Test
    public void walletShowsBalanceOverviewAndIncomeRecords() {
        TestApp.login("13800000001");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        final TextView balance = wallet.findViewById(R.id.balance_tv);
        final ListView records = ((PullToRefreshListView) wallet.findViewById(R.id.record_list)).getRefreshableView();
        // Waits for both the balance text and the record adapter, so the assertions below see
        // loaded values rather than the screen's initial ones.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "500.00".equals(balance.getText().toString()) && records.getAdapter() != null;
            }
        });
        // Counts below subtract header views because a ListView's adapter includes them in
        // getCount.
        assertEquals("100.0", text(wallet, R.id.sy_tv));
        assertEquals("400.00", text(wallet, R.id.recharge_tv));
        // development awards of three months, one group each
        assertEquals(3, records.getAdapter().getCount() - records.getHeaderViewsCount());
    }

    /**
     * The second login is a partner wallet. It hides bottom_view and lists its records in tabbed
     * fragments, one list per tab.
     */
    @Test
    public void partnerWalletListsRecordsByTypeAndOpensTheirDetail() {
        TestApp.login("13800000002");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        final ListView commission = records(wallet, 0);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return commission.getAdapter() != null;
            }
        });
        // openWithdraw tells a partner wallet apart by this same visibility.
        assertEquals(View.GONE, wallet.findViewById(R.id.bottom_view).getVisibility());
        assertEquals(3, commission.getAdapter().getCount() - commission.getHeaderViewsCount());
        ((TabLayout) wallet.findViewById(R.id.tab_order_title)).getTabAt(1).select();
        // The second tab's fragment loads its own list, so it is waited for separately after the
        // tab is selected.
        final ListView award = records(wallet, 1);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return award.getAdapter() != null;
            }
        });
        assertEquals(2, award.getAdapter().getCount() - award.getHeaderViewsCount());

        // the newest commission: its month's row, then the record in it
        ListView month = commission.getAdapter().getView(commission.getHeaderViewsCount(), null, commission).findViewById(R.id.details_listView);
        // Clicking the first record of the month's inner list starts the detail screen. start()
        // below asserts that screen's class and builds it from that intent.
        month.performItemClick(null, 0, 0);
        final DetailContentActivity detail = start(wallet, DetailContentActivity.class);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.income_money).length() > 0;
            }
        });
        assertEquals("+120.00", text(detail, R.id.income_money));
        assertEquals("佣金", text(detail, R.id.content_tv_1));
        assertEquals("DD202612010001", text(detail, R.id.content_tv_3));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_6).getVisibility());
    }

    /**
     * Checks that a pull-up still in flight while the user switches tabs away and back does not
     * leave duplicated or extra rows.
     */
    @Test
    public void comingBackToTheTabDuringAPullUpListsTheFirstPageOnce() throws Exception {
        // Ten copies of income row 1 are stored without that row's Id. The first page then holds
        // 10 entries, and a page listed twice or appended would give a count other than 10.
        for (int i = 0; i < 10; i++) {
            com.google.gson.JsonObject copy = TestApp.server().state().find("wallet_incomes", "Id", "1").deepCopy();
            copy.remove("Id");
            TestApp.server().state().insert("wallet_incomes", copy);
        }
        TestApp.login("13800000002");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        final ListView commission = records(wallet, 0);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return commission.getAdapter() != null;
            }
        });
        // the next page is asked for, and the user goes to the next tab and back before it arrives
        ((PullToRefreshListView) commission.getParent()).releaseToRefresh(false);
        TabLayout tabs = wallet.findViewById(R.id.tab_order_title);
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        // Runs the main looper every 20 ms for about two seconds, so the late page answer and the
        // reloads from both tab switches are all delivered before counting.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int entries = 0;
        // Counts the records inside each month group rather than rows, because each row is a
        // MeritawardChangeBean holding a list of records.
        for (int i = commission.getHeaderViewsCount(); i < commission.getAdapter().getCount(); i++) {
            entries += ((MeritawardChangeBean) commission.getAdapter().getItem(i)).getMeritawardBean().size();
        }
        assertEquals(10, entries);
    }

    @Test
    public void walletHistoryGroupsTheLogByMonth() {
        TestApp.login("13800000002");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // The header's right-hand button opens the wallet history screen.
        wallet.findViewById(R.id.home_right_layout).performClick();
        MyWalletDetailsActivity history = start(wallet, MyWalletDetailsActivity.class);
        final ListView list = ((PullToRefreshListView) history.findViewById(R.id.details_listView)).getRefreshableView();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // The first month group's inner list shows its first entry as "- 200.00", with a space
        // between the sign and the amount.
        ListView november = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.details_listView);
        assertEquals("- 200.00", ((TextView) november.getAdapter().getView(0, null, november).findViewById(R.id.money_tv)).getText().toString());
    }

    @Test
    public void rechargeOnlineStaysUnpaid() {
        TestApp.login("13800000001");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        wallet.findViewById(R.id.my_wallet_recharge).performClick();
        RechargeActivity recharge = start(wallet, RechargeActivity.class);
        final GridView packages = recharge.findViewById(R.id.recharge_num_gridview);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return packages.getAdapter() != null;
            }
        });
        // With no package chosen, the recharge button only shows a toast and starts nothing.
        assertEquals("请先选择充值金额", toastAfterClick(recharge, R.id.recharge_tv));
        // Picks the second package, at position 1 with id 1.
        packages.performItemClick(null, 1, 1);
        recharge.findViewById(R.id.recharge_tv).performClick();
        RechargePayActivity pay = start(recharge, RechargePayActivity.class);
        // The wallet payment row is hidden on this recharge, leaving the other payment rows.
        assertEquals(View.GONE, pay.findViewById(R.id.walletRelative).getVisibility());
        // the served Alipay SDK answers without paying: the screen reports it as not paid
        assertEquals("支付失败", toastAfterClick(pay, R.id.aliRelative));
        // The user's recharge order stays at status "0", and user 10001's balance stays at the
        // 500.00 it started with.
        assertEquals("0", Json.str(TestApp.server().state().find("recharge_orders", "Kind", "user"), "Status"));
        assertEquals("500.00", Json.str(TestApp.server().state().find("users", "UserId", "10001"), "BalanceMoney"));
    }

    @Test
    public void warehouseRechargedFromTheWallet() {
        TestApp.login("13800000002");
        final WarehouseActivity warehouse = Robolectric.buildActivity(WarehouseActivity.class).setup().get();
        final ListView log = ((PullToRefreshListView) warehouse.findViewById(R.id.details_recyclerView)).getRefreshableView();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition also requires the warehouse money to reach 2350.00, because the
                // adapter can be set before the figures are.
                return log.getAdapter() != null && text(warehouse, R.id.ordermoney_tv).equals("2350.00");
            }
        });
        assertEquals("3", text(warehouse, R.id.order_num_tv));
        assertEquals(3, log.getAdapter().getCount() - log.getHeaderViewsCount());

        RechargePayActivity pay = payGoodsPackage(warehouse);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText password = dialog.findViewById(R.id.payPswEdit);
        password.setText("654321");
        // Cleared first, so the toast read below is the one the wrong password produced.
        ShadowToast.reset();
        // The keyboard's send action submits the password typed into the dialog.
        password.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("支付密码输入错误，请重新输入", ShadowToast.getTextOfLatestToast());
        password.setText("123456");
        password.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // After the correct password the next screen is started later. waitForStart only peeks, so
        // start() can still take the intent.
        waitForStart(pay);
        start(pay, PaySuccessActivity.class);

        // A fresh warehouse screen reloads from the server. Paying for the first package raised
        // the goods money from 2350.00 to 3450.00 (+1100.00) and took the wallet from 1200.00 to
        // 200.00 (−1000).
        WarehouseActivity again = Robolectric.buildActivity(WarehouseActivity.class).setup().get();
        final TextView money = again.findViewById(R.id.ordermoney_tv);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3450.00".equals(money.getText().toString());
            }
        });
        assertEquals("200.00", Json.str(TestApp.server().state().find("users", "UserId", "10002"), "BalanceMoney"));
    }

    @Test
    public void withdrawToAlipayWithThePayPassword() {
        TestApp.login("13800000001");
        WithdrawActivity withdraw = openWithdraw();
        EditText money = withdraw.findViewById(R.id.money_et);
        // An empty amount is refused before any screen is started.
        assertEquals("请输入提现金额", toastAfterClick(withdraw, R.id.withdraw_insure_tv));
        money.setText("150");
        // 150 is over the 100.0 that sy_tv shows as withdrawable for this user, so it is refused.
        // 80 fits and is used next.
        assertEquals("提现金额超过可提现金额，请修改金额", toastAfterClick(withdraw, R.id.withdraw_insure_tv));
        money.setText("80");
        withdraw.findViewById(R.id.alipay_layout).performClick();
        withdraw.findViewById(R.id.withdraw_insure_tv).performClick();
        ApplyWithdrawActivity apply = start(withdraw, ApplyWithdrawActivity.class);
        ((EditText) apply.findViewById(R.id.alipay_number)).setText("13800000001");
        ((EditText) apply.findViewById(R.id.alipay_name)).setText("林晓");
        ((EditText) apply.findViewById(R.id.password_tv)).setText("111111");
        // A wrong pay password is refused with a toast on the apply screen itself.
        assertEquals("支付密码不正确，请重新输入", toastAfterClick(apply, R.id.submit_tv));
        ((EditText) apply.findViewById(R.id.password_tv)).setText("123456");
        apply.findViewById(R.id.submit_tv).performClick();
        waitForStart(apply);
        start(apply, WithdrawResultActivity.class);

        // After withdrawing 80, the reloaded wallet shows 500.00 − 80 = 420.00 as balance and
        // 100.0 − 80 = 20.0 in sy_tv.
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        final TextView balance = wallet.findViewById(R.id.balance_tv);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "420.00".equals(balance.getText().toString());
            }
        });
        assertEquals("20.0", text(wallet, R.id.sy_tv));
    }

    /**
     * The withdraw screen keeps the 1200.0 it loaded while the wallet is spent elsewhere. The
     * amount is then checked again against the balance at submit.
     */
    @Test
    public void withdrawOverWhatTheBalanceStillHoldsIsRefused() {
        TestApp.login("13800000002");
        WithdrawActivity withdraw = openWithdraw();
        assertEquals("1200.0元", text(withdraw, R.id.balance_tv));
        // meanwhile the wallet pays 1000 for goods currency
        RechargePayActivity pay = payGoodsPackage(Robolectric.buildActivity(WarehouseActivity.class).setup().get());
        EditText password = ShadowDialog.getLatestDialog().findViewById(R.id.payPswEdit);
        password.setText("123456");
        password.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitForStart(pay);
        start(pay, PaySuccessActivity.class);

        // Withdraw-all fills in the 1200.0 shown when the screen loaded, not the 200.00 now left.
        withdraw.findViewById(R.id.withdraw_all_tv).performClick();
        withdraw.findViewById(R.id.alipay_layout).performClick();
        withdraw.findViewById(R.id.withdraw_insure_tv).performClick();
        ApplyWithdrawActivity apply = start(withdraw, ApplyWithdrawActivity.class);
        ((EditText) apply.findViewById(R.id.alipay_number)).setText("13800000002");
        ((EditText) apply.findViewById(R.id.alipay_name)).setText("王成");
        ((EditText) apply.findViewById(R.id.password_tv)).setText("123456");
        assertEquals("提现金额超过账户余额", toastAfterClick(apply, R.id.submit_tv));
        // The refused request starts no result screen.
        assertNull(shadowOf(apply).getNextStartedActivity());
    }

    @Test
    public void withdrawToWechatNeedsItsSignInAndBankCardsAreListed() {
        TestApp.login("13800000001");
        WithdrawActivity withdraw = openWithdraw();
        ((EditText) withdraw.findViewById(R.id.money_et)).setText("50");
        withdraw.findViewById(R.id.wechat_layout).performClick();
        // signing in with WeChat is not available here: the screen reports the failed authorisation
        assertEquals("微信授权失败", toastAfterClick(withdraw, R.id.withdraw_insure_tv));
        // No apply screen is started while the WeChat authorisation fails.
        assertNull(shadowOf(withdraw).getNextStartedActivity());

        withdraw.findViewById(R.id.bank_layout).performClick();
        // Choosing the bank card unchecks WeChat, so the methods are exclusive.
        assertFalse(((CheckBox) withdraw.findViewById(R.id.wechat_cb)).isChecked());
        withdraw.findViewById(R.id.withdraw_insure_tv).performClick();
        ChooseBankActivity banks = start(withdraw, ChooseBankActivity.class);
        ListView bankList = ((PullToRefreshListView) banks.findViewById(R.id.bankListView)).getRefreshableView();
        // Six bank rows are listed, headers excluded.
        assertEquals(6, bankList.getAdapter().getCount() - bankList.getHeaderViewsCount());
        banks.findViewById(R.id.right_home).performClick();
        AddBankActivity add = start(banks, AddBankActivity.class);
        assertEquals("下一步", text(add, R.id.right_text));
    }

    /** From the warehouse: recharge, the first package, pay from the wallet (the password dialog opens). */
    private static RechargePayActivity payGoodsPackage(WarehouseActivity warehouse) {
        // Waits until the warehouse money has loaded (no longer "0"), because the recharge screen
        // is expected to show the same figure.
        final TextView money = warehouse.findViewById(R.id.ordermoney_tv);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"0".equals(money.getText().toString());
            }
        });
        warehouse.findViewById(R.id.recharge_tv).performClick();
        RechargeActivity recharge = start(warehouse, RechargeActivity.class);
        assertEquals(money.getText().toString(), text(recharge, R.id.balance_tv));
        final GridView packages = recharge.findViewById(R.id.recharge_num_gridview);
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return packages.getAdapter() != null;
            }
        });
        // The first package, at position 0 with id 0, is the one costing 1000 from the wallet in
        // the tests above.
        packages.performItemClick(null, 0, 0);
        recharge.findViewById(R.id.recharge_tv).performClick();
        final RechargePayActivity pay = start(recharge, RechargePayActivity.class);
        // The wallet amount is waited for before the wallet row is clicked. Callers then read the
        // password dialog that opens through ShadowDialog.getLatestDialog.
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(pay, R.id.walletPayMoney).length() > 0;
            }
        });
        pay.findViewById(R.id.walletRelative).performClick();
        return pay;
    }

    /** The wallet's withdraw button, once the wallet has loaded. */
    private static WithdrawActivity openWithdraw() {
        // Waits until the balance is no longer "0", so the wallet knows whether it is a partner's
        // before the button is chosen.
        final MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"0".equals(text(wallet, R.id.balance_tv));
            }
        });
        boolean partner = wallet.findViewById(R.id.bottom_view).getVisibility() != View.VISIBLE;
        // On a partner wallet the withdraw action sits under my_wallet_recharge_b. Otherwise it is
        // my_wallet_withdraw.
        wallet.findViewById(partner ? R.id.my_wallet_recharge_b : R.id.my_wallet_withdraw).performClick();
        return start(wallet, WithdrawActivity.class);
    }

    private static ListView records(MyWalletActivity wallet, int tab) {
        // The tab index is used as an index into the fragment manager's list, so it relies on the
        // fragments being added in tab order.
        Fragment f = wallet.getSupportFragmentManager().getFragments().get(tab);
        return ((PullToRefreshListView) f.getView().findViewById(R.id.details_recyclerView)).getRefreshableView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clears earlier toasts first, so the text returned is the one this click produced and the
     * wait does not end on an old toast.
     */
    private static String toastAfterClick(Activity a, int id) {
        ShadowToast.reset();
        a.findViewById(id).performClick();
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    private static void waitForStart(final Activity a) {
        TestApp.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeks rather than takes the intent, so start() can still take it and check it.
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
    }

    /** The screen a started next (asserting which one), built with that intent. */
    private static <T extends Activity> T start(Activity from, Class<T> expected) {
        // Takes the started intent off the shadow, so each call consumes one start, and asserts
        // its class before building the screen with that same intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
