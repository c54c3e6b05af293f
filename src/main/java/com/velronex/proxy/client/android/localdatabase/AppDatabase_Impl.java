/*
 * Defines the concrete Room database for the chat client: it creates, drops, validates and clears
 * seven tables (Query, Channel, ChanUserEntity, Message, Notification, NotificationEntry,
 * ChannelSuggestion) and hands out one lazily built DAO per table group. Room calls
 * createOpenHelper when the database is first opened. The delegate inside it then runs
 * createAllTables for a new file, or onValidateSchema for an existing one, before onOpen records
 * the connection and starts invalidation tracking. The DAO getters share this instance as their
 * lock and pass it to each DAO, so every DAO runs on the same connection, transactions and
 * invalidation tracker.
 */
package com.velronex.proxy.client.android.localdatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.velronex.proxy.client.android.localdatabase.dao.ChanUserDao;
import com.velronex.proxy.client.android.localdatabase.dao.ChanUserDao_Impl;
import com.velronex.proxy.client.android.localdatabase.dao.ChannelDao;
import com.velronex.proxy.client.android.localdatabase.dao.ChannelDao_Impl;
import com.velronex.proxy.client.android.localdatabase.dao.ChannelSuggestionsDao;
import com.velronex.proxy.client.android.localdatabase.dao.ChannelSuggestionsDao_Impl;
import com.velronex.proxy.client.android.localdatabase.dao.MessageDao;
import com.velronex.proxy.client.android.localdatabase.dao.MessageDao_Impl;
import com.velronex.proxy.client.android.localdatabase.dao.NotificationDao;
import com.velronex.proxy.client.android.localdatabase.dao.NotificationDao_Impl;
import com.velronex.proxy.client.android.localdatabase.dao.QueryDao;
import com.velronex.proxy.client.android.localdatabase.dao.QueryDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete AppDatabase whose table set, column layout and schema checks must stay in step across
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables.
 * A table added to one of these lists must be added to all five, or opening, clearing or change
 * notification will disagree about the schema.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached QueryDao, built at most once by queryDao(); volatile so the unsynchronized null check
   * in the getter sees a fully constructed instance published by another thread.
   */
  private volatile QueryDao _queryDao;

  /**
   * Cached ChannelDao, filled on first call to channelDao() and reused afterwards.
   */
  private volatile ChannelDao _channelDao;

  /**
   * Cached ChanUserDao, filled on first call to chanUserDao() and reused afterwards.
   */
  private volatile ChanUserDao _chanUserDao;

  /**
   * Cached MessageDao, filled on first call to messageDao() and reused afterwards.
   */
  private volatile MessageDao _messageDao;

  /**
   * Cached NotificationDao, filled on first call to notificationDao() and reused afterwards.
   */
  private volatile NotificationDao _notificationDao;

  /**
   * Cached ChannelSuggestionsDao, filled on first call to channelSuggestionsDao() and reused
   * afterwards.
   */
  private volatile ChannelSuggestionsDao _channelSuggestionsDao;

  /**
   * Builds the SQLite open helper that Room drives. The callback wraps a delegate holding all
   * schema logic, and the helper itself comes from the factory in the supplied configuration, so
   * the storage backend is chosen by whoever built that configuration.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with schema version 7. The first string passed after the delegate must
    // equal the value written into room_master_table in createAllTables, because RoomOpenHelper
    // compares the stored value with it when an existing file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(7) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The last_ and preview_ column groups repeat the Message columns (id, messageType,
        // messageChatId and so on) with a prefix, and all of them are nullable. A chat with no
        // messages therefore stores nulls in both groups, while its own flags and chatId stay NOT
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Query` (`readUntilIndex` INTEGER NOT NULL, `notificationForAllMessagesEnabled` INTEGER NOT NULL, `vibrationOnNotificationEnabled` INTEGER NOT NULL, `chatId` TEXT NOT NULL, `chatName` TEXT, `chatInternal` INTEGER NOT NULL DEFAULT 0, `chatClosed` INTEGER NOT NULL DEFAULT 0, `last_id` TEXT, `last_messageType` TEXT, `last_messageChatId` TEXT, `last_messageIndex` INTEGER, `last_messageFrom` TEXT, `last_messageFromMe` INTEGER, `last_messageTo` TEXT, `last_messageToMe` INTEGER, `last_messageData` TEXT, `last_messageDate` INTEGER, `last_queued` INTEGER, `preview_id` TEXT, `preview_messageType` TEXT, `preview_messageChatId` TEXT, `preview_messageIndex` INTEGER, `preview_messageFrom` TEXT, `preview_messageFromMe` INTEGER, `preview_messageTo` TEXT, `preview_messageToMe` INTEGER, `preview_messageData` TEXT, `preview_messageDate` INTEGER, `preview_queued` INTEGER, PRIMARY KEY(`chatId`))");
        // Same layout as Query, keyed by channelId, with channel-specific columns in place of
        // chatName, chatInternal and chatClosed. Unlike Query, channelJoined is NOT NULL without a
        // default, so every insert must supply it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Channel` (`readUntilIndex` INTEGER NOT NULL, `notificationForAllMessagesEnabled` INTEGER NOT NULL, `vibrationOnNotificationEnabled` INTEGER NOT NULL, `channelId` TEXT NOT NULL, `channelName` TEXT, `channelJoined` INTEGER NOT NULL, `channelTopic` TEXT, `channelTopicFrom` TEXT, `channelDate` INTEGER, `last_id` TEXT, `last_messageType` TEXT, `last_messageChatId` TEXT, `last_messageIndex` INTEGER, `last_messageFrom` TEXT, `last_messageFromMe` INTEGER, `last_messageTo` TEXT, `last_messageToMe` INTEGER, `last_messageData` TEXT, `last_messageDate` INTEGER, `last_queued` INTEGER, `preview_id` TEXT, `preview_messageType` TEXT, `preview_messageChatId` TEXT, `preview_messageIndex` INTEGER, `preview_messageFrom` TEXT, `preview_messageFromMe` INTEGER, `preview_messageTo` TEXT, `preview_messageToMe` INTEGER, `preview_messageData` TEXT, `preview_messageDate` INTEGER, `preview_queued` INTEGER, PRIMARY KEY(`channelId`))");
        // chanUserId is assigned by SQLite through AUTOINCREMENT. channelId is a plain nullable
        // text column with no foreign key, so user rows are not removed when their Channel row is
        // deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChanUserEntity` (`chanUserId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `channelId` TEXT, `chanUserNick` TEXT, `chanUserUsername` TEXT, `chanUserRealname` TEXT, `chanUserInternalUsername` TEXT, `chanUserOp` INTEGER NOT NULL, `chanUserVoice` INTEGER NOT NULL)");
        // Message rows are keyed by the text id. messageIndex, messageFromMe, messageToMe and
        // queued are NOT NULL, while sender, recipient, data and date may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`id` TEXT NOT NULL, `messageType` TEXT, `messageChatId` TEXT, `messageIndex` INTEGER NOT NULL, `messageFrom` TEXT, `messageFromMe` INTEGER NOT NULL, `messageTo` TEXT, `messageToMe` INTEGER NOT NULL, `messageData` TEXT, `messageDate` INTEGER, `queued` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // notificationId is generated by SQLite, so callers insert with no id and read the new key
        // back.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`notificationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notificationChatId` TEXT, `notificationTitle` TEXT, `notificationCount` INTEGER NOT NULL)");
        // notificationId here refers to a Notification row by value only. No foreign key is
        // declared, so entries outlive their parent unless a DAO deletes them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationEntry` (`notificationEntryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notificationId` INTEGER NOT NULL, `notificationEntryMessageId` TEXT, `notificationEntryMessageText` TEXT)");
        // ChannelSuggestion is keyed by its text id, so inserting an existing id conflicts
        // according to the DAO's conflict strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChannelSuggestion` (`channelSuggestionId` TEXT NOT NULL, `channelSuggestionName` TEXT, `channelSuggestionDescription` TEXT, PRIMARY KEY(`channelSuggestionId`))");
        // Bookkeeping table RoomOpenHelper reads to decide whether an existing file matches this
        // schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, so re-running this statement
        // overwrites the stored value instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '74fa3284be2e594232b783bf8336334c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Query`");
        _db.execSQL("DROP TABLE IF EXISTS `Channel`");
        _db.execSQL("DROP TABLE IF EXISTS `ChanUserEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `Message`");
        _db.execSQL("DROP TABLE IF EXISTS `Notification`");
        _db.execSQL("DROP TABLE IF EXISTS `NotificationEntry`");
        _db.execSQL("DROP TABLE IF EXISTS `ChannelSuggestion`");
        // mCallbacks may be null when no callbacks were registered, so the loop is skipped instead
        // of throwing.
        if (mCallbacks != null) {
          // The size is read once before the loop, so a callback that adds to the list during
          // iteration is not called in this pass.
          for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
            mCallbacks.get(i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
            mCallbacks.get(i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the invalidation tracker is initialized, because the
        // tracker works through this database.
        mDatabase = _db;
        // Sets up the tracking the InvalidationTracker from createInvalidationTracker needs on
        // this connection, before any callback or query runs.
        internalInitInvalidationTracker(_db);
        // Callbacks run last, so they see a database that is already tracked.
        if (mCallbacks != null) {
          for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
            mCallbacks.get(i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Initial capacity 29 equals the number of columns put below and in the Query DDL.
        final HashMap<String, TableInfo.Column> _columnsQuery = new HashMap<String, TableInfo.Column>(29);
        // Column arguments are name, declared type, not-null flag, primary key position (0 when
        // not part of the key) and default value. Each must match what SQLite reports for the live
        // table.
        _columnsQuery.put("readUntilIndex", new TableInfo.Column("readUntilIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("notificationForAllMessagesEnabled", new TableInfo.Column("notificationForAllMessagesEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("vibrationOnNotificationEnabled", new TableInfo.Column("vibrationOnNotificationEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 1 marks chatId as the first and only primary key column, matching PRIMARY
        // KEY(`chatId`).
        _columnsQuery.put("chatId", new TableInfo.Column("chatId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("chatName", new TableInfo.Column("chatName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "0" must match DEFAULT 0 in the DDL. If the two disagree, a file created by
        // createAllTables would fail its own validation.
        _columnsQuery.put("chatInternal", new TableInfo.Column("chatInternal", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("chatClosed", new TableInfo.Column("chatClosed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // Nullable, matching the embedded last_ group in the DDL. The preview_ group below follows
        // the same rule.
        _columnsQuery.put("last_id", new TableInfo.Column("last_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("last_messageType", new TableInfo.Column("last_messageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("last_messageChatId", new TableInfo.Column("last_messageChatId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("last_messageIndex", new TableInfo.Column("last_messageIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("last_messageFrom", new TableInfo.Column("last_messageFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("last_messageFromMe", new TableInfo.Column("last_messageFromMe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("last_messageTo", new TableInfo.Column("last_messageTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("last_messageToMe", new TableInfo.Column("last_messageToMe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("last_messageData", new TableInfo.Column("last_messageData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("last_messageDate", new TableInfo.Column("last_messageDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("last_queued", new TableInfo.Column("last_queued", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("preview_id", new TableInfo.Column("preview_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("preview_messageType", new TableInfo.Column("preview_messageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("preview_messageChatId", new TableInfo.Column("preview_messageChatId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("preview_messageIndex", new TableInfo.Column("preview_messageIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("preview_messageFrom", new TableInfo.Column("preview_messageFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("preview_messageFromMe", new TableInfo.Column("preview_messageFromMe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("preview_messageTo", new TableInfo.Column("preview_messageTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("preview_messageToMe", new TableInfo.Column("preview_messageToMe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("preview_messageData", new TableInfo.Column("preview_messageData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("preview_messageDate", new TableInfo.Column("preview_messageDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuery.put("preview_queued", new TableInfo.Column("preview_queued", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty foreign key and index sets mean the live table must also have none, so an
        // index added outside this class makes validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuery = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuery = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuery = new TableInfo("Query", _columnsQuery, _foreignKeysQuery, _indicesQuery);
        // Reads the actual columns, foreign keys and indices of the table from the open file,
        // which are then compared with the expected layout.
        final TableInfo _existingQuery = TableInfo.read(_db, "Query");
        // Equality covers every column property set above, so a changed type, nullability, key
        // position or default is enough to fail.
        if (! _infoQuery.equals(_existingQuery)) {
          // The message names the table and its entity class and prints both layouts, so a failure
          // shows exactly which column differs.
          return new RoomOpenHelper.ValidationResult(false, "Query(com.velronex.proxy.client.android.localdatabase.model.QueryEntity).\n"
                  + " Expected:\n" + _infoQuery + "\n"
                  + " Found:\n" + _existingQuery);
        }
        // 31 columns, two more than Query: six channel columns replace the three chat columns
        // after the shared flag and key columns.
        final HashMap<String, TableInfo.Column> _columnsChannel = new HashMap<String, TableInfo.Column>(31);
        _columnsChannel.put("readUntilIndex", new TableInfo.Column("readUntilIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("notificationForAllMessagesEnabled", new TableInfo.Column("notificationForAllMessagesEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("vibrationOnNotificationEnabled", new TableInfo.Column("vibrationOnNotificationEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("channelName", new TableInfo.Column("channelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // channelJoined is not-null with no default, matching the DDL. Giving it a default here
        // alone would break validation.
        _columnsChannel.put("channelJoined", new TableInfo.Column("channelJoined", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("channelTopic", new TableInfo.Column("channelTopic", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("channelTopicFrom", new TableInfo.Column("channelTopicFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("channelDate", new TableInfo.Column("channelDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("last_id", new TableInfo.Column("last_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("last_messageType", new TableInfo.Column("last_messageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("last_messageChatId", new TableInfo.Column("last_messageChatId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("last_messageIndex", new TableInfo.Column("last_messageIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("last_messageFrom", new TableInfo.Column("last_messageFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("last_messageFromMe", new TableInfo.Column("last_messageFromMe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("last_messageTo", new TableInfo.Column("last_messageTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("last_messageToMe", new TableInfo.Column("last_messageToMe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("last_messageData", new TableInfo.Column("last_messageData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("last_messageDate", new TableInfo.Column("last_messageDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("last_queued", new TableInfo.Column("last_queued", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("preview_id", new TableInfo.Column("preview_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("preview_messageType", new TableInfo.Column("preview_messageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("preview_messageChatId", new TableInfo.Column("preview_messageChatId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("preview_messageIndex", new TableInfo.Column("preview_messageIndex", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("preview_messageFrom", new TableInfo.Column("preview_messageFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("preview_messageFromMe", new TableInfo.Column("preview_messageFromMe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("preview_messageTo", new TableInfo.Column("preview_messageTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("preview_messageToMe", new TableInfo.Column("preview_messageToMe", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("preview_messageData", new TableInfo.Column("preview_messageData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("preview_messageDate", new TableInfo.Column("preview_messageDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannel.put("preview_queued", new TableInfo.Column("preview_queued", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannel = new TableInfo("Channel", _columnsChannel, _foreignKeysChannel, _indicesChannel);
        final TableInfo _existingChannel = TableInfo.read(_db, "Channel");
        if (! _infoChannel.equals(_existingChannel)) {
          return new RoomOpenHelper.ValidationResult(false, "Channel(com.velronex.proxy.client.android.localdatabase.model.ChannelEntity).\n"
                  + " Expected:\n" + _infoChannel + "\n"
                  + " Found:\n" + _existingChannel);
        }
        // Eight columns. Only chanUserId forms the key, and channelId is nullable, matching the
        // DDL.
        final HashMap<String, TableInfo.Column> _columnsChanUserEntity = new HashMap<String, TableInfo.Column>(8);
        // Declared type INTEGER with key position 1, matching INTEGER PRIMARY KEY AUTOINCREMENT.
        // The AUTOINCREMENT keyword itself is not part of this comparison.
        _columnsChanUserEntity.put("chanUserId", new TableInfo.Column("chanUserId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChanUserEntity.put("channelId", new TableInfo.Column("channelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChanUserEntity.put("chanUserNick", new TableInfo.Column("chanUserNick", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChanUserEntity.put("chanUserUsername", new TableInfo.Column("chanUserUsername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChanUserEntity.put("chanUserRealname", new TableInfo.Column("chanUserRealname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChanUserEntity.put("chanUserInternalUsername", new TableInfo.Column("chanUserInternalUsername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChanUserEntity.put("chanUserOp", new TableInfo.Column("chanUserOp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChanUserEntity.put("chanUserVoice", new TableInfo.Column("chanUserVoice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChanUserEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChanUserEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChanUserEntity = new TableInfo("ChanUserEntity", _columnsChanUserEntity, _foreignKeysChanUserEntity, _indicesChanUserEntity);
        final TableInfo _existingChanUserEntity = TableInfo.read(_db, "ChanUserEntity");
        if (! _infoChanUserEntity.equals(_existingChanUserEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ChanUserEntity(com.velronex.proxy.client.android.localdatabase.model.ChanUserEntity).\n"
                  + " Expected:\n" + _infoChanUserEntity + "\n"
                  + " Found:\n" + _existingChanUserEntity);
        }
        // Eleven columns, with id as the single text key.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(11);
        _columnsMessage.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("messageType", new TableInfo.Column("messageType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("messageChatId", new TableInfo.Column("messageChatId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("messageIndex", new TableInfo.Column("messageIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("messageFrom", new TableInfo.Column("messageFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("messageFromMe", new TableInfo.Column("messageFromMe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("messageTo", new TableInfo.Column("messageTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("messageToMe", new TableInfo.Column("messageToMe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("messageData", new TableInfo.Column("messageData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMessage.put("messageDate", new TableInfo.Column("messageDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // queued is not-null, while messageDate above is nullable. Both must keep that split to
        // match the DDL.
        _columnsMessage.put("queued", new TableInfo.Column("queued", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("Message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "Message");
        if (! _infoMessage.equals(_existingMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "Message(com.velronex.proxy.client.android.localdatabase.model.MessageEntity).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // Four columns, keyed by the generated notificationId.
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(4);
        _columnsNotification.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("notificationChatId", new TableInfo.Column("notificationChatId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("notificationTitle", new TableInfo.Column("notificationTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotification.put("notificationCount", new TableInfo.Column("notificationCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final TableInfo _existingNotification = TableInfo.read(_db, "Notification");
        if (! _infoNotification.equals(_existingNotification)) {
          return new RoomOpenHelper.ValidationResult(false, "Notification(com.velronex.proxy.client.android.localdatabase.model.NotificationEntity).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        // Four columns, keyed by notificationEntryId.
        final HashMap<String, TableInfo.Column> _columnsNotificationEntry = new HashMap<String, TableInfo.Column>(4);
        _columnsNotificationEntry.put("notificationEntryId", new TableInfo.Column("notificationEntryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The parent notificationId is not-null but is checked only as a column, since the foreign
        // key set is empty.
        _columnsNotificationEntry.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("notificationEntryMessageId", new TableInfo.Column("notificationEntryMessageId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotificationEntry.put("notificationEntryMessageText", new TableInfo.Column("notificationEntryMessageText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationEntry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotificationEntry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotificationEntry = new TableInfo("NotificationEntry", _columnsNotificationEntry, _foreignKeysNotificationEntry, _indicesNotificationEntry);
        final TableInfo _existingNotificationEntry = TableInfo.read(_db, "NotificationEntry");
        if (! _infoNotificationEntry.equals(_existingNotificationEntry)) {
          return new RoomOpenHelper.ValidationResult(false, "NotificationEntry(com.velronex.proxy.client.android.localdatabase.model.NotificationEntryEntity).\n"
                  + " Expected:\n" + _infoNotificationEntry + "\n"
                  + " Found:\n" + _existingNotificationEntry);
        }
        // Three columns, keyed by the text channelSuggestionId.
        final HashMap<String, TableInfo.Column> _columnsChannelSuggestion = new HashMap<String, TableInfo.Column>(3);
        _columnsChannelSuggestion.put("channelSuggestionId", new TableInfo.Column("channelSuggestionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelSuggestion.put("channelSuggestionName", new TableInfo.Column("channelSuggestionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChannelSuggestion.put("channelSuggestionDescription", new TableInfo.Column("channelSuggestionDescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannelSuggestion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannelSuggestion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChannelSuggestion = new TableInfo("ChannelSuggestion", _columnsChannelSuggestion, _foreignKeysChannelSuggestion, _indicesChannelSuggestion);
        final TableInfo _existingChannelSuggestion = TableInfo.read(_db, "ChannelSuggestion");
        if (! _infoChannelSuggestion.equals(_existingChannelSuggestion)) {
          return new RoomOpenHelper.ValidationResult(false, "ChannelSuggestion(com.velronex.proxy.client.android.localdatabase.model.ChannelSuggestionEntity).\n"
                  + " Expected:\n" + _infoChannelSuggestion + "\n"
                  + " Found:\n" + _existingChannelSuggestion);
        }
        // Reached only after all seven tables matched. A valid result with no message lets the
        // open continue to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "74fa3284be2e594232b783bf8336334c", "8e876ed66129f1505a5cf30904b7bb70");
    // The helper configuration carries the context, the file name from the Room configuration and
    // the callback above. With a null name, SupportSQLiteOpenHelper opens an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory decides which SQLite implementation backs the helper, and this class returns
    // whatever that factory creates.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Query","Channel","ChanUserEntity","Message","Notification","NotificationEntry","ChannelSuggestion");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes and VACUUM block until they finish.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is begun through the database rather than the raw connection, so the
      // invalidation tracker sees the deletes when it ends.
      super.beginTransaction();
      // With no foreign keys declared, the delete order does not matter for constraints. The list
      // must still cover every table from createAllTables.
      _db.execSQL("DELETE FROM `Query`");
      _db.execSQL("DELETE FROM `Channel`");
      _db.execSQL("DELETE FROM `ChanUserEntity`");
      _db.execSQL("DELETE FROM `Message`");
      _db.execSQL("DELETE FROM `Notification`");
      _db.execSQL("DELETE FROM `NotificationEntry`");
      _db.execSQL("DELETE FROM `ChannelSuggestion`");
      // Without this mark, endTransaction rolls the deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws, so a failed clear never leaves the transaction open, and
      // its rows are rolled back because it was not marked successful.
      super.endTransaction();
      // The FULL checkpoint writes the WAL contents back into the main file. The cursor is closed
      // at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller already held an outer transaction,
      // endTransaction above closed only the inner one, so compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public QueryDao queryDao() {
    if (_queryDao != null) {
      return _queryDao;
    } else {
      // Locks on the database itself, which all six getters share, so only one DAO is built at a
      // time.
      synchronized(this) {
        // Rechecked under the lock, because another thread may have filled the field after the
        // unlocked read found it null.
        if(_queryDao == null) {
          // The DAO receives this database, so it runs on the same connection and invalidation
          // tracker.
          _queryDao = new QueryDao_Impl(this);
        }
        return _queryDao;
      }
    }
  }

  @Override
  public ChannelDao channelDao() {
    if (_channelDao != null) {
      return _channelDao;
    } else {
      synchronized(this) {
        if(_channelDao == null) {
          _channelDao = new ChannelDao_Impl(this);
        }
        return _channelDao;
      }
    }
  }

  @Override
  public ChanUserDao chanUserDao() {
    if (_chanUserDao != null) {
      return _chanUserDao;
    } else {
      synchronized(this) {
        if(_chanUserDao == null) {
          _chanUserDao = new ChanUserDao_Impl(this);
        }
        return _chanUserDao;
      }
    }
  }

  @Override
  public MessageDao messageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public NotificationDao notificationDao() {
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  @Override
  public ChannelSuggestionsDao channelSuggestionsDao() {
    if (_channelSuggestionsDao != null) {
      return _channelSuggestionsDao;
    } else {
      synchronized(this) {
        if(_channelSuggestionsDao == null) {
          _channelSuggestionsDao = new ChannelSuggestionsDao_Impl(this);
        }
        return _channelSuggestionsDao;
      }
    }
  }
}
