package com.zenranex.sdk;

import static com.zenranex.sdk.ThirdPartyLoginTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.mokredit.payment.MktPayment;
import com.shengpay.smc.HybridClientActivity;
import com.tencent.mm.sdk.openapi.WXApiStub;
import com.cyrinix.xiaobing.wxapi.WXPayEntryActivity;
import com.zenranex.sdk.activity.LJItemRecordDetailActivity;
import com.zenranex.sdk.activity.LJPayActivity;
import com.zenranex.sdk.activity.LJPayHelpActivity;
import com.zenranex.sdk.activity.LJRechargeActivity;
import com.zenranex.sdk.activity.LJRecordActivity;
import com.zenranex.sdk.activity.LJTabActivity;
import com.zenranex.sdk.common.CoinInfo;
import com.zenranex.sdk.common.OrderInfo;
import com.zenranex.sdk.server.BaseRequestTask;
import com.zenranex.sdk.server.ConsumeOrderReq;
import com.zenranex.sdk.server.ConsumeOrderRequestTask;
import com.zenranex.sdk.server.ConsumeOrderRsq;
import com.zenranex.sdk.server.GetPayOrderRequestTask;
import com.zenranex.sdk.server.GetPayOrderRsq;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.ProductInfoRsq;
import com.zenranex.sdk.server.RechargeReq;
import com.zenranex.sdk.server.RechargeRequestTask;
import com.zenranex.sdk.server.ShengReq;
import com.zenranex.sdk.server.StartOrder;
import com.zenranex.sdk.server.WechatReq;
import com.zenranex.sdk.util.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import example.GameActivity;
import standin.StandInServer;

/** Issue 5: GameSDK.pay to payCb, the recharge channels, the user centre's top-up. */
public class PayTest extends SdkTestBase {
	/**
	 * Set by start; serves as the Context for StartOrder and the tab intent.
	 */
	private GameActivity game;

	@Before
	@After
	public void unpaid() {
		// Static stub fields outlast a test, so every test begins and ends with each channel
		// answering not paid.
		PayTask.nextResultStatus = "6001";
		MktPayment.nextResultCode = Activity.RESULT_CANCELED;
		HybridClientActivity.nextReturnValue = "FAILED";
		WXApiStub.nextErrCode = -2;
	}

	@Test
	public void buyWithCoinsTopUpOfTheShortfallClosingAndARefusedBuyReachTheGame() {
		start("buyer5");
		// Recharges 1 yuan, which the pay screen shows as 10 coins; product 1 then costs 6 of
		// them.
		topUp("1");
		Intent first = payIntent("1");
		LJPayActivity pay = Robolectric.buildActivity(LJPayActivity.class, first).setup().get();
		assertEquals("buyer5", text(pay, "lj_accountname"));
		assertEquals("10卓越币", text(pay, "lj_account"));
		assertEquals("60 Gems", text(pay, "lj_productname"));
		assertEquals("6卓越币", text(pay, "lj_orderamount"));
		view(pay, "lj_start_pay").performClick();
		// The order payCb returns must be paid at the server, and the order sent with the pay
		// intent becomes OrderInfo's order.
		String order = payCb("1");
		assertTrue(server.gameOrderPaid(order));
		assertEquals(((ProductInfoRsq) first.getSerializableExtra("requestRs")).order, OrderInfo.getInstance().getOrderNo());
		assertEquals("1", OrderInfo.getInstance().getProductId());

		// 4 coins left and product 2 costs 30: 26 coins short is offered as 3 whole yuan.
		view(pay("2"), "lj_start_pay").performClick();
		// The Buy button opens recharge for the shortfall; view 20003 chooses Alipay and view
		// 20002 pays.
		LJRechargeActivity r = open(LJRechargeActivity.class);
		assertEquals("30卓越币(3元)", text(r, "lj_order"));
		r.findViewById(20003).performClick();
		PayTask.nextResultStatus = "9000";
		r.findViewById(20002).performClick();
		// Once the server is credited the client returns to the pay screen and the buy completes.
		notifyWhenCharged(((ProductInfoRsq) r.getIntent().getSerializableExtra("productInfo")).order);
		open(LJPayActivity.class);
		assertTrue(server.gameOrderPaid(payCb("1")));
		PayTask.nextResultStatus = "6001";

		// The server now holds 4 coins; a screen that still believes in 100 has its Buy refused.
		Intent next = payIntent("1");
		// 10 coins less 6, plus 30 recharged less 30 spent, leaves 4; setting CoinInfo to 100
		// makes the new screen offer Buy anyway.
		assertEquals(4, CoinInfo.getInstance().getCoin());
		CoinInfo.getInstance().setCoin(100);
		pay = Robolectric.buildActivity(LJPayActivity.class, next).setup().get();
		view(pay, "lj_start_pay").performClick();
		payCb("0");
		assertEquals("购买失败，错误代码:7", ShadowToast.getTextOfLatestToast());

		pay = pay("1");
		// Closing the pay screen also ends in payCb 0.
		view(pay, "lj_pay_close").performClick();
		payCb("0");
	}

