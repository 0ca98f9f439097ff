/*
 * Checks with a remote service whether a game is already activated and, if it is not, collects an
 * activation code from the user in a modal dialog. init stores shared static configuration, builds
 * the Volley queue and calls startup, which creates the progress spinner and the code-entry dialog
 * once. doActiveCode must come after init and sends the signed check request. A response code of
 * "7" opens the dialog, whose OK button sends the typed code to the second URL through
 * doUserActiveCode. Results reach the static SdkListener as integer codes, chosen by the request
 * outcome, mType and the channel name.
 */
package com.zenranex.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.SysUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance, held in mActiveCode, owns the dialogs, credentials and last platform/channel; the
 * URLs, listener, queue and type are static and shared by every caller.
 */
public class ActiveCode {
	public static final String TAG = "ZenraNexSdk";

	/**
	 * Created lazily by init; doActiveCode dereferences it without a check, so calling
	 * doActiveCode before init throws a NullPointerException.
	 */
	private static ActiveCode mActiveCode = null;
	/**
	 * The check request in doActiveCodeCheck goes to mActiveCodeUrl, and the code submission in
	 * doUserActiveCode goes to mRequestActiveCodeUrl.
	 */
	private static String mActiveCodeUrl = "";
	private static String mRequestActiveCodeUrl = "";

	private static Activity mActivity = null;
	
	/**
	 * Receives every outcome as an integer: 2, 22 or 7 on success, and 4, 23 or 8 on failure; a
	 * null listener makes those callbacks throw.
	 */
	protected static SdkListener mListener = null;
	private static String mChannelName = "";
	/**
	 * Replaced with a new queue on every init call; both request methods add to whichever queue is
	 * current.
	 */
	protected static RequestQueue mQueue = null ;
	/**
	 * Only values equal to LOGIN_TYPE (1) or SWITCHACCOUNT_TYPE (3) lead to success or
	 * network-failure callbacks; any other value gets none.
	 */
	private static int mType = 0;
	
	ReceiveActiveCodeActivity dialog;
	
	private Dialog mDialog;
	
	private ProgressDialog mProgressDialog;

	private String mGameId = "";
	private String mGameKey = "";
	
	/**
	 * Sent as the Version query parameter and also prefixed into the signed string, so changing it
	 * changes every signature.
	 */
	private String VERSION = "1";
	private int LOGIN_TYPE = 1;
	private int SWITCHACCOUNT_TYPE = 3;
	
	/**
	 * Filled by doActiveCodeCheck and read again by doUserActiveCode, so a code submission carries
	 * the same platform and channel as the check that opened the dialog.
	 */
	private String mChannel = "";
	private String mPlatformId = "";
	
	/**
	 * Back-key handling for the code dialog, attached in startup, so the user can leave only
	 * through the dialog's own back image, which reports failure.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {  
        
        public boolean onKey(DialogInterface dialog, int keyCode,  
                KeyEvent event) {  
            
            // A normal press yields a down and an up event, both with repeat count 0, so both are
            // consumed and the dialog's default cancel never runs; other keys return false and
            // keep default handling.
            if (keyCode ==KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// consume the back key so the dialog stays open
            	return true;
            }  
            
            return false;  

        }  
    };; 
	
	/**
	 * Calling init again reuses the singleton but replaces the static settings and queue, and
	 * startup builds a new pair of dialogs.
	 */
	public static void init(Activity mCurrActivity,String channelName, String gameId, String gameKey, String activeCodeUrl,
			String requestActiveCodeUrl, SdkListener listener, int type) {
		if (mActiveCode == null) {
			mActiveCode = new ActiveCode();
		}
		
		mActiveCodeUrl = activeCodeUrl;
		mRequestActiveCodeUrl = requestActiveCodeUrl;
		
		Log.d(TAG, "ActiveCode new LdSdk");
		mChannelName = channelName;
		
		mActivity = mCurrActivity;
		mListener = listener;
		mType = type;
        mQueue = Volley.newRequestQueue(mCurrActivity);  
        
        Log.d(TAG, "mListener#= " + mListener);
        Log.d(TAG, "mActiveCodeUrl#= " + mActiveCodeUrl);
        
        // Must run after mActivity is set, because startup builds its views from that activity.
        mActiveCode.startup(gameId, gameKey);
	}

