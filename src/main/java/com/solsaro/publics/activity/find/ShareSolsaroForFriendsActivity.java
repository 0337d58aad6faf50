/*
 * Activity that sets its own layout and then asks ShareSolsaroForFriendsAction for the share
 * picker, which adds itself on top of that content.
 */
package com.solsaro.publics.activity.find;

import android.os.Bundle;

import com.easemob.chatuidemo.activity.SuperFragmentActivity;
import com.solsaro.publics.R;

public class ShareSolsaroForFriendsActivity extends SuperFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(-2);
        setContentView(R.layout.activity_share_friends);

        ShareSolsaroForFriendsAction.getInstance(this);
    }

}