	@Test
	public void eachChannelUnpaidEndsInPayCbZeroAndPaidGoesBackToBuy() {
		start("channels5");
		// Four channel buttons, each tried unpaid and then paid: eight purchases of product 2,
		// which costs 30 coins while the account holds none.
		int[] buttons = { 20003, 20004, 20005, 20006 };
		for (int button : buttons) {
			for (boolean paid : new boolean[] { false, true }) {
				LJPayActivity pay = pay("2");
				// With no coins the screen shows a prompt and its button label changes to
				// recharge; recharge starts at the 3 yuan shortfall, 30 coins.
				assertEquals(View.VISIBLE, view(pay, "lj_prompt").getVisibility());
				assertEquals("立即充值", text(pay, "lj_start_pay"));
				view(pay, "lj_start_pay").performClick();
				LJRechargeActivity r = open(LJRechargeActivity.class);
				assertEquals("3", text(r, "lj_amount_input"));
				assertEquals("30卓越币(3元)", text(r, "lj_order"));
				r.findViewById(button).performClick();
				// setPaid fixes what every stub answers for this round.
				setPaid(paid);
				r.findViewById(20002).performClick();
				if (paid) {
					notifyWhenCharged(((ProductInfoRsq) r.getIntent().getSerializableExtra("productInfo")).order);
				}
				answer(r, button);
				if (paid) {
					pay = open(LJPayActivity.class);
					assertEquals(238, pay.getIntent().getIntExtra("payResult", 0));
				}
				// A paid round comes back to the pay screen and its order is paid at the server;
				// an unpaid one ends in payCb 0 with the order unpaid.
				assertTrue(server.gameOrderPaid(payCb(paid ? "1" : "0")) == paid);
				// Back to not paid before the next round.
				unpaid();
			}
		}
	}

	@Test
	public void rechargeAmountFollowsTheGridAndTheTypedSumWithinItsRange() {
		start("amount5");
		view(pay("2"), "lj_start_pay").performClick();
		LJRechargeActivity r = open(LJRechargeActivity.class);
		EditText amount = (EditText) view(r, "lj_amount_input");
		GridView grid = (GridView) view(r, "lj_grid_check_amount");
		// Grid item 2 is 100 yuan, shown as 1000 coins at 10 per yuan.
		grid.performItemClick(null, 2, 2);
		assertEquals("100", amount.getText().toString());
		assertEquals("1000卓越币(100元)", text(r, "lj_order"));
		assertEquals(2, selected(grid));
		// Typed sums are held to 10 to 2000: 5000 becomes 2000 and selects grid item 5.
		amount.setText("5000");
		assertEquals("2000", amount.getText().toString());
		assertEquals(5, selected(grid));
		// Setting 10 first means the next 2000 can only come from clamping the 11-digit sum, which
		// is beyond int range.
		amount.setText("10");
		amount.setText("30000000000");
		assertEquals("2000", amount.getText().toString());
		assertEquals("20000卓越币(2000元)", text(r, "lj_order"));
		// An empty field or 0 falls back to the minimum 10, grid item 0.
		amount.setText("");
		assertEquals("10", amount.getText().toString());
		amount.setText("0");
		assertEquals("10", amount.getText().toString());
		assertEquals(0, selected(grid));
		// 31 is in range but matches no grid value, so no item is selected.
		amount.setText("31");
		assertEquals("310卓越币(31元)", text(r, "lj_order"));
		assertEquals(-1, selected(grid));
		// View 20000 leaves recharge, and the pay ends in payCb 0.
		r.findViewById(20000).performClick();
		payCb("0");
	}

