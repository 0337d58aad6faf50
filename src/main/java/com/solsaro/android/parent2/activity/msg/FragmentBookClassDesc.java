/*
 * Shows the detail of one notice. initDatas reads the id from the fragment arguments, renders the
 * locally stored copy, then fetches the notice from the server, saves it and renders it again. For
 * Menu and Schedule types the content JSON becomes either a single picture or a seven-slot list.
 * The picture is made square once the first layout pass reports its width. mImageUrl and
 * mViewWidth are shared by the layout listener and showNormalDatas, so whichever runs second loads
 * the image. Server and layout callbacks return early once mFragmentHasDestroyed is set.
 */
package com.solsaro.android.parent2.activity.msg;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solsaro.adapter.AdapterMenuSchedule;
import com.solsaro.android.parent2.R;
import com.solsaro.application.BaseApplication;
import com.solsaro.dao.operate.NoticeOperations;
import com.solsaro.dao.parent.Notice;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.ui.gallery.MediaPreviewActivity;
import com.solsaro.dao.beans.BodyNotice;
import com.solsaro.dao.beans.Klasse;
import com.solsaro.dao.beans.ResponseMessage;
import com.solsaro.parent.activity.base.BaseFragmentDesc;
import com.solsaro.util.DateConvertTool;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyActivity;
import com.solsaro.util.VolleyResultAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentBookClassDesc extends BaseFragmentDesc {

	private ImageView mIv_pic;
	private ListView mListView;

	/**
	 * Read from the "notice_id" argument and used both for the local lookup and for the request
	 * path.
	 */
	public String mNotice_id;

	/**
	 * Width of the picture after layout, 0 until then; showNormalDatas only loads the image itself
	 * once this is positive.
	 */
	private int mViewWidth = 0;

	/**
	 * URL of the Image content entry. Tapping the picture previews it, and the layout listener
	 * loads it.
	 */
	private String mImageUrl = null;

	protected DisplayImageOptions mOptionsTmp = null;

	@Override
	public int initContentView() {
		return R.layout.z_fragment_book_class_desc;
	}

	@Override
	public void findAndBindViews(View convertView) {
		setMainBackgroup(Color.parseColor("#FFFFFF"));
		mIv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
		mListView = (ListView) convertView.findViewById(R.id.listview);

		mIv_pic.setOnClickListener(this);

		setRightViewVisible(false);

		// Runs after the list is laid out and removes itself at the end, so the sizing and the
		// first image load happen once.
		mListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (mFragmentHasDestroyed) {
					return;
				}
				mViewWidth = mIv_pic.getWidth();
				// When the picture still has zero width, the max-height dimension is used as its
				// side.
				mViewWidth = mViewWidth == 0 ? getResources().getDimensionPixelSize(R.dimen.z_notice_create_pic_height_max) : mViewWidth;
				ViewGroup.LayoutParams mLP = mIv_pic.getLayoutParams();
				mLP.height = mViewWidth;
				mIv_pic.setLayoutParams(mLP);
				// Loads whatever URL showNormalDatas stored before layout finished.
				UilActivity.ShowImage(mImageUrl, mIv_pic, getResources().getDimensionPixelSize(R.dimen.z_notice_create_pic_round));

				mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	@Override
	public void initDatas() {
		// The arguments must carry "notice_id"; the value then drives both the lookup and the
		// server request.
		mNotice_id = getArguments().getString("notice_id");
		Notice mIncident = NoticeOperations.getInstance(getActivity().getApplicationContext()).loadNoticeById(mNotice_id);
		// The stored copy is shown at once; showNormalDatas ignores a null result.
		showNormalDatas(mIncident);

		loadFromServer();
	}

	private void loadFromServer() {
		// Without a network only the stored copy stays on screen.
		if (!DateConvertTool.checkNetworkEnable(getActivity())) {
			return;
		}
		VolleyResultAction mAction = new VolleyResultAction() {

			@Override
			public void requestSuccess(Object response) {
				if (mFragmentHasDestroyed) {
					return;
				}
				// A code of 200 means success, and the saved record is rendered again. Any other
				// code, or an unparsable reply, goes to the shared error handler.
				ResponseMessage<BodyNotice> mMessageTmp = mGson.fromJson(response.toString(), new TypeToken<ResponseMessage<BodyNotice>>() {
				}.getType());
				if (null != mMessageTmp && mMessageTmp.code == 200) {
					Notice mNoticeTmp = NoticeOperations.getInstance(getActivity().getApplicationContext()).saveNotice(mMessageTmp);
					if (null != mNoticeTmp) {
						showNormalDatas(mNoticeTmp);
					}
				} else {
					VolleyActivity.responeMessageError(mMessageTmp, getActivity());
				}

			}

			@Override
			public void requestError(VolleyError error) {
				if (mFragmentHasDestroyed) {
					return;
				}
				VolleyActivity.requestVolleyError(error, getActivity());
			}
		};

		// The keys match the {id} and {nid} placeholders in the request path.
		Map<String, String> mUrlMap = new HashMap<String, String>();
		mUrlMap.put("id", BaseApplication.getUserId_2());
		mUrlMap.put("nid", mNotice_id);

		VolleyActivity.getVolleyActivity().getJsonObjectRequest("/v1/person/{id}/notice/{nid}", Method.GET, mAction, mUrlMap, null, null);
	}

	private void showNormalDatas(Notice mNotice) {
		if (null == mNotice) {
			return;
		}

		Gson mGson = new Gson();
		List<Klasse> listTmp = mGson.fromJson(mNotice.getOrgs(), new TypeToken<List<Klasse>>() {
		}.getType());
		// Joined the same way as in the list adapter: blank names are skipped, and an empty result
		// falls back to the placeholder.
		String nameTmp = "";
		if (null != listTmp && listTmp.size() > 0) {
			for (Klasse mKlasse : listTmp) {
				if (null == mKlasse || TextUtils.isEmpty(mKlasse.name)) {
					continue;
				} else {
					nameTmp += mKlasse.name;
				}
			}
		}

		if (TextUtils.isEmpty(nameTmp)) {
			nameTmp = "空的";
		}

		setCustomText(mNotice.getType(), mNotice.getInitiator_name(), mNotice.getTitle(), mNotice.getUpdatedTime(), nameTmp);

		// Only Menu and Schedule content is shown here; other types show just the header texts.
		if ("Menu".equalsIgnoreCase(mNotice.getType()) || "Schedule".equalsIgnoreCase(mNotice.getType())) {
			List<BodyNotice.ContentNotice> listContent = mGson.fromJson(mNotice.getContent(), new TypeToken<List<BodyNotice.ContentNotice>>() {
			}.getType());
			if (null == listContent || listContent.size() == 0) {
				return;
			}
			// One slot per weekday 1 to 7, each starting as a placeholder. An entry with weekday 3
			// and value "X" fills datas[2]; weekday 0 or 8, or an empty value, is ignored.
			String[] datas = { "无", "无", "无", "无", "无", "无", "无" };
			for (BodyNotice.ContentNotice mContentNotice : listContent) {
				if (null == mContentNotice) {
					continue;
				}
				// An Image entry ends the loop and makes the picture the list's empty view.
				// Setting datas to null means no text adapter is set.
				if ("Image".equalsIgnoreCase(mContentNotice.type)) {
					if (null == mOptionsTmp) {
						mOptionsTmp = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.x_img_default_ing).showImageForEmptyUri(R.drawable.x_img_default_error)
								.showImageOnFail(R.drawable.x_img_default_error).cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
								.displayer(new RoundedBitmapDisplayer(getResources().getDimensionPixelSize(R.dimen.z_notice_create_pic_round))).considerExifParams(true).build();
					}
					mImageUrl = mContentNotice.value;
					// Loads now only if layout has already measured the picture; otherwise the
					// layout listener does it.
					if (mViewWidth > 0) {
						UilActivity.ShowImage(mImageUrl, mIv_pic, getResources().getDimensionPixelSize(R.dimen.z_notice_create_pic_round));
					}
					mListView.setEmptyView(mIv_pic);
					datas = null;
					break;
				} else if (!TextUtils.isEmpty(mContentNotice.value) && mContentNotice.weekday >= 1 && mContentNotice.weekday <= datas.length) {
					datas[mContentNotice.weekday - 1] = mContentNotice.value;
				}
			}
			if (null != datas) {
				AdapterMenuSchedule mAdapter = new AdapterMenuSchedule(getActivity(), datas);
				mListView.setAdapter(mAdapter);
			}
		}

	}

	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic:
			// Wraps the current URL in a one-item list and hands it to the preview screen.
			ArrayList<MediaInfo> values = new ArrayList<MediaInfo>();
			MediaInfo info = new MediaInfo();
			info.url = mImageUrl;
			info.type = 0;
			values.add(info);
			MediaPreviewActivity.gotoPreviewForResult(this, values, 0, 0);
			break;
		}
	}

}
