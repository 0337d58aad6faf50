/*
 * Album grid used to pick an album. Tapping an album returns its id to the calling activity under
 * ActivityFriendTree2._AID with RESULT_OK and closes that activity. The right title button opens
 * album creation for the same group.
 */
package com.solsaro.ui.friends.album;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsaro.dao.parent.GroupAlbum;
import com.solsaro.publics.R;
import com.solsaro.ui.friends.ActivityFriendTree2;
import com.solsaro.ui.friends.ActivityFriendTree3;

public class GroupAlbumListSelectFragment extends GroupAlbumListFragment {

    @Override
    public void initViewsAndEvent(View viewContent) {
        // Calling super first creates the grid, so the click listener below can be attached to it.
        super.initViewsAndEvent(viewContent);

        setTitleText(R.string.x_klass_album);
        setButtonRight(R.string.x_new, -1);

        mPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mList directly, the same list the adapter was built on.
                GroupAlbum albumSchema = mList.get(position);
                Intent intnet = new Intent();
                intnet.putExtra(ActivityFriendTree2._AID, albumSchema.get_id());
                mActivity.setResult(Activity.RESULT_OK, intnet);
                mActivity.finish();

            }
        });
    }


    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id = view.getId();
        // Only the right title button is handled; on return, the base onResume reloads the list
        // from the database.
        if (id == R.id.btn_right) {
            // new
            ActivityFriendTree3.gotoGroupAlbumCreate(getActivity(), this.klassEmnameString);
        }
    }
}
