/*
 * Builds the object graph behind the ParentComponent interface. A Builder collects an AppModule
 * and a DatabaseModule, and initialize wires providers in a chain: Application, then the database
 * open helper, then DaoMaster and DaoSession, then DAO helpers, repositories and one members
 * injector per screen, service or view. Only the Application, open helper, DaoMaster and
 * DaoSession providers are wrapped in DoubleCheck, so each of those is created once per component
 * and only when first needed. DAO helpers and repositories come from plain factories that this
 * class never caches. The inject methods pass an object to its stored injector, and the getters
 * hand graph objects to code that is not injected; initialize has run before either can be called,
 * because construction goes through it.
 */
package com.solsaro.android.parent2;

import android.app.Application;

import com.easemob.SolsaRoHXSDKHelper;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.ChatActivity_MembersInjector;
import com.solsaro.android.parent2.activity.mine.MineInviteActivity;
import com.solsaro.android.parent2.activity.mine.MineInviteActivity_MembersInjector;
import com.solsaro.android.parent2.activity.mine.MineKIdsFragment;
import com.solsaro.android.parent2.activity.mine.MineKIdsFragment_MembersInjector;
import com.solsaro.android.parent2.activity.mine.TabFragmentMine;
import com.solsaro.android.parent2.activity.mine.TabFragmentMine_MembersInjector;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescBase;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescBase_MembersInjector;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescFragment;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescFragment_MembersInjector;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescToCourseAndDietaryFragment;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescToCourseAndDietaryFragment_MembersInjector;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescToEventFragment;
import com.solsaro.android.parent2.activity.msg.notices.NoticeDescToEventFragment_MembersInjector;
import com.solsaro.android.parent2.activity.msg.notices.NoticeListFragment;
import com.solsaro.android.parent2.activity.msg.notices.NoticeListFragment_MembersInjector;
import com.solsaro.android.parent2.activity.msg.requests.FragmentCreateRequest;
import com.solsaro.android.parent2.activity.msg.requests.FragmentCreateRequest_MembersInjector;
import com.solsaro.android.parent2.activity.msg.requests.FragmentRequestList;
import com.solsaro.android.parent2.activity.msg.requests.FragmentRequestList_MembersInjector;
import com.solsaro.dao.daoHelpers.ChatDaoHelper;
import com.solsaro.dao.daoHelpers.ChatDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumDaoHelper;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureDaoHelper;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureSendTaskDaoHelper;
import com.solsaro.dao.daoHelpers.ChatGroupAlbumPictureSendTaskDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.CircleCommentDaoHelper;
import com.solsaro.dao.daoHelpers.CircleCommentDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.CircleDaoHelper;
import com.solsaro.dao.daoHelpers.CircleDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.CircleNewMessageDaoHelper;
import com.solsaro.dao.daoHelpers.CircleNewMessageDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.CirclePointDaoHelper;
import com.solsaro.dao.daoHelpers.CirclePointDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.FriendDaoHelper;
import com.solsaro.dao.daoHelpers.FriendDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.FriendInvitationDaoHelper;
import com.solsaro.dao.daoHelpers.FriendInvitationDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.KindergartenDaoHelper;
import com.solsaro.dao.daoHelpers.KindergartenDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.KindergartenStaffDaoHelper;
import com.solsaro.dao.daoHelpers.KindergartenStaffDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.KlassGroupDaoHelper;
import com.solsaro.dao.daoHelpers.KlassGroupDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.KlassGroupKidDaoHelper;
import com.solsaro.dao.daoHelpers.KlassGroupKidDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.KlassGroupStaffDaoHelper;
import com.solsaro.dao.daoHelpers.KlassGroupStaffDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.KlassKidDaoHelper;
import com.solsaro.dao.daoHelpers.KlassKidDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.KlassKidUserDaoHelper;
import com.solsaro.dao.daoHelpers.KlassKidUserDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.KlassNoticeDaoHelper;
import com.solsaro.dao.daoHelpers.KlassNoticeDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.KlassRequestDaoHelper;
import com.solsaro.dao.daoHelpers.KlassRequestDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.KlassUserGroupDaoHelper;
import com.solsaro.dao.daoHelpers.KlassUserGroupDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.PublicGroupDaoHelper;
import com.solsaro.dao.daoHelpers.PublicGroupDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.PublicGroupToUserDaoHelper;
import com.solsaro.dao.daoHelpers.PublicGroupToUserDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.SystemPushMessageDaoHelper;
import com.solsaro.dao.daoHelpers.SystemPushMessageDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.TopicDaoHelper;
import com.solsaro.dao.daoHelpers.TopicDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.TopicNewMessageDaoHelper;
import com.solsaro.dao.daoHelpers.TopicNewMessageDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.UploadHistoryDaoHelper;
import com.solsaro.dao.daoHelpers.UploadHistoryDaoHelper_Factory;
import com.solsaro.dao.daoHelpers.UserDaoHelper;
import com.solsaro.dao.daoHelpers.UserDaoHelper_Factory;
import com.solsaro.dao.parent.DaoMaster;
import com.solsaro.dao.parent.DaoSession;
import com.solsaro.repositories.ChatGroupAlbumRepository;
import com.solsaro.repositories.ChatGroupAlbumRepository_Factory;
import com.solsaro.repositories.CircleRepository;
import com.solsaro.repositories.CircleRepository_Factory;
import com.solsaro.repositories.KlassKidRepository;
import com.solsaro.repositories.KlassKidRepository_Factory;
import com.solsaro.repositories.KlassNoticeRepository;
import com.solsaro.repositories.KlassNoticeRepository_Factory;
import com.solsaro.repositories.TopicRepository;
import com.solsaro.repositories.TopicRepository_Factory;
import com.solsaro.repositories.UserRepository;
import com.solsaro.repositories.UserRepository_Factory;
import com.solsaro.ui.BaseApplication;
import com.solsaro.ui.circle.CircleCommentReplyActivity;
import com.solsaro.ui.circle.CircleCommentReplyActivity_MembersInjector;
import com.solsaro.ui.circle.CircleDetailFragment;
import com.solsaro.ui.circle.CircleDetailFragment_MembersInjector;
import com.solsaro.ui.circle.CirclePointsGivingActivity;
import com.solsaro.ui.circle.CirclePointsGivingActivity_MembersInjector;
import com.solsaro.ui.circle.CirclePointsListFragment;
import com.solsaro.ui.circle.CirclePointsListFragment_MembersInjector;
import com.solsaro.ui.circle.CirclePushMessagesListFragment;
import com.solsaro.ui.circle.CirclePushMessagesListFragment_MembersInjector;
import com.solsaro.ui.circle.CirclesListFragment;
import com.solsaro.ui.circle.CirclesListFragment_MembersInjector;
import com.solsaro.ui.circle.ImageCircleCreateFragment;
import com.solsaro.ui.circle.ImageCircleCreateFragment_MembersInjector;
import com.solsaro.ui.circle.PersonalCirclesListFragment;
import com.solsaro.ui.circle.PersonalCirclesListFragment_MembersInjector;
import com.solsaro.ui.circle.TabFragmentCirclesList;
import com.solsaro.ui.circle.TabFragmentCirclesList_MembersInjector;
import com.solsaro.ui.common.MainBaseActivity;
import com.solsaro.ui.common.MainBaseActivity_MembersInjector;
import com.solsaro.ui.friends.FriendInfoChatFragment;
import com.solsaro.ui.friends.FriendInfoChatFragment_MembersInjector;
import com.solsaro.ui.friends.FriendInfoFragment;
import com.solsaro.ui.friends.FriendInfoFragment_MembersInjector;
import com.solsaro.ui.friends.FriendListChoiceFragment;
import com.solsaro.ui.friends.FriendListChoiceFragment_MembersInjector;
import com.solsaro.ui.friends.FriendListFragment;
import com.solsaro.ui.friends.FriendListFragment_MembersInjector;
import com.solsaro.ui.friends.FriendListInvitationFragment;
import com.solsaro.ui.friends.FriendListInvitationFragment_MembersInjector;
import com.solsaro.ui.friends.FriendListSearchFragment;
import com.solsaro.ui.friends.FriendListSearchFragment_MembersInjector;
import com.solsaro.ui.friends.GroupInfoChatFragment;
import com.solsaro.ui.friends.GroupInfoChatFragment_MembersInjector;
import com.solsaro.ui.friends.GroupInfoFragment;
import com.solsaro.ui.friends.GroupInfoFragment_MembersInjector;
import com.solsaro.ui.friends.GroupInfoShieldFragment;
import com.solsaro.ui.friends.GroupInfoShieldFragment_MembersInjector;
import com.solsaro.ui.friends.KindergardenInfoChatFragment;
import com.solsaro.ui.friends.KindergardenInfoChatFragment_MembersInjector;
import com.solsaro.ui.friends.KindergardenInfoFragment;
import com.solsaro.ui.friends.KindergardenInfoFragment_MembersInjector;
import com.solsaro.ui.friends.PublicGroupCreateFragment;
import com.solsaro.ui.friends.PublicGroupCreateFragment_MembersInjector;
import com.solsaro.ui.friends.PublicGroupInfoChatFragment;
import com.solsaro.ui.friends.PublicGroupInfoChatFragment_MembersInjector;
import com.solsaro.ui.friends.PublicGroupListFragment;
import com.solsaro.ui.friends.PublicGroupListFragment_MembersInjector;
import com.solsaro.ui.friends.album.GroupAlbumInfoEditFragment;
import com.solsaro.ui.friends.album.GroupAlbumInfoEditFragment_MembersInjector;
import com.solsaro.ui.friends.album.GroupAlbumInfoFragment;
import com.solsaro.ui.friends.album.GroupAlbumInfoFragment_MembersInjector;
import com.solsaro.ui.friends.album.GroupAlbumListFragment;
import com.solsaro.ui.friends.album.GroupAlbumListFragment_MembersInjector;
import com.solsaro.ui.friends.album.GroupAlbumListShowFragment;
import com.solsaro.ui.friends.album.GroupAlbumListShowFragment_MembersInjector;
import com.solsaro.ui.friends.album.GroupAlbumPictureCreateFragment;
import com.solsaro.ui.friends.album.GroupAlbumPictureCreateFragment_MembersInjector;
import com.solsaro.ui.friends.album.GroupAlbumPictureListFragment;
import com.solsaro.ui.friends.album.GroupAlbumPictureListFragment_MembersInjector;
import com.solsaro.ui.friends.album.GroupAlbumPictureListShowFragment;
import com.solsaro.ui.friends.album.GroupAlbumPictureListShowFragment_MembersInjector;
import com.solsaro.ui.friends.album.GroupAlbumPicturesPreviewFragment;
import com.solsaro.ui.friends.album.GroupAlbumPicturesPreviewFragment_MembersInjector;
import com.solsaro.ui.login.LoginActivity;
import com.solsaro.ui.login.LoginActivity_MembersInjector;
import com.solsaro.ui.login.LoginIngAddNickNameFragment;
import com.solsaro.ui.login.LoginIngAddNickNameFragment_MembersInjector;
import com.solsaro.ui.mine.MineKidDetailFragment;
import com.solsaro.ui.mine.MineKidDetailFragment_MembersInjector;
import com.solsaro.ui.mine.MinePersonalInfoActivity;
import com.solsaro.ui.mine.MinePersonalInfoActivity_MembersInjector;
import com.solsaro.ui.mine.MineSettingsActivity;
import com.solsaro.ui.mine.MineSettingsActivity_MembersInjector;
import com.solsaro.ui.msg.TabFragmentMsg;
import com.solsaro.ui.msg.TabFragmentMsg_MembersInjector;
import com.solsaro.ui.receiver.GTPushReceiver;
import com.solsaro.ui.receiver.GTPushReceiver_MembersInjector;
import com.solsaro.ui.services.GroupAlbumPictureSendService;
import com.solsaro.ui.services.GroupAlbumPictureSendService_MembersInjector;
import com.solsaro.ui.sharing.ShareSolsaroForFriendsAction;
import com.solsaro.ui.sharing.ShareSolsaroForFriendsAction_MembersInjector;
import com.solsaro.ui.topic.TopicInfoFragment;
import com.solsaro.ui.topic.TopicInfoFragment_MembersInjector;
import com.solsaro.ui.topic.TopicListFragment;
import com.solsaro.ui.topic.TopicListFragment_MembersInjector;
import com.solsaro.ui.topic.TopicMyMessageListFragment;
import com.solsaro.ui.topic.TopicMyMessageListFragment_MembersInjector;
import com.solsaro.ui.topic.TopicSearchFragment;
import com.solsaro.ui.topic.TopicSearchFragment_MembersInjector;
import com.solsaro.ui.topic.TopicSendNewInfoFragment;
import com.solsaro.ui.topic.TopicSendNewInfoFragment_MembersInjector;
import com.solsaro.ui.topic.TopicSendPointActivity;
import com.solsaro.ui.topic.TopicSendPointActivity_MembersInjector;
import com.solsaro.ui.views.ViewTopUserInfo;
import com.solsaro.ui.views.ViewTopUserInfo_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements ParentComponent with one field per provider or members injector. Each field is
 * written once in initialize and only read after that, so the instance holds no other changing
 * state.
 */