	@Test
	public void userCentreTopUpRechargesTheTypedSumAndEndsOnTheUserCentre() {
		start("centre5");
		// reqIndex 1 opens the user centre tab whose content view 20000 starts a recharge in
		// payMode 2.
		Intent i = new Intent(game, LJTabActivity.class).putExtra("reqIndex", 1);
		LJTabActivity tab = Robolectric.buildActivity(LJTabActivity.class, i).setup().get();
		view(tab, "content").findViewById(20000).performClick();
		LJRechargeActivity r = open(LJRechargeActivity.class);
		assertEquals(2, r.getIntent().getIntExtra("payMode", 0));
		assertEquals("10", text(r, "lj_amount_input"));
		((EditText) view(r, "lj_amount_input")).setText("30");
		r.findViewById(20003).performClick();
		PayTask.nextResultStatus = "9000";
		r.findViewById(20002).performClick();
		notifyWhenCharged(r.getIntent().getStringExtra("resultOrder"));
		// After the charge the client returns to the tab at index 1, with 30 yuan credited as 300
		// coins.
		assertEquals(1, await(LJTabActivity.class).getIntExtra("reqIndex", 0));
		assertEquals(300, CoinInfo.getInstance().getCoin());
		assertTrue(r.isFinishing());
	}

	@Test
	public void menuOpensPayHelpAndAnEmptyRecordList() {
		start("menu5");
		// loadCoin on a StartOrder with mode 2 opens recharge with no product.
		new StartOrder(game, 2).loadCoin();
		LJRechargeActivity r = open(LJRechargeActivity.class);
		r.findViewById(20001).performClick();
		// View 20001 opens a popup menu; its tv2 opens the pay help page from assets and tv1 the
		// record list.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(ResourceUtils.getResID(r, "tv2", "id")).performClick();
		LJPayHelpActivity help = open(LJPayHelpActivity.class);
		assertEquals("file:///android_asset/lj_payhelp.html",
				shadowOf((WebView) view(help, "lj_payhelp")).getLastLoadedUrl());

		r.findViewById(20001).performClick();
		menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(ResourceUtils.getResID(r, "tv1", "id")).performClick();
		final LJRecordActivity rec = open(LJRecordActivity.class);
		// Records load asynchronously; a set adapter marks a finished load, after which an empty
		// result shows mNoDataView and hides the list.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rec.mRechargeAdapter != null;
			}
		});
		assertEquals(View.VISIBLE, rec.mNoDataView.getVisibility());
		assertEquals(View.GONE, rec.rechargeList.getVisibility());
		rec.consumeLayout.performClick();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rec.mConsumeAdapter != null;
			}
		});
		assertEquals(View.VISIBLE, rec.mNoDataView.getVisibility());
		assertEquals(View.GONE, rec.consumeList.getVisibility());
	}

	@Test
	public void recordsLoadPageByPageAndARowOpensItsDetail() {
		start("records5");
		String token = game.getSharedPreferences("lj_user_data", 0).getString("lj_token", "");
		String last = null;
		// Makes 21 charges of 100 each straight through the request tasks, each credited by
		// notifyPaid, then one buy of product 1; the last charge is the newest.
		for (int n = 0; n < 21; n++) {
			RechargeReq req = new RechargeReq();
			req.token = token;
			req.order = last = ((GetPayOrderRsq) call(new GetPayOrderRequestTask(collector), token)).order;
			req.chargeAmount = "100";
			req.chargechannel = "11";
			call(new RechargeRequestTask(collector), req, new WechatReq(), new ShengReq());
			assertTrue(server.notifyPaid(last));
		}
		ConsumeOrderReq buy = new ConsumeOrderReq();
		buy.token = token;
		buy.productId = "1";
		buy.order = ((GetPayOrderRsq) call(new GetPayOrderRequestTask(collector), token)).order;
		buy.selfData = "eA==";
		assertEquals(1, ((ConsumeOrderRsq) call(new ConsumeOrderRequestTask(collector), buy)).code);

		// a refused first page closes the waiting dialog and shows the code
		server.appKey = "another-key";
		Robolectric.buildActivity(LJRecordActivity.class).setup();
		waitToast("错误代码:3");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.appKey = StandInServer.APP_KEY;

		final LJRecordActivity rec = Robolectric.buildActivity(LJRecordActivity.class).setup().get();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rec.mRechargeAdapter != null;
			}
		});
		// The first page holds 20 of the 21 charges.
		assertEquals(20, rec.mRechargeAdapter.getCount());
		assertEquals(View.GONE, rec.mNoDataView.getVisibility());
		// First visible 11 plus 10 visible reaches the total of 21, so the list counts as scrolled
		// to its end, and the idle state then asks for the next page.
		rec.onScroll(rec.rechargeList, 11, 10, 21);
		// a refused later page hides the loading row, and the next stop at the footer asks for the same page
		server.appKey = "another-key";
		rec.onScrollStateChanged(rec.rechargeList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitToast("错误代码:3");
		assertEquals(View.GONE, rec.mLoadLayout.getVisibility());
		server.appKey = StandInServer.APP_KEY;
		// With the key restored the same stop at the end loads the missing page, bringing the data
		// to 21 and showing mNoLayout.
		rec.onScrollStateChanged(rec.rechargeList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rec.RRDatas.size() == 21;
			}
		});
		assertEquals(View.VISIBLE, rec.mNoLayout.getVisibility());
		// Position 21 is past the last record at index 20, so nothing starts; row 0 holds the
		// newest charge.
		rec.rechargeList.performItemClick(null, 21, 21);
		assertEquals(null, nextStarted());
		rec.rechargeList.performItemClick(null, 0, 0);
		LJItemRecordDetailActivity detail = open(LJItemRecordDetailActivity.class);
		// The charge of 100 shows as 1.0 yuan and 10 coins, and lj_22 shows the channel given as
		// 11.
		assertEquals(last, text(detail, "lj_orderno"));
		assertEquals("支付宝", text(detail, "lj_22"));
		assertEquals("+1.0元", text(detail, "lj_32"));
		assertEquals("+10卓越币", text(detail, "lj_42"));

		rec.consumeLayout.performClick();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rec.mConsumeAdapter != null;
			}
		});
		assertEquals(1, rec.mConsumeAdapter.getCount());
		// The buy's detail shows its price of 6 coins and hides lj_layout5.
		rec.consumeList.performItemClick(null, 0, 0);
		detail = open(LJItemRecordDetailActivity.class);
		assertEquals(buy.order, text(detail, "lj_orderno"));
		assertEquals("6卓越币", text(detail, "lj_22"));
		assertEquals(View.GONE, view(detail, "lj_layout5").getVisibility());
	}

	/**
	 * One slot shared by collector and call; call empties it before each request.
	 */
	private final Object[] got = new Object[1];
	private final HttpRequestResultListener collector = new HttpRequestResultListener() {
		@Override
		public void onHttpRequestResult(Object result) {
			got[0] = result;
		}
	};

	/** Runs one of the SDK's request tasks and waits for its answer. */
	private Object call(BaseRequestTask task, Object... params) {
		// Cleared first so the wait cannot end on the previous answer.
		got[0] = null;
		task.execute(params);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return got[0] != null;
			}
		});
		return got[0];
	}

	/**
	 * Each stub has its own paid and unpaid answer; all four are set together so whichever channel
	 * is chosen answers the same way.
	 */
	private static void setPaid(boolean paid) {
		PayTask.nextResultStatus = paid ? "9000" : "6001";
		MktPayment.nextResultCode = paid ? 10 : Activity.RESULT_CANCELED;
		HybridClientActivity.nextReturnValue = paid ? "SUCCESS" : "FAILED";
		WXApiStub.nextErrCode = paid ? 0 : -2;
	}

	/** Lets the chosen channel answer as its app would: Alipay on its own, the others through an activity. */
	private static void answer(LJRechargeActivity r, int button) {
		// View 20005 is answered by opening WXPayEntryActivity; 20004 and any other button but
		// 20003 start MktPayment or HybridClientActivity, which is built so its result code and
		// intent can be handed back to the recharge screen.
		if (button == 20005) {
			open(WXPayEntryActivity.class);
		} else if (button != 20003) {
			Class<? extends Activity> cls = button == 20004 ? MktPayment.class : HybridClientActivity.class;
			Intent request = await(cls);
			Activity channel = Robolectric.buildActivity(cls, request).setup().get();
			shadowOf(r).receiveResult(request, shadowOf(channel).getResultCode(), shadowOf(channel).getResultIntent());
		}
	}

	private static int selected(GridView grid) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// An item counts as selected when its map holds Boolean TRUE under item_isSelect; -1
			// when none does.
			if (Boolean.TRUE.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("item_isSelect"))) {
				return i;
			}
		}
		return -1;
	}

	private void start(String name) {
		game = startGame();
		// The empty loop drains every intent started so far, so later awaits see only new ones.
		assertTrue(loginNewAccount(name, "secret5", null).startsWith("1 "));
		while (nextStarted() != null) {
		}
	}

	/** Tops the account up by a yuan sum from the user centre's recharge, paid by Alipay. */
	private void topUp(String yuan) {
		// Mode 2 recharge paid by Alipay, the server notified, then back on the tab; the Alipay
		// stub returns to not paid afterwards.
		new StartOrder(game, 2).loadCoin();
		LJRechargeActivity r = open(LJRechargeActivity.class);
		((EditText) view(r, "lj_amount_input")).setText(yuan);
		r.findViewById(20003).performClick();
		PayTask.nextResultStatus = "9000";
		r.findViewById(20002).performClick();
		notifyWhenCharged(r.getIntent().getStringExtra("resultOrder"));
		await(LJTabActivity.class);
		PayTask.nextResultStatus = "6001";
	}

	/** Plays the provider: credits the order once the client's Pay has reached the server. */
	private void notifyWhenCharged(String order) {
		try {
			// Up to 750 tries 20 ms apart, about 15 seconds, until notifyPaid accepts the order;
			// if it never does, this returns without failing.
			for (int i = 0; i < 750 && !server.notifyPaid(order); i++) {
				Thread.sleep(20);
			}
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private LJPayActivity pay(String pid) {
		return Robolectric.buildActivity(LJPayActivity.class, payIntent(pid)).setup().get();
	}

	private Intent payIntent(String pid) {
		GameSDK.pay(pid, "gems", "desc", 6, 1, 10, "r1", "role", 1, 0, "s1", "server", "ext");
		return await(LJPayActivity.class);
	}

	/** Waits for payCb and checks its result; returns the game's order. */
	private String payCb(String result) {
		String[] cb = waitForUnity("payCb").split(" ");
		assertEquals(result, cb[0]);
		// The game's orders start with G.
		assertTrue(cb[1], cb[1].startsWith("G"));
		return cb[1];
	}

	private static <T extends Activity> T open(Class<T> cls) {
		// Builds the awaited activity from its intent, since Robolectric does not launch it.
		return Robolectric.buildActivity(cls, await(cls)).setup().get();
	}

	/** Waits until the code starts the given activity (skipping others) and returns its intent. */
	private static Intent await(final Class<?> cls) {
		final Intent[] found = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Intents for other activities are drained and lost while searching.
				for (Intent i = nextStarted(); i != null; i = nextStarted()) {
					if (cls.getName().equals(i.getComponent().getClassName())) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}
}
