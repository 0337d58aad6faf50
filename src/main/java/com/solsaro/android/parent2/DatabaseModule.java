/*
 * Dagger module that supplies the database objects as component-wide singletons, built in a chain:
 * the Application and the name given to the constructor make the open helper, its readable
 * database makes the DaoMaster, and the DaoMaster opens the DaoSession.
 */
package com.solsaro.android.parent2;

import android.app.Application;

import com.solsaro.dao.DatabaseOpenHelper;
import com.solsaro.dao.parent.DaoMaster;
import com.solsaro.dao.parent.DaoSession;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class DatabaseModule {
    private String TAG = "DatabaseModule";

    private String databaseName;

    public DatabaseModule(String dbName){
        this.databaseName = dbName ;
    }

    @Provides
    @Singleton
    public DaoMaster provideDaoMaster(DaoMaster.OpenHelper helper) {
        return new DaoMaster(helper.getReadableDatabase());
    }

    @Provides
    @Singleton
    public DaoMaster.OpenHelper provideOpenHelper(Application application) {
        return new DatabaseOpenHelper(application, databaseName, null);
    }

    @Provides
    @Singleton
    public DaoSession provideDaoSession(DaoMaster daoMaster) {
        return daoMaster.newSession();
    }
}