public final class DaggerParentComponent implements ParentComponent {
  /**
   * DoubleCheck-wrapped provider of the Application from AppModule. It is the root of the database
   * chain, and every repository factory in initialize also takes it.
   */
  private Provider<Application> providesApplicationProvider;

  /**
   * Cached open helper built from the Application provider. The DaoMaster provider reads it, and
   * so does getOpenHelper.
   */
  private Provider<DaoMaster.OpenHelper> provideOpenHelperProvider;

  /**
   * Cached DaoMaster built on the open helper; it is the only input to the DaoSession provider.
   */
  private Provider<DaoMaster> provideDaoMasterProvider;

  /**
   * Cached DaoSession provider. Each DAO helper factory in initialize receives this same provider,
   * so helpers created at different times still work against one session object per component.
   */
  private Provider<DaoSession> provideDaoSessionProvider;

  /**
   * Not wrapped in DoubleCheck: each get() goes straight to the factory, with no caching in this
   * class. Many other DAO helper factories and several injectors take this provider as a
   * dependency.
   */
  private Provider<UserDaoHelper> userDaoHelperProvider;

  private Provider<CircleCommentDaoHelper> circleCommentDaoHelperProvider;

  private Provider<CirclePointDaoHelper> circlePointDaoHelperProvider;

  /**
   * Unscoped circle helper provider whose factory draws on the session, user, comment and point
   * helper providers.
   */
  private Provider<CircleDaoHelper> circleDaoHelperProvider;

  /**
   * Unscoped friend helper provider. It is passed to a large share of the screen injectors, so
   * changing its constructor dependencies affects many screens.
   */
  private Provider<FriendDaoHelper> friendDaoHelperProvider;

  /**
   * Repository provider combining the circle helper with the Application; it is not cached here
   * either.
   */
  private Provider<CircleRepository> circleRepositoryProvider;

  /**
   * Members injectors hold providers rather than objects. Dependencies are pulled from those
   * providers only when injectMembers runs for a concrete screen.
   */
  private MembersInjector<CirclesListFragment> circlesListFragmentMembersInjector;

  private MembersInjector<CircleDetailFragment> circleDetailFragmentMembersInjector;

  private MembersInjector<CirclePointsListFragment> circlePointsListFragmentMembersInjector;

  private MembersInjector<PersonalCirclesListFragment> personalCirclesListFragmentMembersInjector;

  private MembersInjector<CircleCommentReplyActivity> circleCommentReplyActivityMembersInjector;

  /**
   * Helper provider shared by the circle push-message list, the circles tab and the push receiver
   * injectors.
   */
  private Provider<CircleNewMessageDaoHelper> circleNewMessageDaoHelperProvider;

  private MembersInjector<CirclePushMessagesListFragment>
      circlePushMessagesListFragmentMembersInjector;

  private Provider<TopicNewMessageDaoHelper> topicNewMessageDaoHelperProvider;

  private MembersInjector<TabFragmentCirclesList> tabFragmentCirclesListMembersInjector;

  private Provider<KlassNoticeDaoHelper> klassNoticeDaoHelperProvider;

  private Provider<SystemPushMessageDaoHelper> systemPushMessageDaoHelperProvider;

  /**
   * Injector for the push receiver. It fills the receiver with the circle, topic, class notice and
   * system push message helpers.
   */
  private MembersInjector<GTPushReceiver> gTPushReceiverMembersInjector;

  /**
   * Kid-user helper provider. It sits under the kid helper, the kid repository and several notice
   * and request screens, so it must be assigned before all of them.
   */
  private Provider<KlassKidUserDaoHelper> klassKidUserDaoHelperProvider;

  private Provider<KlassKidDaoHelper> klassKidDaoHelperProvider;

  private Provider<KlassGroupKidDaoHelper> klassGroupKidDaoHelperProvider;

  private Provider<KlassGroupStaffDaoHelper> klassGroupStaffDaoHelperProvider;

  /**
   * Group helper provider built from the session, user, kid, group-kid and group-staff helpers.
   * The user-group helper and the group info screens depend on it.
   */
  private Provider<KlassGroupDaoHelper> klassGroupDaoHelperProvider;

  private Provider<KlassUserGroupDaoHelper> klassUserGroupDaoHelperProvider;

  private Provider<KindergartenStaffDaoHelper> kindergartenStaffDaoHelperProvider;

  private MembersInjector<FriendListFragment> friendListFragmentMembersInjector;

  private Provider<KindergartenDaoHelper> kindergartenDaoHelperProvider;

  private MembersInjector<KindergardenInfoChatFragment> kindergardenInfoChatFragmentMembersInjector;

  private Provider<PublicGroupToUserDaoHelper> publicGroupToUserDaoHelperProvider;

  private Provider<ChatDaoHelper> chatDaoHelperProvider;

  private Provider<PublicGroupDaoHelper> publicGroupDaoHelperProvider;

  private MembersInjector<ShareSolsaroForFriendsAction>
      shareSolsaroForFriendsActionMembersInjector;

  private MembersInjector<KindergardenInfoFragment> kindergardenInfoFragmentMembersInjector;

