/*
 * Stand-in for the account/pay server that com.zenranex.sdk.common.LJURL names and for the game's own
 * server (ljsdk.cfg login_verify_url and pay_request_url, and the two ActiveCode URLs). Plain JDK HTTP
 * server with in-memory state; every answer comes from the request and what earlier requests stored.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the account, payment, game-login and activation-code HTTP endpoints from in-memory maps,
 * so accounts, tokens, SMS codes and orders are lost when it stops, and no request reaches any
 * outside service. Each request is handled inside one lock on the server object, and the public
 * helpers use the same lock. Calls under /api/v1/ are checked against appKey and an MD5 sign
 * before they are dispatched, and game calls are checked against gameKey. The public fields and
 * the helpers lastSms, expireSms, notifyPaid and sendMessage steer everything else.
 */
public class StandInServer implements HttpHandler {
	public static final String APP_ID = "1001";
	public static final String APP_KEY = "appkey1001";
	public static final String GAME_ID = "101";
	public static final String GAME_KEY = "gamekey101";
	public static final String CHANNEL = "zenranex";
	static final String QQ_LOGIN_SUCCESS = "http://sdk.gamesdk.example/pages/ThirdParty/qq.html";
	static final String SINA_LOGIN_SUCCESS = "http://sdk.gamesdk.example/pages/ThirdParty/weibo.html";
	static final long SMS_TTL = 10 * 60 * 1000L;

	/** The key this server holds for APP_ID; a test may change it to refuse the client's signs. */
	public String appKey = APP_KEY;
	/** The key this server holds for GAME_ID; a test may change it to refuse the game's signs. */
	public String gameKey = GAME_KEY;
	public String loginverifylevel = "0";
	public String regverifylevel = "0";
	public String quickloginverifylevel = "0";
	public String newestVersion = null;
	public String updatetype = "3";
	/** When true, a download announces its whole length but the connection closes after half of it. */
	public boolean cutDownloads = false;
	/** When true, a download is sent without a content length. */
	public boolean unsizedDownloads = false;
	/** When false, the token check answers without the user type. */
	public boolean verifyUsertype = true;
	public int rate = 10;
	public final Set<String> activeCodes = new HashSet<String>();
	public final Set<String> activatedUsers = new HashSet<String>();

	static class Account {
		String uid, name, password, usertype, nickname, deviceid;
		String mobile = "", email = "", isidverify = "0";
		int coin;
		boolean changeVerified;
		Map<String, String> binds = new HashMap<String, String>();
		List<String[]> msgs = new ArrayList<String[]>();
		List<String[]> unread = new ArrayList<String[]>();
		List<JSONObject> buyLog = new ArrayList<JSONObject>();
		List<JSONObject> payLog = new ArrayList<JSONObject>();
	}

	static class Order {
		String id, uid, channel = "";
		int charge;
		boolean paid, bought;
	}

	static class Third {
		String type, state, user = "user1";
	}

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, String[]> sms = new HashMap<String, String[]>();
	private final Map<String, Order> orders = new HashMap<String, Order>();
	private final Map<String, Third> thirds = new HashMap<String, Third>();
	private final Map<String, String[]> products = new LinkedHashMap<String, String[]>();
	private final Map<String, String> gameOrders = new HashMap<String, String>();
	private final Map<String, String> usedCodes = new HashMap<String, String>();
	private final Random random = new Random();
	private HttpServer server;
	private ExecutorService executor;
	private int port;
	private int seq = 10000;

	private StandInServer() {
		products.put("1", new String[] { "60 Gems", "6", "A small bag of gems" });
		products.put("2", new String[] { "300 Gems", "30", "A chest of gems" });
		products.put("3", new String[] { "Monthly Card", "25", "Daily gems for 30 days" });
	}

