/*
 * Third host activity, for friend and group detail screens plus the album create, edit,
 * add-picture and preview screens. Static launchers put a "fragmentTag" that matches a fragment's
 * simple class name, plus per-screen extras. Album data reuses ActivityFriendTree2's key
 * constants, and preview data uses GroupAlbumPicturesPreviewFragment's constants. onCreate sets
 * the shared container layout, and loadFragment forwards the tag and all extras to
 * fragmentChanged, which builds the matching fragment and shows it in R.id.container_main. This
 * class does not override onBackPressed, so back requests go to the inherited handler.
 */
package com.solsaro.ui.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.solsaro.publics.R;
import com.solsaro.ui.common.BaseFragmentActivity;
import com.solsaro.ui.friends.album.GroupAlbumInfoCreateFragment;
import com.solsaro.ui.friends.album.GroupAlbumInfoEditFragment;
import com.solsaro.ui.friends.album.GroupAlbumPictureCreateFragment;
import com.solsaro.ui.friends.album.GroupAlbumPicturesPreviewFragment;
import com.solsaro.ui.gallery.MediaInfo;

import java.util.ArrayList;

public class ActivityFriendTree3 extends BaseFragmentActivity implements BaseFragmentActivity.FragmentCallBack {

	/**
	 * Holds the tag of the fragment last requested, written on load and on every fragmentChanged
	 * call.
	 */
	private String mCurrentFragmentTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_activity_fragment_common);		
		// init state
		loadFragment();
	}

	// 加载子界面
	private void loadFragment() {
		if (getIntent() != null) {
			// 指定所要展示的fragment
			mCurrentFragmentTag = getIntent().getStringExtra("fragmentTag");
			// The full bundle is forwarded, so the fragment can read its own keys, such as user_id
			// or the album keys.
			Bundle extras = getIntent().getExtras();
			fragmentChanged(mCurrentFragmentTag, extras, false);
		} else {
			// 若跳转intent就为空,则退出app即可
			super.onBackPressed();
		}
	}

	/**
	 * fragment switch
	 * 
	 * @param fragmentTag
	 *            FragmentCallBack的填充Fragment标记,加载此Activity的时候必须传递Extras:fragmentTag
	 * @param extras
	 *            参数
	 * @param back
	 *            是否为返回事件
	 */
	@Override
	public void fragmentChanged(String fragmentTag, Bundle extras, boolean back) {
		System.out.println("----- linbo fragmentTag = " + fragmentTag + ", back = " + back + ", extras = " + extras);
		mCurrentFragmentTag = fragmentTag;
		// A back request goes to the inherited onBackPressed, since this class does not override
		// it; the tag has already been updated above.
		if (back) {
			// 返回事件
			onBackPressed();
		} else {
			Fragment fragment = null;
			// Nine tags map to fragments. An unknown tag leaves fragment null when it reaches
			// showDefaultFragment.
			if(FriendInfoFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new FriendInfoFragment();
			} else if(FriendInfoChatFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new FriendInfoChatFragment();
			} else if(PublicGroupInfoChatFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new PublicGroupInfoChatFragment();
			} else if(GroupInfoChatFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new GroupInfoChatFragment();
			} else if(KindergardenInfoChatFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new KindergardenInfoChatFragment();
			} 
			//创建相册
			else if(GroupAlbumInfoCreateFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new GroupAlbumInfoCreateFragment();
			}
			//添加照片
			else if(GroupAlbumPictureCreateFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new GroupAlbumPictureCreateFragment();
			}
			//编辑相册
			else if(GroupAlbumInfoEditFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new GroupAlbumInfoEditFragment();
			}
			//查看照片
			else if(GroupAlbumPicturesPreviewFragment.class.getSimpleName().equals(fragmentTag)) {
				fragment = new GroupAlbumPicturesPreviewFragment();
			}
			showDefaultFragment(R.id.container_main, extras, fragment, fragmentTag);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Calling super lets the support FragmentActivity forward results to the hosted fragments.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}    
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * user_id is always written, even when null. The other three ids are added only when non-null,
	 * so a missing one leaves its key absent. For example, FriendInfo(ctx, "u1", null, "f2", null)
	 * sends only user_id and friend_id.
	 */
	public static void FriendInfo(Context action, String userId, String InvitationId, String friendId, String kidsId) {
		Intent intent = new Intent(action, ActivityFriendTree3.class);
		intent.putExtra("fragmentTag", FriendInfoFragment.class.getSimpleName());
		intent.putExtra("user_id", userId);
		if(InvitationId != null) {
			intent.putExtra("invitation_id", InvitationId);
		}
		
		if(friendId != null) {
			intent.putExtra("friend_id", friendId);
		}
		
		if(kidsId != null) {
			intent.putExtra("kids_id", kidsId);
		}
		action.startActivity(intent);
	}
	
	public static void FriendInfoChat(Context action, String userId) {
		Intent intent = new Intent(action, ActivityFriendTree3.class);
		intent.putExtra("fragmentTag", FriendInfoChatFragment.class.getSimpleName());
		intent.putExtra("user_id", userId);
		action.startActivity(intent);
	}
	
	public static void showGroupInfo(Context action, String groupId,
			String uuid) {
		Intent intent = new Intent(action, ActivityFriendTree3.class);
		intent.putExtra("fragmentTag",
				PublicGroupInfoChatFragment.class.getSimpleName());
		intent.putExtra("group_id", groupId);
		// The uuid is stored under the literal key "action.chatActivity.uuid", alongside group_id.
		intent.putExtra("action.chatActivity.uuid", uuid);
		action.startActivity(intent);
	}
	
	public static void gotoGroupInfoChatFragment(Context action, String groupId) {
		Intent intent = new Intent(action, ActivityFriendTree3.class);
		intent.putExtra("fragmentTag", GroupInfoChatFragment.class.getSimpleName());
		intent.putExtra("group_id", groupId);
		action.startActivity(intent);
	}
	
	/**
	 * Same extras as gotoGroupInfoChatFragment; only the tag differs, and it selects the
	 * kindergarten fragment.
	 */
	public static void gotoKindergardenInfoChatFragment(Context action, String groupId) {
		Intent intent = new Intent(action, ActivityFriendTree3.class);
		intent.putExtra("fragmentTag", KindergardenInfoChatFragment.class.getSimpleName());
		intent.putExtra("group_id", groupId);
		action.startActivity(intent);
	}
	
	//--------------------------------------------Album------------------------------------------------
	
	//******************************************创建相册***********************************************************************
	public static void gotoGroupAlbumCreate(Context action, String emname) {
		Intent intent = new Intent(action, ActivityFriendTree3.class);
		intent.putExtra("fragmentTag", GroupAlbumInfoCreateFragment.class.getSimpleName());
		// Album keys come from ActivityFriendTree2, so both hosts write emname under the same
		// string.
		intent.putExtra(ActivityFriendTree2._EID, emname);
		action.startActivity(intent);
	}
	
	//******************************************编辑相册***********************************************************************
	public static void gotoGroupAlbumEdit(Context action, String emname, String alibumId) {
		Intent intent = new Intent(action, ActivityFriendTree3.class);
		intent.putExtra("fragmentTag", GroupAlbumInfoEditFragment.class.getSimpleName());
		intent.putExtra(ActivityFriendTree2._EID, emname);
		intent.putExtra(ActivityFriendTree2._AID, alibumId);
		action.startActivity(intent);
	}
	
	//******************************************创建相册图片***********************************************************************
	public static void gotoGroupAlbumPictureCreate(Context action, String emname, ArrayList<MediaInfo> mediaInfoList) {
		// The short form passes a null albumId, which is still written under _AID, so the fragment
		// finds that key holding null.
		gotoGroupAlbumPictureCreate(action, emname, null, mediaInfoList);
	}
	
	public static void gotoGroupAlbumPictureCreate(Context action, String emname, String albumId, ArrayList<MediaInfo> mediaInfoList) {
		Intent intent = new Intent(action, ActivityFriendTree3.class);
		intent.putExtra("fragmentTag", GroupAlbumPictureCreateFragment.class.getSimpleName());
		intent.putExtra(ActivityFriendTree2._EID, emname);
		intent.putExtra(ActivityFriendTree2._AID, albumId);
		// ArrayList has no dedicated putExtra overload, so this call resolves to putExtra(String,
		// Serializable). Every MediaInfo must be serializable for the intent to carry the list.
		intent.putExtra(ActivityFriendTree2._PICS, mediaInfoList);
		action.startActivity(intent);
	}
	
	//******************************************查看条目详情-查看图片***********************************************************************
	public static void gotoGroupAlbumPicturePriview(Context action, String groupEmName, String userId, String userAvatar, String userName, long messageDate, String messageData) {
		// The keys are the preview fragment's own constants, so sender and reader share one
		// definition. messageDate is stored as a long, so it must be read back as a long.
		Intent intent = new Intent(action, ActivityFriendTree3.class);
		intent.putExtra("fragmentTag", GroupAlbumPicturesPreviewFragment.class.getSimpleName());
		intent.putExtra(GroupAlbumPicturesPreviewFragment.MESSAGE_GROUP_EMNAME, groupEmName);
		intent.putExtra(GroupAlbumPicturesPreviewFragment.MESSAGE_USER_ID, userId);
		intent.putExtra(GroupAlbumPicturesPreviewFragment.MESSAGE_USER_AVATAR, userAvatar);
		intent.putExtra(GroupAlbumPicturesPreviewFragment.MESSAGE_USER_NAME, userName);
		intent.putExtra(GroupAlbumPicturesPreviewFragment.MESSAGE_DATE, messageDate);
		intent.putExtra(GroupAlbumPicturesPreviewFragment.MESSAGE_DATA_STRING, messageData);
		action.startActivity(intent);
	}
	//--------------------------------------------Album------------------------------------------------

}
