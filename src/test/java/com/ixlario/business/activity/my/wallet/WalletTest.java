/*
 * Drives the wallet screens against the backend: balance and income after a paid order, paged
 * income and payment history, a withdrawal with its checks, and which values the withdrawal URL
 * carries. wallet() opens the wallet and waits for a given text. apply() goes from the wallet's
 * withdraw action to the form, fills it and taps apply, leaving the confirm dialog to the caller.
 * rows() counts only the records in a list.
 */
package com.ixlario.business.activity.my.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.base.view.pullview.AbListViewHeader;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.AppTest;
import com.ixlario.business.R;
import com.ixlario.business.Screens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 13-15: the wallet, its history and a withdrawal, as Tab1's wallet shortcut opens them. */
public class WalletTest extends AppTest {

    private static MyWalletActivity wallet(String shows) {
        MyWalletActivity w = open(new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
        await(() -> texts(w).contains(shows));
        return w;
    }

    /** From the wallet's "提现": fills the form and taps apply. */
    private static Activity apply(String amount) {
        // apply waits for a 300.00 balance, so each caller first sets up a designer with one paid
        // order of 300.
        click(wallet("￥300.00"), R.id.title_tvright);
        Activity form = next();
        type(form, R.id.edit_get_money, amount);
        type(form, R.id.edit_get_name, "张三");
        type(form, R.id.edit_get_bankcard, "6222020200001234");
        type(form, R.id.edit_get_bankname, "工商银行");
        click(form, R.id.txt_applay_get);
        return form;
    }


    private static int rows(ListView list) {
        // The pull lists add header and footer views to getCount, so they are subtracted to count
        // only records.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void historyPagesOnAlsoAfterATabSwitch() throws Exception {
        String me = registeredDesigner(newPhone(), "secret1").getString("user_id");
        // 41 orders of 10 make two full pages of 20 plus one more record, and a balance of 410.00.
        for (int i = 0; i < 41; i++) {
            backend.placeOrder(me, 1, 12, "望京花园", "10");
        }
        InComPayActivity history = open(new Intent(RuntimeEnvironment.getApplication(), InComPayActivity.class));
        AbPullListView list = history.findViewById(R.id.ListView);
        await(() -> rows(list) == 20);
        // Clicking the footer asks for the next page of 20.
        list.getFooterView().performClick(); // load more
        await(() -> rows(list) == 40);
        // Switching to payments and back must reload income from its first page, and paging must
        // still work after that.
        click(history, R.id.btn_pay);
        await(() -> list.getHeaderView().getState() != AbListViewHeader.STATE_REFRESHING);
        click(history, R.id.btn_income);
        await(() -> rows(list) == 20);
        list.getFooterView().performClick();
        await(() -> rows(list) == 40);
        // the wallet's own income list pages on past its second page
        AbPullListView income = wallet("￥410.00").findViewById(R.id.ListView);
        // Each footer click waits for the previous count first: 20, then 40, then the last record
        // makes 41.
        for (int rows : new int[] {20, 40, 41}) {
            await(() -> rows(income) == rows);
            income.getFooterView().performClick();
        }
    }

    @Test
    public void walletShowsBalanceAndIncome() throws Exception {
        String order = Screens.designerWithOrder(1, "300").getString("order_id");
        // The wallet's income rows name the order's deposit, so the wait matches on the order id
        // from the setup.
        String shown = texts(wallet("订单" + order + "预约金"));
        assertTrue(shown, shown.contains("账户余额\n￥300.00") && shown.contains("+￥300.00"));
    }

    @Test
    public void withdrawalLowersBalanceAndShowsInPayments() throws Exception {
        Screens.designerWithOrder(1, "300");
        Activity form = apply("100");
        assertTrue(texts(form).contains("可提现金额：￥300.00"));
        confirm();
        Activity succ = next();
        // The success screen shows the amount and the card number that were submitted.
        await(() -> texts(succ).contains("提现金额：￥100"));
        assertTrue(texts(succ).contains("银行卡号：6222020200001234"));
        // 300 less the 100 withdrawn leaves the wallet showing 200.00.
        click(wallet("￥200.00"), R.id.txt_wallet_detail);
        Activity history = next();
        await(() -> texts(history).contains("+￥300.00"));
        click(history, R.id.btn_pay);
        await(() -> texts(history).contains("提现到工商银行 6222020200001234"));
        // The payments tab replaces the income rows, so the income amount must be gone from the
        // list.
        assertFalse(texts(history).contains("+￥300.00"));
    }

    @Test
    public void withdrawalKeepsTokenAndCardOutOfTheUrl() throws Exception {
        List<String> urls = new ArrayList<>(); // the URLs the app asks for, as a cache sees them
        // URLConnection consults the default ResponseCache for each request, so get sees every
        // URL; returning null keeps every response uncached.
        ResponseCache.setDefault(new ResponseCache() {
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                urls.add(uri.toString());
                return null;
            }

            public CacheRequest put(URI uri, URLConnection connection) {
                return null;
            }
        });
        try {
            Screens.designerWithOrder(1, "300");
            apply("100");
            confirm();
            next();
        } finally {
            // Resetting the default in finally keeps the recorder out of later tests, even when
            // the flow fails.
            ResponseCache.setDefault(null);
        }
        String withdrawal = urls.stream().filter(u -> u.contains("withdrawals")).findFirst().get();
        // Neither the card number nor the text "uss" may appear in the recorded withdrawal URL.
        assertFalse(withdrawal, withdrawal.contains("6222020200001234") || withdrawal.contains("uss"));
    }

    @Test
    public void withdrawalChecks() throws Exception {
        Screens.designerWithOrder(1, "300");
        Activity form = apply("");
        // An empty amount is refused with a toast before any confirm dialog opens.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        type(form, R.id.edit_get_money, "500");
        click(form, R.id.txt_applay_get);
        confirm();
        // 500 exceeds the 300 balance; the refusal comes only after confirming, as a toast.
        await(() -> "提现金额不正确".equals(ShadowToast.getTextOfLatestToast()));
        // No success screen starts and the wallet still shows the full 300.00.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        wallet("账户余额\n￥300.00");
    }
}
