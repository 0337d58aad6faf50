/*
 * Singleton Dagger component for the parent app, assembled from AppModule and DatabaseModule. The
 * inject methods fill the injected fields of each listed activity, fragment, service, receiver,
 * view and helper, while the getters hand shared objects directly to code that is not injected.
 * Because the component is scoped @Singleton, the open helper, DaoMaster and DaoSession from
 * DatabaseModule exist once per component instance, so every injected class and every getter
 * shares one database session. ParentApplication builds the component and wraps it in a
 * PublicComponentProvider, which is how the rest of the app reaches it.
 */
package com.solsaro.android.parent2;

import com.easemob.SolsaRoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.solsaro.android.parent2.activity.mine.MineInviteActivity;
import com.solsaro.android.parent2.activity.mine.MineKIdsFragment;
import com.solsaro.android.parent2.activity.mine.TabFragmentMine;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescBase;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescFragment;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescToCourseAndDietaryFragment;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescToEventFragment;
import com.solsaro.android.parent2.activity.msg.notices.NoticeListFragment;
import com.solsaro.android.parent2.activity.msg.requests.FragmentCreateRequest;
import com.solsaro.android.parent2.activity.msg.requests.FragmentRequestList;
import com.solsaro.dao.daoHelpers.ChatDaoHelper;
import com.solsaro.dao.daoHelpers.CircleNewMessageDaoHelper;
import com.solsaro.dao.daoHelpers.CircleDaoHelper;
import com.solsaro.dao.daoHelpers.CircleCommentDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.KindergartenDaoHelper;
import com.solsaro.dao.daoHelpers.KindergartenStaffDaoHelper;
import com.solsaro.dao.daoHelpers.KlassGroupDaoHelper;
import com.solsaro.dao.daoHelpers.KlassGroupStaffDaoHelper;
import com.solsaro.dao.daoHelpers.KlassUserGroupDaoHelper;
import com.solsaro.dao.daoHelpers.PublicGroupDaoHelper;
import com.solsaro.dao.daoHelpers.UploadHistoryDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.parent.DaoMaster;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.repositories.CircleRepository;
import com.solsaro.repositories.KlassKidRepository;
import com.solsaro.repositories.UserRepository;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.circle.CircleCommentReplyActivity;
import com.solsaro.ui.circle.CircleDetailFragment;
import com.solsaro.ui.circle.CirclePointsGivingActivity;
import com.solsaro.ui.circle.CirclePointsListFragment;
import com.solsaro.ui.circle.CirclePushMessagesListFragment;
import com.solsaro.ui.circle.CirclesListFragment;
import com.solsaro.ui.circle.ImageCircleCreateFragment;
import com.solsaro.ui.circle.PersonalCirclesListFragment;
import com.solsaro.ui.circle.TabFragmentCirclesList;
import com.solsaro.ui.common.MainBaseActivity;
import com.solsaro.ui.friends.FriendInfoChatFragment;
import com.solsaro.ui.friends.FriendInfoFragment;
import com.solsaro.ui.friends.FriendListChoiceFragment;
import com.solsaro.ui.friends.FriendListFragment;
import com.solsaro.ui.friends.FriendListInvitationFragment;
import com.solsaro.ui.friends.FriendListSearchFragment;
import com.solsaro.ui.friends.GroupInfoChatFragment;
import com.solsaro.ui.friends.GroupInfoFragment;
import com.solsaro.ui.friends.GroupInfoShieldFragment;
import com.solsaro.ui.friends.KindergardenInfoChatFragment;
import com.solsaro.ui.friends.KindergardenInfoFragment;
import com.solsaro.ui.friends.PublicGroupCreateFragment;
import com.solsaro.ui.friends.PublicGroupInfoChatFragment;
import com.solsaro.ui.friends.PublicGroupListFragment;
import com.solsaro.ui.friends.album.GroupAlbumInfoEditFragment;
import com.solsaro.ui.friends.album.GroupAlbumInfoFragment;
import com.solsaro.ui.friends.album.GroupAlbumListFragment;
import com.solsaro.ui.friends.album.GroupAlbumListShowFragment;
import com.solsaro.ui.friends.album.GroupAlbumPictureCreateFragment;
import com.solsaro.ui.friends.album.GroupAlbumPictureListFragment;
import com.solsaro.ui.friends.album.GroupAlbumPictureListShowFragment;
import com.solsaro.ui.friends.album.GroupAlbumPicturesPreviewFragment;
import com.solsaro.ui.login.LoginActivity;
import com.solsaro.ui.login.LoginIngAddNickNameFragment;
import com.solsaro.ui.mine.MineKidDetailFragment;
import com.solsaro.ui.mine.MinePersonalInfoActivity;
import com.solsaro.ui.mine.MineSettingsActivity;
import com.solsaro.ui.msg.TabFragmentMsg;
import com.solsaro.ui.receiver.GTPushReceiver;
import com.solsaro.ui.services.GroupAlbumPictureSendService;
import com.solsaro.ui.sharing.ShareSolsaroForFriendsAction;
import com.solsaro.ui.topic.TopicInfoFragment;
import com.solsaro.ui.topic.TopicListFragment;
import com.solsaro.ui.topic.TopicMyMessageListFragment;
import com.solsaro.ui.topic.TopicSearchFragment;
import com.solsaro.ui.topic.TopicSendNewInfoFragment;
import com.solsaro.ui.topic.TopicSendPointActivity;
import com.solsaro.ui.views.ViewTopUserInfo;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, DatabaseModule.class})
public interface ParentComponent {
    // Each inject overload works on the exact static type it names: Dagger generates field
    // injection for that type, so passing a subclass through a base-type overload fills only the
    // fields the base type declares.
    void inject(SolsaRoHXSDKHelper obj);

