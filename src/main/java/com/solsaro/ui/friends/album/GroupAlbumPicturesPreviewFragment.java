/*
 * Shows the details of one album message from a group chat: the sender, the time, up to nine
 * pictures, the description and the album name. initDates reads the group, sender and timestamp
 * from the activity intent and parses the JSON payload into a ChatAlbumMessage. If any required
 * value is missing, it shows a prompt and finishes the activity. loadDate then draws from the
 * local album record and asks the repository for the album, redrawing from the local store when
 * that call succeeds. The right title button opens the group's album list, and the album name
 * opens that album's pictures.
 */
package com.solsaro.ui.friends.album;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.util.DateUtils;
import com.google.gson.Gson;
import com.solsaro.dao.bean.ChatAlbumMessage;
import com.solsaro.dao.bean.ImageBean;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumDaoHelper;
import com.solsaro.dao.parent.GroupAlbum;
import com.solsaro.publics.R;
import com.solsaro.repositories.ChatGroupAlbumRepository;
import com.solsaro.ui.common.BaseFragmentSimpleTitle;
import com.solsaro.ui.friends.ActivityFriendTree2;
import com.solsaro.ui.views.ImageListView;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.UilActivity;
import com.solsaro.util.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class GroupAlbumPicturesPreviewFragment extends BaseFragmentSimpleTitle implements View.OnClickListener {

    /**
     * Intent extra keys read in initDates; callers must put their values under these names.
     */
    public static String MESSAGE_GROUP_EMNAME = "groupEmName";
    public static String MESSAGE_USER_ID = "userId";
    public static String MESSAGE_USER_AVATAR = "userAvatar";
    public static String MESSAGE_USER_NAME = "userName";
    public static String MESSAGE_DATE = "date";
    public static String MESSAGE_DATA_STRING = "data";

    LinearLayout ll_content;

    ImageView iv_avatar;
    TextView tv_nickname;
    TextView tv_date;

    ImageListView gv_images;
    TextView tv_desc;

    TextView tv_info;

    TextView tv_albumName;

    @Inject
    ChatGroupAlbumRepository mChatGroupAlbumRepository;
    @Inject
    ChatGroupAlbumDaoHelper mChatGroupAlbumDaoHelper;

    String mGroupEmName;
    String mUserIdString;
    String mUserDefaultAvatarString;
    String mUserDefaultNameString;
    /**
     * Message time in milliseconds, as passed to new Date in showDate; 0 means the extra was
     * missing.
     */
    long mMessageDateString;
    String mMessageDataString;

    /**
     * Parsed from mMessageDataString; stays null when the payload is empty or fails to parse.
     */
    ChatAlbumMessage chatAlbumMessage;

    /**
     * Local album record for the message's album id; when none is stored it is null and the album
     * name is shown without a count.
     */
    GroupAlbum abAlbumSchema;

    @Override
    public int initContentView() {
        return R.layout.klass_pritures_preview;
    }

    @Override
    public void initViewsAndEvent(View contentView) {
        setTitleText(R.string.x_details);
        setButtonRight(R.string.x_group_album, -1);

        // Must come before loadLocalDate, which reads mChatGroupAlbumDaoHelper.
        getNetComponent().inject(this);

        ll_content = (LinearLayout) contentView.findViewById(R.id.klass_pritures_preview_ll_content);

        iv_avatar = (ImageView) contentView.findViewById(R.id.klass_pritures_preview_user_avatar);
        tv_nickname = (TextView) contentView.findViewById(R.id.klass_pritures_preview_user_name);
        tv_date = (TextView) contentView.findViewById(R.id.klass_pritures_preview_date);

        gv_images = (ImageListView) contentView.findViewById(R.id.klass_pritures_preview_images);

        tv_desc = (TextView) contentView.findViewById(R.id.klass_pritures_preview_desc);

        tv_info = (TextView) contentView.findViewById(R.id.klass_pritures_preview_info);

        tv_albumName = (TextView) contentView.findViewById(R.id.klass_pritures_preview_album_name);
        tv_albumName.setOnClickListener(this);
    }

    @Override
    public void initDates() {
        mGroupEmName = mActivity.getIntent().getStringExtra(MESSAGE_GROUP_EMNAME);
        mUserIdString = mActivity.getIntent().getStringExtra(MESSAGE_USER_ID);
        mUserDefaultAvatarString = mActivity.getIntent().getStringExtra(MESSAGE_USER_AVATAR);
        mUserDefaultNameString = mActivity.getIntent().getStringExtra(MESSAGE_USER_NAME);
        mMessageDateString = mActivity.getIntent().getLongExtra(MESSAGE_DATE, 0);
        mMessageDataString = mActivity.getIntent().getStringExtra(MESSAGE_DATA_STRING);

        // A parse failure is only logged; chatAlbumMessage stays null and the check below catches
        // it.
        try {
            if (!TextUtils.isEmpty(mMessageDataString)) {
                chatAlbumMessage = new Gson().fromJson(mMessageDataString, ChatAlbumMessage.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Any missing value, a zero timestamp or a message without an id shows a prompt and asks
        // the activity to finish.
        if (TextUtils.isEmpty(mUserIdString) || TextUtils.isEmpty(mGroupEmName) || mMessageDateString == 0 || TextUtils.isEmpty(mMessageDataString)
                || chatAlbumMessage == null || TextUtils.isEmpty(chatAlbumMessage.get_id())) {
            DialogToolbox.showPromptMin(mActivity, R.string.x_date_error);
            mActivity.finish();
        }
    }

    @Override
    public void loadDate() {
        // Local data is drawn first so the page fills at once; the server call then refreshes it.
        loadLocalDate();
        loadServerDate();
    }

    public void loadLocalDate() {
        abAlbumSchema = mChatGroupAlbumDaoHelper.loadBean(chatAlbumMessage.get_id());
        showDate();
    }

    public void loadServerDate() {
        // Success discards obj and re-reads from the DAO, so the redraw shows whatever the local
        // store holds after the call.
        mChatGroupAlbumRepository.getAlbum(mGroupEmName, chatAlbumMessage.get_id(), new CallbackAction() {
            @Override
            public void success(Object obj) {
                loadLocalDate();
            }

            @Override
            public void error(int code, Object obj) {
                HttpClient.requestVolleyError((obj == null || !(obj instanceof VolleyError)) ? null : (VolleyError) obj, getActivity());
            }
        });
    }

    /**
     * Runs on every load, so it can run twice per loadDate: once for local data and once after a
     * successful server call.
     */
    public void showDate() {
        UilActivity.ShowAvatar(mUserDefaultAvatarString, iv_avatar);
        tv_nickname.setText(TextUtils.isEmpty(mUserDefaultNameString) ? "" : mUserDefaultNameString);

        tv_date.setText(DateUtils.getTimestampString(new Date(mMessageDateString)));

        // show pictures
        List<ImageBean> list = new ArrayList<ImageBean>();
        // tv_info is set only when there are pictures; for example, 12 pictures set the count to
        // 12 while the grid below shows only the first 9.
        if (chatAlbumMessage.getPictures() != null && !chatAlbumMessage.getPictures().isEmpty()) {
            for (int i = 0; i < chatAlbumMessage.getPictures().size(); i++) {
                ImageBean imageBean = new ImageBean();
                imageBean.setUrl(chatAlbumMessage.getPictures().get(i));
                list.add(imageBean);
            }
            tv_info.setText(getResources().getString(R.string.x_upload_number_zhang, chatAlbumMessage.getPictures().size()));
        }
        List<ImageBean> showlist = new ArrayList<ImageBean>();
        // Keeps at most nine images for the grid.
        for (ImageBean imageistBean : list) {
            if (showlist.size() < 9)
                showlist.add(imageistBean);
        }
        gv_images.setRecords(mActivity, null, ll_content, showlist);
        if (TextUtils.isEmpty(chatAlbumMessage.getDesc())) {
            tv_desc.setVisibility(View.GONE);
        } else {
            tv_desc.setText(chatAlbumMessage.getDesc());
        }


        // With a local record, the name is formatted together with the album's picture count; an
        // empty name leaves the label blank in both branches.
        if (abAlbumSchema != null) {
            tv_albumName.setText(TextUtils.isEmpty(chatAlbumMessage.getName()) ? "" : getResources().getString(R.string.x_album_number,
                    chatAlbumMessage.getName(), abAlbumSchema.getCount()));
        } else {
            tv_albumName.setText(TextUtils.isEmpty(chatAlbumMessage.getName()) ? "" : chatAlbumMessage.getName());
        }
    }

    @Override
    public void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_right) {
            ActivityFriendTree2.gotoGroupAlbum(mActivity, mGroupEmName);
        } else if (viewId == R.id.klass_pritures_preview_album_name) {
            // Opens the picture list of the album this message belongs to.
            ActivityFriendTree2.gotoGroupAlbumPictureListShow(mActivity, mGroupEmName, chatAlbumMessage.get_id());
        }
    }

}