	/**
	 * The parameters arrive as (platformId, channel) and are passed on swapped, matching
	 * doActiveCodeCheck's (channel, platformId) order.
	 */
	public static void doActiveCode(String platformId, String channel) {
		mActiveCode.doActiveCodeCheck(channel, platformId);
	}

	
	/**
	 * Builds the UI once per init; the spinner and dialog created here are reused by both request
	 * methods, which only show and dismiss them.
	 */
	private void startup(String gameId, String gameKey) {
		
		mGameId = gameId;
		mGameKey = gameKey;
		Log.d(TAG, "startup11");
		
		// ProgressDialog.show both creates and displays the spinner, so it stays visible from init
		// until a request response or error dismisses it.
		mProgressDialog = ProgressDialog.show(mActivity, "", "Loading....", true);
		
		// Resources are looked up by name at runtime; getIdentifier returns 0 for a missing name,
		// and the later findViewById would then give null, so the layout must define all these
		// ids.
		int styleId = mActivity.getResources().getIdentifier("activecode_dialog", "style", mActivity.getPackageName());
		int layoutId = mActivity.getResources().getIdentifier("dialog_activecode", "layout", mActivity.getPackageName());

		int btnBackId = mActivity.getResources().getIdentifier("dialog_btn_back", "id", mActivity.getPackageName());
		int btnOkId = mActivity.getResources().getIdentifier("dialog_active_ok", "id", mActivity.getPackageName());
		int textErrId = mActivity.getResources().getIdentifier("dialog_active_error", "id", mActivity.getPackageName());
		int btnClearId = mActivity.getResources().getIdentifier("dialog_btn_clear", "id", mActivity.getPackageName());

		mDialog = new Dialog(mActivity, styleId);
																	 
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = View.inflate(mActivity, layoutId, null);
		mDialog.setContentView(view);
		 // Attached before the dialog is ever shown, so the first display already blocks the back
		 // key.
		 mDialog.setOnKeyListener(keylistener);  

		Log.d(TAG, "startup22");
		
		WindowManager wm = (WindowManager) mActivity
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		// size the dialog relative to the screen
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		// Integer division runs before the multiply: a portrait 1080 by 1920 screen gives 108*7 =
		// 756 wide and 192*6 = 1152 high, while a landscape height of 1080 gives 108*8 = 864.
		if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.d(TAG, "SCREEN_ORIENTATION_PORTRAIT");
			params.width = width / 10 * 7;
			params.height = height / 10 * 6;
		} else {
			Log.d(TAG, "SCREEN_ORIENTATION");
			params.width = width / 10 * 7;
			params.height = height / 10 * 8;
		}
		// The attributes object is edited in place, and setAttributes is what applies the new size
		// to the window.
		mDialog.getWindow().setAttributes(params);		
		mDialog.setCanceledOnTouchOutside(false);
		
		Log.d(TAG, "startup33");
		

		TextView textErr = (TextView) mDialog.findViewById(textErrId);
		// Hidden until a code submission fails; the request callbacks make it visible, and nothing
		// shown here hides it again.
		textErr.setVisibility(View.INVISIBLE);

