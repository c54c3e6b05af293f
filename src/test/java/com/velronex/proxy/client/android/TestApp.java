package com.velronex.proxy.client.android;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.FirebaseApp;
import com.velronex.proxy.stub.ProxyServerStub;

import java.lang.reflect.Field;

/**
 * Robolectric creates this in place of App (its "Test" + name rule) to do what Android's host does
 * before Application.onCreate and Robolectric does not: install the manifest's content providers
 * (WorkManager's and Firebase's initialisation), and set a last crash handler. Library singletons of an earlier test's
 * application are dropped first.
 */
public class TestApp extends App {

    /**
     * One stand-in per sandbox, started before the first application: the app reads the server's
     * address once, when CoreConstants loads.
     */
    public static final ProxyServerStub server = new ProxyServerStub();

    static {
        try {
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("proxy.base.url", server.url());
        System.setProperty("proxy.clis.url", server.clisUrl());
    }

    @Override
    public void onCreate() {
        // Android's own last handler, which App's crash reporter hands on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> throwable.printStackTrace());
        try {
            for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
                Field field = WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            Field initializer = androidx.startup.AppInitializer.class.getDeclaredField("sInstance");
            initializer.setAccessible(true);
            initializer.set(null, null);
            FirebaseApp.clearInstancesForTest();
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).newInstance();
                provider.attachInfo(this, info);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
