/*
 * Declares one contract for wiring this app's objects. One group of methods takes objects that
 * already exist, such as the Application, screens, a service, a push receiver, a chat SDK helper,
 * a view and a few helpers, and hands each one to the implementation to be filled in. A second
 * group of no-argument getters exposes the database entry points, the per-table data helpers and
 * two repositories to code that is not injected. The interface itself keeps no state and requires
 * no order of calls.
 */
package com.solsaro;

import com.easemob.SolsaRoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.solsaro.dao.daoHelpers.ChatDaoHelper;
import com.solsaro.dao.daoHelpers.CircleCommentDaoHelper;
import com.solsaro.dao.daoHelpers.CircleDaoHelper;
import com.solsaro.dao.daoHelpers.CircleNewMessageDaoHelper;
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

/**
 * Implementations must supply every method declared here, so adding an overload or getter means
 * the implementing class has to cover it too.
 */
public interface DaggerComponentBase {

    /**
     * The Application instance exists before any activity, so injecting it first gives later
     * objects a set-up application to rely on.
     */
    void inject(BaseApplication x);

    void inject(LoginActivity x);
    void inject(LoginIngAddNickNameFragment x);

    /**
     * Java picks an overload at compile time from the argument's static type. A subclass of
     * MainBaseActivity with no overload of its own binds to this one, so only the fields visible
     * to MainBaseActivity would be covered.
     */
    void inject(MainBaseActivity x);
    void inject(TabFragmentCirclesList x);
    void inject(CirclesListFragment x);
    void inject(CirclePushMessagesListFragment x);
    void inject(PersonalCirclesListFragment x);
    void inject(CircleDetailFragment x);

    void inject(ImageCircleCreateFragment x);

    void inject(CirclePointsListFragment x);
    void inject(CirclePointsGivingActivity x);

    void inject(CircleCommentReplyActivity x);

    void inject(TabFragmentMsg x);

    void inject(PublicGroupCreateFragment x);
    void inject(PublicGroupListFragment x);

    void inject(FriendListInvitationFragment x);
    void inject(FriendListChoiceFragment x);
    void inject(FriendListSearchFragment x);
    void inject(FriendListFragment x);
    void inject(FriendInfoFragment x);

    /**
     * The parameter name differs from the others, but only the parameter type decides which
     * overload a call reaches.
     */
    void inject(KindergardenInfoFragment f);

    void inject(PublicGroupInfoChatFragment x);
    void inject(KindergardenInfoChatFragment x);
    void inject(FriendInfoChatFragment x);
    void inject(GroupInfoChatFragment x);

    void inject(GroupInfoShieldFragment x);
    void inject(GroupInfoFragment x);

    void inject(GroupAlbumListFragment x);
    void inject(GroupAlbumListShowFragment x);
    void inject(GroupAlbumInfoFragment x);
    void inject(GroupAlbumInfoEditFragment x);
    void inject(GroupAlbumPictureListShowFragment x);
    void inject(GroupAlbumPictureListFragment x);
    void inject(GroupAlbumPictureCreateFragment x);
    void inject(GroupAlbumPicturesPreviewFragment x);

    /**
     * Services and broadcast receivers are created by the Android system rather than through a
     * constructor the app calls, so they take their dependencies through an overload like this
     * after they exist.
     */
    void inject(GroupAlbumPictureSendService x);

    void inject(MineKidDetailFragment f);
    void inject(MineSettingsActivity x);

    void inject(MinePersonalInfoActivity x);

    /**
     * ChatActivity, SolsaRoHXSDKHelper and GTPushReceiver come from other packages than the app's
     * own ui tree, yet they receive dependencies through the same interface.
     */
    void inject(ChatActivity chatActivity);

    void inject(GTPushReceiver gtPushReceiver);

    void inject(SolsaRoHXSDKHelper helper);


    /**
     * CircleRepository is injected here, while UserRepository and KlassKidRepository are handed
     * out by getters below. Code that needs a CircleRepository therefore builds or holds one
     * itself before passing it in.
     */
    void inject(CircleRepository circleRepository);

    void inject(ShareSolsaroForFriendsAction x);

    /**
     * A custom view is injected rather than built by the implementation, so the view passes itself
     * in once it is created.
     */
    void inject(ViewTopUserInfo x);

    void inject(TopicListFragment x);

    void inject(TopicInfoFragment x);

    void inject(TopicSearchFragment x);

    void inject(TopicMyMessageListFragment x);

    void inject(TopicSendPointActivity x);

    void inject(TopicSendNewInfoFragment x);

    /**
     * The open helper, the master object and the session are exposed separately, so callers can
     * reach whichever database layer they need without going through an injected field.
     */
    DaoMaster.OpenHelper getOpenHelper();
    DaoMaster getDaoMaster();
    DaoSession getDaoSession();

    /**
     * Each helper getter returns one table-oriented helper. They all sit behind the same session
     * accessor declared above, so a caller may pick any helper in any order.
     */
    ChatDaoHelper getChatDaoHelper();
    FriendDaoHelper getFriendDaoHelper();
    KindergartenDaoHelper getKindergartenDaoHelper();
    KlassGroupDaoHelper getKlassGroupDaoHelper();
    PublicGroupDaoHelper getPublicGroupDaoHelper();
    UserDaoHelper getUserDaoHelper();
    KlassGroupStaffDaoHelper getKlassGroupStaffDaoHelper();
    KlassUserGroupDaoHelper getKlassUserGroupDaoHelper();
    KindergartenStaffDaoHelper getKindergartenStaffDaoHelper();
    CircleDaoHelper getCircleDaoHelper();
    CircleCommentDaoHelper getCircleCommentDaoHelper();
    CircleNewMessageDaoHelper getCircleNewMessageDaoHelper();
    UploadHistoryDaoHelper getUploadHistoryDaoHelper();

    /**
     * These two getters let code outside the injected classes, such as plain objects created with
     * new, reach the same repositories that injected classes use.
     */
    UserRepository getUserRepository();
    KlassKidRepository getKlassKidRepository();
}