		Log.d(TAG, "startup44");

		
		ImageView btnBack = (ImageView) mDialog.findViewById(btnBackId);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "back");
				// Closing by this image is reported as failure code 4 whatever mType is.
				mDialog.dismiss();
				mListener.onCallBack(4, "fail");
			}
		});


		ImageView btnClear = (ImageView) mDialog.findViewById(btnClearId);
		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The EditText id is looked up on every click rather than cached.
				int etId = mActivity.getResources().getIdentifier("dialog_active_code", "id", mActivity.getPackageName());
				EditText et = (EditText) mDialog.findViewById(etId);
				et.setText("");
				Log.d(TAG, "btnClear");
			}
		});
		
		Button btnOk = (Button) mDialog.findViewById(btnOkId);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int etId = mActivity.getResources().getIdentifier("dialog_active_code", "id", mActivity.getPackageName());
				EditText et = (EditText) mDialog.findViewById(etId);
				// The field text is sent unchecked, so an empty entry still makes a request and
				// the server's reply decides the outcome.
				doUserActiveCode(et.getText().toString());
				Log.d(TAG, "btnOk");
			}
		});
	}	
	
	/**
	 * Signs and sends the user's code; the reply either closes both dialogs and reports success,
	 * or shows the error text and leaves the dialog open for another try.
	 */
	private void doUserActiveCode(String activeCode) {
		
		String data = "";
		try {
			JSONObject dataJson = new JSONObject();
			dataJson.put("PlatformId", mPlatformId);
			dataJson.put("Channel", mChannel);
			// Seconds, not milliseconds: 12345678 ms becomes 12345 after the integer division.
			dataJson.put("Time", System.currentTimeMillis() / 1000);
			dataJson.put("ActiveCode", activeCode);
			data = dataJson.toString();
			Log.d(TAG, "doUserActiveCode String data#= " + data);
		} catch (JSONException e1) {
			 e1.printStackTrace();
		}


		// Signed over the raw JSON before URL encoding, so this order must match the server's
		// check; encoding first would change the signature.
		String sign = SysUtils.getMD5(mGameKey + VERSION + data);
		
		Log.d(TAG, "doActiveCodeCheck sign#= " + sign);
		data = SysUtils.getURLEncode(data);
		Log.d(TAG, "doActiveCodeCheck Data#= " + data);
		
		
		// Only Data is URL-encoded; GameId and Sign are appended as they are.
		String urlCode = mRequestActiveCodeUrl + "?Version=" + VERSION + "&GameId=" + mGameId + "&Data=" + data + "&Sign=" + sign ;
		Log.d(TAG, "req doUserActiveCode: " + urlCode);

    	// Wrapped in runOnUiThread so the spinner can be shown whatever thread calls this method.
    	mActivity.runOnUiThread(new Runnable(){
			public void run() {
				mProgressDialog.show();
				Log.d(TAG, "doUserActiveCode mProgressDialog show");
			}
    	});

		Log.d(TAG, "doUserActiveCode StringRequest");
		
        // Volley calls these listeners on the main thread by default, but they still post their UI
        // work with runOnUiThread.
        StringRequest request = new StringRequest(Request.Method.GET, urlCode, new Response.Listener<String>() {  
            @Override  
            public void onResponse(String response) {  
                Log.d(TAG, "rsp: " + response);
                
                try{
                    JSONObject data = new JSONObject(response);  
                    // getString throws if "Code" is missing, and the catch below only logs it.
                    String code = data.getString("Code");
                    
                    if (code.equals(EnumMessage.One)){
                    	if (mType == LOGIN_TYPE){
	                        Log.d(TAG, "1 \u6fc0\u6d3b\u6210\u529f doUserActiveCode");
	                        Log.d(TAG, "doUserActiveCode response success");
                        	// The channel literal picks the success code: 22 when it matches and 2
                        	// otherwise, both for the login type only.
                        	if (mChannelName.equals("yingyongbao")){
                        		Log.d(TAG, "doUserActiveCode response success yyb");
                        		mListener.onCallBack(22, "doUserActiveCode request verify success");
                        	} else{
                        		Log.d(TAG, "doUserActiveCode response success");
                        		mListener.onCallBack(2, "doUserActiveCode request verify success");
                        	}
                    		
                    	}else if(mType == SWITCHACCOUNT_TYPE){
                    		Log.d(TAG, "doUserActiveCode response switchcount success");
                    		mListener.onCallBack(7, "doUserActiveCode request verify switchcount success");
                    	}
                    }else if(code.equals(EnumMessage.Two)){
                    	Log.d(TAG, "2 Sign\u6821\u9a8c\u5931\u8d25 doUserActiveCode");
                    }else if(code.equals(EnumMessage.Three)){
                    	Log.d(TAG, "3 \u7f3a\u5c11GameId\u53c2\u6570\u6216\u65e0\u6548 doUserActiveCode");
                    }else if(code.equals(EnumMessage.Four)){
                    	Log.d(TAG, "4 Data\u53c2\u6570\u683c\u5f0f\u4e0d\u6b63\u786e doUserActiveCode");
                    }else if(code.equals(EnumMessage.Five)){
                    	Log.d(TAG, "5 \u7f3a\u5c11PlatformId\u53c2\u6570\u6216\u65e0\u6548 doUserActiveCode");
                    }else if(code.equals(EnumMessage.Six)){
                    	Log.d(TAG, "6 \u7f3a\u5c11Channel\u53c2\u6570\u6216\u65e0\u6548 doUserActiveCode");
                    }else if(code.equals(EnumMessage.Seven)){
                    	Log.d(TAG, "7 \u7f3a\u5c11ActiveCode\u53c2\u6570 doUserActiveCode");
                    }else if(code.equals(EnumMessage.Eight)){
                    	Log.d(TAG, "8 \u6fc0\u6d3b\u7801\u4e0d\u5b58\u5728 doUserActiveCode");
                    }else if(code.equals(EnumMessage.Nine)){
                    	Log.d(TAG, "9 \u6fc0\u6d3b\u7801\u5df2\u4f5c\u5e9f doUserActiveCode");
                    }else if(code.equals(EnumMessage.Ten)){
                    	Log.d(TAG, "10 \u6fc0\u6d3b\u7801\u5df2\u88ab\u522b\u4eba\u4f7f\u7528 doUserActiveCode");
                    }else if(code.equals("11")){
                    	Log.d(TAG, "11 \u6fc0\u6d3b\u7801\u5df2\u8fc7\u671f doUserActiveCode");
                    }else if(code.equals("12")){
                    	Log.d(TAG, "12 \u6fc0\u6d3b\u7801\u65e0\u6548 doUserActiveCode");
                    }else{
                    	Log.d(TAG, "99 \u672a\u77e5\u9519\u8bef doUserActiveCode");
						mListener.onCallBack(4, "fail");
                    }
                    
                    // Re-tests the code to split the UI handling: success closes both dialogs,
                    // while every other code keeps the dialog and shows the error text.
                    if (code.equals(EnumMessage.One)){
                    	mActivity.runOnUiThread(new Runnable(){
        		    		public void run() {
        		    			mDialog.dismiss();
        		    			Log.d(TAG, "doUserActiveCode mDialog.dismiss");
        		    			mProgressDialog.dismiss();
        		    			Log.d(TAG, "doUserActiveCode success mProgressDialog.dismiss");
        		    		}
                    	});
                    }else{
                    	mActivity.runOnUiThread(new Runnable(){
        	    		public void run() {
	        	    		int textErrId = mActivity.getResources().getIdentifier("dialog_active_error", "id", mActivity.getPackageName());
	        				TextView textErr = (TextView) mDialog.findViewById(textErrId);
	        				
	        				textErr.setVisibility(View.VISIBLE);
	        				Log.d(TAG, "doUserActiveCode fail mProgressDialog.dismiss");
    	    				mProgressDialog.dismiss();
        	    		}
                    });
                    }
                } catch (Exception e) {
					Log.d(TAG, "doUserActiveCode exception");
                    e.printStackTrace();
                    
                }
                Log.d(TAG, "mProgressDialog dismiss");
				// Runs after every path above, including a parse failure, so the spinner never
				// stays up after a reply; a second dismiss of the same dialog is harmless.
				mActivity.runOnUiThread(new Runnable(){
		    		public void run() {
		    			mProgressDialog.dismiss();
							Log.d(TAG, "doUserActiveCode mProgressDialog dismiss");
		    		}
		    	});
            }   
        }, new Response.ErrorListener() {  
            @Override  
            public void onErrorResponse(VolleyError error) {  
                Log.d(TAG, "rsp: " + error.getMessage());
                Log.d(TAG, "\u8bbf\u95ee\u6fc0\u6d3b\u7801\u9a8c\u8bc1\u7f51\u5740\u5931\u8d25");
            	mActivity.runOnUiThread(new Runnable(){
    	    		public void run() {
    	    			int textErrId = mActivity.getResources().getIdentifier("dialog_active_error", "id", mActivity.getPackageName());
    					TextView textErr = (TextView) mDialog.findViewById(textErrId);
    					textErr.setVisibility(View.VISIBLE);
    			
						Log.d(TAG, "doUserActiveCode onFailure fail");

						mProgressDialog.dismiss();
						
						if (mType == LOGIN_TYPE){
							if (mChannelName.equals("yingyongbao")){
								Log.d(TAG, "\u8bbf\u95ee\u662f\u5426\u5df2\u7ecf\u6fc0\u6d3b\u7f51\u5740\u5931\u8d25 doUserActiveCode yyb");
								mListener.onCallBack(23, "fail");
							}else{
								Log.d(TAG, "\u8bbf\u95ee\u662f\u5426\u5df2\u7ecf\u6fc0\u6d3b\u7f51\u5740\u5931\u8d25 doUserActiveCode");
								mListener.onCallBack(4, "fail");
							}
						
						}else if(mType == SWITCHACCOUNT_TYPE){
							Log.d(TAG, "\u8bbf\u95ee\u662f\u5426\u5df2\u7ecf\u6fc0\u6d3b\u7f51\u5740\u5931\u8d25 doUserActiveCode switchcount");
							mListener.onCallBack(8, "fail");
						}
    	    		}
            	});
            }  
        }); 
        
        Log.d(TAG, "request setRetryPolicy");
        // Volley's backoff adds timeout times multiplier after a failure, so the first try waits
        // 30000 ms and the single retry waits 30000 + 30000*1.0 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f)); 
        
        mQueue.add(request);  

        Log.d(TAG, "mQueue add");
	}
	
	/**
	 * Asks whether the platform and channel are already activated; "1" reports success directly,
	 * and "7" opens the code dialog for doUserActiveCode.
	 */
	private void doActiveCodeCheck(String channel, String platformId){
		
		mChannel = channel;
		mPlatformId = platformId;
		
		Log.d(TAG, "doActiveCodeCheck");
		
		String data = "";
		try {
			JSONObject dataJson = new JSONObject();
			dataJson.put("PlatformId", mPlatformId);
			dataJson.put("Channel", mChannel);
			dataJson.put("Time", System.currentTimeMillis() / 1000);
			data = dataJson.toString();
			Log.d(TAG, "doActiveCodeCheck String data#= " + data);
		} catch (JSONException e1) {
			 e1.printStackTrace();
		}
		Log.d(TAG, "req doActiveCodeCheck: " + mActiveCodeUrl);

		String sign = SysUtils.getMD5(mGameKey + VERSION + data);
		Log.d(TAG, "doActiveCodeCheck sign#= " + sign);

		data = SysUtils.getURLEncode(data);
		Log.d(TAG, "doActiveCodeCheck Data#= " + data);
		
		String urlCode = mActiveCodeUrl + "?Version=" + VERSION + "&GameId=" + mGameId + "&Data=" + data + "&Sign=" + sign ;
		
		Log.d(TAG, "ActiveCodeUrl#= " + urlCode);

    	mActivity.runOnUiThread(new Runnable(){
			public void run() {
				Log.d(TAG, "doActiveCodeCheck mProgressDialog");
				mProgressDialog.show();
			}
    	});
		
        StringRequest request = new StringRequest(Request.Method.GET, urlCode, new Response.Listener<String>() {  
            @Override  
            public void onResponse(String response) {  
                Log.d(TAG, "rsp: " + response);
                
                try{
                    JSONObject data = new JSONObject(response);  
                    String code = data.getString("Code");
                    
                    // Success here skips the dialog entirely; the callback codes match those sent
                    // after a successful code submission.
                    if (code.equals(EnumMessage.One)){
                    	if (mType == LOGIN_TYPE){
                    		if (mChannelName.equals("yingyongbao")){
                    			Log.d(TAG, "doActiveCodeCheck response success yyb");
                        		mListener.onCallBack(22, "doActiveCodeCheck request verify success");
                    		}else{
                    			Log.d(TAG, "doActiveCodeCheck response success");
                        		mListener.onCallBack(2, "doActiveCodeCheck request verify success");
                    		}
                    		
                    	}else if(mType == SWITCHACCOUNT_TYPE){
                    		Log.d(TAG, "doActiveCodeCheck response switchcount success");
                    		mListener.onCallBack(7, "doActiveCodeCheck request verify switchcount success");
                    	}
                    }else if(code.equals(EnumMessage.Seven)){
                    	// not activated yet: show the activation code dialog
                    	mActivity.runOnUiThread(new Runnable(){
        		    		public void run() {
        		    			Log.d(TAG, "7 \u7528\u6237\u672a\u6fc0\u6d3b\u6e38\u620f,\u542f\u52a8\u9a8c\u8bc1\u7801\u7a97\u53e3 doActiveCodeCheck");
								// Only shows the dialog; the spinner is dismissed by the final
								// block of onResponse, and the flow continues when the user
								// presses OK.
								mDialog.show();

        		    		}
        		    	});
                    }else if(code.equals(EnumMessage.Two)){
                    	Log.d(TAG, "2 Sign\u6821\u9a8c\u5931\u8d25 doActiveCodeCheck");
                    }else if(code.equals(EnumMessage.Three)){
                    	Log.d(TAG, "3 \u7f3a\u5c11GameId\u53c2\u6570\u6216\u65e0\u6548 doActiveCodeCheck");
                    }else if(code.equals(EnumMessage.Four)){
                    	Log.d(TAG, "4 Data\u53c2\u6570\u683c\u5f0f\u4e0d\u6b63\u786e doActiveCodeCheck");
                    }else if(code.equals(EnumMessage.Five)){
                    	Log.d(TAG, "5 \u7f3a\u5c11PlatformId\u53c2\u6570\u6216\u65e0\u6548 doActiveCodeCheck");
                    }else if(code.equals(EnumMessage.Six)){
                    	Log.d(TAG, "6 \u7f3a\u5c11Channel\u53c2\u6570\u6216\u65e0\u6548 doActiveCodeCheck");
                    }
                    
                } catch (Exception e) {
					Log.d(TAG, "doActiveCodeCheck exception");
                    e.printStackTrace();
                    
                }
                Log.d(TAG, "mProgressDialog dismiss");

				// Dismisses the spinner after every response, including the "7" case, leaving only
				// the code dialog on screen.
				mActivity.runOnUiThread(new Runnable(){
		    		public void run() {
		    				mProgressDialog.dismiss();
							Log.d(TAG, "doActiveCodeCheck mProgressDialog dismiss");
		    		}
		    	});

            }   
        }, new Response.ErrorListener() {  
            @Override  
            public void onErrorResponse(VolleyError error) {  
                Log.d(TAG, "rsp: " + error.getMessage());

            	Log.d(TAG, "\u8bbf\u95ee\u662f\u5426\u5df2\u7ecf\u6fc0\u6d3b\u7f51\u5740\u5931\u8d25 doActiveCodeCheck");

            	// Unlike the submission's error path, no error text is shown here because the code
            	// dialog is not open yet.
            	mActivity.runOnUiThread(new Runnable(){
    	    		public void run() {

						mProgressDialog.dismiss();
						if (mType == LOGIN_TYPE){
							if (mChannelName.equals("yingyongbao")){
								Log.d(TAG, "\u8bbf\u95ee\u662f\u5426\u5df2\u7ecf\u6fc0\u6d3b\u7f51\u5740\u5931\u8d25 doActiveCodeCheck yyb fail");

								mListener.onCallBack(23, "fail");
							}else{
								Log.d(TAG,"\u8bbf\u95ee\u662f\u5426\u5df2\u7ecf\u6fc0\u6d3b\u7f51\u5740\u5931\u8d25 doActiveCodeCheck fail");
								mListener.onCallBack(4, "fail");
							}

						}else if(mType == SWITCHACCOUNT_TYPE){
							Log.d(TAG, "\u8bbf\u95ee\u662f\u5426\u5df2\u7ecf\u6fc0\u6d3b\u7f51\u5740\u5931\u8d25 doActiveCodeCheck switchcount fail");

							mListener.onCallBack(8, "fail");
						}
    	    		}
            	});
            }  
        }); 
        
        Log.d(TAG, "request setRetryPolicy");
        // Same policy as the submission request: one retry, with its timeout doubled to 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f)); 
        
        mQueue.add(request);  

        Log.d(TAG, "mQueue add");
	}


}
