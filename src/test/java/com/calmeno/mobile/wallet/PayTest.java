/*
 * Drives the top-up and bean-exchange screens and checks the wallet data the server stores. Top-up
 * tests pick an amount and a payment channel, tap pay, and then read the newest entry of the
 * server's order array (three seeded orders are present before any tap). The exchange test moves
 * coins (`money_one`) into beans (`money_two`) and checks that the top-up screen reloads both
 * balances. Local checks such as a missing amount, an unbound mobile or a bad bean count must
 * refuse before any order or request is made.
 */
package com.calmeno.mobile.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.calmeno.mobile.R;
import com.calmeno.mobile.app.MainApplication;
import com.calmeno.mobile.ui.activity.ChangeDouActivity;
import com.calmeno.mobile.ui.activity.PayActivity;
import com.calmeno.mobile.ui.activity.PlayerActivity;
import com.calmeno.mobile.wxapi.WXPayEntryActivity;
import com.calmeno.server.Json;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Top up (orders stay unpaid), exchange coins for beans. */
public class PayTest extends WalletTest {

    /**
     * The array is read again on each call, so waits and asserts see orders added since the last
     * read.
     */
    JsonArray orders() {
        return server.state().obj("wallet").getAsJsonArray("orders");
    }

    /**
     * The newest order is last; this expects at least one order.
     */
    JsonObject lastOrder() {
        return orders().get(orders().size() - 1).getAsJsonObject();
    }

    @Test
    public void ordersForBothPaymentsStayUnpaid() {
        login("1");
        // 520 differs from user 1's seeded 500 coins, so the screen shows a freshly fetched value
        // only if it reads the balance from the server.
        server.state().findUser("1").addProperty("money_one", 520);
        // opened from a room's gift panel: intent number 1 and the room in the extras
        MainApplication.getInstance().getSpUtil().setIntentNum(1);
        Intent fromRoom = new Intent(MainApplication.getInstance(), PayActivity.class)
                .putExtra("intCid", "101").putExtra("intGid", "1").putExtra("number", 1);
        PayActivity a = Robolectric.buildActivity(PayActivity.class, fromRoom).setup().get();
        waitFor(() -> "520".equals(text(a, R.id.cat_money)) && "2000".equals(text(a, R.id.cat_bean)));
        a.findViewById(R.id.tv_2_pay).performClick();
        assertEquals("30", text(a, R.id.tv_price_pay));
        a.findViewById(R.id.pay_btn).performClick(); // WeChat Pay is the default
        // Three seeded orders plus this one make 4.
        waitFor(() -> orders().size() == 4);
        JsonObject wx = lastOrder();
        assertEquals("weixin", Json.str(wx, "payment"));
        assertEquals(30, Json.integer(wx, "money", 0));
        // The app stores the order id in preferences only after the server replies, hence the
        // wait.
        waitFor(() -> Json.str(wx, "order_id").equals(MainApplication.getInstance().getSpUtil().getOrder()));
        // WeChat answers "cancelled" to the pay entry screen, which stores it; PayActivity's -2 branch resets it
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, next(a)).setup().get().isFinishing());
        assertEquals("-2", MainApplication.getInstance().getSpUtil().getRechargeStatue());
        // Only creating a new PayActivity is enough to run its branch that resets the stored
        // status from "-2" to "1".
        Robolectric.buildActivity(PayActivity.class).create();
        assertEquals("1", MainApplication.getInstance().getSpUtil().getRechargeStatue());
        a.findViewById(R.id.zhifubao_btn).performClick();
        a.findViewById(R.id.tv_4_pay).performClick();
        a.findViewById(R.id.pay_btn).performClick();
        waitToast("支付未完成，订单未支付");
        assertEquals("ali", Json.str(lastOrder(), "payment"));
        // The fourth price option is 298 coins' worth, sent through Alipay.
        assertEquals(298, Json.integer(lastOrder(), "money", 0));
        // Every order whose id does not start with "90" must still be unpaid; ids starting with
        // "90" are not checked.
        for (JsonElement o : orders()) if (!Json.str(o.getAsJsonObject(), "order_id").startsWith("90"))
            assertEquals("unpaid", Json.str(o.getAsJsonObject(), "status"));
        // No order was paid, so the coin balance stays at the 520 set above.
        assertEquals(520, money("1", "money_one"));
        // no amount: an emptied custom field is refused before any order
        ((EditText) a.findViewById(R.id.tv_6_pay)).setText("5");
        ((EditText) a.findViewById(R.id.tv_6_pay)).setText("");
        a.findViewById(R.id.pay_btn).performClick();
        waitToast("请选择猫币充值数量!");
        // 3 seeded + WeChat + Alipay = 5; the refused tap adds none.
        assertEquals(5, orders().size());
        a.findViewById(R.id.back_iv).performClick(); // back to the room it came from
        Intent room = next(a);
        // The back button returns to the room, whose id comes from the `intCid` extra given at
        // start.
        assertEquals(PlayerActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("101", room.getStringExtra("cid"));
    }

    @Test
    public void topUpNeedsABoundMobile() {
        login("2"); // bob has no mobile
        PayActivity a = Robolectric.buildActivity(PayActivity.class).setup().get();
        a.findViewById(R.id.pay_btn).performClick();
        assertEquals("先绑定手机再充值哦~", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(3, orders().size());
        // The refusal happens on the device: no order is added and no WeChat order request reaches
        // the server.
        assertEquals(0, server.requests("memberpay", "generateWxOrder").size());
    }

    @Test
    public void exchangeMovesBothBalances() {
        login("1");
        // The controller is kept so that the screen can be paused and resumed after the exchange.
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class).setup();
        pay.get().findViewById(R.id.exchange_tv).performClick();
        Intent intent = next(pay.get());
        assertEquals(ChangeDouActivity.class.getName(), intent.getComponent().getClassName());
        ChangeDouActivity a = Robolectric.buildActivity(ChangeDouActivity.class, intent).setup().get();
        assertEquals("500", text(a, R.id.cat_money));
        // The rate is 1000 beans per coin, so the 5000-bean option costs 5 coins.
        a.findViewById(R.id.tv_2_bean).performClick(); // 5000 beans = 5 coins
        assertEquals("5", text(a, R.id.tv_money));
        a.findViewById(R.id.btn_change).performClick();
        waitToast("兑换成功");
        assertEquals(495, money("1", "money_one"));
        // 500 − 5 = 495 coins; 2000 + 5000 = 7000 beans.
        assertEquals(7000, money("1", "money_two"));
        // back on the top-up screen both balances come from the server again
        pay.pause().resume();
        waitFor(() -> "495".equals(text(pay.get(), R.id.cat_money)) && "7000".equals(text(pay.get(), R.id.cat_bean)));
        // The custom count field belongs to the exchange screen `a`, which is still alive.
        EditText count = (EditText) a.findViewById(R.id.tv_6_count);
        // 1500 is not a multiple of 1000, so it is refused.
        count.setText("1500");
        a.findViewById(R.id.btn_change).performClick();
        waitToast("猫豆金额是1000的整倍数哦!");
        count.setText("");
        a.findViewById(R.id.btn_change).performClick();
        waitToast("请选择猫豆兑换数量");
        count.setText("600000"); // 600 coins, more than the 495 left
        a.findViewById(R.id.btn_change).performClick();
        waitToast("猫币余额不足");
        assertEquals(495, money("1", "money_one"));
        assertEquals(7000, money("1", "money_two"));
        // Only two exchange requests reach the server across the five taps, so most of the
        // refusals are decided on the device.
        assertTrue(server.requests("user", "exchangePay").size() == 2);
    }
}
