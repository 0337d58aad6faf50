/*
 * Gives the object graph the Application that was passed to the constructor.
 */
package com.solsaro.android.parent2;

import android.app.Application;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {

    private Application mApplication;

    public AppModule(Application application) {
        mApplication = application;
    }

    /**
     * The same instance every time, in the singleton scope.
     */
    @Provides
    @Singleton
    public Application providesApplication() {
        return mApplication;
    }
}