	public static StandInServer start(int port) {
		StandInServer s = new StandInServer();
		try {
			s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.executor = Executors.newCachedThreadPool();
		s.server.createContext("/", s);
		s.server.setExecutor(s.executor);
		s.server.start();
		s.port = s.server.getAddress().getPort();
		return s;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public int getPort() {
		return port;
	}

	public static void main(String[] args) {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("Stand-in account/pay and game server on " + s.base() + " (app_id " + APP_ID
				+ ", game " + GAME_ID + ", channel " + CHANNEL + "); SMS codes and requests are printed here");
	}

	public synchronized String lastSms(String mobile) {
		String[] s = sms.get(mobile);
		return s == null ? null : s[0];
	}

	/** Ages the code last sent to mobile past its lifetime, as if it had been sent SMS_TTL ago. */
	public synchronized void expireSms(String mobile) {
		String[] s = sms.get(mobile);
		if (s != null) {
			s[1] = String.valueOf(System.currentTimeMillis() - SMS_TTL - 1);
		}
	}

	public synchronized String createAccount(String name, String password, String mobile) {
		Account a = newAccount(name.toLowerCase(), md5(password), mobile != null && mobile.length() > 0 ? "3" : "1");
		a.mobile = mobile == null ? "" : mobile;
		return a.uid;
	}

	/** Leaves a new unread message for an account; a url makes it a link (action "2"), none an inline one. */
	public synchronized void sendMessage(String name, String title, String content, String url) {
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String[] msg = url == null ? new String[] { "m" + (++seq), title, title, content, date }
				: new String[] { "m" + (++seq), title, title, content, date, url };
		find(name).msgs.add(msg);
		find(name).unread.add(msg);
	}

	public synchronized boolean notifyPaid(String order) {
		Order o = orders.get(order);
		if (o == null || o.paid || o.charge <= 0) {
			return false;
		}
		Account a = accounts.get(o.uid);
		int coins = o.charge / rate;
		a.coin += coins;
		o.paid = true;
		try {
			a.payLog.add(new JSONObject().put("coin", coins).put("money", o.charge).put("date", now())
					.put("orderid", o.id).put("paytype", "11".equals(o.channel) ? "1" : "21".equals(o.channel) ? "3" : o.channel));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		System.out.println("notify: order " + order + " paid, +" + coins + " coins for " + a.name);
		return true;
	}

	public synchronized boolean gameOrderPaid(String order) {
		String s = gameOrders.get(order);
		return s != null && s.length() > 0;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String raw = ex.getRequestURI().getRawQuery();
		String type = "application/json; charset=utf-8";
		byte[] body;
		int sent;
		synchronized (this) {
			String text;
			try {
				if (path.startsWith("/api/v1/")) {
					String m = path.substring(8).replace(".ashx", "");
					text = account(m, raw);
					if (m.equals("msg/Index") && text.startsWith("<")) {
						type = "text/html; charset=utf-8";
					}
				} else if (path.equals("/game/login_verify") || path.equals("/game/pay_request")) {
					text = game(path, query(raw, true));
				} else if (path.startsWith("/game/activecode/")) {
					text = activeCode(path.endsWith("/use"), query(raw, true));
				} else if (path.equals("/notify")) {
					// Payment completes only through this local call or through notifyPaid, not
					// through a payment provider's callback. It credits charge / rate coins: for
					// example, a charge of 600 at rate 10 gives 60 coins.
					text = new JSONObject().put("code", notifyPaid(query(raw, true).get("order")) ? 1 : 0).toString();
				} else if (path.equals("/third/page")) {
					text = thirdPage(query(raw, true));
					type = "text/html; charset=utf-8";
				} else if (path.startsWith("/download/")) {
					// Update downloads get a short text naming the requested path instead of an
					// installable package. The cutDownloads and unsizedDownloads flags then change
					// how that body is framed in the response.
					text = "stand-in update package " + path;
					type = "application/octet-stream";
				} else {
					text = "<html><body><h1>" + path + "</h1><p>Stand-in page.</p></body></html>";
					type = "text/html; charset=utf-8";
				}
			} catch (Exception e) {
				text = "{\"code\":0,\"message\":\"" + e.getClass().getSimpleName() + "\"}";
			}
			System.out.println(path + " -> " + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
			body = text.getBytes(StandardCharsets.UTF_8);
			sent = cutDownloads && path.startsWith("/download/") ? body.length / 2 : body.length;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, unsizedDownloads && path.startsWith("/download/") ? 0 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body, 0, sent);
		out.flush();
		out.close();
	}

	private String account(String m, String raw) throws Exception {
		Map<String, String> q = query(raw, false);
		JSONObject r = new JSONObject();
		String e = q.containsKey("data") ? q.get("data") : "";
		if (!APP_ID.equals(q.get("appid"))) {
			return ans(r, 2, "unknown appid");
		}
		if (!md5(appKey + APP_ID + e).equals(q.get("sign"))) {
			return ans(r, 3, "bad sign");
		}
		JSONObject d = new JSONObject(URLDecoder.decode(e, "UTF-8"));
		if (!"1000".equals(d.optString("version"))) {
			return ans(r, 4, "version mismatch");
		}
		String token = d.optString("token");
		if (m.equals("msg/Index")) {
			token = URLDecoder.decode(token, "UTF-8");
		}
		Account a = accounts.get(tokens.get(token));
		switch (m) {
		case "Initialize":
			r.put("regverifylevel", regverifylevel).put("loginverifylevel", loginverifylevel)
					.put("quickloginverifylevel", quickloginverifylevel);
			return ans(r, 1, "ok");
		case "AppVersion":
			return appVersion(r, d.optString("appversion"));
		case "AppWebSite":
			if (!"1".equals(d.optString("type")) && !"2".equals(d.optString("type"))) {
				return ans(r, 5, "not set");
			}
			return ans(r.put("url", b64(base() + "site/" + d.optString("type"))), 1, "ok");
		case "SendRegisterSMS":
			if (find(d.optString("bind")) != null) {
				return ans(r, 5, "mobile registered");
			}
			sendSms(d.optString("bind"));
			return ans(r, 1, "ok");
		case "Register":
			return register(r, d);
		case "Login":
			a = find(d.optString("accountname"));
			if (a == null) {
				return ans(r, 5, "no account");
			}
			if (!d.optString("password").equals(a.password)) {
				return ans(r, 6, "wrong password");
			}
			return login(r, a, newToken(a));
		case "QuickLogin":
			for (Account x : accounts.values()) {
				if (d.optString("deviceid").equals(x.deviceid)) {
					a = x;
				}
			}
			if (a == null) {
				a = newAccount(null, null, "2");
				a.name = a.nickname = "guest" + a.uid;
				a.deviceid = d.optString("deviceid");
			}
			return login(r, a, newToken(a));
		case "ThirdLogin":
			Third t = new Third();
			t.type = d.optString("type");
			t.state = randomHex(8);
			String code = randomHex(16);
			thirds.put(code, t);
			return ans(r.put("desc", b64(base() + "third/page?code=" + code)), 1, "ok");
		case "ThirdVerify":
			return thirdVerify(r, d);
		case "IsBindEmail":
		case "IsBindMobile":
			a = find(d.optString("accountname"));
			if (a == null) {
				return ans(r, 5, "no account");
			}
			int bind = m.equals("IsBindMobile") ? bit(a.mobile, 1) : bit(a.mobile, 1) + bit(a.email, 2);
			return ans(r.put("isbind", bind).put("email", a.email).put("realaccountname", a.name).put("mobile", a.mobile), 1, "ok");
		case "SendResetPwdSMS":
		case "ResetPassword":
			return resetPassword(r, d, m.equals("ResetPassword"));
		}
		if (a == null) {
			return ans(r, 5, "unknown token");
		}
		switch (m) {
		case "VerifyToken":
			login(r, a, token);
			if (!verifyUsertype) {
				r.remove("usertype");
			}
			return r.toString();
		case "Logout":
			tokens.remove(token);
			return ans(r, 1, "ok");
		case "SendBindSMS":
		case "BindMobile":
			return bindMobile(r, d, a, m.equals("BindMobile"));
		case "ChangeMobileStep1":
		case "ChangeMobileStep2":
		case "ChangeMobileStep3":
		case "ChangeMobileStep4":
			return changeMobile(r, d, a, m.charAt(m.length() - 1) - '0');
		case "BindIdentity":
			if (d.optString("idcardnum").length() == 0 || d.optString("idcardname").length() == 0) {
				return ans(r, 7, "id card number and name are needed");
			}
			a.isidverify = "1";
			return ans(r, 1, "verified");
		case "GetUnreadMsg":
			JSONArray arr = new JSONArray();
			for (String[] msg : a.unread) {
				arr.put(new JSONObject().put("msgid", msg[0]).put("title", b64(msg[1])).put("summary", b64(msg[2]))
						.put("content", b64(msg[3])).put("action", msg.length > 5 ? "2" : "1").put("url", msg.length > 5 ? msg[5] : "")
						.put("logtime", msg[4]));
			}
			a.unread.clear();
			return ans(r.put("unread", arr), 1, "ok");
		case "GetHasMsg":
			return ans(r.put("hasmsg", a.unread.isEmpty() ? 0 : 1), 1, "ok");
		case "msg/Index":
			StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h1>Messages</h1>");
			for (String[] msg : a.msgs) {
				sb.append("<div class=\"msg\"><h2>").append(msg[1]).append("</h2><p>").append(msg[3]).append("</p><small>")
						.append(msg[4]).append("</small></div>");
			}
			return sb.append("</body></html>").toString();
		case "GetUserCoins":
			return ans(r.put("coin", a.coin).put("rate", rate), 1, "ok");
		case "CreateOrder":
			Order o = new Order();
			o.id = "LJ" + (++seq) + System.currentTimeMillis() % 100000;
			o.uid = a.uid;
			orders.put(o.id, o);
			return ans(r.put("order", o.id), 1, "ok");
		case "GetProduct":
			String[] p = products.get(d.optString("productid"));
			if (p == null) {
				return ans(r, 8, "unknown product");
			}
			return ans(r.put("productid", d.optString("productid")).put("productname", b64(p[0])).put("productprice", p[1])
					.put("productdesc", b64(p[2])), 1, "ok");
		case "Buy":
			return buy(r, d, a);
		case "Pay":
			return pay(r, d, a);
		case "GetBuyLog":
			return page(r, a.buyLog, d);
		case "GetPayLog":
			return page(r, a.payLog, d);
		default:
			return ans(r, 0, "no such endpoint: " + m);
		}
	}

	private String appVersion(JSONObject r, String version) throws JSONException {
		if (newestVersion == null || newestVersion.equals(version)) {
			return ans(r.put("newversion", version).put("updatetype", "0"), 1, "no newer version");
		}
		r.put("appname", b64("Stand-in Game")).put("newversion", newestVersion).put("updatetype", updatetype)
				.put("updatedesc", b64("Version " + newestVersion + " is out."))
				.put("updateurl", b64(base() + "download/game-" + newestVersion + ".apk"));
		return ans(r, 1, "ok");
	}

	private String register(JSONObject r, JSONObject d) throws JSONException {
		String name = d.optString("accountname").toLowerCase();
		String code = d.optString("randomnum");
		if (code.length() > 0) {
			if (find(name) != null) {
				return ans(r, 8, "mobile registered");
			}
			int c = checkSms(name, code);
			if (c != 0) {
				return ans(r, c == 1 ? 9 : 10, c == 1 ? "bad code" : "code expired");
			}
			sms.remove(name);
		}
		if (name.length() == 0 || find(name) != null) {
			return ans(r, 5, "account exists");
		}
		Account a = newAccount(name, d.optString("password"), code.length() > 0 ? "3" : "1");
		if (code.length() > 0) {
			a.mobile = name;
		}
		return ans(r.put("realaccountname", a.name), 1, "ok");
	}

	private String thirdVerify(JSONObject r, JSONObject d) throws JSONException {
		Third t = thirds.remove(d.optString("code"));
		String type = d.optString("type");
		if (t == null || !t.type.equals(type) || ("2".equals(type) && !t.state.equals(d.optString("other")))) {
			return ans(r, 6, "third-party code not valid");
		}
		String openid = type + ":" + t.user;
		Account owner = null;
		for (Account x : accounts.values()) {
			if (openid.equals(x.binds.get(type))) {
				owner = x;
			}
		}
		r.put("thirdnickname", b64(t.user));
		if ("1".equals(d.optString("action"))) {
			if (owner == null) {
				owner = newAccount(null, null, "2".equals(type) ? "5" : "4");
				owner.name = ("2".equals(type) ? "qq" : "wb") + owner.uid;
				owner.nickname = t.user;
				owner.binds.put(type, openid);
			}
			return login(r, owner, newToken(owner));
		}
		Account a = accounts.get(d.optString("platformid"));
		if (a == null) {
			return ans(r, 8, "unknown uid");
		}
		if (owner != null && owner != a) {
			return ans(r, 9, "bound to another account");
		}
		if (a.binds.containsKey(type)) {
			return ans(r, 10, "already bound");
		}
		a.binds.put(type, openid);
		return login(r, a, newToken(a));
	}

	private String resetPassword(JSONObject r, JSONObject d, boolean reset) throws JSONException {
		Account a = find(d.optString("accountname"));
		String bind = d.optString("bind");
		if (a == null) {
			return ans(r, reset ? 7 : 5, "no account");
		}
		if (a.mobile.length() == 0) {
			return ans(r, reset ? 8 : 6, "no mobile bound");
		}
		if (!a.mobile.equals(bind)) {
			return ans(r, reset ? 8 : 7, "mobile mismatch");
		}
		if (!reset) {
			sendSms(bind);
			return ans(r, 1, "ok");
		}
		int c = checkSms(bind, d.optString("randomnum"));
		if (c != 0) {
			return ans(r, c == 1 ? 5 : 6, c == 1 ? "no such code" : "code expired");
		}
		sms.remove(bind);
		a.password = d.optString("password");
		return ans(r, 1, "ok");
	}

	private String bindMobile(JSONObject r, JSONObject d, Account a, boolean bind) throws JSONException {
		String target = d.optString("bind");
		boolean email = target.contains("@");
		Account other = find(target);
		if (!bind) {
			if ((email ? a.email : a.mobile).length() > 0) {
				return ans(r, 7, "already bound");
			}
			if (other != null && other != a) {
				return ans(r, 11, "mobile taken");
			}
			sendSms(target);
			return ans(r, 1, "ok");
		}
		if (!email && !isMobile(target)) {
			return ans(r, 8, "bad mobile");
		}
		int c = checkSms(target, d.optString("randomnum"));
		if (c != 0) {
			return ans(r, c == 1 ? 9 : 10, c == 1 ? "no such code" : "code expired");
		}
		if (other != null && other != a) {
			return ans(r, 11, "mobile taken");
		}
		sms.remove(target);
		if (email) {
			a.email = target;
		} else {
			a.mobile = target;
		}
		if ("true".equals(d.optString("resetpassword"))) {
			a.password = d.optString("password");
		}
		return ans(r, 1, "ok");
	}

	private String changeMobile(JSONObject r, JSONObject d, Account a, int step) throws JSONException {
		String mobile = d.optString("mobile");
		if (!isMobile(mobile)) {
			return ans(r, 7, "bad mobile");
		}
		if (a.mobile.length() == 0) {
			return ans(r, 8, "no mobile bound");
		}
		if (step <= 2 && !a.mobile.equals(mobile)) {
			return ans(r, 9, "mobile mismatch");
		}
		if (step == 4 && !a.changeVerified) {
			return ans(r, 9, "old mobile not verified");
		}
		if (step >= 3 && find(mobile) != null) {
			return ans(r, 10, "mobile taken");
		}
		if (step == 1 || step == 3) {
			sendSms(mobile);
			return ans(r, 1, "ok");
		}
		int c = checkSms(mobile, d.optString("randomnum"));
		if (c != 0) {
			return ans(r, (step == 2 ? 9 : 10) + c, c == 1 ? "bad code" : "code expired");
		}
		sms.remove(mobile);
		if (step == 2) {
			a.changeVerified = true;
		} else {
			a.mobile = mobile;
			a.changeVerified = false;
		}
		return ans(r, 1, "ok");
	}

	private String buy(JSONObject r, JSONObject d, Account a) throws JSONException {
		String[] p = products.get(d.optString("productid"));
		Order o = orders.get(d.optString("order"));
		if (p == null) {
			return ans(r, 8, "unknown product");
		}
		if (o == null || !o.uid.equals(a.uid)) {
			return ans(r, 9, "unknown order");
		}
		if (o.bought) {
			return ans(r, 10, "order already used");
		}
		int price = Integer.parseInt(p[1]);
		if (a.coin < price) {
			return ans(r, 7, "not enough coins");
		}
		a.coin -= price;
		o.bought = true;
		a.buyLog.add(new JSONObject().put("pname", p[0]).put("pnum", 1).put("coin", price).put("orderid", o.id).put("date", now()));
		try {
			String game = new String(Base64.getMimeDecoder().decode(d.optString("self")), StandardCharsets.UTF_8);
			if (gameOrders.containsKey(game)) {
				gameOrders.put(game, o.id);
			}
		} catch (IllegalArgumentException e) {
			System.out.println("Buy: self is not Base64");
		}
		return ans(r.put("productid", d.optString("productid")).put("order", o.id), 1, "ok");
	}

	private String pay(JSONObject r, JSONObject d, Account a) throws JSONException {
		Order o = orders.get(d.optString("order"));
		String ch = d.optString("chargechannel");
		int charge = d.optInt("charge");
		if (o == null || !o.uid.equals(a.uid) || o.paid) {
			return ans(r, 9, "unknown order");
		}
		if (charge <= 0) {
			return ans(r, 8, "bad charge");
		}
		o.charge = charge;
		o.channel = ch;
		String yuan = String.format("%.2f", charge / 100.0);
		r.put("charge", charge).put("order", o.id).put("chargechannel", ch);
		if ("11".equals(ch)) {
			r.put("desc", b64("out_trade_no=" + o.id + "&total_amount=" + yuan + "&subject=" + charge / rate + " coins"));
		} else if ("21".equals(ch)) {
			r.put("desc", b64(base() + "pay/mo9?order=" + o.id));
		} else if ("41".equals(ch)) {
			JSONObject w = d.optJSONObject("weixinpay") == null ? new JSONObject() : d.optJSONObject("weixinpay");
			String nonce = randomHex(16);
			String ts = String.valueOf(now());
			// These payment parameters are built here, not issued by a payment provider: the
			// prepay id is derived from the order id, and the sign is an MD5 over four of these
			// fields.
			r.put("weixinparam", new JSONObject().put("appid", w.optString("weixinappid")).put("partnerid", w.optString("mchid"))
					.put("prepayid", "wx" + o.id).put("noncestr", nonce).put("timestamp", ts).put("package", "Sign=WXPay")
					.put("sign", md5(w.optString("weixinappid") + o.id + nonce + ts)).toString());
		} else if ("51".equals(ch)) {
			JSONObject s = d.optJSONObject("shengpay") == null ? new JSONObject() : d.optJSONObject("shengpay");
			r.put("shengparam", new JSONObject().put("orderNo", o.id).put("orderAmount", yuan)
					.put("senderId", s.optString("senderId")).put("productName", s.optString("productName")).toString());
		}
		return ans(r, 1, "ok");
	}

	private String page(JSONObject r, List<JSONObject> list, JSONObject d) throws JSONException {
		int size = Math.max(1, d.optInt("pagesize", 20));
		int from = (Math.max(1, d.optInt("pageindex", 1)) - 1) * size;
		JSONArray arr = new JSONArray();
		for (int i = from; i < list.size() && i < from + size; i++) {
			arr.put(list.get(list.size() - 1 - i));
		}
		return ans(r.put("recordcount", list.size()).put("info", arr), 1, "ok");
	}

	/**
	 * Serves a local page in place of the third-party provider's own authorization screen, and no
	 * provider is contacted. Resubmitting the form switches the user name. The Authorize link
	 * carries the code, plus the state for type "2", which thirdVerify later checks.
	 */
	private String thirdPage(Map<String, String> q) {
		String code = q.get("code");
		Third t = thirds.get(code);
		if (t == null) {
			return "<html><body><p>Unknown or used code.</p></body></html>";
		}
		if (q.get("user") != null && q.get("user").length() > 0) {
			t.user = q.get("user");
		}
		boolean qq = "2".equals(t.type);
		String link = qq ? QQ_LOGIN_SUCCESS + "?code=" + code + "&state=" + t.state : SINA_LOGIN_SUCCESS + "?code=" + code;
		return "<html><body><h1>" + (qq ? "QQ" : "Weibo") + " login</h1><p>User: " + t.user + "</p>"
				+ "<form action=\"/third/page\"><input type=\"hidden\" name=\"code\" value=\"" + code + "\">"
				+ "<input name=\"user\"><input type=\"submit\" value=\"Switch user\"></form>"
				+ "<p><a id=\"authorize\" href=\"" + link + "\">Authorize</a></p></body></html>";
	}

	private String game(String path, Map<String, String> q) throws JSONException {
		JSONObject r = new JSONObject();
		String head = q.get("channel") + q.get("appid") + q.get("gameid");
		boolean login = path.endsWith("login_verify");
		String sign = md5(head + (login ? "" : q.get("platformid") + q.get("productid")) + gameKey);
		if (!APP_ID.equals(q.get("appid")) || !GAME_ID.equals(q.get("gameid")) || !sign.equals(q.get("sign"))) {
			return r.put("code", "0").put("message", "bad sign").toString();
		}
		if (login) {
			String uid = q.get("uid");
			if (uid == null || !uid.equals(tokens.get(q.get("sessionid")))) {
				return r.put("code", "0").put("message", "session not valid").toString();
			}
			String time = String.valueOf(now());
			return r.put("code", "1").put("platformid", uid).put("logintime", time)
					.put("sign", md5(q.get("channel") + q.get("appid") + uid + time + GAME_KEY)).toString();
		}
		if (!accounts.containsKey(q.get("platformid"))) {
			return r.put("code", "0").put("message", "unknown platformid").toString();
		}
		String order = "G" + (++seq) + System.currentTimeMillis() % 100000;
		gameOrders.put(order, "");
		return r.put("code", "1").put("order", order).toString();
	}

	private String activeCode(boolean use, Map<String, String> q) throws JSONException {
		JSONObject r = new JSONObject();
		String data = q.get("Data");
		if (!GAME_ID.equals(q.get("GameId"))) {
			return code(r, "3", "bad GameId");
		}
		if (data == null || !md5(GAME_KEY + q.get("Version") + data).equals(q.get("Sign"))) {
			return code(r, "2", "bad sign");
		}
		JSONObject d;
		try {
			d = new JSONObject(data);
		} catch (JSONException e) {
			return code(r, "4", "bad Data");
		}
		String pid = d.optString("PlatformId");
		String code = d.optString("ActiveCode");
		if (!accounts.containsKey(pid)) {
			return code(r, "5", "bad PlatformId");
		}
		if (d.optString("Channel").length() == 0) {
			return code(r, "6", "bad Channel");
		}
		if (!use) {
			return activatedUsers.contains(pid) ? code(r, "1", "activated") : code(r, "7", "not activated");
		}
		if (code.length() == 0) {
			return code(r, "7", "no ActiveCode");
		}
		String owner = usedCodes.get(code);
		if (owner != null && !owner.equals(pid)) {
			return code(r, "10", "used by someone else");
		}
		if (owner == null && !activeCodes.remove(code)) {
			return code(r, "8", "no such code");
		}
		usedCodes.put(code, pid);
		activatedUsers.add(pid);
		return code(r, "1", "activated");
	}

	private Account newAccount(String name, String password, String usertype) {
		Account a = new Account();
		a.uid = String.valueOf(++seq);
		a.name = name;
		a.nickname = name;
		a.password = password;
		a.usertype = usertype;
		a.msgs.add(new String[] { "m" + a.uid, "Welcome", "Welcome to the game",
				"Welcome! Your account id is " + a.uid + ".", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) });
		a.unread.addAll(a.msgs);
		accounts.put(a.uid, a);
		return a;
	}

	private Account find(String key) {
		if (key == null || key.length() == 0) {
			return null;
		}
		for (Account a : accounts.values()) {
			if (key.toLowerCase().equals(a.name) || key.equals(a.mobile) || key.equalsIgnoreCase(a.email)) {
				return a;
			}
		}
		return null;
	}

	private String login(JSONObject r, Account a, String token) throws JSONException {
		r.put("accountid", a.uid).put("realaccountname", a.name).put("isbind", bit(a.mobile, 1)).put("usertype", a.usertype)
				.put("token", token).put("nickname", b64(a.nickname)).put("mobile", a.mobile)
				.put("isbindemail", bit(a.email, 1)).put("email", a.email).put("isidverify", a.isidverify);
		return ans(r, 1, "ok");
	}

	private String newToken(Account a) {
		String t = randomHex(32);
		tokens.put(t, a.uid);
		return t;
	}

	/**
	 * Unlike a real SMS service, this sends no text message. The six-digit code, from 100000 to
	 * 999999, is printed to standard output and stored with its send time. checkSms compares that
	 * time against SMS_TTL, and lastSms returns the code to a test.
	 */
	private void sendSms(String to) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		sms.put(to, new String[] { code, String.valueOf(System.currentTimeMillis()) });
		System.out.println("SMS to " + to + ": " + code);
	}

	private int checkSms(String to, String code) {
		String[] s = sms.get(to);
		if (s == null || !s[0].equals(code)) {
			return 1;
		}
		return System.currentTimeMillis() - Long.parseLong(s[1]) > SMS_TTL ? 2 : 0;
	}

	private String base() {
		return "http://localhost:" + port + "/";
	}

	private String randomHex(int n) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < n) {
			sb.append(Integer.toHexString(random.nextInt(16)));
		}
		return sb.toString();
	}

	private static String ans(JSONObject r, int code, String message) throws JSONException {
		return r.put("code", code).put("message", message).toString();
	}

	private static String code(JSONObject r, String code, String message) throws JSONException {
		return r.put("Code", code).put("Message", message).toString();
	}

	private static int bit(String s, int v) {
		return s.length() > 0 ? v : 0;
	}

	private static boolean isMobile(String s) {
		return s.matches("^1[3-9]\\d{9}$");
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static String b64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	static String md5(String s) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> query(String raw, boolean decode) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) {
			return q;
		}
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			q.put(k, decode ? URLDecoder.decode(v, "UTF-8") : v);
		}
		return q;
	}
}
