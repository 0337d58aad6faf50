/*
 * Activity that sets its own layout and then places the friends-share overlay from
 * ShareSolsaroForFriendsAction over that content.
 */
package com.solsaro.ui.sharing;

import android.os.Bundle;

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.solsaro.publics.R;

/**
 * 分享到朋友界面
 */
public class ShareSolsaroForFriendsActivity extends SuperFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(-2);
		setContentView(R.layout.activity_share_friends);
		ShareSolsaroForFriendsAction.getInstance(this);
	}

}