  private MembersInjector<PublicGroupListFragment> publicGroupListFragmentMembersInjector;

  /**
   * Repository provider that reaches the session directly as well as through four helpers, and
   * also takes the Application.
   */
  private Provider<KlassKidRepository> klassKidRepositoryProvider;

  private MembersInjector<MineKIdsFragment> mineKIdsFragmentMembersInjector;

  /**
   * Notice repository provider built from the class notice helper and the Application. It backs
   * the notice detail screens.
   */
  private Provider<KlassNoticeRepository> klassNoticeRepositoryProvider;

  private MembersInjector<NoticeDescFragment> noticeDescFragmentMembersInjector;

  private MembersInjector<NoticeDescToEventFragment> noticeDescToEventFragmentMembersInjector;

  private MembersInjector<FragmentCreateRequest> fragmentCreateRequestMembersInjector;

  private MembersInjector<NoticeDescBase> noticeDescBaseMembersInjector;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  /**
   * Upload history helper provider, taking only the session. It is used by the kid detail, top
   * user info, topic send, circle create, personal info and album send service injectors.
   */
  private Provider<UploadHistoryDaoHelper> uploadHistoryDaoHelperProvider;

  private MembersInjector<MineKidDetailFragment> mineKidDetailFragmentMembersInjector;

  private Provider<FriendInvitationDaoHelper> friendInvitationDaoHelperProvider;

  private MembersInjector<FriendInfoFragment> friendInfoFragmentMembersInjector;

  private MembersInjector<GroupInfoChatFragment> groupInfoChatFragmentMembersInjector;

  private MembersInjector<GroupInfoFragment> groupInfoFragmentMembersInjector;

  private MembersInjector<PublicGroupInfoChatFragment> publicGroupInfoChatFragmentMembersInjector;

  private MembersInjector<TabFragmentMsg> tabFragmentMsgMembersInjector;

  private MembersInjector<ChatActivity> chatActivityMembersInjector;

  private MembersInjector<PublicGroupCreateFragment> publicGroupCreateFragmentMembersInjector;

  private MembersInjector<FriendInfoChatFragment> friendInfoChatFragmentMembersInjector;

  private MembersInjector<FriendListChoiceFragment> friendListChoiceFragmentMembersInjector;

  private MembersInjector<FriendListInvitationFragment> friendListInvitationFragmentMembersInjector;

  private MembersInjector<FriendListSearchFragment> friendListSearchFragmentMembersInjector;

  /**
   * Topic helper provider. The topic repository and the topic list, search, info and send screens
   * build on it.
   */
  private Provider<TopicDaoHelper> topicDaoHelperProvider;

  private Provider<TopicRepository> topicRepositoryProvider;

  private MembersInjector<TopicInfoFragment> topicInfoFragmentMembersInjector;

  private MembersInjector<GroupInfoShieldFragment> groupInfoShieldFragmentMembersInjector;

  private MembersInjector<TopicListFragment> topicListFragmentMembersInjector;

  private MembersInjector<TopicMyMessageListFragment> topicMyMessageListFragmentMembersInjector;

  private MembersInjector<TopicSearchFragment> topicSearchFragmentMembersInjector;

  private MembersInjector<ViewTopUserInfo> viewTopUserInfoMembersInjector;

  /**
   * Album picture helper provider. It is the base of the album chain, ahead of the album helper
   * and the album repository.
   */
  private Provider<ChatGroupAlbumPictureDaoHelper> chatGroupAlbumPictureDaoHelperProvider;

  private Provider<ChatGroupAlbumDaoHelper> chatGroupAlbumDaoHelperProvider;

  private Provider<ChatGroupAlbumRepository> chatGroupAlbumRepositoryProvider;

  private MembersInjector<GroupAlbumInfoFragment> groupAlbumInfoFragmentMembersInjector;

  private MembersInjector<GroupAlbumInfoEditFragment> groupAlbumInfoEditFragmentMembersInjector;

  /**
   * Send-task helper provider shared by the album list show screen, the picture create screen, the
   * send service and MainBaseActivity.
   */
  private Provider<ChatGroupAlbumPictureSendTaskDaoHelper>
      chatGroupAlbumPictureSendTaskDaoHelperProvider;

  private MembersInjector<GroupAlbumListShowFragment> groupAlbumListShowFragmentMembersInjector;

  private MembersInjector<GroupAlbumListFragment> groupAlbumListFragmentMembersInjector;

  private MembersInjector<GroupAlbumPictureListShowFragment>
      groupAlbumPictureListShowFragmentMembersInjector;

  private MembersInjector<GroupAlbumPictureListFragment>
      groupAlbumPictureListFragmentMembersInjector;

  private MembersInjector<GroupAlbumPictureCreateFragment>
      groupAlbumPictureCreateFragmentMembersInjector;

  private MembersInjector<GroupAlbumPicturesPreviewFragment>
      groupAlbumPicturesPreviewFragmentMembersInjector;

  private MembersInjector<GroupAlbumPictureSendService> groupAlbumPictureSendServiceMembersInjector;

  private MembersInjector<MainBaseActivity> mainBaseActivityMembersInjector;

  private MembersInjector<NoticeDescToCourseAndDietaryFragment>
      noticeDescToCourseAndDietaryFragmentMembersInjector;

  private MembersInjector<NoticeListFragment> noticeListFragmentMembersInjector;

  private Provider<KlassRequestDaoHelper> klassRequestDaoHelperProvider;

  private MembersInjector<FragmentRequestList> fragmentRequestListMembersInjector;

  private MembersInjector<TopicSendNewInfoFragment> topicSendNewInfoFragmentMembersInjector;

  private MembersInjector<ImageCircleCreateFragment> imageCircleCreateFragmentMembersInjector;

  /**
   * User repository provider. It is assigned late because only the profile, invite, points,
   * nickname, settings and mine-tab injectors below it, plus getUserRepository, read it.
   */
  private Provider<UserRepository> userRepositoryProvider;

  private MembersInjector<MinePersonalInfoActivity> minePersonalInfoActivityMembersInjector;

  private MembersInjector<MineInviteActivity> mineInviteActivityMembersInjector;

  private MembersInjector<CirclePointsGivingActivity> circlePointsGivingActivityMembersInjector;

  private MembersInjector<LoginIngAddNickNameFragment> loginIngAddNickNameFragmentMembersInjector;

  private MembersInjector<TopicSendPointActivity> topicSendPointActivityMembersInjector;

  private MembersInjector<MineSettingsActivity> mineSettingsActivityMembersInjector;

  private MembersInjector<TabFragmentMine> tabFragmentMineMembersInjector;

  /**
   * The assert only runs when the JVM has assertions enabled. The constructor is private and its
   * only caller is Builder.build, which passes itself, so builder is non-null there in any case.
   */
  private DaggerParentComponent(Builder builder) {
    assert builder != null;
    // Every field is filled before the constructor returns, so no inject or get call can see an
    // unassigned provider.
    initialize(builder);
  }

