/*
 * Empty subclass that adds nothing to what it inherits from WeChatRespActivity.
 */
package com.solsaro.android.parent2.wxapi;

import com.solsaro.weChat.WeChatRespActivity;

public class WXPayEntryActivity extends WeChatRespActivity {

	
}
