package server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the app's backend: the wallet. Balance (BalanceMoney of the users table) with
 * the monthly income overview, income records by type (0 commission, 1 performance award,
 * 2 development award), wallet log, withdrawals (deducted from the balance), recharge packages and
 * recharge orders, the goods-currency warehouse and its log.
 * Online payment (Alipay, WeChat Pay) is a billing service that is not rebuilt: a recharge order
 * paid online gets the order data the payment SDKs take and stays unpaid. Paying a goods-currency
 * package from the wallet balance (PayType "2") is this server's own work.
 * Seed: data/wallet.json (wallet_incomes, wallet_logs, wallet_packages, goods_packages,
 * warehouses, warehouse_logs; recharge_orders and withdrawals start empty).
 */
public class WalletApi implements Area {

    static final String API = "/web/admin/api/account/";
    static final String PAY = "/web/admin/api/pay/";

    /** wallet_logs LogType: the app shows 0, 2 and 3 as money in, the others as money out. */
    static final String LOG_INCOME = "0";
    static final String LOG_WITHDRAW = "1";
    static final String LOG_RECHARGE = "2";
    static final String LOG_SPEND = "4";

    @Override
    public void register(Server s) {
        s.api(API + "getmywallet", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                String userId = Json.str(user, "UserId");
                State st = c.state();
                BigDecimal balance = money(Json.str(user, "BalanceMoney"));
                BigDecimal income = sum(st.where("wallet_incomes", "UserId", userId), "IncomeMoney", null);
                BigDecimal withdrawn = sum(st.where("withdrawals", "UserId", userId), "Money", null);
                // What may be taken out: the income not yet withdrawn, as far as the balance holds it.
                BigDecimal free = income.subtract(withdrawn).min(balance).max(BigDecimal.ZERO);
                Calendar cal = Calendar.getInstance();
                String now = month(cal);
                cal.add(Calendar.MONTH, -1);
                String last = month(cal);
                List<JsonObject> incomes = st.where("wallet_incomes", "UserId", userId);
                List<JsonObject> recharges = new ArrayList<JsonObject>();
                for (JsonObject log : st.where("wallet_logs", "UserId", userId)) {
                    if (LOG_RECHARGE.equals(Json.str(log, "LogType"))) {
                        recharges.add(log);
                    }
                }
                return Json.array(Json.obj("UserId", userId, "BalanceMoney", text(balance),
                        "InComeMoney", free.doubleValue(), "RechargeMoney", text(sum(recharges, "LogMoney", null)),
                        "MonthNow", text(sum(incomes, "IncomeMoney", now)), "LastMonth", text(sum(incomes, "IncomeMoney", last))));
            }
        });
        s.api(API + "myincome", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                String type = c.need("Type", "收益类型不能为空");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject row : newestFirst(c.state().where("wallet_incomes", "UserId", userId), "IncomeTime")) {
                    if (type.equals(Json.str(row, "Type"))) {
                        rows.add(Json.pick(row, "Id", "IncomeMoney", "IncomeTime"));
                    }
                }
                return c.page(rows);
            }
        });
        s.api(API + "incomedetail", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                JsonObject row = c.state().find("wallet_incomes", "Id", c.need("Id", "记录不存在"));
                if (row == null || !userId.equals(Json.str(row, "UserId"))) {
                    throw Call.refuse("记录不存在");
                }
                JsonObject detail = row.deepCopy();
                detail.remove("UserId");
                return detail;
            }
        });
        s.api(API + "accountdetail", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject row : newestFirst(c.state().where("wallet_logs", "UserId", userId), "LogTime")) {
                    rows.add(Json.pick(row, "LogReason", "LogMoney", "LogTime", "LogType"));
                }
                return Json.array(c.page(rows));
            }
        });
        s.api(API + "withdraw", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                BigDecimal amount = amount(c.need("Money", "请输入提现金额"));
                String payType = c.str("PayType");
                String to;
                if ("0".equals(payType)) {
                    c.need("AliAccount", "请输入支付宝账户");
                    c.need("RealName", "请输入账户真实姓名");
                    to = "提现到支付宝";
                } else if ("1".equals(payType)) {
                    c.need("WxOpenid", "微信授权失败");
                    to = "提现到微信";
                } else {
                    throw Call.refuse("提现方式不正确");
                }
                State st = c.state();
                BigDecimal balance = money(Json.str(user, "BalanceMoney"));
                if (amount.compareTo(balance) > 0) {
                    throw Call.refuse("提现金额超过账户余额");
                }
                user.addProperty("BalanceMoney", text(balance.subtract(amount)));
                String userId = Json.str(user, "UserId");
                st.insert("withdrawals", Json.obj("UserId", userId, "Money", text(amount), "PayType", payType,
                        "AliAccount", c.str("AliAccount"), "RealName", c.str("RealName"), "WxOpenid", c.str("WxOpenid"),
                        "Status", "0", "CreateTime", st.now()));
                log(st, userId, to, amount, LOG_WITHDRAW);
                return Json.array();
            }
        });
        s.api(API + "userrecharge", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                c.user();
                return Json.array(Json.array(c.state().rows("wallet_packages")));
            }
        });
        s.api(API + "goodsmoney", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                c.user();
                return Json.array(Json.array(c.state().rows("goods_packages")));
            }
        });
        s.api(API + "warehouse", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                return Json.array(Json.pick(warehouse(c.state(), c.user()), "TotalOrderNum", "BalanceOrderMoney"));
            }
        });
        s.api(API + "warehousedetail", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                String userId = Json.str(c.user(), "UserId");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject row : newestFirst(c.state().where("warehouse_logs", "UserId", userId), "LogTime")) {
                    rows.add(Json.pick(row, "LogReason", "LogTime", "LogMoney"));
                }
                return Json.array(c.page(rows));
            }
        });
        s.api(PAY + "rechargebalance", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject pack = pack(c, "wallet_packages");
                return pay(c, c.user(), "user", pack, "余额充值" + Json.str(pack, "ChargeMoney") + "元");
            }
        });
        s.api(PAY + "rechargegoodsmoney", new Server.Handler() {
            @Override
            public Object handle(Call c) {
                JsonObject user = c.user();
                JsonObject pack = pack(c, "goods_packages");
                if (!"2".equals(c.str("PayType"))) {
                    return pay(c, user, "goods", pack, "货币充值" + Json.str(pack, "ChargeMoney") + "元");
                }
                // Paid from the wallet balance: the balance goes down, the warehouse goes up.
                State st = c.state();
                BigDecimal price = money(Json.str(pack, "ChargeMoney"));
                BigDecimal balance = money(Json.str(user, "BalanceMoney"));
                if (price.compareTo(balance) > 0) {
                    throw Call.refuse("钱包余额不足");
                }
                String userId = Json.str(user, "UserId");
                user.addProperty("BalanceMoney", text(balance.subtract(price)));
                log(st, userId, "货币充值", price, LOG_SPEND);
                JsonObject house = warehouse(st, user);
                BigDecimal goods = money(Json.str(pack, "GoodsMoney"));
                house.addProperty("BalanceOrderMoney", text(money(Json.str(house, "BalanceOrderMoney")).add(goods)));
                st.insert("warehouse_logs", Json.obj("UserId", userId, "LogReason", "钱包支付充值", "LogTime", st.now(),
                        "LogMoney", "+" + text(goods)));
                st.insert("recharge_orders", Json.obj("UserId", userId, "Kind", "goods", "RechargeId", Json.str(pack, "Id"),
                        "Money", text(price), "PayType", "2", "Status", "1", "CreateTime", st.now()));
                return Json.array();
            }
        });
    }

    /** The recharge package asked for (RechargeId). */
    private static JsonObject pack(Call c, String table) {
        JsonObject pack = c.state().find(table, "Id", c.need("RechargeId", "请先选择充值金额"));
        if (pack == null) {
            throw Call.refuse("充值套餐不存在");
        }
        return pack;
    }

    /**
     * A recharge order to pay online: kept unpaid (Status "0"); the reply is what the payment SDK
     * takes: Alipay an order string, WeChat the fields of a pay request. Nothing here can pay it.
     */
    private static Object pay(Call c, JsonObject user, String kind, JsonObject pack, String subject) {
        String payType = c.str("PayType");
        if (!"0".equals(payType) && !"1".equals(payType)) {
            throw Call.refuse("支付方式不正确");
        }
        State st = c.state();
        JsonObject order = st.insert("recharge_orders", Json.obj("UserId", Json.str(user, "UserId"), "Kind", kind,
                "RechargeId", Json.str(pack, "Id"), "Money", text(money(Json.str(pack, "ChargeMoney"))), "PayType", payType,
                "Status", "0", "CreateTime", st.now()));
        String tradeNo = "R" + Json.str(order, "Id");
        if ("0".equals(payType)) {
            JsonObject biz = Json.obj("out_trade_no", tradeNo, "total_amount", Json.str(order, "Money"),
                    "subject", subject, "product_code", "QUICK_MSECURITY_PAY");
            // The order string carries no app_id, sign_type or sign, which Alipay's app payment
            // requires, so the Alipay SDK cannot complete a payment from this reply.
            return Json.array("charset=utf-8&method=alipay.trade.app.pay&version=1.0&timestamp=" + st.now()
                    + "&biz_content=" + biz);
        }
        // Unlike a real WeChat pay request, appid and sign are empty and prepayid is this server's
        // own "R" plus the order Id rather than one issued by WeChat, so the WeChat SDK cannot
        // complete a payment from these fields.
        return Json.array(Json.obj("appid", "", "partnerid", "", "prepayid", tradeNo, "package", "Sign=WXPay",
                "noncestr", Long.toHexString(System.nanoTime()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", ""));
    }

    /** The user's warehouse row (made empty on first use). */
    private static JsonObject warehouse(State st, JsonObject user) {
        String userId = Json.str(user, "UserId");
        JsonObject house = st.find("warehouses", "UserId", userId);
        if (house == null) {
            house = Json.obj("UserId", userId, "TotalOrderNum", 0, "BalanceOrderMoney", "0.00");
            st.table("warehouses").add(house);
        }
        return house;
    }

    private static void log(State st, String userId, String reason, BigDecimal money, String type) {
        st.insert("wallet_logs", Json.obj("UserId", userId, "LogReason", reason, "LogMoney", text(money),
                "LogTime", st.now(), "LogType", type));
    }

    /** A positive amount as sent by the app. */
    private static BigDecimal amount(String s) {
        try {
            BigDecimal m = new BigDecimal(s);
            if (m.signum() > 0) {
                return m;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw Call.refuse("请输入提现金额");
    }

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String text(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The sum of a money field over the rows (only those whose IncomeTime is in month yyyy-MM, when given). */
    private static BigDecimal sum(List<JsonObject> rows, String field, String month) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject row : rows) {
            if (month == null || Json.str(row, "IncomeTime").startsWith(month)) {
                total = total.add(money(Json.str(row, field)));
            }
        }
        return total;
    }

    private static String month(Calendar cal) {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(cal.getTime());
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, final String timeField) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Json.str(b, timeField).compareTo(Json.str(a, timeField));
            }
        });
        return rows;
    }
}
