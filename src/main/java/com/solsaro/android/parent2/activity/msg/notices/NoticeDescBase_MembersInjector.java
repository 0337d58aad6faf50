/*
 * Puts the four dependencies of NoticeDescBase into its package-private fields through Dagger's
 * MembersInjector interface. The constructor keeps one Provider per field, create only forwards to
 * it, and injectMembers rejects a null target, then sets the two repositories and the two DAO
 * helpers in declaration order. The static inject methods each set a single field from a given
 * provider, for callers that need only one dependency. Because the fields are package-private,
 * this class must stay in the same package as NoticeDescBase.
 */
package com.solsaro.android.parent2.activity.msg.notices;

import com.solsaro.dao.daoHelpers.KlassNoticeDaoHelper;
import com.solsaro.dao.daoHelpers.SystemPushMessageDaoHelper;
import com.solsaro.repositories.KlassKidRepository;
import com.solsaro.repositories.KlassNoticeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoticeDescBase_MembersInjector implements MembersInjector<NoticeDescBase> {
    private final Provider<KlassNoticeRepository> mKlassNoticeRepositoryProvider;

    private final Provider<KlassKidRepository> klassKidRepositoryProvider;

    private final Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider;

    private final Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider;

    public NoticeDescBase_MembersInjector(Provider<KlassNoticeRepository> mKlassNoticeRepositoryProvider, Provider<KlassKidRepository> klassKidRepositoryProvider, Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider, Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {  
        // The null checks run only when assertions are enabled; otherwise a null provider fails
        // when a field is injected.
        assert mKlassNoticeRepositoryProvider != null;
        this.mKlassNoticeRepositoryProvider = mKlassNoticeRepositoryProvider;
        assert klassKidRepositoryProvider != null;
        this.klassKidRepositoryProvider = klassKidRepositoryProvider;
        assert mKlassNoticeDaoHelperProvider != null;
        this.mKlassNoticeDaoHelperProvider = mKlassNoticeDaoHelperProvider;
        assert mSystemPushMessageDaoHelperProvider != null;
        this.mSystemPushMessageDaoHelperProvider = mSystemPushMessageDaoHelperProvider;
    }

    public static MembersInjector<NoticeDescBase> create(Provider<KlassNoticeRepository> mKlassNoticeRepositoryProvider, Provider<KlassKidRepository> klassKidRepositoryProvider, Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider, Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {  
        return new NoticeDescBase_MembersInjector(mKlassNoticeRepositoryProvider, klassKidRepositoryProvider, mKlassNoticeDaoHelperProvider, mSystemPushMessageDaoHelperProvider);
    }

    @Override
    public void injectMembers(NoticeDescBase instance) {  
        if (instance == null) {
            // The check runs before any provider is touched, so a null target gets no partial
            // injection.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        
// Each field calls get() on its own provider, so the instances received depend on how each
// provider is scoped.
instance.mKlassNoticeRepository = mKlassNoticeRepositoryProvider.get();
        instance.klassKidRepository = klassKidRepositoryProvider.get();
        instance.mKlassNoticeDaoHelper = mKlassNoticeDaoHelperProvider.get();
        instance.mSystemPushMessageDaoHelper = mSystemPushMessageDaoHelperProvider.get();
      
    }

	/**
	 * Sets only this field and, unlike injectMembers, does not check the instance for null.
	 */
	public static void injectMKlassNoticeRepository(NoticeDescBase instance, Provider<KlassNoticeRepository> mKlassNoticeRepositoryProvider) {  
        instance.mKlassNoticeRepository = mKlassNoticeRepositoryProvider.get();
    }
	public static void injectKlassKidRepository(NoticeDescBase instance, Provider<KlassKidRepository> klassKidRepositoryProvider) {  
        instance.klassKidRepository = klassKidRepositoryProvider.get();
    }
	public static void injectMKlassNoticeDaoHelper(NoticeDescBase instance, Provider<KlassNoticeDaoHelper> mKlassNoticeDaoHelperProvider) {  
        instance.mKlassNoticeDaoHelper = mKlassNoticeDaoHelperProvider.get();
    }
	public static void injectMSystemPushMessageDaoHelper(NoticeDescBase instance, Provider<SystemPushMessageDaoHelper> mSystemPushMessageDaoHelperProvider) {  
        instance.mSystemPushMessageDaoHelper = mSystemPushMessageDaoHelperProvider.get();
    }
}