  /**
   * The only way to obtain a Builder, since its constructor is private. Both modules must be set
   * on it before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns the fields in dependency order. Each create call receives the current value of the
   * fields passed to it, so using a field before its own assignment would hand null to that
   * factory or injector, and the failure would only appear later on get() or injectMembers. For
   * example, circleDaoHelperProvider is assigned after the comment and point helper providers it
   * consumes, and provideOpenHelperProvider after providesApplicationProvider.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck makes this provider create the Application once, when get() is first called, and
    // return that same object afterwards.
    this.providesApplicationProvider =
        DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(builder.appModule));

    // The open helper factory takes the module and the Application provider. The provider is
    // captured now, but nothing is created until something asks for the helper.
    this.provideOpenHelperProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideOpenHelperFactory.create(
                builder.databaseModule, providesApplicationProvider));

    // Each link in the database chain is wrapped separately. So the first getDaoSession() call
    // creates the Application, open helper, DaoMaster and session in that order, and later calls
    // return the cached ones.
    this.provideDaoMasterProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideDaoMasterFactory.create(
                builder.databaseModule, provideOpenHelperProvider));

    // Reusing the cached DaoMaster here means one DaoMaster yields one DaoSession for the lifetime
    // of this component.
    this.provideDaoSessionProvider =
        DoubleCheck.provider(
            DatabaseModule_ProvideDaoSessionFactory.create(
                builder.databaseModule, provideDaoMasterProvider));

    // This factory takes no members injector, unlike the no-op pattern used by most helper
    // factories below; its only input is the session provider.
    this.userDaoHelperProvider = UserDaoHelper_Factory.create(provideDaoSessionProvider);

    // The no-op members injector passed first means no field injection is applied to the new
    // helper after construction. Its dependencies arrive only through the constructor providers
    // listed after it.
    this.circleCommentDaoHelperProvider =
        CircleCommentDaoHelper_Factory.create(
            MembersInjectors.<CircleCommentDaoHelper>noOp(),
            provideDaoSessionProvider,
            userDaoHelperProvider);

    // Same shape as the comment helper: session plus user helper, with a no-op members injector.
    this.circlePointDaoHelperProvider =
        CirclePointDaoHelper_Factory.create(
            MembersInjectors.<CirclePointDaoHelper>noOp(),
            provideDaoSessionProvider,
            userDaoHelperProvider);

    // Needs the comment and point helper providers already assigned above. Since none of the four
    // helper providers is cached, each circle helper the factory builds draws its sub-helpers from
    // their factories at that time.
    this.circleDaoHelperProvider =
        CircleDaoHelper_Factory.create(
            MembersInjectors.<CircleDaoHelper>noOp(),
            provideDaoSessionProvider,
            userDaoHelperProvider,
            circleCommentDaoHelperProvider,
            circlePointDaoHelperProvider);

    // Friend helper built from the session and the user helper. It must exist before the circle
    // screen injectors that follow.
    this.friendDaoHelperProvider =
        FriendDaoHelper_Factory.create(provideDaoSessionProvider, userDaoHelperProvider);

    // The repository sees the circle helper provider, not a fixed instance, and the Application
    // provider, whose value is cached.
    this.circleRepositoryProvider =
        CircleRepository_Factory.create(circleDaoHelperProvider, providesApplicationProvider);

    // The argument order must match the injector's create signature. It receives the circle
    // helper, friend helper and circle repository providers in that order.
    this.circlesListFragmentMembersInjector =
        CirclesListFragment_MembersInjector.create(
            circleDaoHelperProvider, friendDaoHelperProvider, circleRepositoryProvider);

    // Here the friend helper comes first and the circle helper last, unlike the circles list
    // injector just above; the order follows this injector's own create signature.
    this.circleDetailFragmentMembersInjector =
        CircleDetailFragment_MembersInjector.create(
            friendDaoHelperProvider, circleCommentDaoHelperProvider, circleDaoHelperProvider);

    this.circlePointsListFragmentMembersInjector =
        CirclePointsListFragment_MembersInjector.create(
            circleDaoHelperProvider, friendDaoHelperProvider);

    // The personal circles screen needs only the circle helper.
    this.personalCirclesListFragmentMembersInjector =
        PersonalCirclesListFragment_MembersInjector.create(circleDaoHelperProvider);

    // The comment reply activity gets the friend and user helpers, but no circle helper.
    this.circleCommentReplyActivityMembersInjector =
        CircleCommentReplyActivity_MembersInjector.create(
            friendDaoHelperProvider, userDaoHelperProvider);

    // New-message helper for circles, built like the comment helper from the session and user
    // helper.
    this.circleNewMessageDaoHelperProvider =
        CircleNewMessageDaoHelper_Factory.create(
            MembersInjectors.<CircleNewMessageDaoHelper>noOp(),
            provideDaoSessionProvider,
            userDaoHelperProvider);

    // The push message list reads new-message records and resolves friends, so it gets those two
    // providers.
    this.circlePushMessagesListFragmentMembersInjector =
        CirclePushMessagesListFragment_MembersInjector.create(
            circleNewMessageDaoHelperProvider, friendDaoHelperProvider);

    // Topic new-message helper. It must be assigned before the circles tab injector, which takes
    // it as its second argument.
    this.topicNewMessageDaoHelperProvider =
        TopicNewMessageDaoHelper_Factory.create(
            MembersInjectors.<TopicNewMessageDaoHelper>noOp(),
            provideDaoSessionProvider,
            userDaoHelperProvider);

    // The circles tab gets both new-message helpers, for circles and for topics, and no list
    // helpers.
    this.tabFragmentCirclesListMembersInjector =
        TabFragmentCirclesList_MembersInjector.create(
            circleNewMessageDaoHelperProvider, topicNewMessageDaoHelperProvider);

    // Class notice helper from the session only. It has no members injector argument and no user
    // helper.
    this.klassNoticeDaoHelperProvider =
        KlassNoticeDaoHelper_Factory.create(provideDaoSessionProvider);

    // System push message helper. It takes a no-op members injector and the session.
    this.systemPushMessageDaoHelperProvider =
        SystemPushMessageDaoHelper_Factory.create(
            MembersInjectors.<SystemPushMessageDaoHelper>noOp(), provideDaoSessionProvider);

    // The push receiver injector needs all four message-related helpers assigned first; the circle
    // and topic ones come from earlier steps.
    this.gTPushReceiverMembersInjector =
        GTPushReceiver_MembersInjector.create(
            circleNewMessageDaoHelperProvider,
            klassNoticeDaoHelperProvider,
            topicNewMessageDaoHelperProvider,
            systemPushMessageDaoHelperProvider);

    // Kid-user helper from the session and user helper. It must precede the kid helper, which
    // depends on it.
    this.klassKidUserDaoHelperProvider =
        KlassKidUserDaoHelper_Factory.create(
            MembersInjectors.<KlassKidUserDaoHelper>noOp(),
            provideDaoSessionProvider,
            userDaoHelperProvider);

    // The kid helper depends on the kid-user helper rather than on the user helper directly.
    this.klassKidDaoHelperProvider =
        KlassKidDaoHelper_Factory.create(
            MembersInjectors.<KlassKidDaoHelper>noOp(),
            provideDaoSessionProvider,
            klassKidUserDaoHelperProvider);

    // Group-kid and group-staff helpers take only the session. They must exist before the group
    // helper that combines them.
    this.klassGroupKidDaoHelperProvider =
        KlassGroupKidDaoHelper_Factory.create(
            MembersInjectors.<KlassGroupKidDaoHelper>noOp(), provideDaoSessionProvider);

    this.klassGroupStaffDaoHelperProvider =
        KlassGroupStaffDaoHelper_Factory.create(
            MembersInjectors.<KlassGroupStaffDaoHelper>noOp(), provideDaoSessionProvider);

    // The group helper gathers five providers, so all of them have to be assigned before this
    // line: session, user, kid, group-kid and group-staff.
    this.klassGroupDaoHelperProvider =
        KlassGroupDaoHelper_Factory.create(
            MembersInjectors.<KlassGroupDaoHelper>noOp(),
            provideDaoSessionProvider,
            userDaoHelperProvider,
            klassKidDaoHelperProvider,
            klassGroupKidDaoHelperProvider,
            klassGroupStaffDaoHelperProvider);

    // The user-group helper layers on the group helper. The friend list and public group list
    // injectors read it.
    this.klassUserGroupDaoHelperProvider =
        KlassUserGroupDaoHelper_Factory.create(
            MembersInjectors.<KlassUserGroupDaoHelper>noOp(),
            provideDaoSessionProvider,
            klassGroupDaoHelperProvider);

    // Kindergarten staff helper from the session and user helper. It comes first because both the
    // kindergarten helper and the friend list need it.
    this.kindergartenStaffDaoHelperProvider =
        KindergartenStaffDaoHelper_Factory.create(
            MembersInjectors.<KindergartenStaffDaoHelper>noOp(),
            provideDaoSessionProvider,
            userDaoHelperProvider);

    // The friend list needs four helpers, mixing user and friend data with class groups and
    // kindergarten staff.
    this.friendListFragmentMembersInjector =
        FriendListFragment_MembersInjector.create(
            userDaoHelperProvider,
            friendDaoHelperProvider,
            klassUserGroupDaoHelperProvider,
            kindergartenStaffDaoHelperProvider);

    // The kindergarten helper depends on the staff helper assigned just above.
    this.kindergartenDaoHelperProvider =
        KindergartenDaoHelper_Factory.create(
            MembersInjectors.<KindergartenDaoHelper>noOp(),
            provideDaoSessionProvider,
            kindergartenStaffDaoHelperProvider);

    // The kindergarten chat info screen gets the kindergarten, staff and friend helpers.
    this.kindergardenInfoChatFragmentMembersInjector =
        KindergardenInfoChatFragment_MembersInjector.create(
            kindergartenDaoHelperProvider,
            kindergartenStaffDaoHelperProvider,
            friendDaoHelperProvider);

    // Public-group membership helper from the session only. The public group helper, the group
    // chat info screen and the group create screen depend on it.
    this.publicGroupToUserDaoHelperProvider =
        PublicGroupToUserDaoHelper_Factory.create(
            MembersInjectors.<PublicGroupToUserDaoHelper>noOp(), provideDaoSessionProvider);

    // Chat helper takes only the session, like the user helper, and has no members injector
    // argument.
    this.chatDaoHelperProvider = ChatDaoHelper_Factory.create(provideDaoSessionProvider);

    // The public group helper combines the user, membership and chat helpers. All three must be
    // assigned before this call.
    this.publicGroupDaoHelperProvider =
        PublicGroupDaoHelper_Factory.create(
            MembersInjectors.<PublicGroupDaoHelper>noOp(),
            provideDaoSessionProvider,
            userDaoHelperProvider,
            publicGroupToUserDaoHelperProvider,
            chatDaoHelperProvider);

    // The sharing action gets the friend, public group and user helpers, so it can reach friends,
    // public groups and users.
    this.shareSolsaroForFriendsActionMembersInjector =
        ShareSolsaroForFriendsAction_MembersInjector.create(
            friendDaoHelperProvider, publicGroupDaoHelperProvider, userDaoHelperProvider);

    // Same three kinds of provider as the kindergarten chat info injector, but in a different
    // order matching this injector's signature.
    this.kindergardenInfoFragmentMembersInjector =
        KindergardenInfoFragment_MembersInjector.create(
            friendDaoHelperProvider,
            kindergartenDaoHelperProvider,
            kindergartenStaffDaoHelperProvider);

    // The public group list draws on class user groups, kindergartens and public groups.
    this.publicGroupListFragmentMembersInjector =
        PublicGroupListFragment_MembersInjector.create(
            klassUserGroupDaoHelperProvider,
            kindergartenDaoHelperProvider,
            publicGroupDaoHelperProvider);

    // The kid repository takes four kid and group helpers, the session itself and the Application.
    // The group helper and the session must both be assigned before this point.
    this.klassKidRepositoryProvider =
        KlassKidRepository_Factory.create(
            MembersInjectors.<KlassKidRepository>noOp(),
            klassKidUserDaoHelperProvider,
            klassKidDaoHelperProvider,
            klassGroupKidDaoHelperProvider,
            klassGroupDaoHelperProvider,
            provideDaoSessionProvider,
            providesApplicationProvider);

    // The mine-kids screen gets the kid-user helper and the kid repository.
    this.mineKIdsFragmentMembersInjector =
        MineKIdsFragment_MembersInjector.create(
            klassKidUserDaoHelperProvider, klassKidRepositoryProvider);

    // The notice repository pairs the class notice helper with the Application, again with a no-op
    // members injector.
    this.klassNoticeRepositoryProvider =
        KlassNoticeRepository_Factory.create(
            MembersInjectors.<KlassNoticeRepository>noOp(),
            klassNoticeDaoHelperProvider,
            providesApplicationProvider);

    // The notice detail injector takes five providers. The two repositories, the notice helper,
    // the system push helper and the kid-user helper must all exist by now.
    this.noticeDescFragmentMembersInjector =
        NoticeDescFragment_MembersInjector.create(
            klassNoticeRepositoryProvider,
            klassKidRepositoryProvider,
            klassNoticeDaoHelperProvider,
            systemPushMessageDaoHelperProvider,
            klassKidUserDaoHelperProvider);

    // Same five providers in the same order as the notice detail injector above.
    this.noticeDescToEventFragmentMembersInjector =
        NoticeDescToEventFragment_MembersInjector.create(
            klassNoticeRepositoryProvider,
            klassKidRepositoryProvider,
            klassNoticeDaoHelperProvider,
            systemPushMessageDaoHelperProvider,
            klassKidUserDaoHelperProvider);

    // The request creation screen gets the kid-user helper, the kid repository and the user
    // helper.
    this.fragmentCreateRequestMembersInjector =
        FragmentCreateRequest_MembersInjector.create(
            klassKidUserDaoHelperProvider, klassKidRepositoryProvider, userDaoHelperProvider);

    // The notice base injector takes the first four providers of the notice detail injectors,
    // without the kid-user helper.
    this.noticeDescBaseMembersInjector =
        NoticeDescBase_MembersInjector.create(
            klassNoticeRepositoryProvider,
            klassKidRepositoryProvider,
            klassNoticeDaoHelperProvider,
            systemPushMessageDaoHelperProvider);

    // The login activity needs the kid repository and the friend helper, so both must be assigned
    // before this step.
    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(klassKidRepositoryProvider, friendDaoHelperProvider);

    // Upload history helper from the session only. It is created here because the kid detail
    // injector below is its first consumer.
    this.uploadHistoryDaoHelperProvider =
        UploadHistoryDaoHelper_Factory.create(provideDaoSessionProvider);

    // The kid detail screen gets the kid-user, kid and upload history helpers.
    this.mineKidDetailFragmentMembersInjector =
        MineKidDetailFragment_MembersInjector.create(
            klassKidUserDaoHelperProvider, klassKidDaoHelperProvider, uploadHistoryDaoHelperProvider);

    // Friend invitation helper from the session and user helper. It feeds the friend info and
    // invitation list screens.
    this.friendInvitationDaoHelperProvider =
        FriendInvitationDaoHelper_Factory.create(provideDaoSessionProvider, userDaoHelperProvider);

    // The friend info screen combines the user, friend, invitation and kid-user helpers.
    this.friendInfoFragmentMembersInjector =
        FriendInfoFragment_MembersInjector.create(
            userDaoHelperProvider,
            friendDaoHelperProvider,
            friendInvitationDaoHelperProvider,
            klassKidUserDaoHelperProvider);

    // The group chat info screen gets the group helper, then the friend helper.
    this.groupInfoChatFragmentMembersInjector =
        GroupInfoChatFragment_MembersInjector.create(
            klassGroupDaoHelperProvider, friendDaoHelperProvider);

    // The group info screen gets the same two providers in the reverse order.
    this.groupInfoFragmentMembersInjector =
        GroupInfoFragment_MembersInjector.create(friendDaoHelperProvider, klassGroupDaoHelperProvider);

    // The public group chat info screen takes five providers: the public group, user, chat,
    // membership and friend helpers.
    this.publicGroupInfoChatFragmentMembersInjector =
        PublicGroupInfoChatFragment_MembersInjector.create(
            publicGroupDaoHelperProvider,
            userDaoHelperProvider,
            chatDaoHelperProvider,
            publicGroupToUserDaoHelperProvider,
            friendDaoHelperProvider);

    // The message tab gets the chat, user, friend and system push message helpers.
    this.tabFragmentMsgMembersInjector =
        TabFragmentMsg_MembersInjector.create(
            chatDaoHelperProvider,
            userDaoHelperProvider,
            friendDaoHelperProvider,
            systemPushMessageDaoHelperProvider);

    // The chat activity's injector takes the friend, user and chat helpers.
    this.chatActivityMembersInjector =
        ChatActivity_MembersInjector.create(
            friendDaoHelperProvider, userDaoHelperProvider, chatDaoHelperProvider);

    // The public group create screen gets the friend, public group and membership helpers.
    this.publicGroupCreateFragmentMembersInjector =
        PublicGroupCreateFragment_MembersInjector.create(
            friendDaoHelperProvider, publicGroupDaoHelperProvider, publicGroupToUserDaoHelperProvider);

    this.friendInfoChatFragmentMembersInjector =
        FriendInfoChatFragment_MembersInjector.create(friendDaoHelperProvider, userDaoHelperProvider);

    // The friend choice list needs only the friend helper.
    this.friendListChoiceFragmentMembersInjector =
        FriendListChoiceFragment_MembersInjector.create(friendDaoHelperProvider);

    // The invitation list gets the invitation helper first, then the friend helper.
    this.friendListInvitationFragmentMembersInjector =
        FriendListInvitationFragment_MembersInjector.create(
            friendInvitationDaoHelperProvider, friendDaoHelperProvider);

    // The friend search screen needs only the user helper.
    this.friendListSearchFragmentMembersInjector =
        FriendListSearchFragment_MembersInjector.create(userDaoHelperProvider);

    // Topic helper from the session and user helper, with a no-op members injector.
    this.topicDaoHelperProvider =
        TopicDaoHelper_Factory.create(
            MembersInjectors.<TopicDaoHelper>noOp(), provideDaoSessionProvider, userDaoHelperProvider);

    // The topic repository wraps the topic helper with the Application, like the circle
    // repository.
    this.topicRepositoryProvider =
        TopicRepository_Factory.create(topicDaoHelperProvider, providesApplicationProvider);

    // The topic info screen gets the friend and topic helpers plus the topic repository.
    this.topicInfoFragmentMembersInjector =
        TopicInfoFragment_MembersInjector.create(
            friendDaoHelperProvider, topicDaoHelperProvider, topicRepositoryProvider);

    // The group shield screen needs only the friend helper.
    this.groupInfoShieldFragmentMembersInjector =
        GroupInfoShieldFragment_MembersInjector.create(friendDaoHelperProvider);

    // The topic list gets the topic helper, friend helper and topic repository; the helper comes
    // first, unlike the info screen.
    this.topicListFragmentMembersInjector =
        TopicListFragment_MembersInjector.create(
            topicDaoHelperProvider, friendDaoHelperProvider, topicRepositoryProvider);

    // The topic message list reads topic new-message records alongside friend data.
    this.topicMyMessageListFragmentMembersInjector =
        TopicMyMessageListFragment_MembersInjector.create(
            friendDaoHelperProvider, topicNewMessageDaoHelperProvider);

    // The topic search screen gets the topic helper and the friend helper.
    this.topicSearchFragmentMembersInjector =
        TopicSearchFragment_MembersInjector.create(topicDaoHelperProvider, friendDaoHelperProvider);

    // The top user info view gets the user, friend and upload history helpers.
    this.viewTopUserInfoMembersInjector =
        ViewTopUserInfo_MembersInjector.create(
            userDaoHelperProvider, friendDaoHelperProvider, uploadHistoryDaoHelperProvider);

    // The album picture helper is the first link of the album chain and takes only the session.
    this.chatGroupAlbumPictureDaoHelperProvider =
        ChatGroupAlbumPictureDaoHelper_Factory.create(
            MembersInjectors.<ChatGroupAlbumPictureDaoHelper>noOp(), provideDaoSessionProvider);

    // The album helper depends on the picture helper assigned just above.
    this.chatGroupAlbumDaoHelperProvider =
        ChatGroupAlbumDaoHelper_Factory.create(
            MembersInjectors.<ChatGroupAlbumDaoHelper>noOp(),
            provideDaoSessionProvider,
            chatGroupAlbumPictureDaoHelperProvider);

    // The album repository takes both album helpers and the Application, so the picture helper and
    // the album helper must be assigned before it.
    this.chatGroupAlbumRepositoryProvider =
        ChatGroupAlbumRepository_Factory.create(
            MembersInjectors.<ChatGroupAlbumRepository>noOp(),
            chatGroupAlbumPictureDaoHelperProvider,
            chatGroupAlbumDaoHelperProvider,
            providesApplicationProvider);

    // The album info screen needs only the album repository.
    this.groupAlbumInfoFragmentMembersInjector =
        GroupAlbumInfoFragment_MembersInjector.create(chatGroupAlbumRepositoryProvider);

    // The album edit screen gets the repository and the album helper.
    this.groupAlbumInfoEditFragmentMembersInjector =
        GroupAlbumInfoEditFragment_MembersInjector.create(
            chatGroupAlbumRepositoryProvider, chatGroupAlbumDaoHelperProvider);

    // Send-task helper from the session only. It must precede the list show, picture create, send
    // service and MainBaseActivity injectors.
    this.chatGroupAlbumPictureSendTaskDaoHelperProvider =
        ChatGroupAlbumPictureSendTaskDaoHelper_Factory.create(
            MembersInjectors.<ChatGroupAlbumPictureSendTaskDaoHelper>noOp(),
            provideDaoSessionProvider);

    // The album list show screen gets the repository, the album helper and the send-task helper.
    this.groupAlbumListShowFragmentMembersInjector =
        GroupAlbumListShowFragment_MembersInjector.create(
            chatGroupAlbumRepositoryProvider,
            chatGroupAlbumDaoHelperProvider,
            chatGroupAlbumPictureSendTaskDaoHelperProvider);

    // The album list screen gets the repository and the album helper, without send tasks.
    this.groupAlbumListFragmentMembersInjector =
        GroupAlbumListFragment_MembersInjector.create(
            chatGroupAlbumRepositoryProvider, chatGroupAlbumDaoHelperProvider);

    // The picture list show screen gets the repository and both picture and album helpers.
    this.groupAlbumPictureListShowFragmentMembersInjector =
        GroupAlbumPictureListShowFragment_MembersInjector.create(
            chatGroupAlbumRepositoryProvider,
            chatGroupAlbumPictureDaoHelperProvider,
            chatGroupAlbumDaoHelperProvider);

    // The picture list screen gets the repository and the picture helper only.
    this.groupAlbumPictureListFragmentMembersInjector =
        GroupAlbumPictureListFragment_MembersInjector.create(
            chatGroupAlbumRepositoryProvider, chatGroupAlbumPictureDaoHelperProvider);

    // The picture create screen gets the album helper and the send-task helper, but not the
    // repository.
    this.groupAlbumPictureCreateFragmentMembersInjector =
        GroupAlbumPictureCreateFragment_MembersInjector.create(
            chatGroupAlbumDaoHelperProvider, chatGroupAlbumPictureSendTaskDaoHelperProvider);

    // The pictures preview screen gets the repository and the album helper.
    this.groupAlbumPicturesPreviewFragmentMembersInjector =
        GroupAlbumPicturesPreviewFragment_MembersInjector.create(
            chatGroupAlbumRepositoryProvider, chatGroupAlbumDaoHelperProvider);

    // The send service gets the repository, the send-task helper and the upload history helper,
    // which was assigned well before this.
    this.groupAlbumPictureSendServiceMembersInjector =
        GroupAlbumPictureSendService_MembersInjector.create(
            chatGroupAlbumRepositoryProvider,
            chatGroupAlbumPictureSendTaskDaoHelperProvider,
            uploadHistoryDaoHelperProvider);

    // MainBaseActivity is injected only with the send-task helper.
    this.mainBaseActivityMembersInjector =
        MainBaseActivity_MembersInjector.create(chatGroupAlbumPictureSendTaskDaoHelperProvider);

    // The course-and-dietary notice screen gets just the notice helper and the system push helper,
    // unlike the notice detail injectors, which also take repositories.
    this.noticeDescToCourseAndDietaryFragmentMembersInjector =
        NoticeDescToCourseAndDietaryFragment_MembersInjector.create(
            klassNoticeDaoHelperProvider, systemPushMessageDaoHelperProvider);

    // The notice list takes the same two providers as the course-and-dietary notice screen.
    this.noticeListFragmentMembersInjector =
        NoticeListFragment_MembersInjector.create(
            klassNoticeDaoHelperProvider, systemPushMessageDaoHelperProvider);

    // Class request helper from the session only. It is assigned here because only the request
    // list below uses it.
    this.klassRequestDaoHelperProvider =
        KlassRequestDaoHelper_Factory.create(
            MembersInjectors.<KlassRequestDaoHelper>noOp(), provideDaoSessionProvider);

    // The request list gets the request helper and the system push helper.
    this.fragmentRequestListMembersInjector =
        FragmentRequestList_MembersInjector.create(
            klassRequestDaoHelperProvider, systemPushMessageDaoHelperProvider);

    // The topic send screen gets the topic helper and the upload history helper.
    this.topicSendNewInfoFragmentMembersInjector =
        TopicSendNewInfoFragment_MembersInjector.create(
            topicDaoHelperProvider, uploadHistoryDaoHelperProvider);

    // The image circle create screen needs only the upload history helper.
    this.imageCircleCreateFragmentMembersInjector =
        ImageCircleCreateFragment_MembersInjector.create(uploadHistoryDaoHelperProvider);

    // The user repository is built from the user helper and the Application. The injectors that
    // follow all read it.
    this.userRepositoryProvider =
        UserRepository_Factory.create(userDaoHelperProvider, providesApplicationProvider);

    // The personal info activity gets the user repository, the user helper and the upload history
    // helper.
    this.minePersonalInfoActivityMembersInjector =
        MinePersonalInfoActivity_MembersInjector.create(
            userRepositoryProvider, userDaoHelperProvider, uploadHistoryDaoHelperProvider);

    // The invite, points giving, nickname, topic point, settings and mine-tab injectors each take
    // only the user repository.
    this.mineInviteActivityMembersInjector =
        MineInviteActivity_MembersInjector.create(userRepositoryProvider);

    this.circlePointsGivingActivityMembersInjector =
        CirclePointsGivingActivity_MembersInjector.create(userRepositoryProvider);

    this.loginIngAddNickNameFragmentMembersInjector =
        LoginIngAddNickNameFragment_MembersInjector.create(userRepositoryProvider);

    this.topicSendPointActivityMembersInjector =
        TopicSendPointActivity_MembersInjector.create(userRepositoryProvider);

    this.mineSettingsActivityMembersInjector =
        MineSettingsActivity_MembersInjector.create(userRepositoryProvider);

    this.tabFragmentMineMembersInjector = TabFragmentMine_MembersInjector.create(userRepositoryProvider);
  }

  /**
   * Uses a no-op injector, so the passed repository is left as it was. Repositories made by this
   * component get their dependencies from factory arguments in initialize instead.
   */
  @Override
  public void inject(CircleRepository circleRepository) {
    MembersInjectors.<CircleRepository>noOp().injectMembers(circleRepository);
  }

