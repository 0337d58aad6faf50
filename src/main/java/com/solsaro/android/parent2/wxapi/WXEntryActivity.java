/*
 * Empty subclass whose behaviour all comes from WeChatRespActivity.
 */
package com.solsaro.android.parent2.wxapi;

import com.solsaro.weChat.WeChatRespActivity;

public class WXEntryActivity extends WeChatRespActivity {

	
}