    void inject(ChatActivity obj);

    void inject(MineInviteActivity obj);

    void inject(MineKIdsFragment obj);

    void inject(TabFragmentMine obj);

    void inject(NoticeDescBase obj);

    void inject(NoticeDescFragment obj);

    void inject(NoticeDescToCourseAndDietaryFragment obj);

    void inject(NoticeDescToEventFragment obj);

    void inject(NoticeListFragment obj);

    void inject(FragmentCreateRequest obj);
    void inject(FragmentRequestList obj);

    void inject(CircleRepository obj);

    // Because the base application type is listed rather than ParentApplication, injecting through
    // it fills only the fields BaseApplication declares.
    void inject(BaseApplication obj);

    void inject(CircleCommentReplyActivity obj);

    void inject(CircleDetailFragment obj);

    void inject(CirclePointsGivingActivity obj);

    void inject(CirclePointsListFragment obj);

    void inject(CirclePushMessagesListFragment obj);

    void inject(CirclesListFragment obj);

    void inject(ImageCircleCreateFragment obj);

    void inject(PersonalCirclesListFragment obj);

    void inject(TabFragmentCirclesList obj);

    void inject(MainBaseActivity obj);

    void inject(FriendInfoChatFragment obj);

    void inject(FriendInfoFragment obj);

    void inject(FriendListChoiceFragment obj);

    void inject(FriendListFragment obj);

    void inject(FriendListInvitationFragment obj);

    void inject(FriendListSearchFragment obj);

    void inject(GroupInfoChatFragment obj);

    void inject(GroupInfoFragment obj);

    void inject(GroupInfoShieldFragment obj);

    void inject(KindergardenInfoChatFragment obj);

    void inject(KindergardenInfoFragment obj);

    void inject(PublicGroupCreateFragment obj);

    void inject(PublicGroupInfoChatFragment obj);

    void inject(PublicGroupListFragment obj);

    void inject(GroupAlbumInfoEditFragment obj);

    void inject(GroupAlbumInfoFragment obj);

    void inject(GroupAlbumListFragment obj);

    void inject(GroupAlbumListShowFragment obj);

    void inject(GroupAlbumPictureCreateFragment obj);

    void inject(GroupAlbumPictureListFragment obj);

    void inject(GroupAlbumPictureListShowFragment obj);

    void inject(GroupAlbumPicturesPreviewFragment obj);

    void inject(LoginActivity obj);

    void inject(LoginIngAddNickNameFragment obj);

    void inject(MineKidDetailFragment obj);

    void inject(MinePersonalInfoActivity obj);

    void inject(MineSettingsActivity obj);

    void inject(TabFragmentMsg obj);

    // A broadcast receiver and a service are listed too; the Android system creates these, so
    // constructor injection is impossible for them and they receive dependencies through these
    // field-injection methods.
    void inject(GTPushReceiver obj);

    void inject(GroupAlbumPictureSendService obj);

    void inject(ShareSolsaroForFriendsAction obj);

    void inject(TopicInfoFragment obj);

    void inject(TopicListFragment obj);

    void inject(TopicMyMessageListFragment obj);

    void inject(TopicSearchFragment obj);

    void inject(TopicSendNewInfoFragment obj);

    void inject(TopicSendPointActivity obj);

    void inject(ViewTopUserInfo obj);

    // Provision methods. The first three come from DatabaseModule's scoped providers, so repeated
    // calls on the same component return the same instances.
    DaoMaster.OpenHelper getOpenHelper();

    DaoMaster getDaoMaster();

    DaoSession getDaoSession();

    // The DAO helpers are obtained from the component rather than constructed by callers, so
    // whatever they depend on is resolved from this component's bindings.
    ChatDaoHelper getChatDaoHelper();

    FriendDaoHelper getFriendDaoHelper();

    KindergartenDaoHelper getKindergartenDaoHelper();

    KindergartenStaffDaoHelper getKindergartenStaffDaoHelper();

    KlassGroupDaoHelper getKlassGroupDaoHelper();

    KlassGroupStaffDaoHelper getKlassGroupStaffDaoHelper();

    KlassUserGroupDaoHelper getKlassUserGroupDaoHelper();

    PublicGroupDaoHelper getPublicGroupDaoHelper();

    UserDaoHelper getUserDaoHelper();

    CircleDaoHelper getCircleDaoHelper();

    CircleCommentDaoHelper getCircleCommentDaoHelper();

    CircleNewMessageDaoHelper getCircleNewMessageDaoHelper();

    UploadHistoryDaoHelper getUploadHistoryDaoHelper();

    // Repository getters; ParentApplication.onCreate reaches getKlassKidRepository through
    // getNetComponent, which wraps this component.
    UserRepository getUserRepository();

    KlassKidRepository getKlassKidRepository();
}