  /**
   * No-op: no member of the application object is set by this call.
   */
  @Override
  public void inject(BaseApplication baseApplication) {
    MembersInjectors.<BaseApplication>noOp().injectMembers(baseApplication);
  }

  /**
   * Fills the fragment from the circle helper, friend helper and circle repository providers at
   * the moment of the call.
   */
  @Override
  public void inject(CirclesListFragment circlesListFragment) {
    circlesListFragmentMembersInjector.injectMembers(circlesListFragment);
  }

  /**
   * Delegates to the injector built from the friend, comment and circle helper providers.
   */
  @Override
  public void inject(CircleDetailFragment circleDetailFragment) {
    circleDetailFragmentMembersInjector.injectMembers(circleDetailFragment);
  }

  @Override
  public void inject(CirclePointsListFragment circlePointsListFragment) {
    // Provides the circle and friend helpers to the points list.
    circlePointsListFragmentMembersInjector.injectMembers(circlePointsListFragment);
  }

  @Override
  public void inject(PersonalCirclesListFragment personalCirclesListFragment) {
    // The personal circles list receives only a circle helper.
    personalCirclesListFragmentMembersInjector.injectMembers(personalCirclesListFragment);
  }

  @Override
  public void inject(CircleCommentReplyActivity circleCommentReplyActivity) {
    // The reply activity receives the friend and user helpers.
    circleCommentReplyActivityMembersInjector.injectMembers(circleCommentReplyActivity);
  }

