/*
 * Keeps one shared Room database for the app, stored in the file velronex.db, which hands out six
 * DAOs for messages, queries, channels, channel users, channel suggestions and notifications.
 * getInstance builds the database lazily under a lock and returns the same object on every later
 * call. clear empties the tables behind all six DAOs.
 */
package com.velronex.proxy.client.android.localdatabase;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.velronex.proxy.client.android.localdatabase.dao.ChanUserDao;
import com.velronex.proxy.client.android.localdatabase.dao.ChannelDao;
import com.velronex.proxy.client.android.localdatabase.dao.ChannelSuggestionsDao;
import com.velronex.proxy.client.android.localdatabase.dao.MessageDao;
import com.velronex.proxy.client.android.localdatabase.dao.NotificationDao;
import com.velronex.proxy.client.android.localdatabase.dao.QueryDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract MessageDao messageDao();

    public abstract QueryDao queryDao();

    public abstract ChannelDao channelDao();

    public abstract ChanUserDao chanUserDao();

    public abstract ChannelSuggestionsDao channelSuggestionsDao();

    public abstract NotificationDao notificationDao();

    /**
     * Created by the first getInstance call and never replaced afterwards; every read and write
     * goes through sLock.
     */
    private static AppDatabase instance;
    private static final String DATABASE_NAME = "velronex.db";

    private static final Object sLock = new Object();

    /**
     * Adds a nullable integer column named queued to Message, so rows that already exist get NULL
     * in it.
     */
    static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE Message ADD COLUMN queued INTEGER");
        }
    };

    public static AppDatabase getInstance(Context context) {
        synchronized (sLock) {
            if (instance == null) {
                // The application context lets the singleton outlive any Activity passed in. Only
                // the upgrade from 5 to 6 has a migration. Any other version change drops and
                // recreates the tables, and their data is lost.
                instance = Room.databaseBuilder(context.getApplicationContext(),
                        AppDatabase.class, DATABASE_NAME)
                        //accept queries on the main (UI) thread
                        .allowMainThreadQueries()
                        .addMigrations(MIGRATION_5_6)
                        .fallbackToDestructiveMigration()
                        .build();
            }
            return instance;
        }
    }

    /**
     * Each deleteAll runs on its own, with no shared transaction here. If a later call throws, the
     * tables already emptied stay empty.
     */
    public void clear() {
        messageDao().deleteAll();
        queryDao().deleteAll();
        channelDao().deleteAll();
        chanUserDao().deleteAll();
        channelSuggestionsDao().deleteAll();
        notificationDao().deleteAll();
    }
}
