/*
 * Recharge screen where the user picks or types a yuan amount and a payment channel, then sends a
 * recharge request and passes the server's reply to a handler object for that channel. onCreate
 * loads the layout, initView binds the views, and initData fills the six preset amounts and the
 * starting amount, which depend on the payMode extra. The grid click listener and the text watcher
 * keep the amount field, the preset highlight and the order line in step. The pay button runs
 * reqCharge, whose task reports back to onHttpRequestResult, and that method reads the shared
 * RECHARGE_PAY, PAY_MODE and infoRsq fields. onActivityResult forwards later results to the mo9
 * and union pay objects kept in fields.
 */
package com.zenranex.sdk.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenranex.sdk.adapter.LJInputAmountAdapter;
import com.zenranex.sdk.common.CoinInfo;
import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJCallbackListener;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.common.OrderInfo;
import com.zenranex.sdk.server.AlipayServer;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.Mo9PayServer;
import com.zenranex.sdk.server.ProductInfoRsq;
import com.zenranex.sdk.server.RechargeReq;
import com.zenranex.sdk.server.RechargeRequestTask;
import com.zenranex.sdk.server.RechargeRsq;
import com.zenranex.sdk.server.ShengReq;
import com.zenranex.sdk.server.UnionPayServer;
import com.zenranex.sdk.server.WeChatPay;
import com.zenranex.sdk.server.WechatReq;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.LJLog;
import com.zenranex.sdk.util.StringUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 充值界面
 */

public class LJRechargeActivity extends LJBaseActivity implements HttpRequestResultListener{
	
	private TextView accountName, accountCoin,payMode,orderAccount;
	private EditText mInputAmount;
	private Button mButtonHelp, mButtonPay, mButtonAlipay, mButtonMo9, mButtonWX,mButtonUnionPay;
	private GridView mGView;
	private PopupWindow popupWindow;
	
	/**
	 * One map per preset, with keys item_label and item_isSelect. The same list is handed to the
	 * adapter, which reads it.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Preset amounts in yuan. The first entry is both the default and the value an empty or "0"
	 * input falls back to.
	 */
	String[] strArray = { "10", "30", "100", "500", "1000", "2000" };
	/**
	 * Read once when the activity object is built. rate divides every coin figure on this screen,
	 * so it must not be zero.
	 */
	int rate = CoinInfo.getInstance().getRate();
	int extraCoin = CoinInfo.getInstance().getCoin();	
	ProductInfoRsq infoRsq;//商品信息
	LJInputAmountAdapter mAdapter;
	Mo9PayServer mo9PayServer;
	private UnionPayServer unionPay;
	/**
	 * Channel code of the chosen payment button, one of 11, 21, 41 or 51. It is sent to the server
	 * and later picks the handler for the reply.
	 */
	public int RECHARGE_PAY; //支付的方式
	/**
	 * Taken from the payMode intent extra. 1 tops up a shortfall for a product, 2 is a plain
	 * recharge.
	 */
	public int PAY_MODE;
	private IWXAPI api;
	/**
	 * Order id used only when PAY_MODE is 2. In mode 1 the order comes from infoRsq.
	 */
	private String order;
	/**
	 * Upper limit of the typed amount in yuan, the same as the largest preset.
	 */
	private static final int MAX_AMOUNT = 2000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A screen flag of 1 loads the layout whose name ends in _land.
		if(GlobalData.getInstance().getScreen() == 1){
			setContentView(getResID("zenranex_recharge_land", "layout"));
		}else{
			setContentView(getResID("zenranex_recharge", "layout"));
		}
		