  @Override
  public void inject(CirclePushMessagesListFragment circlePushMessagesListFragment) {
    // Gives the push message list the circle new-message helper and the friend helper.
    circlePushMessagesListFragmentMembersInjector.injectMembers(circlePushMessagesListFragment);
  }

  @Override
  public void inject(TabFragmentCirclesList tabFragmentCirclesList) {
    // Gives the circles tab both new-message helpers, for circles and for topics.
    tabFragmentCirclesListMembersInjector.injectMembers(tabFragmentCirclesList);
  }

  @Override
  public void inject(GTPushReceiver gtPushReceiver) {
    // The receiver is filled with the circle, notice, topic and system push message helpers.
    gTPushReceiverMembersInjector.injectMembers(gtPushReceiver);
  }

  @Override
  public void inject(FriendListFragment friendListFragment) {
    // The friend list receives user, friend, user-group and kindergarten staff helpers.
    friendListFragmentMembersInjector.injectMembers(friendListFragment);
  }

  @Override
  public void inject(KindergardenInfoChatFragment kindergardenInfoChatFragment) {
    // Gives the kindergarten chat info screen the kindergarten, staff and friend helpers.
    kindergardenInfoChatFragmentMembersInjector.injectMembers(kindergardenInfoChatFragment);
  }

