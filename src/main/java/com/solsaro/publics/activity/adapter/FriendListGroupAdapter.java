/*
 * Shows a list of friend groups, each with a name, an avatar and an optional "new" badge. The
 * avatar comes from a drawable resource when one is set and from a URL otherwise. The adapter
 * tracks the holder of the row whose title matches a fixed string, so that updateInviationIcon can
 * later switch its badge according to a person setting without rebinding. An inner click listener
 * confirms an invitation with a PUT request, then updates the invitation's status and redraws the
 * list when the server returns code 200.
 */
package com.solsaro.publics.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.bean.FriendGroupListItem;
import com.solsaro.dao.parent.Invitation;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.publics.R;
import com.solsaro.util.Prompt;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendListGroupAdapter extends BaseAdapter {

	private Context mContext;

	private List<FriendGroupListItem> mAppList;

	private LayoutInflater mInflater;

	private int mLayoutId;

	/**
	 * Index 0 is the avatar ImageView id and index 1 the group-name TextView id.
	 */
	private int[] mViews;
	
	public FriendListGroupAdapter(Context context, List<FriendGroupListItem> appInfom, int layoutId, int[] views) {

		mContext = context;
		mAppList = appInfom;
		mLayoutId = layoutId;

		// Copied, so changes to the caller's array after construction do not affect lookups.
		mViews = new int[views.length];
		System.arraycopy(views, 0, mViews, 0, views.length);

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return mAppList.size();
	}

	@Override
	public FriendGroupListItem getItem(int position) {

		return mAppList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    
	/**
	 * List.remove(int) throws IndexOutOfBoundsException for a bad position. The redraw then
	 * rebinds the remaining rows.
	 */
	public void removeItem(int position) {
		
		mAppList.remove(position);
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PeoplerViews pv = null;
		if (convertView != null && convertView.getTag() != null) {
			pv = (PeoplerViews) convertView.getTag();
		}
		else{
			convertView = mInflater.inflate(mLayoutId, null);
			pv = new PeoplerViews();
			pv.b_groupavatar = (ImageView) convertView.findViewById(mViews[0]);
			pv.tv_groupname = (TextView) convertView.findViewById(mViews[1]);
			// The badge view is looked up by a fixed id rather than through mViews. It may be null
			// if the layout lacks it, which is why every use checks for null.
			pv.b_groupavatar_new_icon = (ImageView)convertView.findViewById(R.id.item_friendlist_title_iv_avatar_new_icon);
			convertView.setTag(pv);
		}
		// Every view is bound for its current position, so recycled views show the right row.
		{
			FriendGroupListItem appInfo = mAppList.get(position);
			if (appInfo != null) {
				pv.tv_groupname.setText(appInfo.getTitle() != null ? appInfo.getTitle():"");
				// A positive avatar value is used as a drawable resource id. Zero or a negative
				// value falls back to loading getAvatarUrl().
				if(appInfo.getAvatar() > 0){
					pv.b_groupavatar.setImageResource(appInfo.getAvatar());
				}
				else{
					UilActivity.ShowAvatar(appInfo.getAvatarUrl(), pv.b_groupavatar);
				}
				
				if (pv.b_groupavatar_new_icon != null) {
					// The badge is hidden by default, so only the tracked row can show it after
					// setInviationIcon.
					pv.b_groupavatar_new_icon.setVisibility(View.GONE);
				}
				// The clear happens before setInviationIcon, so a holder that still shows the
				// tracked title is registered again straight away.
				if (this.vs == pv) {
					this.vs = null;
				}
				setInviationIcon(pv,appInfo);
			}
		}

		return convertView;
	}

	class PeoplerViews {
		
		private TextView tv_groupname;
		private ImageView b_groupavatar;
		private ImageView b_groupavatar_new_icon;
	}

	/**
	 * Confirms a single invitation and, on success, sets its status to the value given at
	 * construction.
	 */
	class addButtonListener implements View.OnClickListener {

		private Invitation mInvitationResponse;
		private String mNewStatus;

		addButtonListener(Invitation invitationResponse, String newStatus) {

			mInvitationResponse = invitationResponse;
			mNewStatus = newStatus;
		}

		@Override
		public void onClick(View v) {

			Map<String, String> putMap = new HashMap<String, String>();

			// The request body map carries only the invitation id.
			putMap.put("id", mInvitationResponse.getInvitation_id());

			VolleyResultAction volleyResultAction = new VolleyResultAction() {

				@Override
				public void requestSuccess(Object response) {

					// A null response is ignored, leaving the status unchanged and showing no
					// prompt.
					if (response == null) {
						return;
					}

					Gson gson = new Gson();
					
					BaseResponse br = gson.fromJson(response.toString(),BaseResponse.class);

					// Only a parsed BaseResponse with code 200 counts as success. The status is
					// then changed on the Invitation object itself and the list is redrawn.
					if (br != null && br.code == 200) {

						
						Prompt.showPromptMin(BaseApplication.getInstance_2(), "发送好友请求成功");
						mInvitationResponse.setStatus(mNewStatus);
						notifyDataSetChanged();
					}
				}

				@Override
				public void requestError(VolleyError e) {

					// Any Volley error only shows a short prompt and prints the error. The
					// invitation status stays as it was.
					Prompt.showPromptMin(BaseApplication.getInstance_2(), "apperror");
					System.out.println(e);
				}
			};
			// Sends a PUT to the confirm endpoint. The result arrives through volleyResultAction.
			VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/invitation/{iid}/confirm", Request.Method.PUT, volleyResultAction, putMap, null);

		}

	}
	
	/**
	 * This holds the view holder of the most recently bound "新的朋友" row, so updateInviationIcon can
	 * refresh its badge without rebinding the list. If that view is recycled for another row, the
	 * reference is cleared.
	 */
	private PeoplerViews vs;
	
	/**
	 * Only a row whose title is exactly the tracked string becomes the tracked holder. Its badge
	 * is refreshed right away, so it is correct on first bind.
	 */
	private void setInviationIcon(PeoplerViews vs,FriendGroupListItem appInfo){
		
		if(vs != null && appInfo != null && !TextUtils.isEmpty(appInfo.getTitle())){
			if(appInfo.getTitle().equals("新的朋友")){
				this.vs = vs;
				updateInviationIcon();
			}
		}
	}
	
	/**
	 * Safe to call at any time; it does nothing until a tracked row with a badge view has been
	 * bound. The badge is visible exactly when the person setting's invitation-prompt flag is
	 * true.
	 */
	public void updateInviationIcon(){
		
		if(vs != null && vs.b_groupavatar_new_icon != null){
			if(BaseApplication.getPersonSettings().getmInvitationPromat()){
				vs.b_groupavatar_new_icon.setVisibility(View.VISIBLE);
			}
			else{
				vs.b_groupavatar_new_icon.setVisibility(View.GONE);
			}
		}
		
	}
	
}
