/*
 * Operation-mode version of the album grid: tapping a picture toggles its selection, the title
 * shows how many are selected, and an action bar is visible while any picture is selected. The
 * first action saves the selected pictures' urls locally and clears the selection. The second
 * action asks for confirmation, deletes the selected ids on the server, broadcasts the change
 * inside the app, and then either reloads or closes the screen if the album is now empty. All
 * state, including mList, the adapter and the ids, is inherited and shared with the parent.
 */
package com.solsaro.ui.friends.album;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsaro.dao.bean.GroupPictureHeader;
import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureDaoHelper;
import com.solsaro.dao.parent.GroupAlbumPicture;
import com.solsaro.publics.R;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.friends.ActivityFriendTree2;
import com.solsaro.ui.views.DialogInfoSimpView;
import com.solsaro.ui.views.SingleSelectDialog;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;
import com.solsaro.util.HttpClient;
import com.solsaro.util.SaveImageLocal;
import com.solsaro.util.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级相册里面的照片列表---操作模式
 */
public class GroupAlbumPictureListOperationFragment extends GroupAlbumPictureListFragment {
    private ChatGroupAlbumPictureDaoHelper chatGroupAlbumPictureDaoHelper;
    View vOperationView;
    DialogInfoSimpView mDialogDel;

    SingleSelectDialog mSingleSelectDialog;

    @Override
    public int initContentView() {
        return R.layout.klass_picture_operation;
    }

    @Override
    public void initViewsAndEvent(View rootView) {
        // Set before the parent runs, so the adapter that initDates builds later is created in
        // operation mode.
        mPageMode = MODE_OPERATION;
        super.initViewsAndEvent(rootView);

        setTitleText(R.string.x_operation_picture);

        mPullToRefreshGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped entry's flag in place; notifyDataSetChanged redraws the grid
                // and selectedStatistics recounts for the title.
                mAdapter.getItem(position).setSelect(!mAdapter.getItem(position).isSelect());
                mAdapter.notifyDataSetChanged();
                selectedStatistics();
            }
        });

        vOperationView = rootView.findViewById(R.id.klass_picture_operation_action_rl);
        vOperationView.setOnClickListener(this);

        rootView.findViewById(R.id.klass_picture_operation_action_1).setOnClickListener(this);
        rootView.findViewById(R.id.klass_picture_operation_action_2).setOnClickListener(this);

        // The confirm dialog's success callback is the only path into delPicture; its error
        // callback does nothing.
        mDialogDel = new DialogInfoSimpView(getActivity(), new CallbackAction() {
            @Override
            public void success(Object obj) {
                delPicture();
            }

            @Override
            public void error(int ex, Object obj) {

            }
        });

        mDialogDel.setInfoCenter(R.string.x_album_pircture_del_info);

    }

    /**
     * Recounts on every call; for example, three selected pictures give the formatted "selected
     * number" title with 3, and zero restores the plain title.
     */
    public void selectedStatistics() {
        int count = 0;
        for (GroupPictureHeader gp : mList) {
            if (gp.isSelect()) {
                count++;
            }
        }
        if (count == 0) {
            setTitleText(R.string.x_operation_picture);
        } else {
            setTitleText(getResources().getString(R.string.x_album_picture_selected_number, count));
        }

    }

    public void emptySelectAndLoadLocalDate() {
        // Clearing first means loadLocalDate finds no old flags to copy, so every rebuilt entry
        // starts unselected.
        mList.clear();
        loadLocalDate();
        selectedStatistics();
    }

    @Override
    public void pageNotifyDataSetChanged() {
        // Stops at the first selected entry; the bar is hidden only when none is selected,
        // including when the list is empty.
        for (GroupPictureHeader p : mList) {
            if (p.isSelect()) {
                vOperationView.setVisibility(View.VISIBLE);
                return;
            }
        }
        vOperationView.setVisibility(View.GONE);
    }

    @Override
    public void onViewClick(View mView) {
        super.onViewClick(mView);
        int id = mView.getId();
        if (id == com.solsaro.publics.R.id.image_right) {

        }
        if (id == R.id.klass_picture_operation_action_1) {
            // Collects the urls of the selected pictures in grid order; with nothing selected an
            // empty list is passed on.
            List<String> downUrls = new ArrayList<>();
            for (GroupPictureHeader p : mList) {
                if (p.isSelect()) {
                    downUrls.add(p.getUrl());
                }
            }

            new SaveImageLocal().SaveImagebyLocal(getActivity(), downUrls);
            // The selection is cleared right after the save is started.
            emptySelectAndLoadLocalDate();

        } else if (id == R.id.klass_picture_operation_action_2) {
            mDialogDel.show();
        }
    }

    private void delPicture() {
        List<GroupPictureHeader> checkPictureHeaders = new ArrayList<>();
        for (GroupPictureHeader p : mList) {
            if (p.isSelect()) {
                checkPictureHeaders.add(p);
            }
        }

        // With nothing selected, a prompt is shown and no request is sent.
        if (checkPictureHeaders.isEmpty()) {
            DialogToolbox.showPromptMin(getActivity(), R.string.x_klass_album_error_2);
        } else {
            // Picture ids are sent in the same order the selected entries appear in mList.
            String[] picIds = new String[checkPictureHeaders.size()];
            for (int i = 0; i < checkPictureHeaders.size(); i++) {
                picIds[i] = checkPictureHeaders.get(i).get_id();
            }

            mDialog.show();
            mChatGroupAlbumRepository.delPictures(mKlassEmName, mAlbumId, picIds, new CallbackAction() {
                @Override
                public void success(Object obj) {
                    mDialog.dismiss();
                    if (obj != null && obj instanceof BaseResponse) {
                        DialogToolbox.showPromptMin(getActivity(), ((BaseResponse) obj).message);
                    }

                    //发送一个消息 通知其它的相关图片更新
                    Intent intent = new Intent();
                    // setPackage limits the broadcast to this app's own package; it carries the
                    // group and album ids so that receivers can identify the album.
                    intent.setAction("action.groupAlbumPictureDel");
                    intent.putExtra(ActivityFriendTree2._EID, mKlassEmName);
                    intent.putExtra(ActivityFriendTree2._AID, mAlbumId);
                    intent.setPackage(getActivity().getPackageName());
                    BaseApplication.getInstance().sendBroadcast(intent);

                    //向数据库查询该相册里面的照片
                    List<GroupAlbumPicture> list = mChatGroupAlbumPictureDaoHelper.loadAllByCreateAtDescByAlbum(mAlbumId);
                    if (list != null && !list.isEmpty()) {
                        emptySelectAndLoadLocalDate();
                    } else {
                        mActivity.finish();
                    }

                }

                @Override
                public void error(int ex, Object obj) {
                    mDialog.dismiss();

                    // Same error reporting as the parent's load, but a failed delete never closes
                    // the screen, and the selection stays as it was.
                    VolleyError err = null;
                    if (obj != null && obj instanceof VolleyError) {
                        err = (VolleyError) obj;
                    }
                    HttpClient.requestVolleyError(err, getActivity());
                }
            });
        }
    }


}