  @Override
  public void inject(ShareSolsaroForFriendsAction shareSolsaroForFriendsAction) {
    // Gives the sharing action the friend, public group and user helpers.
    shareSolsaroForFriendsActionMembersInjector.injectMembers(shareSolsaroForFriendsAction);
  }

  @Override
  public void inject(KindergardenInfoFragment kindergardenInfoFragment) {
    // Gives the kindergarten info screen the friend, kindergarten and staff helpers.
    kindergardenInfoFragmentMembersInjector.injectMembers(kindergardenInfoFragment);
  }

  @Override
  public void inject(SolsaRoHXSDKHelper solsaRoHXSDKHelper) {
    // No-op: this call leaves the helper object as it is.
    MembersInjectors.<SolsaRoHXSDKHelper>noOp().injectMembers(solsaRoHXSDKHelper);
  }

  @Override
  public void inject(PublicGroupListFragment publicGroupListFragment) {
    // Gives the public group list the user-group, kindergarten and public group helpers.
    publicGroupListFragmentMembersInjector.injectMembers(publicGroupListFragment);
  }

  @Override
  public void inject(MineKIdsFragment mineKIdsFragment) {
    // Gives the mine-kids screen the kid-user helper and the kid repository.
    mineKIdsFragmentMembersInjector.injectMembers(mineKIdsFragment);
  }

  @Override
  public void inject(NoticeDescFragment noticeDescFragment) {
    // Injects the notice detail screen with both repositories and three helpers.
    noticeDescFragmentMembersInjector.injectMembers(noticeDescFragment);
  }

  @Override
  public void inject(NoticeDescToEventFragment noticeDescToEventFragment) {
    // Injects the event notice screen with the same five providers as the notice detail screen.
    noticeDescToEventFragmentMembersInjector.injectMembers(noticeDescToEventFragment);
  }

  @Override
  public void inject(FragmentCreateRequest fragmentCreateRequest) {
    // Injects the request creation screen with the kid-user helper, kid repository and user
    // helper.
    fragmentCreateRequestMembersInjector.injectMembers(fragmentCreateRequest);
  }

  /**
   * The provider is not wrapped in DoubleCheck, so this class caches nothing. Whatever the factory
   * yields is returned on each call, built over the one cached DaoSession.
   */
  @Override
  public KindergartenDaoHelper getKindergartenDaoHelper() {
    return kindergartenDaoHelperProvider.get();
  }

  /**
   * Unscoped like the kindergarten getter; a caller needing one instance across calls must keep
   * its own reference.
   */
  @Override
  public KindergartenStaffDaoHelper getKindergartenStaffDaoHelper() {
    return kindergartenStaffDaoHelperProvider.get();
  }

  /**
   * Two calls go to the factory twice, and each helper is handed the same cached DaoSession.
   */
  @Override
  public CircleDaoHelper getCircleDaoHelper() {
    return circleDaoHelperProvider.get();
  }

  /**
   * Returns the comment helper from its unscoped factory; nothing is stored here between calls.
   */
  @Override
  public CircleCommentDaoHelper getCircleCommentDaoHelper() {
    return circleCommentDaoHelperProvider.get();
  }

  /**
   * Returns the circle new-message helper from its unscoped factory, the same provider the push
   * receiver and circle tabs are injected with.
   */
  @Override
  public CircleNewMessageDaoHelper getCircleNewMessageDaoHelper() {
    return circleNewMessageDaoHelperProvider.get();
  }

  /**
   * Returns the upload history helper from its unscoped factory, which needs only the session.
   */
  @Override
  public UploadHistoryDaoHelper getUploadHistoryDaoHelper() {
    return uploadHistoryDaoHelperProvider.get();
  }

  @Override
  public void inject(NoticeDescBase noticeDescBase) {
    // The notice base receives the two repositories, the notice helper and the system push helper.
    noticeDescBaseMembersInjector.injectMembers(noticeDescBase);
  }

  @Override
  public void inject(LoginActivity loginActivity) {
    // The login activity receives the kid repository and the friend helper.
    loginActivityMembersInjector.injectMembers(loginActivity);
  }

  @Override
  public void inject(MineKidDetailFragment mineKidDetailFragment) {
    // The kid detail screen receives the kid-user, kid and upload history helpers.
    mineKidDetailFragmentMembersInjector.injectMembers(mineKidDetailFragment);
  }

  @Override
  public void inject(FriendInfoFragment friendInfoFragment) {
    // The friend info screen receives the user, friend, invitation and kid-user helpers.
    friendInfoFragmentMembersInjector.injectMembers(friendInfoFragment);
  }

  @Override
  public KlassUserGroupDaoHelper getKlassUserGroupDaoHelper() {
    // Unscoped: the result is a user-group helper built over the group helper chain at call time.
    return klassUserGroupDaoHelperProvider.get();
  }

  @Override
  public KlassGroupDaoHelper getKlassGroupDaoHelper() {
    // Unscoped group helper; building it also pulls user, kid, group-kid and group-staff helpers
    // through their providers.
    return klassGroupDaoHelperProvider.get();
  }

  @Override
  public KlassGroupStaffDaoHelper getKlassGroupStaffDaoHelper() {
    // Unscoped group-staff helper, which depends only on the session.
    return klassGroupStaffDaoHelperProvider.get();
  }

  @Override
  public void inject(GroupInfoChatFragment groupInfoChatFragment) {
    // The group chat info screen receives the group and friend helpers.
    groupInfoChatFragmentMembersInjector.injectMembers(groupInfoChatFragment);
  }

  @Override
  public void inject(GroupInfoFragment groupInfoFragment) {
    // The group info screen receives the friend and group helpers.
    groupInfoFragmentMembersInjector.injectMembers(groupInfoFragment);
  }

  @Override
  public ChatDaoHelper getChatDaoHelper() {
    // Unscoped chat helper over the cached session.
    return chatDaoHelperProvider.get();
  }

  @Override
  public void inject(PublicGroupInfoChatFragment publicGroupInfoChatFragment) {
    // The public group chat info screen receives its five helper providers' current values.
    publicGroupInfoChatFragmentMembersInjector.injectMembers(publicGroupInfoChatFragment);
  }

  @Override
  public void inject(TabFragmentMsg tabFragmentMsg) {
    // The message tab receives chat, user, friend and system push message helpers.
    tabFragmentMsgMembersInjector.injectMembers(tabFragmentMsg);
  }

  @Override
  public void inject(ChatActivity chatActivity) {
    // Fills the chat activity with the friend, user and chat helpers.
    chatActivityMembersInjector.injectMembers(chatActivity);
  }

  @Override
  public void inject(PublicGroupCreateFragment publicGroupCreateFragment) {
    // Fills the public group create screen with the friend, public group and membership helpers.
    publicGroupCreateFragmentMembersInjector.injectMembers(publicGroupCreateFragment);
  }

  @Override
  public PublicGroupDaoHelper getPublicGroupDaoHelper() {
    // Unscoped public group helper. Producing it also draws the user, membership and chat helpers.
    return publicGroupDaoHelperProvider.get();
  }

  @Override
  public UserDaoHelper getUserDaoHelper() {
    // Unscoped user helper; the session behind it is the shared cached one.
    return userDaoHelperProvider.get();
  }

  @Override
  public FriendDaoHelper getFriendDaoHelper() {
    // Unscoped friend helper, built from the session and a user helper.
    return friendDaoHelperProvider.get();
  }

  @Override
  public void inject(FriendInfoChatFragment friendInfoChatFragment) {
    // Gives the friend chat info screen the friend and user helpers.
    friendInfoChatFragmentMembersInjector.injectMembers(friendInfoChatFragment);
  }

  @Override
  public void inject(FriendListChoiceFragment friendListChoiceFragment) {
    // Gives the friend choice list only a friend helper.
    friendListChoiceFragmentMembersInjector.injectMembers(friendListChoiceFragment);
  }

  @Override
  public void inject(FriendListInvitationFragment friendListInvitationFragment) {
    // Gives the invitation list the invitation and friend helpers.
    friendListInvitationFragmentMembersInjector.injectMembers(friendListInvitationFragment);
  }

  @Override
  public void inject(FriendListSearchFragment friendListSearchFragment) {
    // Gives the friend search screen only a user helper.
    friendListSearchFragmentMembersInjector.injectMembers(friendListSearchFragment);
  }

  @Override
  public void inject(TopicInfoFragment topicInfoFragment) {
    // Gives the topic info screen the friend and topic helpers and the topic repository.
    topicInfoFragmentMembersInjector.injectMembers(topicInfoFragment);
  }

