/*
 * Receives WeChat SDK callbacks: both the launching Intent and later Intents are passed to
 * handleIntent, which dispatches to onReq or onResp. onResp turns the result code into a prompt
 * and finishes. On success or cancel it first broadcasts "action.closeWXShare", which
 * TTWebViewFragment listens for.
 */
package com.solsaro.publics.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.solsaro.ui.BaseApplication;
import com.solsaro.publics.R;
import com.solsaro.util.DialogToolbox;

public class ShareWXEntryBaseActivity extends Activity implements IWXAPIEventHandler{

	
	private  IWXAPI api;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
        api = WXAPIFactory.createWXAPI(this, BaseApplication.getInstance().getWXAPPKEY(), false);
        api.handleIntent(getIntent(), this);
    }
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		  // Updates getIntent before dispatching, so both stay consistent.
		  setIntent(intent);
	       api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req) {
		// Every request type is ignored.
		switch (req.getType()) {
		default:
			break;
		}
	}
	
	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			//分享成功消除对话框
			closeWxShareDialog();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			//分享取消消除对话框
			closeWxShareDialog();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		case BaseResp.ErrCode.ERR_UNSUPPORT:
			result = R.string.errcode_unsupport;
			break;
		case BaseResp.ErrCode.ERR_COMM:
			result = R.string.errcode_comm;
			break;
		case BaseResp.ErrCode.ERR_SENT_FAILED:
			result = R.string.errcode_failed;
			break;
		default:
			result = R.string.errcode_failed;
			break;
		}
		Log.i("TT", "onResp code:"+resp.errCode);
		DialogToolbox.showPromptMin(ShareWXEntryBaseActivity.this, result);
		// Finishes after every response, whatever its code.
		finish();
	}
	
	
	
	
	//消除对话框
	private void closeWxShareDialog(){
		Intent closeWxShare  = new Intent();
		// This action string must match the filter registered in TTWebViewFragment.
		closeWxShare.setAction("action.closeWXShare");
		BaseApplication.getInstance().sendBroadcast(closeWxShare);
	}
	
	
}
