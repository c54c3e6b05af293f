/*
 * Implements NotificationDao over one RoomDatabase. The constructor only builds statement objects:
 * an insert adapter for each of the two tables, an update adapter for Notification, and three
 * shared DELETE statements. Each write checks that it is not inside a suspending transaction,
 * opens a transaction, runs its statement, marks success and ends the transaction. Each read binds
 * its arguments to a pooled query, runs it, copies cursor columns by name into new entities, then
 * closes the cursor and releases the query. Removing a notification and removing its entries are
 * separate calls, so a caller must make both.
 */
package com.velronex.proxy.client.android.localdatabase.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velronex.proxy.client.android.localdatabase.model.NotificationEntity;
import com.velronex.proxy.client.android.localdatabase.model.NotificationEntryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the Notification and NotificationEntry tables. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl implements NotificationDao {
  // Database that every adapter and statement below is bound to; it also supplies the transactions
  // and the suspension check used by each method.
  private final RoomDatabase __db;

  // Insert statement for Notification rows, compiled on first use and then reused.
  private final EntityInsertionAdapter<NotificationEntity> __insertionAdapterOfNotificationEntity;

  private final EntityInsertionAdapter<NotificationEntryEntity> __insertionAdapterOfNotificationEntryEntity;

  // Matches Notification rows by primary key; see bind for how the key is kept.
  private final EntityDeletionOrUpdateAdapter<NotificationEntity> __updateAdapterOfNotificationEntity;

  // One compiled statement shared across calls; each use acquires it, binds it and releases it
  // again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteEntries;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Creates the adapter objects only; no SQL runs here.
  public NotificationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationEntity = new EntityInsertionAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets SQLite assign the id of a new entity, whose id is still 0.
        return "INSERT OR ABORT INTO `Notification` (`notificationId`,`notificationChatId`,`notificationTitle`,`notificationCount`) VALUES (nullif(?, 0),?,?,?)";
      }

      // Parameters 1 to 4 follow the column list in createQuery. A null chat id or title is bound
      // as SQL NULL because bindString does not take null.
      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getChatId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        // count is a primitive int, so it never needs a null branch.
        stmt.bindLong(4, value.getCount());
      }
    };
    // Uses the same nullif rule as Notification: an entry with id 0 and notificationId 5 is stored
    // under an id SQLite picks, and insert returns that id.
    this.__insertionAdapterOfNotificationEntryEntity = new EntityInsertionAdapter<NotificationEntryEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `NotificationEntry` (`notificationEntryId`,`notificationId`,`notificationEntryMessageId`,`notificationEntryMessageText`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntryEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getNotificationId());
        // Message id and text are nullable, so each is bound as NULL when absent.
        if (value.getMessageEntryId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessageEntryId());
        }
        if (value.getMessageEntryText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMessageEntryText());
        }
      }
    };
    // Parameter 5 is the WHERE key and parameter 1 writes the same id back, so the row keeps its
    // key. For an entity with id 7 and count 3, row 7 gets count 3; if there is no row 7, nothing
    // changes and no error is raised.
    this.__updateAdapterOfNotificationEntity = new EntityDeletionOrUpdateAdapter<NotificationEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Notification` SET `notificationId` = ?,`notificationChatId` = ?,`notificationTitle` = ?,`notificationCount` = ? WHERE `notificationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getChatId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        stmt.bindLong(4, value.getCount());
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteEntries = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NotificationEntry WHERE notificationId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Notification WHERE notificationId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Notification";
        return _query;
      }
    };
  }

  // For an id of 0 the returned value is the new id SQLite assigned. Under INSERT OR ABORT, an id
  // that already exists throws SQLiteConstraintException, and the transaction ends without being
  // marked successful.
  @Override
  public long insert(final NotificationEntity notification) {
    // Room throws here when the thread is inside a suspending transaction, so these blocking calls
    // must run outside one.
    __db.assertNotSuspendingTransaction();
    // The write is committed only if setTransactionSuccessful is reached; an exception skips it,
    // and endTransaction then rolls the work back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNotificationEntity.insertAndReturnId(notification);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final NotificationEntryEntity notificationEntry) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNotificationEntryEntity.insertAndReturnId(notificationEntry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NotificationEntity notification) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is dropped here, so a caller cannot tell
      // that an update matched no row.
      __updateAdapterOfNotificationEntity.handle(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEntries(final int notificationId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens. Releasing it in the
    // finally block after endTransaction hands it back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEntries.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, notificationId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEntries.release(_stmt);
    }
  }

  // Removes only the Notification row; entries with this notificationId stay until deleteEntries
  // is called with the same id.
  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Empties Notification only; NotificationEntry rows are left as they are.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Reads without opening a transaction. A null chatId is bound as NULL, and "= NULL" is never
  // true in SQL, so that call always returns null.
  @Override
  public NotificationEntity findByChatId(final String chatId) {
    final String _sql = "SELECT * FROM Notification WHERE notificationChatId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    // false uses the cursor directly instead of copying it first; null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once before the row loop. A missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationChatId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationTitle");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationCount");
      final NotificationEntity _result;
      // Only the first row is read; no row gives null.
      if(_cursor.moveToFirst()) {
        _result = new NotificationEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpChatId;
        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        _result.setChatId(_tmpChatId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _result.setCount(_tmpCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // When no row matches, the result is an empty list, never null.
  @Override
  public List<NotificationEntryEntity> findNotificationEntries(final int notificationId) {
    // Oldest entry first, in the order the lines were added.
    final String _sql = "SELECT * FROM NotificationEntry WHERE notificationId = ? ORDER BY notificationEntryId ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, notificationId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationEntryId");
      final int _cursorIndexOfNotificationId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationId");
      final int _cursorIndexOfMessageEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationEntryMessageId");
      final int _cursorIndexOfMessageEntryText = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationEntryMessageText");
      // Sizing the list to the row count up front avoids regrowth while adding.
      final List<NotificationEntryEntity> _result = new ArrayList<NotificationEntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationEntryEntity _item;
        _item = new NotificationEntryEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpNotificationId;
        _tmpNotificationId = _cursor.getInt(_cursorIndexOfNotificationId);
        _item.setNotificationId(_tmpNotificationId);
        final String _tmpMessageEntryId;
        _tmpMessageEntryId = _cursor.getString(_cursorIndexOfMessageEntryId);
        _item.setMessageEntryId(_tmpMessageEntryId);
        final String _tmpMessageEntryText;
        _tmpMessageEntryText = _cursor.getString(_cursorIndexOfMessageEntryText);
        _item.setMessageEntryText(_tmpMessageEntryText);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
