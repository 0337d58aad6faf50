/*
 * Wraps a ParentComponent so that one object can be handed to code expecting either that interface
 * or DaggerComponentBase. Every method, whether an inject call or a getter, passes its argument
 * unchanged to the wrapped component and returns that component's result as is. It adds no checks,
 * caching or logic of its own. The only state is the single final reference set in the
 * constructor, so the target is fixed for the provider's lifetime and cannot be swapped. Whatever
 * happens to an injected object, and which instances the getters hand out, is decided by the
 * wrapped component alone.
 */
package com.solsaro.android.parent2;

import com.easemob.SolsaRoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.solsaro.DaggerComponentBase;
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

/**
 * The class is concrete and implements both interfaces, so each abstract method they declare must
 * have a forwarder below. Adding an abstract method to either interface without adding a matching
 * method here stops the class from compiling.
 */
public class PublicComponentProvider
        implements
        DaggerComponentBase,
        ParentComponent {
    /**
     * This is the only delegate for every method in the class. Because it is final, all forwarders
     * reach the same object for as long as this provider exists. The field is never checked for
     * null, so a provider built with null fails only on its first call, with the
     * NullPointerException the language throws.
     */
    private final ParentComponent mParentComponent;

    /**
     * The constructor takes the delegate from the caller. Nothing is created here, so the caller
     * owns the wrapped component and must build it before this provider.
     */
    public PublicComponentProvider(ParentComponent parentComponent)
    {
        // The component is stored without being copied or inspected, and no method on it runs
        // during construction. Building a provider therefore has no effect on the wrapped
        // component until one of the methods below is called.
        this.mParentComponent = parentComponent;
    }

    /**
     * Each inject overload keeps the exact parameter type of the interface method it overrides. A
     * call made on this provider therefore resolves to the same overload on the wrapped component,
     * and the argument is forwarded without conversion.
     */
    @Override
    public void inject(CircleRepository circleRepository) {
        mParentComponent.inject(circleRepository);
    }

    /**
     * There is no try/catch in any forwarder. An exception thrown by the wrapped component while
     * handling the argument reaches the caller unchanged, and nothing here retries or logs it.
     */
    @Override
    public void inject(BaseApplication baseApplication) {
        mParentComponent.inject(baseApplication);
    }

    /**
     * The methods do not depend on one another and share no mutable state in this class. They can
     * be called in any order and from any caller, and each call is exactly one call on the
     * delegate.
     */
    @Override
    public void inject(CirclesListFragment circlesListFragment) {
        mParentComponent.inject(circlesListFragment);
    }

    @Override
    public void inject(CircleDetailFragment circleDetailFragment) {
        mParentComponent.inject(circleDetailFragment);
    }

    @Override
    public void inject(CirclePointsListFragment circlePointsListFragment) {
        mParentComponent.inject(circlePointsListFragment);
    }

    @Override
    public void inject(PersonalCirclesListFragment personalCirclesListFragment) {
        mParentComponent.inject(personalCirclesListFragment);
    }

    @Override
    public void inject(CircleCommentReplyActivity circleCommentReplyActivity) {
        mParentComponent.inject(circleCommentReplyActivity);
    }

    @Override
    public void inject(CirclePushMessagesListFragment circlePushMessagesListFragment) {
        mParentComponent.inject(circlePushMessagesListFragment);
    }

    @Override
    public void inject(TabFragmentCirclesList tabFragmentCirclesList) {
        mParentComponent.inject(tabFragmentCirclesList);
    }

    /**
     * Non-screen objects such as this receiver and the repository and application above take the
     * same forwarding path as fragments and activities. The provider treats every argument alike
     * and never looks at its type at runtime.
     */
    @Override
    public void inject(GTPushReceiver gtPushReceiver) {
        mParentComponent.inject(gtPushReceiver);
    }

    @Override
    public void inject(FriendListFragment friendListFragment) {
        mParentComponent.inject(friendListFragment);
    }

    @Override
    public void inject(KindergardenInfoChatFragment kindergardenInfoChatFragment) {
        mParentComponent.inject(kindergardenInfoChatFragment);
    }

    @Override
    public void inject(ShareSolsaroForFriendsAction shareSolsaroForFriendsAction) {
        mParentComponent.inject(shareSolsaroForFriendsAction);
    }

    @Override
    public void inject(KindergardenInfoFragment kindergardenInfoFragment) {
        mParentComponent.inject(kindergardenInfoFragment);
    }

    /**
     * The argument is passed through as given, null included. Whether null is accepted or rejected
     * is up to the wrapped component's method; this layer adds no guard.
     */
    @Override
    public void inject(SolsaRoHXSDKHelper solsaRoHXSDKHelper) {
        mParentComponent.inject(solsaRoHXSDKHelper);
    }

    @Override
    public void inject(PublicGroupListFragment publicGroupListFragment) {
        mParentComponent.inject(publicGroupListFragment);
    }

    @Override
    public void inject(MineKIdsFragment mineKIdsFragment) {
        mParentComponent.inject(mineKIdsFragment);
    }

    @Override
    public void inject(NoticeDescFragment noticeDescFragment) {
        mParentComponent.inject(noticeDescFragment);
    }

    @Override
    public void inject(NoticeDescToEventFragment noticeDescToEventFragment) {
        mParentComponent.inject(noticeDescToEventFragment);
    }

    @Override
    public void inject(FragmentCreateRequest fragmentCreateRequest) {
        mParentComponent.inject(fragmentCreateRequest);
    }

    @Override
    public void inject(FriendInfoFragment friendInfoFragment) {
        mParentComponent.inject(friendInfoFragment);
    }

    /**
     * This is the first of the getters. It returns whatever the wrapped component returns on every
     * call, null included. No value is held here, so whether repeated calls give back the same
     * helper instance depends on the wrapped component.
     */
    @Override
    public KindergartenDaoHelper getKindergartenDaoHelper() {
        return mParentComponent.getKindergartenDaoHelper();
    }

    @Override
    public KindergartenStaffDaoHelper getKindergartenStaffDaoHelper() {
        return mParentComponent.getKindergartenStaffDaoHelper();
    }

    /**
     * If an argument's static type fits more than one inject overload, Java picks the most
     * specific one at compile time. The chosen overload forwards to the method of the same
     * signature on the delegate, so the choice made here and the one made there always match.
     */
    @Override
    public void inject(NoticeDescBase noticeDescBase) {
        mParentComponent.inject(noticeDescBase);
    }

    @Override
    public void inject(MineKidDetailFragment mineKidDetailFragment) {
        mParentComponent.inject(mineKidDetailFragment);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
        mParentComponent.inject(loginActivity);
    }

    /**
     * The three class-group helper getters below follow the same rule. Each call goes to the
     * delegate, with no lazy creation or memoising in this class.
     */
    @Override
    public KlassUserGroupDaoHelper getKlassUserGroupDaoHelper() {
        return mParentComponent.getKlassUserGroupDaoHelper();
    }

    @Override
    public KlassGroupDaoHelper getKlassGroupDaoHelper() {
        return mParentComponent.getKlassGroupDaoHelper();
    }

    @Override
    public KlassGroupStaffDaoHelper getKlassGroupStaffDaoHelper() {
        return mParentComponent.getKlassGroupStaffDaoHelper();
    }

    @Override
    public void inject(GroupInfoChatFragment groupInfoChatFragment) {
        mParentComponent.inject(groupInfoChatFragment);
    }

    @Override
    public void inject(GroupInfoFragment groupInfoFragment) {
        mParentComponent.inject(groupInfoFragment);
    }

    /**
     * Getters and inject methods are interleaved with no grouping. Moving them around changes no
     * behaviour, since every method stands alone and only reads the final field.
     */
    @Override
    public ChatDaoHelper getChatDaoHelper() {
        return mParentComponent.getChatDaoHelper();
    }

    @Override
    public CircleDaoHelper getCircleDaoHelper() {
        return mParentComponent.getCircleDaoHelper();
    }

    @Override
    public CircleCommentDaoHelper getCircleCommentDaoHelper() {
        return mParentComponent.getCircleCommentDaoHelper();
    }

    @Override
    public CircleNewMessageDaoHelper getCircleNewMessageDaoHelper() {
        return mParentComponent.getCircleNewMessageDaoHelper();
    }

    @Override
    public UploadHistoryDaoHelper getUploadHistoryDaoHelper() {
        return mParentComponent.getUploadHistoryDaoHelper();
    }

    /**
     * ChatActivity comes from a package outside the parent2 and solsaro.ui trees, yet it is
     * forwarded the same way. The provider places no limit on which types it can pass through,
     * beyond what the interfaces declare.
     */
    @Override
    public void inject(ChatActivity chatActivity) {
        mParentComponent.inject(chatActivity);
    }

    @Override
    public void inject(TabFragmentMsg tabFragmentMsg) {
        mParentComponent.inject(tabFragmentMsg);
    }

    @Override
    public void inject(PublicGroupInfoChatFragment publicGroupInfoChatFragment) {
        mParentComponent.inject(publicGroupInfoChatFragment);
    }

    @Override
    public void inject(PublicGroupCreateFragment publicGroupCreateFragment) {
        mParentComponent.inject(publicGroupCreateFragment);
    }

    /**
     * The group, user and friend helper getters here return the delegate's objects directly. Any
     * state a caller changes on a returned helper is changed on the object the delegate handed
     * out, not on a copy.
     */
    @Override
    public PublicGroupDaoHelper getPublicGroupDaoHelper() {
        return mParentComponent.getPublicGroupDaoHelper();
    }

    @Override
    public UserDaoHelper getUserDaoHelper() {
        return mParentComponent.getUserDaoHelper();
    }

    @Override
    public FriendDaoHelper getFriendDaoHelper() {
        return mParentComponent.getFriendDaoHelper();
    }

    @Override
    public void inject(FriendInfoChatFragment friendInfoChatFragment) {
        mParentComponent.inject(friendInfoChatFragment);
    }

    @Override
    public void inject(FriendListChoiceFragment friendListChoiceFragment) {
        mParentComponent.inject(friendListChoiceFragment);
    }

    @Override
    public void inject(FriendListInvitationFragment friendListInvitationFragment) {
        mParentComponent.inject(friendListInvitationFragment);
    }

    @Override
    public void inject(FriendListSearchFragment friendListSearchFragment) {
        mParentComponent.inject(friendListSearchFragment);
    }

    @Override
    public void inject(TopicInfoFragment topicInfoFragment) {
        mParentComponent.inject(topicInfoFragment);
    }

    @Override
    public void inject(GroupInfoShieldFragment groupInfoShieldFragment) {
        mParentComponent.inject(groupInfoShieldFragment);
    }

    @Override
    public void inject(TopicListFragment topicListFragment) {
        mParentComponent.inject(topicListFragment);
    }

    @Override
    public void inject(TopicMyMessageListFragment topicMyMessageListFragment) {
        mParentComponent.inject(topicMyMessageListFragment);
    }

    @Override
    public void inject(TopicSearchFragment topicSearchFragment) {
        mParentComponent.inject(topicSearchFragment);
    }

    /**
     * A view type is injected through the same path as fragments. As with the others, the call
     * must happen after construction of this provider; the provider itself imposes no further
     * timing.
     */
    @Override
    public void inject(ViewTopUserInfo viewTopUserInfo) {
        mParentComponent.inject(viewTopUserInfo);
    }

    @Override
    public void inject(GroupAlbumInfoFragment groupAlbumInfoFragment) {
        mParentComponent.inject(groupAlbumInfoFragment);
    }

    @Override
    public void inject(GroupAlbumInfoEditFragment groupAlbumInfoEditFragment) {
        mParentComponent.inject(groupAlbumInfoEditFragment);
    }

    @Override
    public void inject(GroupAlbumListFragment groupAlbumListFragment) {
        mParentComponent.inject(groupAlbumListFragment);
    }

    @Override
    public void inject(GroupAlbumListShowFragment groupAlbumListShowFragment) {
        mParentComponent.inject(groupAlbumListShowFragment);
    }

    @Override
    public void inject(GroupAlbumPictureCreateFragment groupAlbumPictureCreateFragment) {
        mParentComponent.inject(groupAlbumPictureCreateFragment);
    }

    @Override
    public void inject(GroupAlbumPictureListFragment groupAlbumPictureListFragment) {
        mParentComponent.inject(groupAlbumPictureListFragment);
    }

    @Override
    public void inject(GroupAlbumPictureListShowFragment groupAlbumPictureListShowFragment) {
        mParentComponent.inject(groupAlbumPictureListShowFragment);
    }

    @Override
    public void inject(GroupAlbumPicturesPreviewFragment groupAlbumPicturesPreviewFragment) {
        mParentComponent.inject(groupAlbumPicturesPreviewFragment);
    }

    /**
     * A service is forwarded like the screen classes. Because the provider holds no per-call
     * state, calls from different components never interfere through this class.
     */
    @Override
    public void inject(GroupAlbumPictureSendService groupAlbumPictureSendService) {
        mParentComponent.inject(groupAlbumPictureSendService);
    }

    /**
     * The main base activity is forwarded like any other type. Subclasses reach this overload only
     * when their static type at the call site resolves to it.
     */
    @Override
    public void inject(MainBaseActivity mainBaseActivity) {
        mParentComponent.inject(mainBaseActivity);
    }

    @Override
    public void inject(TopicSendNewInfoFragment topicSendNewInfoFragment) {
        mParentComponent.inject(topicSendNewInfoFragment);
    }

    @Override
    public void inject(ImageCircleCreateFragment imageCircleCreateFragment) {
        mParentComponent.inject(imageCircleCreateFragment);
    }

    @Override
    public void inject(MinePersonalInfoActivity minePersonalInfoActivity) {
        mParentComponent.inject(minePersonalInfoActivity);
    }

    @Override
    public void inject(MineInviteActivity mineInviteActivity) {
        mParentComponent.inject(mineInviteActivity);
    }

    @Override
    public void inject(CirclePointsGivingActivity circlePointsGivingActivity) {
        mParentComponent.inject(circlePointsGivingActivity);
    }

    /**
     * Repositories are exposed through getters as well as through inject. This getter hands back
     * the delegate's UserRepository as is, while CircleRepository above is only passed in for
     * injection.
     */
    @Override
    public UserRepository getUserRepository() {
        return mParentComponent.getUserRepository();
    }

    @Override
    public void inject(LoginIngAddNickNameFragment loginIngAddNickNameFragment) {
        mParentComponent.inject(loginIngAddNickNameFragment);
    }

    @Override
    public void inject(TopicSendPointActivity topicSendPointActivity) {
        mParentComponent.inject(topicSendPointActivity);
    }

    @Override
    public void inject(MineSettingsActivity mineSettingsActivity) {
        mParentComponent.inject(mineSettingsActivity);
    }

    /**
     * The three database accessors below come straight from the wrapped component. No opening,
     * closing or session handling happens in this class, so the database lifecycle stays entirely
     * with the delegate.
     */
    @Override
    public DaoMaster getDaoMaster() {
        return mParentComponent.getDaoMaster();
    }

    /**
     * The nested OpenHelper type is returned without wrapping. A caller receives the very object
     * the delegate supplies, just as it would by calling the delegate directly.
     */
    @Override
    public DaoMaster.OpenHelper getOpenHelper() {
        return mParentComponent.getOpenHelper();
    }

    /**
     * The session getter follows the same rule. A session returned here and one obtained from the
     * delegate directly are the same object whenever the delegate returns the same one on both
     * calls.
     */
    @Override
    public DaoSession getDaoSession() {
        return mParentComponent.getDaoSession();
    }

    /**
     * This second repository getter follows the same rule as the user repository getter.
     */
    @Override
    public KlassKidRepository getKlassKidRepository() {
        return mParentComponent.getKlassKidRepository();
    }

    @Override
    public void inject(TabFragmentMine tabFragmentMine) {
        mParentComponent.inject(tabFragmentMine);
    }

    /**
     * The notice detail variants each have their own overload next to the shared base type above.
     * Each variant is routed by its declared type to its own method on the delegate.
     */
    @Override
    public void inject(NoticeDescToCourseAndDietaryFragment noticeDescToCourseAndDietaryFragment) {
        mParentComponent.inject(noticeDescToCourseAndDietaryFragment);
    }

    @Override
    public void inject(NoticeListFragment noticeListFragment) {
        mParentComponent.inject(noticeListFragment);
    }

    /**
     * This is the last forwarder. Any new injectable type added to ParentComponent needs one more
     * method of this same one-line form, or the class no longer compiles.
     */
    @Override
    public void inject(FragmentRequestList fragmentRequestList) {
        mParentComponent.inject(fragmentRequestList);
    }
}
