package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mokredit.payment.MktPayment;
import com.shengpay.smc.HybridClientActivity;
import com.tencent.mm.sdk.openapi.WXApiStub;
import com.zenranex.sdk.activity.LJPayActivity;
import com.zenranex.sdk.activity.LJRechargeActivity;
import com.zenranex.sdk.common.CoinInfo;
import com.zenranex.sdk.common.OrderInfo;
import com.zenranex.sdk.server.StartOrder;
import com.zenranex.sdk.util.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import example.GameActivity;

/** Issue 5: GameSDK.pay to payCb, the recharge channels, the user centre's top-up. */
public class PayTest extends SdkTestBase {
	private GameActivity game;

	@Before
	public void unpaid() {
		PayTask.nextResultStatus = "6001";
		MktPayment.nextResultCode = Activity.RESULT_CANCELED;
		HybridClientActivity.nextReturnValue = "FAILED";
		WXApiStub.nextErrCode = -2;
	}

	@Test
	public void buyWithCoinsClosingAndARefusedBuyReachTheGame() {
		start("buyer5");
		topUp("1");
		LJPayActivity pay = pay("1");
		assertEquals("buyer5", text(pay, "lj_accountname"));
		assertEquals("10卓越币", text(pay, "lj_account"));
		assertEquals("60 Gems", text(pay, "lj_productname"));
		assertEquals("6卓越币", text(pay, "lj_orderamount"));
		view(pay, "lj_start_pay").performClick();
		String order = payCb("1");
		assertTrue(server.gameOrderPaid(order));
		assertTrue(OrderInfo.getInstance().getOrderNo().startsWith("LJ"));

		// The server now holds 4 coins; a screen that still believes in 100 has its Buy refused.
		Intent next = payIntent("1");
		assertEquals(4, CoinInfo.getInstance().getCoin());
		CoinInfo.getInstance().setCoin(100);
		pay = Robolectric.buildActivity(LJPayActivity.class, next).setup().get();
		view(pay, "lj_start_pay").performClick();
		payCb("0");
		assertEquals("购买失败，错误代码:7", ShadowToast.getTextOfLatestToast());

		pay = pay("1");
		view(pay, "lj_pay_close").performClick();
		payCb("0");
	}

	private void start(String name) {
		game = startGame();
		assertTrue(loginNewAccount(name, "secret5", null).startsWith("1 "));
		while (nextStarted() != null) {
		}
	}

	/** Tops the account up by a yuan sum from the user centre's recharge, paid by Alipay. */
	private void topUp(String yuan) {
		new StartOrder(game, 2).loadCoin();
		LJRechargeActivity r = open(LJRechargeActivity.class);
		((EditText) view(r, "lj_amount_input")).setText(yuan);
		r.findViewById(20003).performClick();
		PayTask.nextResultStatus = "9000";
		r.findViewById(20002).performClick();
		notifyWhenCharged(r.getIntent().getStringExtra("resultOrder"));
		await(com.zenranex.sdk.activity.LJTabActivity.class);
		PayTask.nextResultStatus = "6001";
	}

	/** Plays the provider: credits the order once the client's Pay has reached the server. */
	private void notifyWhenCharged(String order) {
		try {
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
		assertTrue(cb[1], cb[1].startsWith("G"));
		return cb[1];
	}

	private <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls, await(cls)).setup().get();
	}

	/** Waits until the code starts the given activity (skipping others) and returns its intent. */
	private static Intent await(final Class<?> cls) {
		final Intent[] found = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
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

	private static View view(Activity a, String name) {
		return a.findViewById(ResourceUtils.getResID(a, name, "id"));
	}

	private static String text(Activity a, String name) {
		return ((TextView) view(a, name)).getText().toString();
	}
}