  @Override
  public void inject(GroupInfoShieldFragment groupInfoShieldFragment) {
    // Gives the group shield screen only a friend helper.
    groupInfoShieldFragmentMembersInjector.injectMembers(groupInfoShieldFragment);
  }

  @Override
  public void inject(TopicListFragment topicListFragment) {
    // Gives the topic list the topic and friend helpers and the topic repository.
    topicListFragmentMembersInjector.injectMembers(topicListFragment);
  }

  @Override
  public void inject(TopicMyMessageListFragment topicMyMessageListFragment) {
    // Gives the topic message list the friend and topic new-message helpers.
    topicMyMessageListFragmentMembersInjector.injectMembers(topicMyMessageListFragment);
  }

  @Override
  public void inject(TopicSearchFragment topicSearchFragment) {
    // Gives the topic search screen the topic and friend helpers.
    topicSearchFragmentMembersInjector.injectMembers(topicSearchFragment);
  }

  @Override
  public void inject(ViewTopUserInfo viewTopUserInfo) {
    // Fills the view with user, friend and upload history helpers.
    viewTopUserInfoMembersInjector.injectMembers(viewTopUserInfo);
  }

  @Override
  public void inject(GroupAlbumInfoFragment groupAlbumInfoFragment) {
    // Gives the album info screen only the album repository.
    groupAlbumInfoFragmentMembersInjector.injectMembers(groupAlbumInfoFragment);
  }

  @Override
  public void inject(GroupAlbumInfoEditFragment groupAlbumInfoEditFragment) {
    // Gives the album edit screen the repository and the album helper.
    groupAlbumInfoEditFragmentMembersInjector.injectMembers(groupAlbumInfoEditFragment);
  }

  @Override
  public void inject(GroupAlbumListShowFragment groupAlbumListShowFragment) {
    // Gives the album list show screen the repository, the album helper and the send-task helper.
    groupAlbumListShowFragmentMembersInjector.injectMembers(groupAlbumListShowFragment);
  }

  @Override
  public void inject(GroupAlbumListFragment groupAlbumListFragment) {
    // Gives the album list screen the repository and the album helper.
    groupAlbumListFragmentMembersInjector.injectMembers(groupAlbumListFragment);
  }

  @Override
  public void inject(GroupAlbumPictureListShowFragment groupAlbumPictureListShowFragment) {
    // Gives the picture list show screen the repository and the picture and album helpers.
    groupAlbumPictureListShowFragmentMembersInjector.injectMembers(groupAlbumPictureListShowFragment);
  }

  @Override
  public void inject(GroupAlbumPictureListFragment groupAlbumPictureListFragment) {
    // Gives the picture list screen the repository and the picture helper.
    groupAlbumPictureListFragmentMembersInjector.injectMembers(groupAlbumPictureListFragment);
  }

  @Override
  public void inject(GroupAlbumPictureCreateFragment groupAlbumPictureCreateFragment) {
    // Gives the picture create screen the album and send-task helpers.
    groupAlbumPictureCreateFragmentMembersInjector.injectMembers(groupAlbumPictureCreateFragment);
  }

  @Override
  public void inject(GroupAlbumPicturesPreviewFragment groupAlbumPicturesPreviewFragment) {
    // Gives the preview screen the repository and the album helper.
    groupAlbumPicturesPreviewFragmentMembersInjector.injectMembers(groupAlbumPicturesPreviewFragment);
  }

  @Override
  public void inject(GroupAlbumPictureSendService groupAlbumPictureSendService) {
    // Fills the service with the album repository, the send-task helper and the upload history
    // helper.
    groupAlbumPictureSendServiceMembersInjector.injectMembers(groupAlbumPictureSendService);
  }

  @Override
  public void inject(MainBaseActivity mainBaseActivity) {
    // Fills MainBaseActivity with only the send-task helper.
    mainBaseActivityMembersInjector.injectMembers(mainBaseActivity);
  }

  @Override
  public void inject(
      NoticeDescToCourseAndDietaryFragment noticeDescToCourseAndDietaryFragment) {
    // Supplies only the notice and system push helpers to this screen.
    noticeDescToCourseAndDietaryFragmentMembersInjector.injectMembers(
        noticeDescToCourseAndDietaryFragment);
  }

  @Override
  public void inject(NoticeListFragment noticeListFragment) {
    // Supplies the notice list with the notice and system push helpers.
    noticeListFragmentMembersInjector.injectMembers(noticeListFragment);
  }

  @Override
  public void inject(FragmentRequestList fragmentRequestList) {
    // Supplies the request list with the request and system push helpers.
    fragmentRequestListMembersInjector.injectMembers(fragmentRequestList);
  }

  @Override
  public void inject(TopicSendNewInfoFragment topicSendNewInfoFragment) {
    // Supplies the topic send screen with the topic and upload history helpers.
    topicSendNewInfoFragmentMembersInjector.injectMembers(topicSendNewInfoFragment);
  }

  @Override
  public void inject(ImageCircleCreateFragment imageCircleCreateFragment) {
    // Supplies the image circle create screen with only the upload history helper.
    imageCircleCreateFragmentMembersInjector.injectMembers(imageCircleCreateFragment);
  }

  @Override
  public void inject(MinePersonalInfoActivity minePersonalInfoActivity) {
    // Supplies the personal info activity with the user repository, the user helper and the upload
    // history helper.
    minePersonalInfoActivityMembersInjector.injectMembers(minePersonalInfoActivity);
  }

  @Override
  public void inject(MineInviteActivity mineInviteActivity) {
    // Supplies the invite activity with only the user repository.
    mineInviteActivityMembersInjector.injectMembers(mineInviteActivity);
  }

  @Override
  public UserRepository getUserRepository() {
    // Unscoped: each call asks the factory again for a repository, built on the user helper
    // provider and the cached Application.
    return userRepositoryProvider.get();
  }

  @Override
  public void inject(CirclePointsGivingActivity circlePointsGivingActivity) {
    // The points giving activity receives only the user repository.
    circlePointsGivingActivityMembersInjector.injectMembers(circlePointsGivingActivity);
  }

  @Override
  public void inject(LoginIngAddNickNameFragment loginIngAddNickNameFragment) {
    // The nickname fragment receives only the user repository.
    loginIngAddNickNameFragmentMembersInjector.injectMembers(loginIngAddNickNameFragment);
  }

  @Override
  public void inject(TopicSendPointActivity topicSendPointActivity) {
    // The topic point activity receives only the user repository.
    topicSendPointActivityMembersInjector.injectMembers(topicSendPointActivity);
  }

  @Override
  public void inject(MineSettingsActivity mineSettingsActivity) {
    // The settings activity receives only the user repository.
    mineSettingsActivityMembersInjector.injectMembers(mineSettingsActivity);
  }

  @Override
  public void inject(TabFragmentMine tabFragmentMine) {
    // The mine tab receives only the user repository.
    tabFragmentMineMembersInjector.injectMembers(tabFragmentMine);
  }

  @Override
  public DaoMaster getDaoMaster() {
    // Cached: the first call also creates the Application and the open helper if nothing has
    // needed them yet, and later calls return the same DaoMaster.
    return provideDaoMasterProvider.get();
  }

  @Override
  public DaoMaster.OpenHelper getOpenHelper() {
    // Cached open helper. The DaoMaster provider is handed this same instance.
    return provideOpenHelperProvider.get();
  }

  /**
   * The one shared session that every DAO helper is built on.
   */
  @Override
  public DaoSession getDaoSession() {
    // The first call may create the whole chain of Application, open helper and DaoMaster; every
    // later call returns the same session object.
    return provideDaoSessionProvider.get();
  }

  @Override
  public KlassKidRepository getKlassKidRepository() {
    // Unscoped: each call goes back to the factory, which draws its four helpers, the cached
    // session and the cached Application.
    return klassKidRepositoryProvider.get();
  }

  /**
   * Collects the two modules that initialize passes to the module factories. It is reachable only
   * through builder().
   */
  public static final class Builder {
    /**
     * Set through appModule(); build() refuses to run while it is still null.
     */
    private AppModule appModule;

    /**
     * Set through databaseModule(); it feeds the open helper, DaoMaster and DaoSession factories.
     */
    private DatabaseModule databaseModule;

    private Builder() {}

    /**
     * Each missing module is rejected with an IllegalStateException naming that module's class, so
     * no component is ever created holding a null module.
     */
    public ParentComponent build() {
      // Checked before the database module, so with both missing the error names AppModule.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (databaseModule == null) {
        throw new IllegalStateException(DatabaseModule.class.getCanonicalName() + " must be set");
      }
      // Construction runs initialize at once, so the returned component has every field assigned.
      return new DaggerParentComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws NullPointerException for a null module, so the failure shows up at
      // this call rather than at build(). Calling the setter twice keeps the later module.
      this.appModule = Preconditions.checkNotNull(appModule);
      // Returns the same builder so calls can be chained before build().
      return this;
    }

    public Builder databaseModule(DatabaseModule databaseModule) {
      // Same null rejection as appModule; a repeated call replaces the earlier module.
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }
  }
}