		initView();
		initData();
	}
	
	private void initView(){
		initTopTitle();
		// The listener returns false for every event, so touches still reach the click listener
		// set on this layout below.
		mLeftLayout.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
				}else if(event.getAction() == MotionEvent.ACTION_UP){
				}
				return false;
			}
			
		});	
		accountName = (TextView) AF.$(getResID("lj_accountname","id"), mAct);
		accountCoin = (TextView) AF.$(getResID("lj_account","id"), mAct);
		payMode = (TextView) AF.$(getResID("lj_paymode","id"), mAct);
		orderAccount  = (TextView) AF.$(getResID("lj_order", "id"), mAct);
		mInputAmount = (EditText) AF.$(getResID("lj_amount_input", "id"), mAct);
		mButtonHelp = (Button) AF.$(getResID("lj_bar_right_button", "id"), mAct);
		mButtonPay = (Button) AF.$(getResID("lj_button_charge", "id"), mAct);
		mButtonAlipay = (Button) AF.$(getResID("lj_button_zhifub", "id"), mAct);
		mButtonMo9 = (Button) AF.$(getResID("lj_button_mo9", "id"), mAct);
		mGView = (GridView) AF.$(getResID("lj_grid_check_amount", "id"), mAct);
		mButtonWX = (Button) AF.$(getResID("lj_button_wx", "id"), mAct);
		mButtonUnionPay = (Button) AF.$(getResID("lj_button_UnionPay", "id"), mAct);
				
		// The views get fixed LJConstant ids, replacing their layout ids, so the single switch in
		// clickListener can tell them apart. Any lookup by the old layout id after this point will
		// fail.
		mLeftLayout.setId(LJConstant.LJVIEWID_01);
		mButtonHelp.setId(LJConstant.LJVIEWID_02);
		mButtonPay.setId(LJConstant.LJVIEWID_03);
		mButtonAlipay.setId(LJConstant.LJVIEWID_04);
		mButtonMo9.setId(LJConstant.LJVIEWID_05);
		mButtonWX.setId(LJConstant.LJVIEWID_06);
		mButtonUnionPay.setId(LJConstant.LJVIEWID_07);

		mLeftLayout.setOnClickListener(clickListener);
		mButtonHelp.setOnClickListener(clickListener);
		mButtonPay.setOnClickListener(clickListener);
		mButtonAlipay.setOnClickListener(clickListener);
		mButtonMo9.setOnClickListener(clickListener);
		mButtonWX.setOnClickListener(clickListener);
		mButtonUnionPay.setOnClickListener(clickListener);
	}
	
	private void initData(){
		for(String label:strArray){
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_label", label);
			map.put("item_isSelect", false);
			data.add(map);
		}
		
		// A missing extra gives 0, and then neither branch below runs. The amount field stays
		// empty, no preset is highlighted and the order line is left unset.
		PAY_MODE = getIntent().getIntExtra("payMode", 0);
		accountName.setText(getAccountNameForSharedPreferences());
		accountCoin.setText(extraCoin+"卓越币");
		// Sets RECHARGE_PAY to 41 before any click, so a request always carries a channel code.
		selectWeChatpay();//默认微信支付
		if(PAY_MODE == 1){
			//余额不足，补足差额
			infoRsq = (ProductInfoRsq) getIntent().getSerializableExtra("productInfo");
			// Shortfall in yuan, rounded up to whole yuan so the recharge covers the price. With
			// price 500, coin balance 200 and rate 10: (500 - 200) * 10 / 100 = 30 yuan.
			int tempMoney = ((Integer.parseInt(infoRsq.productPrice) - CoinInfo.getInstance().getCoin()) * rate + 99) / 100;
			// A shortfall of 0 is raised to the 1 yuan minimum.
			if(tempMoney == 0){//最少1元
				tempMoney = 1;
			}
			// Converts yuan back to coins: 30 * 100 / 10 = 300 coins. The rounding up above means
			// this can exceed the exact shortfall.
			orderAccount.setText(tempMoney * 100 / rate + "卓越币(" + tempMoney + "元)");
			mInputAmount.setText(tempMoney+"");
		}else if(PAY_MODE == 2){
			//充值
			order = getIntent().getStringExtra("resultOrder");
			// Defaults to the first preset. With rate 10 that reads 10 * 100 / 10 = 100 coins for
			// 10 yuan.
			orderAccount.setText(Integer.parseInt(strArray[0]) * 100 / rate + "卓越币(" + strArray[0] + "元)");
			mInputAmount.setText(strArray[0]+"");
			data.get(0).put("item_isSelect", true);
		}
		mAdapter = new LJInputAmountAdapter(mAct,data);
		mGView.setAdapter(mAdapter);
		mGView.setOnItemClickListener(itemClickListener);
		// The watcher is added last, so the setText calls above do not trigger it.
		mInputAmount.addTextChangedListener(watcher);
	}
	
	 View.OnClickListener clickListener = new View.OnClickListener() { 
         @Override
         public void onClick(View v) { 
             switch(v.getId()){ 
             case LJConstant.LJVIEWID_01://退出按钮
             	// In mode 1, leaving reports 0 to finishPayProcess so the caller's pay flow is
             	// closed. The back key does the same.
             	if(PAY_MODE ==1){
					LJCallbackListener.finishPayProcess(0);
				}
             	mAct.finish();
            	break; 
             case LJConstant.LJVIEWID_02://帮助功能
            	 popmenu();
            	 break;  
             case LJConstant.LJVIEWID_03://充值按钮
				// Only an empty field is caught here. After any edit the watcher has already
				// replaced an empty or "0" value with 10, so this mainly applies when PAY_MODE
				// left the field empty.
				if ("".equals(mInputAmount.getText().toString())) {
					AF.toast("请输入你要充值的金额", mAct);
				}else{
            		reqCharge();//请求充值
				}
                 break;
             case LJConstant.LJVIEWID_04://支付宝支付
            	 selectAlipay();break;
             case LJConstant.LJVIEWID_05://mo9先玩后付
            	 selectMo9pay();
				 break;
             case LJConstant.LJVIEWID_06://微信支付
            	 selectWeChatpay();break;
             case LJConstant.LJVIEWID_07://银联支付
            	 selectUnionPay();break;
             default: 
                 break; 
             } 
         } 
     }; 
     OnItemClickListener itemClickListener = new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
				// setText on the next lines fires the watcher, which matches the label again and
				// writes the same order line.
				mAdapter.updateData(i);
				mAdapter.notifyDataSetChanged();
				String tempMoney = data.get(i).get("item_label").toString();
				mInputAmount.setText(tempMoney);
				orderAccount.setText(Integer.parseInt(tempMoney) * 100 /rate + "卓越币(" + tempMoney + "元)");
			}
     };
     
     TextWatcher watcher = new TextWatcher(){
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void afterTextChanged(Editable s) {
				// An empty or "0" entry is replaced by the first preset. That setText runs this
				// method again with "10", which then highlights the first preset.
				if(!"".equals(s.toString()) && !"0".equals(s.toString())){
					int tempAmount = 0;
					// The field takes digits only. They are compared as a double, so a string past the
					// int range is clamped as well; parseInt below only sees amounts up to MAX_AMOUNT.
					if(Double.parseDouble(s.toString()) <= MAX_AMOUNT){
						tempAmount = Integer.parseInt(s.toString());
						// The loop stops at the first label equal to the amount. Every label
						// checked before a match calls updateData(100), which is not an index of
						// any of the six entries. Typing 50 gives six such calls and, with rate
						// 10, the line "500卓越币(50元)".
						for(int i=0;i<data.size();i++){
							if(Integer.parseInt(data.get(i).get("item_label").toString()) == tempAmount){	
									mAdapter.updateData(i);
									mAdapter.notifyDataSetChanged();
									break;
							}else{
									mAdapter.updateData(100);
									mAdapter.notifyDataSetChanged();
						    }
						}
						orderAccount.setText(tempAmount * 100 /rate + "卓越币(" + tempAmount + "元)");
					}else{
						// Amounts above the limit are rewritten as 2000, for example 2500 becomes
						// 2000. Re-entering the watcher with "2000" then matches the last preset
						// and updates the order line.
						tempAmount = MAX_AMOUNT;
						mInputAmount.setText(tempAmount+"");
					}
				}else{
					int tempAmount = Integer.parseInt(strArray[0]);
					mInputAmount.setText(tempAmount+"");
				}
		}	 
     };  
     
     /**
      * Each select method sets its channel code and label, gives its own button the selected
      * drawable and gives the other three the normal one, so one button at a time looks selected.
      */
     private void selectAlipay(){//支付宝
        	RECHARGE_PAY = 11;
        	payMode.setText("支付宝");
        	mButtonAlipay.setBackgroundResource(getResID("lj_button_zhifub_select", "drawable"));
        	mButtonMo9.setBackgroundResource(getResID("lj_button_mo9_normal", "drawable"));
        	mButtonWX.setBackgroundResource(getResID("lj_button_wx_normal", "drawable"));
        	mButtonUnionPay.setBackgroundResource(getResID("lj_button_yinlian_normal", "drawable"));
     }
     private void selectMo9pay(){//mo9支付
    	RECHARGE_PAY = 21;
     	payMode.setText("mo9先玩后付");
     	mButtonMo9.setBackgroundResource(getResID("lj_button_mo9_select", "drawable"));
     	mButtonAlipay.setBackgroundResource(getResID("lj_button_zhifub_normal", "drawable"));
     	mButtonWX.setBackgroundResource(getResID("lj_button_wx_normal", "drawable"));
     	mButtonUnionPay.setBackgroundResource(getResID("lj_button_yinlian_normal", "drawable"));
     }
     private void selectWeChatpay(){//微信支付
    	RECHARGE_PAY = 41;
     	payMode.setText("微信支付");
     	mButtonWX.setBackgroundResource(getResID("lj_button_wx_select", "drawable"));
     	mButtonAlipay.setBackgroundResource(getResID("lj_button_zhifub_normal", "drawable"));
     	mButtonMo9.setBackgroundResource(getResID("lj_button_mo9_normal", "drawable"));
     	mButtonUnionPay.setBackgroundResource(getResID("lj_button_yinlian_normal", "drawable"));
     }
     private void selectUnionPay(){//银联支付
    	RECHARGE_PAY = 51;
    	payMode.setText("银联支付");
    	mButtonUnionPay.setBackgroundResource(getResID("lj_button_yinlian_select", "drawable"));
    	mButtonMo9.setBackgroundResource(getResID("lj_button_mo9_normal", "drawable"));
     	mButtonAlipay.setBackgroundResource(getResID("lj_button_zhifub_normal", "drawable"));
     	mButtonWX.setBackgroundResource(getResID("lj_button_wx_normal", "drawable"));     	
     }
     
     /**
      * A new view and PopupWindow are built on each help tap, and the field is pointed at the
      * newest window.
      */
     private void popmenu(){
    	 View view = LayoutInflater.from(this).inflate(getResID("zenranex_pop_menu","layout"),null);
    	 TextView tv1 = (TextView) view.findViewById(getResID("tv1", "id"));
    	 TextView tv2=(TextView) view.findViewById(getResID("tv2", "id"));
    	 tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//消费记录
					if(popupWindow!=null && popupWindow.isShowing()){
						// The tap acts only while this window is showing. It opens the record
						// screen and then dismisses the menu.
						mAct.startActivity(new Intent(mAct, LJRecordActivity.class));
						popupWindow.dismiss();
					}
			}
		});
    	 tv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//支付帮助
				if(popupWindow!=null && popupWindow.isShowing()){
					mAct.startActivity(new Intent(mAct, LJPayHelpActivity.class));
					popupWindow.dismiss();
				}
			}
		});
    	 // The width is a fixed 300 pixels and the height wraps the content.
    	 popupWindow = new PopupWindow(view, 300, LayoutParams.WRAP_CONTENT);
    	 popupWindow.setBackgroundDrawable(new BitmapDrawable());
    	 popupWindow.showAsDropDown(mButtonHelp, 10, 10);
    	 // These are set after the window is shown, and update() applies them to the window
    	 // already on screen.
    	 popupWindow.setFocusable(true);
    	 popupWindow.setOutsideTouchable(true);
    	 popupWindow.update();
     }
     
     /**
      * Always builds all three requests. wxReq is filled only for channel 41 and shengReq only for
      * channel 51, and the other stays at its defaults.
      */
     private void reqCharge(){
    	 //银联
    	 ShengReq shengReq = new ShengReq();
    	 //微信
    	 WechatReq wxReq = new WechatReq();
    	 //请求充值
    	 RechargeReq req = new RechargeReq();
    	 req.token = getUserData("lj_token");
    	 // The order comes from the product info in mode 1 and from the resultOrder extra
    	 // otherwise.
    	 req.order = (PAY_MODE == 1 ? infoRsq.order : order);
    	 // The yuan amount is multiplied by 100, so 30 yuan is sent as "3000". The descriptions
    	 // below divide it by rate to name the coins, as the order line does: 3000 / 10 = 300.
    	 req.chargeAmount = String.valueOf(Integer.parseInt(mInputAmount.getText().toString())*100);
    	 // The channel code goes out as text, for example "41".
    	 req.chargechannel = String.valueOf(RECHARGE_PAY);
    	 //若是微信支付，则要把数据赋值给wxReq.
    	 if(RECHARGE_PAY == 41){
    		 //微信    		 
    		 if(PAY_MODE == 1){
    			 // Body and detail get the same text in both modes. With 3000 and rate 10 that is
    			 // "300卓越币".
    			 wxReq.body = Integer.parseInt(req.chargeAmount) / rate + "卓越币";
    			 wxReq.detail = Integer.parseInt(req.chargeAmount) / rate + "卓越币";
    		 } else if(PAY_MODE == 2){
    			 wxReq.body = Integer.parseInt(req.chargeAmount) / rate + "卓越币";
    			 wxReq.detail = Integer.parseInt(req.chargeAmount) / rate + "卓越币";
    		 }
    	 
    		// The merchant and app ids are read from manifest meta-data under these keys.
    		wxReq.mchid = StringUtils.getMetaData(mAct, "WX_PATNER_ID"); 		//需要在清单文件中配置
    		wxReq.packages = getPackageName();
 
    		wxReq.weixinappid = StringUtils.getMetaData(mAct, "WX_APP_ID"); //需要在清单文件中配置
    		// Joins game id, app id and package with "|", giving text of the form
    		// gameid=x|appid=y|package=z.
    		String attach = "gameid=" + GlobalData.getInstance().getGameid()
    				        + "|appid="+ GlobalData.getInstance().getAppId()
    				        + "|package="+ getPackageName();
    		wxReq.attach = attach;
    		System.out.println("attach:"+attach);    		    		
    	 }
    	 
    	 // Fills the channel 51 request. The product name uses the same coin count as the WeChat
    	 // body, and the rest are fixed or empty strings.
    	 if(RECHARGE_PAY == 51){//银联支付
    		 //支付接口的名称
    		 shengReq.serviceCode = "B2CPayment";
    		 //版本号
    		 shengReq.version ="V4.1.1.1.1";
    		 //商户HP账户名
    		 shengReq.senderId = "YOUR_SENDER_ID";
    		 //用户的IP地址
    		 shengReq.buyerIp = GlobalData.getInstance().getIp();
    		 //参数字符编码集
    		 shengReq.charset = "";
    		 //商品ID
    		 shengReq.productId = "";
    		 //商品名称
    		 shengReq.productName = Integer.parseInt(req.chargeAmount) / rate + "卓越币";
    		 //商品说明
    		 shengReq.productDesc = "";
    		 //充值账号
    		 shengReq.depositId = "";
    		 //充值账号ID 类型
    		 shengReq.depositIdType = "";
    		 //签名类型
    		 shengReq. signType = "";    		 
    		 //支付方式
    		 shengReq.payType = "PT021";
    		 //银行简码
    		 shengReq.payChannel = "";
    		 //垫资方机构标识
    		 shengReq.instCode = "";
    		 //商户会员标识，用于风控
    		 shengReq.merchantMemberId = "";
    		 shengReq.packages = getPackageName();
    	 }
    	 // The task reports to this activity through onHttpRequestResult, which dismisses the
    	 // progress dialog shown next.
    	 RechargeRequestTask task = new RechargeRequestTask(this);
 		task.execute(req, wxReq, shengReq);
    	 showProgressDialog();
     }
     
     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is only observed here. super.onKeyDown still runs, so back keeps its default
		// behavior.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(PAY_MODE ==1){
				LJCallbackListener.finishPayProcess(0);
			}
		}
         return super.onKeyDown(keyCode, event);
     }
     
	@Override
	public void onHttpRequestResult(Object result) {
		// The dialog is dismissed for every result. Results that are not a RechargeRsq are then
		// ignored.
		dismissProgressDialog();
		if(result instanceof RechargeRsq){
			RechargeRsq rsq = (RechargeRsq) result;
			if(rsq != null){
				LJLog.log("ZENRANEX", rsq.toString(), Log.DEBUG);
			}
			// Code 1 means success. The returned order number is stored in OrderInfo before any
			// channel starts.
			if(rsq.code == 1){
				OrderInfo.getInstance().setOrderNo(rsq.order);
				// The channel is read when the reply arrives, not when the request was sent.
				// Channels 11 and 21 get the decoded desc, while 41 and 51 get the whole response.
				switch(RECHARGE_PAY){
					case 11:
						//支付宝支付
						AlipayServer server = new AlipayServer(mAct,PAY_MODE,AF.baseDecode(rsq.desc), infoRsq);
						server.startAlipay();
						break;
					case 21:
						//Mo9支付
						mo9PayServer = new Mo9PayServer(mAct,PAY_MODE,AF.baseDecode(rsq.desc), infoRsq);
						mo9PayServer.startMo9Pay();
						break;
					case 41:
						//微信支付
						WeChatPay wechatServer = new WeChatPay(mAct, PAY_MODE,infoRsq);
						wechatServer.startWeChatPay(rsq);
						// Only channel 41 closes the activity at once. The others keep it open so
						// onActivityResult can reach mo9PayServer and unionPay.
						finish();
						break;
					case 51:
						//银联支付--调起支付
						unionPay = new UnionPayServer(mAct,PAY_MODE,infoRsq);
						unionPay.startUnionPay(rsq);
						break;						
				}
			}else{
				// Any other code reports 11 to finishPayProcess, shows the code and closes the
				// screen.
				LJCallbackListener.finishPayProcess(11);
				AF.toast("错误代码："+rsq.code, mAct);
				mAct.finish();							
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		System.out.println("requestCode="+requestCode+";resultCode="+resultCode);
		// Request 100 with result 10 is the only pair that calls loadCoin(true) on the mo9 object.
		if(requestCode == 100 && resultCode ==10 ){
			if(mo9PayServer!=null){
				mo9PayServer.loadCoin(true);
				System.out.println("支付成功进行时");
			}		
		}else{
			// Every other pair calls loadCoin(false) on the mo9 object if one exists, and this
			// includes a union pay return.
			if(mo9PayServer!=null){
				mo9PayServer.loadCoin(false);
				System.out.println("支付延时了");
			}			
			// Request 1001 with result 1002 is forwarded to the union pay object. Any other pair
			// calls its loadCoin(false).
			if(requestCode == 1001 && resultCode ==1002 ){//银联支付返回
				if(unionPay!=null){
					unionPay.onActivityResult(requestCode, resultCode, data);
					
				}	
			}else{
				if(unionPay!=null){
					unionPay.loadCoin(false);
				}
			}
		}
	}

}
