/*
 * Runs a two-stage screen for inviting another parent. In stage one the input takes a phone
 * number. The action button parses it and queries its registration state; on success it stores the
 * returned invite id and loads the logged-in user's children. When the children arrive,
 * mPhoneNumber is set, which switches both the arrow button and the action button to stage two.
 * The input then becomes a read-only relation field filled from a relation list or a free-text
 * dialog, a kid picker appears, and the action button sends the invitation with the chosen
 * relation and kid ids.
 */
package com.solsaro.android.parent2.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tendcloud.tenddata.TCAgent;
import com.solsaro.android.parent2.ParentComponent;
import com.solsaro.android.parent2.R;
import com.solsaro.dao.beans.KlassChildren;
import com.solsaro.repositories.UserRepository;
import com.solsaro.ui.CommonConstant;
import com.solsaro.ui.mine.MineBaseActivity;
import com.solsaro.ui.mine.MineSvrRequest;
import com.solsaro.ui.views.Dialog;
import com.solsaro.ui.views.DialogEdit;
import com.solsaro.ui.views.DialogListMany;
import com.solsaro.ui.views.SingleSelectDialog;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.DialogToolbox;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MineInviteActivity extends MineBaseActivity {

	private EditText mInput;// 先输入号码，号码验证后用于显示选择的关系，不可编辑
	private ImageView mInputBtn;// 下拉按钮
	private Button mActionBtn;// 邀请家长动作按钮
	private EditText mSelectKidText;// 选择孩子
	private View mSelectKidExpandBtn;// 下拉孩子选择按钮

	private String mPhoneNumber;
	/**
	 * Index into CommonConstant.RELATIONS, or -1 until a relation is chosen from either dialog.
	 */
	private int mSelectedRelation = -1;// 关系选择
	/**
	 * Index of the last relation entry, which stands for a relation typed by the user; with five
	 * entries it is 4.
	 */
	private int RELATION_OTHER = CommonConstant.RELATIONS.length - 1;
	/**
	 * Id returned by the registration query and sent along with the invitation.
	 */
	private String mInviteID;
	/**
	 * All children of the logged-in user, loaded once the number is accepted; the kid picker rows
	 * are built from it.
	 */
	private List<KlassChildren> mKids;
	/**
	 * Label of the chosen entry, used to preselect it when the relation list reopens; for a typed
	 * relation it holds the last entry's label, not the typed text.
	 */
	private String mSelectedRelationStr;
	/**
	 * Children the invitation goes to; set automatically when the user has exactly one child,
	 * otherwise by the kid picker.
	 */
	private List<KlassChildren> mSelectedKids;

	protected Dialog mDialog;
	private DialogEdit mChangeTextDialog;// 输入关系对话框
	private SingleSelectDialog mRelationDialog;// 选择关系对话框
	private DialogListMany mKidSelectDialog;//孩子选择对话框

	private MineSvrRequest mSvrRequest;
    @Inject
	UserRepository mUserRepository;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ((ParentComponent) getNetComponent()).inject(this);
		mDialog = DialogToolbox.loadingDialog(this, R.string.x_request);

		mInput = (EditText) findViewById(R.id.mine_invite_input);
		mInputBtn = (ImageView) findViewById(R.id.mine_invite_input_inputbtn);
		mActionBtn = (Button) findViewById(R.id.mine_invite_actionbtn);
		mSelectKidText = (EditText) findViewById(R.id.mine_invite_select_child);
		mSelectKidExpandBtn = findViewById(R.id.mine_invite_select_child_expandbtn);

		mInput.setOnClickListener(this);
		mInputBtn.setOnClickListener(this);
		mActionBtn.setOnClickListener(this);
		mSelectKidExpandBtn.setOnClickListener(this);

		mSvrRequest = new MineSvrRequest(this, mUserRepository);
	}

	@Override
	protected int getTitleStringRes() {
		return R.string.mine_invite_parents;
	}

	@Override
	protected int getRootLayoutRes() {
		return R.layout.mine_invite_activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The arrow button: in stage one it clears the field and shows the phone hint, in stage
		// two it opens the relation list.
		case R.id.mine_invite_input_inputbtn:

			// 判定号码是否已经输入
			if (mPhoneNumber == null) {// 号码未输入，则清空输入框并提示输入号码
				mInput.setText("");
				mInput.setHint(R.string.mine_invite_input_phone_number);
			} else// 号码已经输入，显示选择关系的对话框
			{
				showRelationSelectionDialog();
			}

			break;
		case R.id.mine_invite_actionbtn:
			if (mPhoneNumber == null) {// 号码未输入，检查输入号码的正确性。正确就查询号码
				// Anything that does not parse as a long, such as letters or an empty field,
				// raises NumberFormatException and shows the invalid-number prompt.
				String number = mInput.getText().toString();
				try {
					long num = Long.parseLong(number);

					if (isMobileNumValid(num)) {
						// 手动关闭键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mInput.getWindowToken(),
								0);

						TCAgent.onEvent(getApplication(), "我的", "邀请家长");

						// The original text is queried, not the parsed long, so a leading zero
						// such as in "0123" is kept rather than becoming 123.
						searchIfMobileAlreadyRegistered(number);
						break;
					} else {
						showToast(R.string.mine_invite_msg_phone_number_invalide);
					}
				} catch (NumberFormatException e) {
					DialogToolbox
							.showPromptMin(this,
                                    R.string.mine_invite_msg_phone_number_invalide);

				} catch (Exception e) {
					DialogToolbox.showPromptMin(this, R.string.x_error);
					e.printStackTrace();
				}

			} else {// 号码已经输入，检查关系和孩子是否已选中。选中，发出邀请
				// In stage two the input is cleared and no longer focusable, so it is non-empty
				// only after a relation was picked; this guarantees mSelectedRelation is at least
				// 0 before sendInvitation.
				if (mInput.getText().toString().isEmpty()) {
					DialogToolbox.showPromptMin(this,
                            R.string.mine_invite_input_fillin_relation);
					break;
				} else if (mSelectKidText.getText().toString().isEmpty()) {
					DialogToolbox.showPromptMin(this,
                            R.string.mine_invite_input_select_child);
					break;
				}

				sendInvitation();
			}
			break;
		case R.id.mine_invite_select_child_expandbtn:
			showKidsSelectionDialog();
			break;
		default:
			super.onClick(v);
		}
	}

	private boolean isMobileNumValid(long num) {
		return true;
	}

	/**
	 * The relation label is always sent, and relationExtra is the typed text for the last entry or
	 * the same label otherwise. For example, choosing index 2 sends RELATIONS[2] twice, while
	 * choosing the last entry and typing a name sends the last label plus that name. Kid ids keep
	 * the selection order.
	 */
	private void sendInvitation() {
		String relation = CommonConstant.RELATIONS[mSelectedRelation];
		String relationExtra = null;
		if (mSelectedRelation == RELATION_OTHER) {
			relationExtra = mInput.getText().toString();
		} else {
			relationExtra = relation;
		}

		String[] kidsIDs = new String[mSelectedKids.size()];
		for (int i = 0; i < mSelectedKids.size(); i++) {
			kidsIDs[i] = mSelectedKids.get(i)._id;
		}

		mDialog.show();
		// On success the screen closes; on error only the loading dialog is dismissed, so the user
		// can press send again.
		mSvrRequest.sendInvitationAsync(getLoginUser().getUser_id(), kidsIDs,
				relation, relationExtra, mInviteID, new CallbackAction() {

					@Override
					public void success(Object obj) {
						mDialog.dismiss();
						finish();
					}

					@Override
					public void error(int type, Object obj) {
						mDialog.dismiss();
					}
				});
	}

	/** 查询号码的注册状态 */
	private void searchIfMobileAlreadyRegistered(final String mobile) {
		mDialog.show();
		mSvrRequest.getMobileRegistrationStateAsync(getLoginUser().getUser_id(), mobile,
				new CallbackAction() {

					@Override
					public void success(Object obj) {
						mDialog.dismiss();
						// The success payload is taken as the invite id string.
						mInviteID = (String) obj;
						// The children load is chained here, so stage two begins only after both
						// requests succeed.
						initKidListOfCurrentUser(mobile);
					}

					@Override
					public void error(int type, Object obj) {
						mDialog.dismiss();
					}
				});
	}

	/** 号码验证通过后，加载孩子列表，隐藏邀请说明，并切换为选择关系，输入框不可输入 */
	private void initKidListOfCurrentUser(final String invitedNum) {
		mSvrRequest.requestUserChildAsync(getLoginUser().getUser_id(), new CallbackAction() {

			@Override
			public void success(Object obj) {
				// Setting mPhoneNumber is what switches onClick into stage two.
				mPhoneNumber = invitedNum;// 号码已经选择
				mSelectKidText.setVisibility(View.VISIBLE);
				mSelectKidExpandBtn.setVisibility(View.VISIBLE);
				mSelectKidExpandBtn.setVisibility(View.VISIBLE);

				// 获取用户下所有的孩子
				mKids = (List<KlassChildren>) obj;
				// With no children the kid field stays empty, so sending stays blocked by the
				// select-child prompt.
				if (mKids.size() == 0) {
					// 没有孩子，保持原样
				} else if (mKids.size() == 1) {// 如果只有一个孩子，那么绑定数值，禁用选择按钮
					mSelectKidText.setText(mKids.get(0).name);
					// A single child is fixed as the selection, so the picker button is disabled.
					mSelectKidExpandBtn.setEnabled(false);
					mSelectedKids = new ArrayList<KlassChildren>();
					mSelectedKids.add(mKids.get(0));
				} else {// 多个孩子，让用户选择
					mSelectKidText.setText("");
					mSelectKidExpandBtn.setEnabled(true);
				}
				mInput.setText("");
				mInput.setHint(R.string.mine_invite_input_select_relation);
				// The input no longer takes typing; from now on its text only comes from the
				// relation dialogs.
				mInput.setFocusable(false);
				mInputBtn.setImageResource(R.drawable.x_btn_expand);
				mActionBtn.setText(R.string.mine_invite_send);
				findViewById(R.id.mine_invite_action_explain).setVisibility(View.GONE);
			}

			@Override
			public void error(int type, Object obj) {

			}
		});
	}

	/** 当孩子数量多于1个的时候，使用该功能 */
	private void showKidsSelectionDialog() {
		// The dialog and its rows are built on first open from mKids and reused afterwards.
		if (mKidSelectDialog == null) {
			mKidSelectDialog = new DialogListMany(this,
					new CallbackAction() {

						@Override
						public void success(Object obj) {
							List<DialogListMany.DialogManyBean> kids = new ArrayList<DialogListMany.DialogManyBean>();
							try{
								// Only DialogManyBean elements of a returned list are kept; other
								// elements and a non-list payload are ignored.
								if(obj!=null && obj instanceof List){
									List<?> listObj = (List<?>) obj;
									if(listObj!=null){
										for(Object o:listObj){
											if((o!=null) && (o instanceof DialogListMany.DialogManyBean)){
												kids.add((DialogListMany.DialogManyBean)o);
											}
										}
									}
								}
							}catch(Exception e){
								e.printStackTrace();
							}
							// Selected titles are joined, each followed by a space, so titles A
							// and B give "A B ". The selection replaces mSelectedKids entirely.
							// With nothing selected the text is empty, which the send check treats
							// as no child chosen.
							String s = "";
							mSelectedKids = new ArrayList<KlassChildren>();
							for (DialogListMany.DialogManyBean bean : kids) {
								if (bean.isSelected) {
									if(bean.obj != null && bean.obj instanceof KlassChildren) {
										s = s + bean.title + " ";
										mSelectedKids.add((KlassChildren) bean.obj);
									}
								}
							}
							mSelectKidText.setText(s);

							mKidSelectDialog.dismiss();
						}

						@Override
						public void error(int type, Object obj) {
							mKidSelectDialog.dismiss();
						}
					});
			List<DialogListMany.DialogManyBean> kids = new ArrayList<DialogListMany.DialogManyBean>();
			for (int i = 0; i < mKids.size(); i++) {
				DialogListMany.DialogManyBean bean = new DialogListMany.DialogManyBean();
				bean.id = (mKids.get(i)._id);
				bean.title = (mKids.get(i).name);
				bean.obj = mKids.get(i);
				kids.add(bean);
			}
			mKidSelectDialog.setDate(kids);
		}

		mKidSelectDialog.setTitleLeft(R.string.mine_invite_input_select_relation);
		mKidSelectDialog.show("");
	}

	/** 展开关系选择界面 */
	private void showRelationSelectionDialog() {
		// Built once and bound to RELATIONS through mRelationItemClickListener; its own callback
		// does nothing because choices are handled in that listener.
		if (mRelationDialog == null) {
			mRelationDialog = new SingleSelectDialog(this,
					new CallbackAction() {
						@Override
						public void success(Object obj) {
							// 手动控制
						}

						@Override
						public void error(int type, Object obj) {
						}
					});
			mRelationDialog.bindResource(CommonConstant.RELATIONS,
					mRelationItemClickListener);
		}

		mRelationDialog.setTitleLeft(R.string.mine_invite_input_select_relation);
		// Passing the last chosen label preselects it in the list.
		mRelationDialog.show(mSelectedRelationStr);
	}

	/** 点击被选中的关系 */
	private AdapterView.OnItemClickListener mRelationItemClickListener = new AdapterView.OnItemClickListener() {

		// Any entry but the last writes its label into the input. The last opens a free-text
		// dialog whose pattern ^.{1,}$ requires at least one character.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// 最后一项为自定义关系
			if (position != CommonConstant.RELATIONS.length - 1) {
				mInput.setText(CommonConstant.RELATIONS[position]);
				mSelectedRelation = position;
				mSelectedRelationStr = CommonConstant.RELATIONS[position];
			} else {
				showChangeTextDialog(R.string.mine_invite_input_fillin_relation, "",
						"^.{1,}$");
			}

			// 取消
			mRelationDialog.dismiss();
		}
	};

	/** 输入关系对话框反馈 */
	CallbackAction dailog_edit_callback = new CallbackAction() {

		@Override
		public void success(Object obj) {
			// A non-null result means the text was confirmed. The typed text becomes the relation,
			// and the index is set to the last entry. Both outcomes close the dialog.
			if (obj != null) {
				String newVal = mChangeTextDialog.getText();
				mInput.setText(newVal);
				mSelectedRelation = CommonConstant.RELATIONS.length - 1;
				mSelectedRelationStr = CommonConstant.RELATIONS[CommonConstant.RELATIONS.length - 1];
			}
			mChangeTextDialog.dismiss();
		}

		@Override
		public void error(int type, Object obj) {
			mChangeTextDialog.dismiss();
		}
	};

	/** 文本输入对话框 */
	private void showChangeTextDialog(int titleStrResID,
									  CharSequence defaultText, String matches) {
		// Created once and reused; title, default text and check pattern are set again on every
		// show.
		if (null == mChangeTextDialog) {
			mChangeTextDialog = new DialogEdit(this, dailog_edit_callback);
		}
		mChangeTextDialog.setTitleLeft(titleStrResID);
		mChangeTextDialog.setCallBackSuccessValue(titleStrResID);
		mChangeTextDialog.setText(defaultText);
		mChangeTextDialog.check(matches);
		mChangeTextDialog.show();
	}
}
