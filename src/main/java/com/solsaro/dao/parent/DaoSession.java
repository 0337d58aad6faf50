/*
 * Builds one session over an open SQLite database that owns a DAO for each of 31 entity types and
 * hands them out through getters. The constructor works in three passes, in this order: it clones
 * each type's DaoConfig from the supplied map and gives the clone an identity scope of the
 * requested type; it builds each DAO over its clone with this session as owner; it registers each
 * DAO under its entity class. Entities holding this session resolve relations through the getters,
 * as GroupKid does when loading its group or kid. clear() empties each config's identity scope.
 */
package com.solsaro.dao.parent;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the configs in the constructor's map. Each copy gets its own
     * identity scope, so the map's config objects are left as they were, and two sessions built
     * from the same map do not share cached entities.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig kidDaoConfig;
    private final DaoConfig kidUserDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig groupStaffDaoConfig;
    private final DaoConfig groupKidDaoConfig;
    private final DaoConfig kindergardenDaoConfig;
    private final DaoConfig kindergardenStaffDaoConfig;
    private final DaoConfig userGroupDaoConfig;
    private final DaoConfig publicGroupDaoConfig;
    private final DaoConfig publicGroupToUserDaoConfig;
    private final DaoConfig friendDaoConfig;
    private final DaoConfig chatDaoConfig;
    private final DaoConfig invitationDaoConfig;
    private final DaoConfig circleDaoConfig;
    private final DaoConfig circlePointDaoConfig;
    private final DaoConfig circleCommentDaoConfig;
    private final DaoConfig circleNewMessageDaoConfig;
    private final DaoConfig topicDaoConfig;
    private final DaoConfig topicNewMessageDaoConfig;
    private final DaoConfig klassCheckDaoConfig;
    private final DaoConfig kidCheckDaoConfig;
    private final DaoConfig groupAlbumDaoConfig;
    private final DaoConfig groupAlbumPictureDaoConfig;
    private final DaoConfig groupAlbumPictureSendTaskDaoConfig;
    private final DaoConfig systemPushDaoConfig;
    private final DaoConfig noticeDaoConfig;
    private final DaoConfig eventDaoConfig;
    private final DaoConfig requestTTDaoConfig;
    private final DaoConfig noticeRecipientDaoConfig;
    private final DaoConfig uploadMediaDaoConfig;

    /**
     * Each DAO is final and created once in the constructor. It is bound to the config field with
     * the same prefix, and the getters below return these same instances for the life of the
     * session.
     */
    private final UserDao userDao;
    private final KidDao kidDao;
    private final KidUserDao kidUserDao;
    private final GroupDao groupDao;
    private final GroupStaffDao groupStaffDao;
    private final GroupKidDao groupKidDao;
    private final kindergardenDao kindergardenDao;
    private final KindergardenStaffDao kindergardenStaffDao;
    private final UserGroupDao userGroupDao;
    private final PublicGroupDao publicGroupDao;
    private final PublicGroupToUserDao publicGroupToUserDao;
    private final FriendDao friendDao;
    private final ChatDao chatDao;
    private final InvitationDao invitationDao;
    private final CircleDao circleDao;
    private final CirclePointDao circlePointDao;
    private final CircleCommentDao circleCommentDao;
    private final CircleNewMessageDao circleNewMessageDao;
    private final TopicDao topicDao;
    private final TopicNewMessageDao topicNewMessageDao;
    private final KlassCheckDao klassCheckDao;
    private final KidCheckDao kidCheckDao;
    private final GroupAlbumDao groupAlbumDao;
    private final GroupAlbumPictureDao groupAlbumPictureDao;
    private final GroupAlbumPictureSendTaskDao groupAlbumPictureSendTaskDao;
    private final SystemPushDao systemPushDao;
    private final NoticeDao noticeDao;
    private final EventDao eventDao;
    private final RequestTTDao requestTTDao;
    private final NoticeRecipientDao noticeRecipientDao;
    private final UploadMediaDao uploadMediaDao;

    /**
     * daoConfigMap must hold an entry keyed by each of the 31 DAO classes used below. If one is
     * absent, get returns null and the chained clone() throws NullPointerException before the
     * session is usable. The one IdentityScopeType given here applies to every config.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The database goes to the base session first, before any DAO is handed this session as
        // its owner.
        super(db);

        // The config is cloned first and its scope is set on the clone, so the scope lands on this
        // session's copy rather than on the map's shared config. The same two steps repeat for
        // each entity type below.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        kidDaoConfig = daoConfigMap.get(KidDao.class).clone();
        kidDaoConfig.initIdentityScope(type);

        kidUserDaoConfig = daoConfigMap.get(KidUserDao.class).clone();
        kidUserDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        groupStaffDaoConfig = daoConfigMap.get(GroupStaffDao.class).clone();
        groupStaffDaoConfig.initIdentityScope(type);

        groupKidDaoConfig = daoConfigMap.get(GroupKidDao.class).clone();
        groupKidDaoConfig.initIdentityScope(type);

        // The map key here is the class kindergardenDao, with a lower-case first letter, matching
        // the field type declared above.
        kindergardenDaoConfig = daoConfigMap.get(kindergardenDao.class).clone();
        kindergardenDaoConfig.initIdentityScope(type);

        kindergardenStaffDaoConfig = daoConfigMap.get(KindergardenStaffDao.class).clone();
        kindergardenStaffDaoConfig.initIdentityScope(type);

        userGroupDaoConfig = daoConfigMap.get(UserGroupDao.class).clone();
        userGroupDaoConfig.initIdentityScope(type);

        publicGroupDaoConfig = daoConfigMap.get(PublicGroupDao.class).clone();
        publicGroupDaoConfig.initIdentityScope(type);

        publicGroupToUserDaoConfig = daoConfigMap.get(PublicGroupToUserDao.class).clone();
        publicGroupToUserDaoConfig.initIdentityScope(type);

        friendDaoConfig = daoConfigMap.get(FriendDao.class).clone();
        friendDaoConfig.initIdentityScope(type);

        chatDaoConfig = daoConfigMap.get(ChatDao.class).clone();
        chatDaoConfig.initIdentityScope(type);

        invitationDaoConfig = daoConfigMap.get(InvitationDao.class).clone();
        invitationDaoConfig.initIdentityScope(type);

        circleDaoConfig = daoConfigMap.get(CircleDao.class).clone();
        circleDaoConfig.initIdentityScope(type);

        circlePointDaoConfig = daoConfigMap.get(CirclePointDao.class).clone();
        circlePointDaoConfig.initIdentityScope(type);

        circleCommentDaoConfig = daoConfigMap.get(CircleCommentDao.class).clone();
        circleCommentDaoConfig.initIdentityScope(type);

        circleNewMessageDaoConfig = daoConfigMap.get(CircleNewMessageDao.class).clone();
        circleNewMessageDaoConfig.initIdentityScope(type);

        topicDaoConfig = daoConfigMap.get(TopicDao.class).clone();
        topicDaoConfig.initIdentityScope(type);

        topicNewMessageDaoConfig = daoConfigMap.get(TopicNewMessageDao.class).clone();
        topicNewMessageDaoConfig.initIdentityScope(type);

        klassCheckDaoConfig = daoConfigMap.get(KlassCheckDao.class).clone();
        klassCheckDaoConfig.initIdentityScope(type);

        kidCheckDaoConfig = daoConfigMap.get(KidCheckDao.class).clone();
        kidCheckDaoConfig.initIdentityScope(type);

        groupAlbumDaoConfig = daoConfigMap.get(GroupAlbumDao.class).clone();
        groupAlbumDaoConfig.initIdentityScope(type);

        groupAlbumPictureDaoConfig = daoConfigMap.get(GroupAlbumPictureDao.class).clone();
        groupAlbumPictureDaoConfig.initIdentityScope(type);

        groupAlbumPictureSendTaskDaoConfig = daoConfigMap.get(GroupAlbumPictureSendTaskDao.class).clone();
        groupAlbumPictureSendTaskDaoConfig.initIdentityScope(type);

        systemPushDaoConfig = daoConfigMap.get(SystemPushDao.class).clone();
        systemPushDaoConfig.initIdentityScope(type);

        noticeDaoConfig = daoConfigMap.get(NoticeDao.class).clone();
        noticeDaoConfig.initIdentityScope(type);

        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        requestTTDaoConfig = daoConfigMap.get(RequestTTDao.class).clone();
        requestTTDaoConfig.initIdentityScope(type);

        noticeRecipientDaoConfig = daoConfigMap.get(NoticeRecipientDao.class).clone();
        noticeRecipientDaoConfig.initIdentityScope(type);

        uploadMediaDaoConfig = daoConfigMap.get(UploadMediaDao.class).clone();
        uploadMediaDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, so each DAO starts with
        // the scope its config carries. Passing this lets entities tied to the session reach other
        // DAOs, as GroupKid.getGroup reaches GroupDao through getGroupDao.
        userDao = new UserDao(userDaoConfig, this);
        kidDao = new KidDao(kidDaoConfig, this);
        kidUserDao = new KidUserDao(kidUserDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        groupStaffDao = new GroupStaffDao(groupStaffDaoConfig, this);
        groupKidDao = new GroupKidDao(groupKidDaoConfig, this);
        kindergardenDao = new kindergardenDao(kindergardenDaoConfig, this);
        kindergardenStaffDao = new KindergardenStaffDao(kindergardenStaffDaoConfig, this);
        userGroupDao = new UserGroupDao(userGroupDaoConfig, this);
        publicGroupDao = new PublicGroupDao(publicGroupDaoConfig, this);
        publicGroupToUserDao = new PublicGroupToUserDao(publicGroupToUserDaoConfig, this);
        friendDao = new FriendDao(friendDaoConfig, this);
        chatDao = new ChatDao(chatDaoConfig, this);
        invitationDao = new InvitationDao(invitationDaoConfig, this);
        circleDao = new CircleDao(circleDaoConfig, this);
        circlePointDao = new CirclePointDao(circlePointDaoConfig, this);
        circleCommentDao = new CircleCommentDao(circleCommentDaoConfig, this);
        circleNewMessageDao = new CircleNewMessageDao(circleNewMessageDaoConfig, this);
        topicDao = new TopicDao(topicDaoConfig, this);
        topicNewMessageDao = new TopicNewMessageDao(topicNewMessageDaoConfig, this);
        klassCheckDao = new KlassCheckDao(klassCheckDaoConfig, this);
        kidCheckDao = new KidCheckDao(kidCheckDaoConfig, this);
        groupAlbumDao = new GroupAlbumDao(groupAlbumDaoConfig, this);
        groupAlbumPictureDao = new GroupAlbumPictureDao(groupAlbumPictureDaoConfig, this);
        groupAlbumPictureSendTaskDao = new GroupAlbumPictureSendTaskDao(groupAlbumPictureSendTaskDaoConfig, this);
        systemPushDao = new SystemPushDao(systemPushDaoConfig, this);
        noticeDao = new NoticeDao(noticeDaoConfig, this);
        eventDao = new EventDao(eventDaoConfig, this);
        requestTTDao = new RequestTTDao(requestTTDaoConfig, this);
        noticeRecipientDao = new NoticeRecipientDao(noticeRecipientDaoConfig, this);
        uploadMediaDao = new UploadMediaDao(uploadMediaDaoConfig, this);

        // Registration maps an entity class to its DAO in the base session. Generic session calls
        // that take an entity object, such as insert or delete, then find the right DAO from the
        // object's class. An entity class left out here has no DAO for those calls.
        registerDao(User.class, userDao);
        registerDao(Kid.class, kidDao);
        registerDao(KidUser.class, kidUserDao);
        registerDao(Group.class, groupDao);
        registerDao(GroupStaff.class, groupStaffDao);
        registerDao(GroupKid.class, groupKidDao);
        registerDao(kindergarden.class, kindergardenDao);
        registerDao(KindergardenStaff.class, kindergardenStaffDao);
        registerDao(UserGroup.class, userGroupDao);
        registerDao(PublicGroup.class, publicGroupDao);
        registerDao(PublicGroupToUser.class, publicGroupToUserDao);
        registerDao(Friend.class, friendDao);
        registerDao(Chat.class, chatDao);
        registerDao(Invitation.class, invitationDao);
        registerDao(Circle.class, circleDao);
        registerDao(CirclePoint.class, circlePointDao);
        registerDao(CircleComment.class, circleCommentDao);
        registerDao(CircleNewMessage.class, circleNewMessageDao);
        registerDao(Topic.class, topicDao);
        registerDao(TopicNewMessage.class, topicNewMessageDao);
        registerDao(KlassCheck.class, klassCheckDao);
        registerDao(KidCheck.class, kidCheckDao);
        registerDao(GroupAlbum.class, groupAlbumDao);
        registerDao(GroupAlbumPicture.class, groupAlbumPictureDao);
        registerDao(GroupAlbumPictureSendTask.class, groupAlbumPictureSendTaskDao);
        registerDao(SystemPush.class, systemPushDao);
        registerDao(Notice.class, noticeDao);
        registerDao(Event.class, eventDao);
        registerDao(RequestTT.class, requestTTDao);
        registerDao(NoticeRecipient.class, noticeRecipientDao);
        registerDao(UploadMedia.class, uploadMediaDao);
    }
    
    /**
     * Empties the cached entity instances in each of the 31 identity scopes without touching
     * database rows. For example, if kid "k1" was loaded earlier and cached, a load of "k1" after
     * clear() reads the row again and returns a new Kid object. The old instance still held by
     * callers keeps its former field values.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        kidDaoConfig.getIdentityScope().clear();
        kidUserDaoConfig.getIdentityScope().clear();
        groupDaoConfig.getIdentityScope().clear();
        groupStaffDaoConfig.getIdentityScope().clear();
        groupKidDaoConfig.getIdentityScope().clear();
        kindergardenDaoConfig.getIdentityScope().clear();
        kindergardenStaffDaoConfig.getIdentityScope().clear();
        userGroupDaoConfig.getIdentityScope().clear();
        publicGroupDaoConfig.getIdentityScope().clear();
        publicGroupToUserDaoConfig.getIdentityScope().clear();
        friendDaoConfig.getIdentityScope().clear();
        chatDaoConfig.getIdentityScope().clear();
        invitationDaoConfig.getIdentityScope().clear();
        circleDaoConfig.getIdentityScope().clear();
        circlePointDaoConfig.getIdentityScope().clear();
        circleCommentDaoConfig.getIdentityScope().clear();
        circleNewMessageDaoConfig.getIdentityScope().clear();
        topicDaoConfig.getIdentityScope().clear();
        topicNewMessageDaoConfig.getIdentityScope().clear();
        klassCheckDaoConfig.getIdentityScope().clear();
        kidCheckDaoConfig.getIdentityScope().clear();
        groupAlbumDaoConfig.getIdentityScope().clear();
        groupAlbumPictureDaoConfig.getIdentityScope().clear();
        groupAlbumPictureSendTaskDaoConfig.getIdentityScope().clear();
        systemPushDaoConfig.getIdentityScope().clear();
        noticeDaoConfig.getIdentityScope().clear();
        eventDaoConfig.getIdentityScope().clear();
        requestTTDaoConfig.getIdentityScope().clear();
        noticeRecipientDaoConfig.getIdentityScope().clear();
        uploadMediaDaoConfig.getIdentityScope().clear();
    }

    /**
     * Every getter returns the instance built in the constructor, so calls made through different
     * getters share this one session and its identity scopes.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    /**
     * GroupKid.getKid calls this to load a Kid by its kid_id when the relation is first accessed.
     */
    public KidDao getKidDao() {
        return kidDao;
    }

    public KidUserDao getKidUserDao() {
        return kidUserDao;
    }

    /**
     * GroupKid.getGroup calls this to load a Group by its group_id when the relation is first
     * accessed.
     */
    public GroupDao getGroupDao() {
        return groupDao;
    }

    public GroupStaffDao getGroupStaffDao() {
        return groupStaffDao;
    }

    /**
     * GroupKid.__setDaoSession stores this DAO so that the entity's delete, update and refresh can
     * act on it. When the session passed there is null, those three methods throw DaoException
     * instead.
     */
    public GroupKidDao getGroupKidDao() {
        return groupKidDao;
    }

    /**
     * The getter name capitalises Kindergarden, while the returned type keeps the name
     * kindergardenDao as declared.
     */
    public kindergardenDao getKindergardenDao() {
        return kindergardenDao;
    }

    public KindergardenStaffDao getKindergardenStaffDao() {
        return kindergardenStaffDao;
    }

    public UserGroupDao getUserGroupDao() {
        return userGroupDao;
    }

    public PublicGroupDao getPublicGroupDao() {
        return publicGroupDao;
    }

    /**
     * Returns the same object registered above under PublicGroupToUser.class. Direct use and the
     * base session's generic calls on PublicGroupToUser entities therefore go through one DAO.
     */
    public PublicGroupToUserDao getPublicGroupToUserDao() {
        return publicGroupToUserDao;
    }

    public FriendDao getFriendDao() {
        return friendDao;
    }

    public ChatDao getChatDao() {
        return chatDao;
    }

    public InvitationDao getInvitationDao() {
        return invitationDao;
    }

    public CircleDao getCircleDao() {
        return circleDao;
    }

    public CirclePointDao getCirclePointDao() {
        return circlePointDao;
    }

    public CircleCommentDao getCircleCommentDao() {
        return circleCommentDao;
    }

    public CircleNewMessageDao getCircleNewMessageDao() {
        return circleNewMessageDao;
    }

    public TopicDao getTopicDao() {
        return topicDao;
    }

    public TopicNewMessageDao getTopicNewMessageDao() {
        return topicNewMessageDao;
    }

    public KlassCheckDao getKlassCheckDao() {
        return klassCheckDao;
    }

    public KidCheckDao getKidCheckDao() {
        return kidCheckDao;
    }

    public GroupAlbumDao getGroupAlbumDao() {
        return groupAlbumDao;
    }

    public GroupAlbumPictureDao getGroupAlbumPictureDao() {
        return groupAlbumPictureDao;
    }

    /**
     * This is the DAO registered for GroupAlbumPictureSendTask.class. Whether it is used directly
     * or through the session's generic calls, it reaches the same identity scope, which clear()
     * also empties.
     */
    public GroupAlbumPictureSendTaskDao getGroupAlbumPictureSendTaskDao() {
        return groupAlbumPictureSendTaskDao;
    }

    public SystemPushDao getSystemPushDao() {
        return systemPushDao;
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public RequestTTDao getRequestTTDao() {
        return requestTTDao;
    }

    public NoticeRecipientDao getNoticeRecipientDao() {
        return noticeRecipientDao;
    }

    /**
     * This is the last of the 31 getters. Each entity type has a matching config field, DAO field,
     * constructor clone and build, registration, clear() step and getter, so adding a type means
     * repeating every one of these in the same pattern.
     */
    public UploadMediaDao getUploadMediaDao() {
        return uploadMediaDao;
    }

}
