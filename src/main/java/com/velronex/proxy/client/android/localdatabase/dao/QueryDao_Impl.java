/*
 * Stores chat rows in the Room table Query and rebuilds them as QueryEntity objects. Each
 * QueryEntity carries two optional MessageEntity values, which are flattened into eleven last_
 * columns and eleven preview_ columns. The constructor prepares, against one RoomDatabase, an
 * insert adapter, a delete adapter, an update adapter and two shared delete statements, and the
 * write methods run each of them inside a transaction. The read methods run SELECT * and rebuild
 * each entity column by column, turning 0/1 integers back into booleans and stored Long timestamps
 * back into dates through Converters. findAll returns LiveData that re-queries when the Query
 * table is invalidated, while the other readers block the caller.
 */
package com.velronex.proxy.client.android.localdatabase.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velronex.proxy.client.android.localdatabase.Converters;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;
import com.velronex.proxy.client.android.localdatabase.model.QueryEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements QueryDao on top of a single RoomDatabase. The class keeps no row data of its own,
 * only reusable statement helpers. chatId is the key that the delete adapter, the update adapter,
 * deleteById and findById all match on. Every write is wrapped in beginTransaction/endTransaction
 * on the shared database. Every blocking call first asserts that the caller is not inside a
 * suspending transaction.
 */
@SuppressWarnings("unchecked")
public final class QueryDao_Impl implements QueryDao {
  /**
   * Database that every adapter, shared statement and query in this class is built against.
   * Transactions are opened and closed on it, and findAll uses its invalidation tracker, so all
   * work here goes through this one instance.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole QueryEntity as one new row. Because the SQL uses OR ABORT, a constraint
   * conflict makes SQLite back out the statement and raise an error instead of replacing the row.
   * insert() then leaves its transaction without marking it successful.
   */
  private final EntityInsertionAdapter<QueryEntity> __insertionAdapterOfQueryEntity;

  /**
   * Deletes the row whose chatId equals the entity's id. Only that key is bound, so every other
   * field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<QueryEntity> __deletionAdapterOfQueryEntity;

  /**
   * Overwrites all 29 stored columns of the row whose chatId equals the entity's id. A 30th
   * parameter carries that id for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<QueryEntity> __updateAdapterOfQueryEntity;

  /**
   * Shared statement behind deleteById. It is acquired for each call and released afterwards, so
   * the compiled SQL can be reused instead of being rebuilt every time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Shared statement behind deleteAll, acquired and released the same way as the deleteById
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds all write helpers eagerly and runs no SQL here. Each helper only keeps a reference to
   * the database and compiles its statement when it is first used.
   */
  public QueryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQueryEntity = new EntityInsertionAdapter<QueryEntity>(__db) {
      @Override
      public String createQuery() {
        // Column order in this list fixes the meaning of each bind index: 1 to 7 are the chat's
        // own fields, 8 to 18 the last_ message group and 19 to 29 the preview_ group. Adding or
        // moving a column means changing this string, both bind methods and the cursor mapping in
        // every reader, all together.
        return "INSERT OR ABORT INTO `Query` (`readUntilIndex`,`notificationForAllMessagesEnabled`,`vibrationOnNotificationEnabled`,`chatId`,`chatName`,`chatInternal`,`chatClosed`,`last_id`,`last_messageType`,`last_messageChatId`,`last_messageIndex`,`last_messageFrom`,`last_messageFromMe`,`last_messageTo`,`last_messageToMe`,`last_messageData`,`last_messageDate`,`last_queued`,`preview_id`,`preview_messageType`,`preview_messageChatId`,`preview_messageIndex`,`preview_messageFrom`,`preview_messageFromMe`,`preview_messageTo`,`preview_messageToMe`,`preview_messageData`,`preview_messageDate`,`preview_queued`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QueryEntity entity) {
        // readUntilIndex is a primitive long, so it never needs a NULL branch.
        stmt.bindLong(1, entity.getReadUntilIndex());
        final int _tmp;
        // Booleans are stored as 1 or 0. The readers turn any non-zero value back into true, so a
        // stored 1 comes back as true and a stored 0 as false.
        _tmp = entity.isNotificationForAllMessagesEnabled() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isVibrationOnNotificationEnabled() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        // An absent chat id is written as SQL NULL. That matters later: a row saved with a null id
        // can never be matched by the chatId = ? lookups, because NULL is never equal to anything
        // in SQL.
        if (entity.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getId());
        }
        if (entity.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getName());
        }
        final int _tmp_2;
        _tmp_2 = entity.isInternal() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.isClosed() ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        // The last message is read once into a local so that the null check and every later getter
        // use the same object.
        final MessageEntity _tmpLastMessage = entity.getLastMessage();
        // A present last message fills bind slots 8 to 18 field by field. An absent one sends all
        // eleven slots to the NULL branch below.
        if (_tmpLastMessage != null) {
          if (_tmpLastMessage.getId() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpLastMessage.getId());
          }
          if (_tmpLastMessage.getType() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpLastMessage.getType());
          }
          if (_tmpLastMessage.getChatId() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpLastMessage.getChatId());
          }
          // The index is a primitive long and is always written when the message exists. So a
          // stored message never has a NULL last_messageIndex, even if all its strings are null.
          stmt.bindLong(11, _tmpLastMessage.getIndex());
          if (_tmpLastMessage.getFrom() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpLastMessage.getFrom());
          }
          final int _tmp_4;
          _tmp_4 = _tmpLastMessage.isFromMe() ? 1 : 0;
          stmt.bindLong(13, _tmp_4);
          if (_tmpLastMessage.getTo() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpLastMessage.getTo());
          }
          final int _tmp_5;
          _tmp_5 = _tmpLastMessage.isToMe() ? 1 : 0;
          stmt.bindLong(15, _tmp_5);
          if (_tmpLastMessage.getData() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpLastMessage.getData());
          }
          // The message date goes through Converters into a nullable Long. When that Long is null
          // the column stores NULL. Otherwise the timestamp is stored as an integer, and the
          // readers feed it back through Converters.fromTimestamp.
          final Long _tmp_6 = Converters.dateToTimestamp(_tmpLastMessage.getDate());
          if (_tmp_6 == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindLong(17, _tmp_6);
          }
          final int _tmp_7;
          // queued is stored as 1/0 like the other flags. fromMe, toMe and queued are always
          // written when a message exists, which is what keeps a stored message apart from an
          // absent one.
          _tmp_7 = _tmpLastMessage.isQueued() ? 1 : 0;
          stmt.bindLong(18, _tmp_7);
        } else {
          // All eleven last_ columns are set to NULL when there is no last message. The readers
          // turn a group back into null only when every one of its eleven columns is NULL. A
          // present message always writes non-NULL values into the index and the three flag
          // columns, so it can never come back as null.
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        // The preview message is encoded exactly like the last message, shifted by eleven slots.
        // For example, its index goes to slot 22 instead of 11 and its date to 28 instead of 17.
        final MessageEntity _tmpPreviewMessage = entity.getPreviewMessage();
        if (_tmpPreviewMessage != null) {
          if (_tmpPreviewMessage.getId() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpPreviewMessage.getId());
          }
          if (_tmpPreviewMessage.getType() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpPreviewMessage.getType());
          }
          if (_tmpPreviewMessage.getChatId() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpPreviewMessage.getChatId());
          }
          // Always written for a present preview. findAll relies on this column to tell rows with
          // a preview apart from rows without one.
          stmt.bindLong(22, _tmpPreviewMessage.getIndex());
          if (_tmpPreviewMessage.getFrom() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpPreviewMessage.getFrom());
          }
          final int _tmp_8;
          _tmp_8 = _tmpPreviewMessage.isFromMe() ? 1 : 0;
          stmt.bindLong(24, _tmp_8);
          if (_tmpPreviewMessage.getTo() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpPreviewMessage.getTo());
          }
          final int _tmp_9;
          _tmp_9 = _tmpPreviewMessage.isToMe() ? 1 : 0;
          stmt.bindLong(26, _tmp_9);
          if (_tmpPreviewMessage.getData() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpPreviewMessage.getData());
          }
          // Same date conversion as slot 17. A null result leaves preview_messageDate NULL, and
          // such rows sort after all dated rows in the DESC orderings used by findAll and
          // findAllSync.
          final Long _tmp_10 = Converters.dateToTimestamp(_tmpPreviewMessage.getDate());
          if (_tmp_10 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmp_10);
          }
          final int _tmp_11;
          _tmp_11 = _tmpPreviewMessage.isQueued() ? 1 : 0;
          stmt.bindLong(29, _tmp_11);
        } else {
          // With no preview, all preview_ columns are NULL. Such a row is read back with a null
          // preview message and is left out of findAll.
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
        }
      }
    };
    // Delete adapter keyed on chatId. handle() binds the key, runs the DELETE and reports how many
    // rows it removed.
    this.__deletionAdapterOfQueryEntity = new EntityDeletionOrUpdateAdapter<QueryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Query` WHERE `chatId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QueryEntity entity) {
        // With a null id the statement becomes chatId = NULL, which matches no row, so nothing is
        // deleted and no error is raised.
        if (entity.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, entity.getId());
        }
      }
    };
    // Update adapter that rewrites every column of an existing row. It never inserts, so updating
    // an entity that has no stored row changes nothing.
    this.__updateAdapterOfQueryEntity = new EntityDeletionOrUpdateAdapter<QueryEntity>(__db) {
      @Override
      public String createQuery() {
        // Slot 4 sets chatId and slot 30 selects the row, and both take the same entity id. An
        // update therefore cannot move a row to a different chatId; it can only rewrite the row
        // that already has that id.
        return "UPDATE OR ABORT `Query` SET `readUntilIndex` = ?,`notificationForAllMessagesEnabled` = ?,`vibrationOnNotificationEnabled` = ?,`chatId` = ?,`chatName` = ?,`chatInternal` = ?,`chatClosed` = ?,`last_id` = ?,`last_messageType` = ?,`last_messageChatId` = ?,`last_messageIndex` = ?,`last_messageFrom` = ?,`last_messageFromMe` = ?,`last_messageTo` = ?,`last_messageToMe` = ?,`last_messageData` = ?,`last_messageDate` = ?,`last_queued` = ?,`preview_id` = ?,`preview_messageType` = ?,`preview_messageChatId` = ?,`preview_messageIndex` = ?,`preview_messageFrom` = ?,`preview_messageFromMe` = ?,`preview_messageTo` = ?,`preview_messageToMe` = ?,`preview_messageData` = ?,`preview_messageDate` = ?,`preview_queued` = ? WHERE `chatId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QueryEntity entity) {
        // Slots 1 to 29 are bound exactly as in the insert adapter. A change to the encoding must
        // be made in both places, or rows written by insert and by update will be read back
        // differently.
        stmt.bindLong(1, entity.getReadUntilIndex());
        final int _tmp;
        _tmp = entity.isNotificationForAllMessagesEnabled() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = entity.isVibrationOnNotificationEnabled() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        if (entity.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getId());
        }
        if (entity.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getName());
        }
        final int _tmp_2;
        _tmp_2 = entity.isInternal() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        final int _tmp_3;
        _tmp_3 = entity.isClosed() ? 1 : 0;
        stmt.bindLong(7, _tmp_3);
        // Same eleven-column encoding of the last message as the insert adapter: real values when
        // present, all NULL when absent.
        final MessageEntity _tmpLastMessage = entity.getLastMessage();
        if (_tmpLastMessage != null) {
          if (_tmpLastMessage.getId() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpLastMessage.getId());
          }
          if (_tmpLastMessage.getType() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpLastMessage.getType());
          }
          if (_tmpLastMessage.getChatId() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpLastMessage.getChatId());
          }
          stmt.bindLong(11, _tmpLastMessage.getIndex());
          if (_tmpLastMessage.getFrom() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpLastMessage.getFrom());
          }
          final int _tmp_4;
          _tmp_4 = _tmpLastMessage.isFromMe() ? 1 : 0;
          stmt.bindLong(13, _tmp_4);
          if (_tmpLastMessage.getTo() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpLastMessage.getTo());
          }
          final int _tmp_5;
          _tmp_5 = _tmpLastMessage.isToMe() ? 1 : 0;
          stmt.bindLong(15, _tmp_5);
          if (_tmpLastMessage.getData() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpLastMessage.getData());
          }
          final Long _tmp_6 = Converters.dateToTimestamp(_tmpLastMessage.getDate());
          if (_tmp_6 == null) {
            stmt.bindNull(17);
          } else {
            stmt.bindLong(17, _tmp_6);
          }
          final int _tmp_7;
          _tmp_7 = _tmpLastMessage.isQueued() ? 1 : 0;
          stmt.bindLong(18, _tmp_7);
        } else {
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
          stmt.bindNull(17);
          stmt.bindNull(18);
        }
        // Same preview encoding as the insert adapter, in slots 19 to 29.
        final MessageEntity _tmpPreviewMessage = entity.getPreviewMessage();
        if (_tmpPreviewMessage != null) {
          if (_tmpPreviewMessage.getId() == null) {
            stmt.bindNull(19);
          } else {
            stmt.bindString(19, _tmpPreviewMessage.getId());
          }
          if (_tmpPreviewMessage.getType() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpPreviewMessage.getType());
          }
          if (_tmpPreviewMessage.getChatId() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpPreviewMessage.getChatId());
          }
          stmt.bindLong(22, _tmpPreviewMessage.getIndex());
          if (_tmpPreviewMessage.getFrom() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpPreviewMessage.getFrom());
          }
          final int _tmp_8;
          _tmp_8 = _tmpPreviewMessage.isFromMe() ? 1 : 0;
          stmt.bindLong(24, _tmp_8);
          if (_tmpPreviewMessage.getTo() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpPreviewMessage.getTo());
          }
          final int _tmp_9;
          _tmp_9 = _tmpPreviewMessage.isToMe() ? 1 : 0;
          stmt.bindLong(26, _tmp_9);
          if (_tmpPreviewMessage.getData() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpPreviewMessage.getData());
          }
          final Long _tmp_10 = Converters.dateToTimestamp(_tmpPreviewMessage.getDate());
          if (_tmp_10 == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindLong(28, _tmp_10);
          }
          final int _tmp_11;
          _tmp_11 = _tmpPreviewMessage.isQueued() ? 1 : 0;
          stmt.bindLong(29, _tmp_11);
        } else {
          stmt.bindNull(19);
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
        }
        // Binds the WHERE key last, after the 29 SET values. A null id binds NULL here, which
        // matches no row, so the update changes nothing.
        if (entity.getId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, entity.getId());
        }
      }
    };
    // DELETE by chatId that works without a full entity. It is compiled once and shared between
    // calls through acquire and release.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Query WHERE chatId = ?";
        return _query;
      }
    };
    // Removes every row of Query in one statement.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Query";
        return _query;
      }
    };
  }

  /**
   * Runs the insert in its own transaction. setTransactionSuccessful is reached only if the insert
   * returns normally; otherwise endTransaction in the finally block rolls back, and the exception
   * still reaches the caller.
   */
  @Override
  public void insert(final QueryEntity queryEntity) {
    // Fails fast when called from inside a suspending transaction, since this blocking call would
    // otherwise run outside that transaction's control.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter compiles or reuses its INSERT, binds the entity through bind() and executes
      // it.
      __insertionAdapterOfQueryEntity.insert(queryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by the entity's chatId inside a transaction. The count returned by handle() is
   * dropped, so deleting a chat that is not stored passes silently.
   */
  @Override
  public void delete(final QueryEntity queryEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfQueryEntity.handle(queryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites the stored row with the same chatId inside a transaction. As with delete, a zero
   * match count is dropped, so the caller cannot tell here whether any row was changed.
   */
  @Override
  public void update(final QueryEntity queryEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfQueryEntity.handle(queryEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes by key without building an entity. The statement is acquired and bound before the
   * transaction starts, and it is released in the finally block after the transaction ends, so it
   * goes back even when the delete throws.
   */
  @Override
  public void deleteById(final String chatId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null chatId binds NULL, and chatId = NULL matches nothing, so the call then removes no
    // rows.
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction hands the statement back for the next caller. Skipping this
      // would keep the shared statement held across calls.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Clears the whole table in one transaction, using the same acquire, execute and release order
   * as deleteById.
   */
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

  /**
   * Returns an observable chat list instead of a snapshot. The SQL runs off the caller's thread
   * each time the LiveData is active and the Query table has changed.
   */
  @Override
  public LiveData<List<QueryEntity>> findAll() {
    // Only rows with a preview message pass this filter. When a preview message is present, bind()
    // always writes its index into preview_messageIndex. When it is absent, all preview_ columns
    // are NULL. Example: a chat saved with previewMessage == null is left out here, while
    // findAllSync still returns it. SQLite sorts NULL below every other value, so under DESC any
    // row with a NULL preview date comes last.
    final String _sql = "SELECT * FROM Query WHERE preview_messageIndex NOT NULL ORDER BY preview_messageDate DESC";
    // The statement has no parameters, so it is acquired with zero bind slots. It stays held for
    // the whole life of the LiveData, not just one query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observing only the Query table means that any insert, update or delete through this DAO
    // triggers a re-run of call(). The false flag tells the tracker that the query need not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Query"}, false, new Callable<List<QueryEntity>>() {
      @Override
      public List<QueryEntity> call() throws Exception {
        // Each run opens a fresh cursor on the same statement. The cursor is closed at the end of
        // the run, while the statement itself is released only in finalize.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run. getColumnIndexOrThrow throws if
          // the table lacks a column, so a schema without one of these 29 names fails loudly
          // instead of reading the wrong column.
          final int _cursorIndexOfReadUntilIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "readUntilIndex");
          final int _cursorIndexOfNotificationForAllMessagesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationForAllMessagesEnabled");
          final int _cursorIndexOfVibrationOnNotificationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrationOnNotificationEnabled");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "chatName");
          final int _cursorIndexOfInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "chatInternal");
          final int _cursorIndexOfClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "chatClosed");
          final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_id");
          final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageType");
          final int _cursorIndexOfLastMessageChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageChatId");
          final int _cursorIndexOfLastMessageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageIndex");
          final int _cursorIndexOfLastMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageFrom");
          final int _cursorIndexOfLastMessageFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageFromMe");
          final int _cursorIndexOfLastMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageTo");
          final int _cursorIndexOfLastMessageToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageToMe");
          final int _cursorIndexOfLastMessageData = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageData");
          final int _cursorIndexOfLastMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageDate");
          final int _cursorIndexOfLastMessageQueued = CursorUtil.getColumnIndexOrThrow(_cursor, "last_queued");
          final int _cursorIndexOfPreviewMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_id");
          final int _cursorIndexOfPreviewMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageType");
          final int _cursorIndexOfPreviewMessageChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageChatId");
          final int _cursorIndexOfPreviewMessageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageIndex");
          final int _cursorIndexOfPreviewMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageFrom");
          final int _cursorIndexOfPreviewMessageFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageFromMe");
          final int _cursorIndexOfPreviewMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageTo");
          final int _cursorIndexOfPreviewMessageToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageToMe");
          final int _cursorIndexOfPreviewMessageData = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageData");
          final int _cursorIndexOfPreviewMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageDate");
          final int _cursorIndexOfPreviewMessageQueued = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_queued");
          // The list is presized to the row count. With no matching rows the method returns an
          // empty list, never null.
          final List<QueryEntity> _result = new ArrayList<QueryEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageEntity _tmpLastMessage;
            // Rebuilds the last message only when at least one of its eleven columns is non-NULL.
            // A row written by bind() with no last message has all of them NULL and yields null
            // here. A partly NULL group still yields an object whose missing strings are null.
            if (_cursor.isNull(_cursorIndexOfLastMessageId) && _cursor.isNull(_cursorIndexOfLastMessageType) && _cursor.isNull(_cursorIndexOfLastMessageChatId) && _cursor.isNull(_cursorIndexOfLastMessageIndex) && _cursor.isNull(_cursorIndexOfLastMessageFrom) && _cursor.isNull(_cursorIndexOfLastMessageFromMe) && _cursor.isNull(_cursorIndexOfLastMessageTo) && _cursor.isNull(_cursorIndexOfLastMessageToMe) && _cursor.isNull(_cursorIndexOfLastMessageData) && _cursor.isNull(_cursorIndexOfLastMessageDate) && _cursor.isNull(_cursorIndexOfLastMessageQueued)) {
              _tmpLastMessage = null;
            } else {
              _tmpLastMessage = new MessageEntity();
              _tmpLastMessage.setId(_cursor.getString(_cursorIndexOfLastMessageId));
              _tmpLastMessage.setType(_cursor.getString(_cursorIndexOfLastMessageType));
              _tmpLastMessage.setChatId(_cursor.getString(_cursorIndexOfLastMessageChatId));
              // The index is read as a long with no NULL check. This is enough for rows written by
              // bind(), since a present message always stores its index.
              _tmpLastMessage.setIndex(_cursor.getLong(_cursorIndexOfLastMessageIndex));
              _tmpLastMessage.setFrom(_cursor.getString(_cursorIndexOfLastMessageFrom));
              final int _tmp;
              // The stored 1/0 flag becomes a boolean. Any non-zero value counts as true, so a 2
              // would also read as true.
              _tmp = _cursor.getInt(_cursorIndexOfLastMessageFromMe);
              _tmpLastMessage.setFromMe(_tmp != 0);
              _tmpLastMessage.setTo(_cursor.getString(_cursorIndexOfLastMessageTo));
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfLastMessageToMe);
              _tmpLastMessage.setToMe(_tmp_1 != 0);
              _tmpLastMessage.setData(_cursor.getString(_cursorIndexOfLastMessageData));
              final Long _tmp_2;
              // The date is checked for NULL explicitly because getLong has no way to return null.
              // Converters.fromTimestamp then receives null for a missing date.
              if (_cursor.isNull(_cursorIndexOfLastMessageDate)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfLastMessageDate);
              }
              _tmpLastMessage.setDate(Converters.fromTimestamp(_tmp_2));
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfLastMessageQueued);
              _tmpLastMessage.setQueued(_tmp_3 != 0);
            }
            final MessageEntity _tmpPreviewMessage;
            // Same all-NULL test for the preview group. Since findAll keeps only rows with a
            // non-NULL preview_messageIndex, this branch cannot yield null for rows returned here.
            if (_cursor.isNull(_cursorIndexOfPreviewMessageId) && _cursor.isNull(_cursorIndexOfPreviewMessageType) && _cursor.isNull(_cursorIndexOfPreviewMessageChatId) && _cursor.isNull(_cursorIndexOfPreviewMessageIndex) && _cursor.isNull(_cursorIndexOfPreviewMessageFrom) && _cursor.isNull(_cursorIndexOfPreviewMessageFromMe) && _cursor.isNull(_cursorIndexOfPreviewMessageTo) && _cursor.isNull(_cursorIndexOfPreviewMessageToMe) && _cursor.isNull(_cursorIndexOfPreviewMessageData) && _cursor.isNull(_cursorIndexOfPreviewMessageDate) && _cursor.isNull(_cursorIndexOfPreviewMessageQueued)) {
              _tmpPreviewMessage = null;
            } else {
              _tmpPreviewMessage = new MessageEntity();
              _tmpPreviewMessage.setId(_cursor.getString(_cursorIndexOfPreviewMessageId));
              _tmpPreviewMessage.setType(_cursor.getString(_cursorIndexOfPreviewMessageType));
              _tmpPreviewMessage.setChatId(_cursor.getString(_cursorIndexOfPreviewMessageChatId));
              _tmpPreviewMessage.setIndex(_cursor.getLong(_cursorIndexOfPreviewMessageIndex));
              _tmpPreviewMessage.setFrom(_cursor.getString(_cursorIndexOfPreviewMessageFrom));
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfPreviewMessageFromMe);
              _tmpPreviewMessage.setFromMe(_tmp_4 != 0);
              _tmpPreviewMessage.setTo(_cursor.getString(_cursorIndexOfPreviewMessageTo));
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfPreviewMessageToMe);
              _tmpPreviewMessage.setToMe(_tmp_5 != 0);
              _tmpPreviewMessage.setData(_cursor.getString(_cursorIndexOfPreviewMessageData));
              final Long _tmp_6;
              if (_cursor.isNull(_cursorIndexOfPreviewMessageDate)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getLong(_cursorIndexOfPreviewMessageDate);
              }
              _tmpPreviewMessage.setDate(Converters.fromTimestamp(_tmp_6));
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfPreviewMessageQueued);
              _tmpPreviewMessage.setQueued(_tmp_7 != 0);
            }
            // The QueryEntity is built only after both embedded messages, then gets the chat's own
            // columns and finally the two messages.
            final QueryEntity _item;
            _item = new QueryEntity();
            final long _tmpReadUntilIndex;
            // readUntilIndex is read straight into a primitive long, matching how bind() writes it
            // without a NULL branch.
            _tmpReadUntilIndex = _cursor.getLong(_cursorIndexOfReadUntilIndex);
            _item.setReadUntilIndex(_tmpReadUntilIndex);
            final boolean _tmpNotificationForAllMessagesEnabled;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfNotificationForAllMessagesEnabled);
            _tmpNotificationForAllMessagesEnabled = _tmp_8 != 0;
            _item.setNotificationForAllMessagesEnabled(_tmpNotificationForAllMessagesEnabled);
            final boolean _tmpVibrationOnNotificationEnabled;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfVibrationOnNotificationEnabled);
            _tmpVibrationOnNotificationEnabled = _tmp_9 != 0;
            _item.setVibrationOnNotificationEnabled(_tmpVibrationOnNotificationEnabled);
            final String _tmpId;
            // The chat id and name come back as stored, so a NULL column gives a null field.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final boolean _tmpInternal;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfInternal);
            _tmpInternal = _tmp_10 != 0;
            _item.setInternal(_tmpInternal);
            final boolean _tmpClosed;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfClosed);
            _tmpClosed = _tmp_11 != 0;
            _item.setClosed(_tmpClosed);
            // The message may be null. Callers have to handle a chat whose last message was never
            // stored.
            _item.setLastMessage(_tmpLastMessage);
            _item.setPreviewMessage(_tmpPreviewMessage);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in the finally block frees it even when a column lookup or a
          // converter throws. The statement is kept for the next re-run.
          _cursor.close();
        }
      }

      // The shared statement goes back to Room's pool only when this callable is garbage
      // collected, because the LiveData may re-run the query at any time before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking snapshot of every chat, including chats with no preview. Rows are ordered by preview
   * date, newest first, and rows with a NULL date come last. Unlike findAll, the result does not
   * track later changes.
   */
  @Override
  public List<QueryEntity> findAllSync() {
    final String _sql = "SELECT * FROM Query ORDER BY preview_messageDate DESC";
    // A fresh statement is acquired per call and released in the finally block below once the
    // cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Guards the blocking read against being called inside a suspending transaction, in the same
    // way as the write methods.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfReadUntilIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "readUntilIndex");
      final int _cursorIndexOfNotificationForAllMessagesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationForAllMessagesEnabled");
      final int _cursorIndexOfVibrationOnNotificationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrationOnNotificationEnabled");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "chatName");
      final int _cursorIndexOfInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "chatInternal");
      final int _cursorIndexOfClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "chatClosed");
      final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_id");
      final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageType");
      final int _cursorIndexOfLastMessageChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageChatId");
      final int _cursorIndexOfLastMessageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageIndex");
      final int _cursorIndexOfLastMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageFrom");
      final int _cursorIndexOfLastMessageFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageFromMe");
      final int _cursorIndexOfLastMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageTo");
      final int _cursorIndexOfLastMessageToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageToMe");
      final int _cursorIndexOfLastMessageData = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageData");
      final int _cursorIndexOfLastMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageDate");
      final int _cursorIndexOfLastMessageQueued = CursorUtil.getColumnIndexOrThrow(_cursor, "last_queued");
      final int _cursorIndexOfPreviewMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_id");
      final int _cursorIndexOfPreviewMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageType");
      final int _cursorIndexOfPreviewMessageChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageChatId");
      final int _cursorIndexOfPreviewMessageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageIndex");
      final int _cursorIndexOfPreviewMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageFrom");
      final int _cursorIndexOfPreviewMessageFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageFromMe");
      final int _cursorIndexOfPreviewMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageTo");
      final int _cursorIndexOfPreviewMessageToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageToMe");
      final int _cursorIndexOfPreviewMessageData = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageData");
      final int _cursorIndexOfPreviewMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageDate");
      final int _cursorIndexOfPreviewMessageQueued = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_queued");
      // Presized to the row count. An empty table gives an empty list.
      final List<QueryEntity> _result = new ArrayList<QueryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _tmpLastMessage;
        // Same all-NULL rule as in findAll. Because this query has no filter, rows saved without a
        // preview pass through and come back with a null preview message.
        if (_cursor.isNull(_cursorIndexOfLastMessageId) && _cursor.isNull(_cursorIndexOfLastMessageType) && _cursor.isNull(_cursorIndexOfLastMessageChatId) && _cursor.isNull(_cursorIndexOfLastMessageIndex) && _cursor.isNull(_cursorIndexOfLastMessageFrom) && _cursor.isNull(_cursorIndexOfLastMessageFromMe) && _cursor.isNull(_cursorIndexOfLastMessageTo) && _cursor.isNull(_cursorIndexOfLastMessageToMe) && _cursor.isNull(_cursorIndexOfLastMessageData) && _cursor.isNull(_cursorIndexOfLastMessageDate) && _cursor.isNull(_cursorIndexOfLastMessageQueued)) {
          _tmpLastMessage = null;
        } else {
          _tmpLastMessage = new MessageEntity();
          _tmpLastMessage.setId(_cursor.getString(_cursorIndexOfLastMessageId));
          _tmpLastMessage.setType(_cursor.getString(_cursorIndexOfLastMessageType));
          _tmpLastMessage.setChatId(_cursor.getString(_cursorIndexOfLastMessageChatId));
          _tmpLastMessage.setIndex(_cursor.getLong(_cursorIndexOfLastMessageIndex));
          _tmpLastMessage.setFrom(_cursor.getString(_cursorIndexOfLastMessageFrom));
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfLastMessageFromMe);
          _tmpLastMessage.setFromMe(_tmp != 0);
          _tmpLastMessage.setTo(_cursor.getString(_cursorIndexOfLastMessageTo));
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfLastMessageToMe);
          _tmpLastMessage.setToMe(_tmp_1 != 0);
          _tmpLastMessage.setData(_cursor.getString(_cursorIndexOfLastMessageData));
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfLastMessageDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfLastMessageDate);
          }
          _tmpLastMessage.setDate(Converters.fromTimestamp(_tmp_2));
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfLastMessageQueued);
          _tmpLastMessage.setQueued(_tmp_3 != 0);
        }
        final MessageEntity _tmpPreviewMessage;
        // Here the preview can come back null, for any row whose eleven preview_ columns are all
        // NULL.
        if (_cursor.isNull(_cursorIndexOfPreviewMessageId) && _cursor.isNull(_cursorIndexOfPreviewMessageType) && _cursor.isNull(_cursorIndexOfPreviewMessageChatId) && _cursor.isNull(_cursorIndexOfPreviewMessageIndex) && _cursor.isNull(_cursorIndexOfPreviewMessageFrom) && _cursor.isNull(_cursorIndexOfPreviewMessageFromMe) && _cursor.isNull(_cursorIndexOfPreviewMessageTo) && _cursor.isNull(_cursorIndexOfPreviewMessageToMe) && _cursor.isNull(_cursorIndexOfPreviewMessageData) && _cursor.isNull(_cursorIndexOfPreviewMessageDate) && _cursor.isNull(_cursorIndexOfPreviewMessageQueued)) {
          _tmpPreviewMessage = null;
        } else {
          _tmpPreviewMessage = new MessageEntity();
          _tmpPreviewMessage.setId(_cursor.getString(_cursorIndexOfPreviewMessageId));
          _tmpPreviewMessage.setType(_cursor.getString(_cursorIndexOfPreviewMessageType));
          _tmpPreviewMessage.setChatId(_cursor.getString(_cursorIndexOfPreviewMessageChatId));
          _tmpPreviewMessage.setIndex(_cursor.getLong(_cursorIndexOfPreviewMessageIndex));
          _tmpPreviewMessage.setFrom(_cursor.getString(_cursorIndexOfPreviewMessageFrom));
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfPreviewMessageFromMe);
          _tmpPreviewMessage.setFromMe(_tmp_4 != 0);
          _tmpPreviewMessage.setTo(_cursor.getString(_cursorIndexOfPreviewMessageTo));
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfPreviewMessageToMe);
          _tmpPreviewMessage.setToMe(_tmp_5 != 0);
          _tmpPreviewMessage.setData(_cursor.getString(_cursorIndexOfPreviewMessageData));
          final Long _tmp_6;
          if (_cursor.isNull(_cursorIndexOfPreviewMessageDate)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getLong(_cursorIndexOfPreviewMessageDate);
          }
          _tmpPreviewMessage.setDate(Converters.fromTimestamp(_tmp_6));
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfPreviewMessageQueued);
          _tmpPreviewMessage.setQueued(_tmp_7 != 0);
        }
        final QueryEntity _item;
        _item = new QueryEntity();
        final long _tmpReadUntilIndex;
        _tmpReadUntilIndex = _cursor.getLong(_cursorIndexOfReadUntilIndex);
        _item.setReadUntilIndex(_tmpReadUntilIndex);
        final boolean _tmpNotificationForAllMessagesEnabled;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfNotificationForAllMessagesEnabled);
        _tmpNotificationForAllMessagesEnabled = _tmp_8 != 0;
        _item.setNotificationForAllMessagesEnabled(_tmpNotificationForAllMessagesEnabled);
        final boolean _tmpVibrationOnNotificationEnabled;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfVibrationOnNotificationEnabled);
        _tmpVibrationOnNotificationEnabled = _tmp_9 != 0;
        _item.setVibrationOnNotificationEnabled(_tmpVibrationOnNotificationEnabled);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final boolean _tmpInternal;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfInternal);
        _tmpInternal = _tmp_10 != 0;
        _item.setInternal(_tmpInternal);
        final boolean _tmpClosed;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfClosed);
        _tmpClosed = _tmp_11 != 0;
        _item.setClosed(_tmpClosed);
        _item.setLastMessage(_tmpLastMessage);
        _item.setPreviewMessage(_tmpPreviewMessage);
        _result.add(_item);
      }
      // Each QueryEntity in the list is a new object built from the cursor. Changing one does not
      // touch the database until it is passed to update.
      return _result;
    } finally {
      _cursor.close();
      // Releasing the statement after closing the cursor returns it to Room's pool. This happens
      // on every call, including calls where the mapping throws.
      _statement.release();
    }
  }

  /**
   * Finds one chat by its name together with its internal flag. The result is null when no row
   * matches. With no ORDER BY, if several rows share the same name and flag, which one is returned
   * is left to SQLite.
   */
  @Override
  public QueryEntity findByName(final String username, final boolean internal) {
    final String _sql = "SELECT * FROM Query WHERE chatName = ? AND chatInternal = ?";
    // Two bind slots are reserved: slot 1 for the name and slot 2 for the flag.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null username binds NULL, and chatName = NULL matches no row, so the method returns null.
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    final int _tmp;
    // The flag is encoded as 1/0, the same way bind() stores chatInternal, so that the equality
    // test can match. For example, internal == true compares against rows whose stored value is 1.
    _tmp = internal ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // The assertion runs after binding but before the cursor is opened, so a misplaced call fails
    // before any SQL runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfReadUntilIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "readUntilIndex");
      final int _cursorIndexOfNotificationForAllMessagesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationForAllMessagesEnabled");
      final int _cursorIndexOfVibrationOnNotificationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrationOnNotificationEnabled");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "chatName");
      final int _cursorIndexOfInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "chatInternal");
      final int _cursorIndexOfClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "chatClosed");
      final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_id");
      final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageType");
      final int _cursorIndexOfLastMessageChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageChatId");
      final int _cursorIndexOfLastMessageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageIndex");
      final int _cursorIndexOfLastMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageFrom");
      final int _cursorIndexOfLastMessageFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageFromMe");
      final int _cursorIndexOfLastMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageTo");
      final int _cursorIndexOfLastMessageToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageToMe");
      final int _cursorIndexOfLastMessageData = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageData");
      final int _cursorIndexOfLastMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageDate");
      final int _cursorIndexOfLastMessageQueued = CursorUtil.getColumnIndexOrThrow(_cursor, "last_queued");
      final int _cursorIndexOfPreviewMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_id");
      final int _cursorIndexOfPreviewMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageType");
      final int _cursorIndexOfPreviewMessageChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageChatId");
      final int _cursorIndexOfPreviewMessageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageIndex");
      final int _cursorIndexOfPreviewMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageFrom");
      final int _cursorIndexOfPreviewMessageFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageFromMe");
      final int _cursorIndexOfPreviewMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageTo");
      final int _cursorIndexOfPreviewMessageToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageToMe");
      final int _cursorIndexOfPreviewMessageData = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageData");
      final int _cursorIndexOfPreviewMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageDate");
      final int _cursorIndexOfPreviewMessageQueued = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_queued");
      final QueryEntity _result;
      // Only the first row is read. An empty cursor leads to the else branch and a null result.
      if(_cursor.moveToFirst()) {
        final MessageEntity _tmpLastMessage;
        // Same all-NULL rule for the last message as in the list readers.
        if (_cursor.isNull(_cursorIndexOfLastMessageId) && _cursor.isNull(_cursorIndexOfLastMessageType) && _cursor.isNull(_cursorIndexOfLastMessageChatId) && _cursor.isNull(_cursorIndexOfLastMessageIndex) && _cursor.isNull(_cursorIndexOfLastMessageFrom) && _cursor.isNull(_cursorIndexOfLastMessageFromMe) && _cursor.isNull(_cursorIndexOfLastMessageTo) && _cursor.isNull(_cursorIndexOfLastMessageToMe) && _cursor.isNull(_cursorIndexOfLastMessageData) && _cursor.isNull(_cursorIndexOfLastMessageDate) && _cursor.isNull(_cursorIndexOfLastMessageQueued)) {
          _tmpLastMessage = null;
        } else {
          _tmpLastMessage = new MessageEntity();
          _tmpLastMessage.setId(_cursor.getString(_cursorIndexOfLastMessageId));
          _tmpLastMessage.setType(_cursor.getString(_cursorIndexOfLastMessageType));
          _tmpLastMessage.setChatId(_cursor.getString(_cursorIndexOfLastMessageChatId));
          _tmpLastMessage.setIndex(_cursor.getLong(_cursorIndexOfLastMessageIndex));
          _tmpLastMessage.setFrom(_cursor.getString(_cursorIndexOfLastMessageFrom));
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfLastMessageFromMe);
          _tmpLastMessage.setFromMe(_tmp_1 != 0);
          _tmpLastMessage.setTo(_cursor.getString(_cursorIndexOfLastMessageTo));
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfLastMessageToMe);
          _tmpLastMessage.setToMe(_tmp_2 != 0);
          _tmpLastMessage.setData(_cursor.getString(_cursorIndexOfLastMessageData));
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfLastMessageDate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfLastMessageDate);
          }
          _tmpLastMessage.setDate(Converters.fromTimestamp(_tmp_3));
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfLastMessageQueued);
          _tmpLastMessage.setQueued(_tmp_4 != 0);
        }
        final MessageEntity _tmpPreviewMessage;
        // Same all-NULL rule for the preview group.
        if (_cursor.isNull(_cursorIndexOfPreviewMessageId) && _cursor.isNull(_cursorIndexOfPreviewMessageType) && _cursor.isNull(_cursorIndexOfPreviewMessageChatId) && _cursor.isNull(_cursorIndexOfPreviewMessageIndex) && _cursor.isNull(_cursorIndexOfPreviewMessageFrom) && _cursor.isNull(_cursorIndexOfPreviewMessageFromMe) && _cursor.isNull(_cursorIndexOfPreviewMessageTo) && _cursor.isNull(_cursorIndexOfPreviewMessageToMe) && _cursor.isNull(_cursorIndexOfPreviewMessageData) && _cursor.isNull(_cursorIndexOfPreviewMessageDate) && _cursor.isNull(_cursorIndexOfPreviewMessageQueued)) {
          _tmpPreviewMessage = null;
        } else {
          _tmpPreviewMessage = new MessageEntity();
          _tmpPreviewMessage.setId(_cursor.getString(_cursorIndexOfPreviewMessageId));
          _tmpPreviewMessage.setType(_cursor.getString(_cursorIndexOfPreviewMessageType));
          _tmpPreviewMessage.setChatId(_cursor.getString(_cursorIndexOfPreviewMessageChatId));
          _tmpPreviewMessage.setIndex(_cursor.getLong(_cursorIndexOfPreviewMessageIndex));
          _tmpPreviewMessage.setFrom(_cursor.getString(_cursorIndexOfPreviewMessageFrom));
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfPreviewMessageFromMe);
          _tmpPreviewMessage.setFromMe(_tmp_5 != 0);
          _tmpPreviewMessage.setTo(_cursor.getString(_cursorIndexOfPreviewMessageTo));
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfPreviewMessageToMe);
          _tmpPreviewMessage.setToMe(_tmp_6 != 0);
          _tmpPreviewMessage.setData(_cursor.getString(_cursorIndexOfPreviewMessageData));
          final Long _tmp_7;
          if (_cursor.isNull(_cursorIndexOfPreviewMessageDate)) {
            _tmp_7 = null;
          } else {
            _tmp_7 = _cursor.getLong(_cursorIndexOfPreviewMessageDate);
          }
          _tmpPreviewMessage.setDate(Converters.fromTimestamp(_tmp_7));
          final int _tmp_8;
          _tmp_8 = _cursor.getInt(_cursorIndexOfPreviewMessageQueued);
          _tmpPreviewMessage.setQueued(_tmp_8 != 0);
        }
        // The result is built only when a row exists. Its fields are read from the same cursor
        // position as the two messages.
        _result = new QueryEntity();
        final long _tmpReadUntilIndex;
        _tmpReadUntilIndex = _cursor.getLong(_cursorIndexOfReadUntilIndex);
        _result.setReadUntilIndex(_tmpReadUntilIndex);
        final boolean _tmpNotificationForAllMessagesEnabled;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfNotificationForAllMessagesEnabled);
        _tmpNotificationForAllMessagesEnabled = _tmp_9 != 0;
        _result.setNotificationForAllMessagesEnabled(_tmpNotificationForAllMessagesEnabled);
        final boolean _tmpVibrationOnNotificationEnabled;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfVibrationOnNotificationEnabled);
        _tmpVibrationOnNotificationEnabled = _tmp_10 != 0;
        _result.setVibrationOnNotificationEnabled(_tmpVibrationOnNotificationEnabled);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final boolean _tmpInternal;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfInternal);
        _tmpInternal = _tmp_11 != 0;
        _result.setInternal(_tmpInternal);
        final boolean _tmpClosed;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfClosed);
        _tmpClosed = _tmp_12 != 0;
        _result.setClosed(_tmpClosed);
        _result.setLastMessage(_tmpLastMessage);
        _result.setPreviewMessage(_tmpPreviewMessage);
      } else {
        // No matching row. Callers must check for null before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the statement released on every path, including when no row was
      // found.
      _statement.release();
    }
  }

  /**
   * Looks up one chat by its chatId, the same key the delete and update paths match on, and
   * returns it or null.
   */
  @Override
  public QueryEntity findById(final String chatId) {
    final String _sql = "SELECT * FROM Query WHERE chatId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null chatId binds NULL, which matches no row, so the method returns null and never returns
    // a row whose chatId is stored as NULL.
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfReadUntilIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "readUntilIndex");
      final int _cursorIndexOfNotificationForAllMessagesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationForAllMessagesEnabled");
      final int _cursorIndexOfVibrationOnNotificationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrationOnNotificationEnabled");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "chatName");
      final int _cursorIndexOfInternal = CursorUtil.getColumnIndexOrThrow(_cursor, "chatInternal");
      final int _cursorIndexOfClosed = CursorUtil.getColumnIndexOrThrow(_cursor, "chatClosed");
      final int _cursorIndexOfLastMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_id");
      final int _cursorIndexOfLastMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageType");
      final int _cursorIndexOfLastMessageChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageChatId");
      final int _cursorIndexOfLastMessageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageIndex");
      final int _cursorIndexOfLastMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageFrom");
      final int _cursorIndexOfLastMessageFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageFromMe");
      final int _cursorIndexOfLastMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageTo");
      final int _cursorIndexOfLastMessageToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageToMe");
      final int _cursorIndexOfLastMessageData = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageData");
      final int _cursorIndexOfLastMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageDate");
      final int _cursorIndexOfLastMessageQueued = CursorUtil.getColumnIndexOrThrow(_cursor, "last_queued");
      final int _cursorIndexOfPreviewMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_id");
      final int _cursorIndexOfPreviewMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageType");
      final int _cursorIndexOfPreviewMessageChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageChatId");
      final int _cursorIndexOfPreviewMessageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageIndex");
      final int _cursorIndexOfPreviewMessageFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageFrom");
      final int _cursorIndexOfPreviewMessageFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageFromMe");
      final int _cursorIndexOfPreviewMessageTo = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageTo");
      final int _cursorIndexOfPreviewMessageToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageToMe");
      final int _cursorIndexOfPreviewMessageData = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageData");
      final int _cursorIndexOfPreviewMessageDate = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageDate");
      final int _cursorIndexOfPreviewMessageQueued = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_queued");
      final QueryEntity _result;
      // Reads only the first matching row. When several rows share the key, which one comes back
      // is left to SQLite.
      if(_cursor.moveToFirst()) {
        final MessageEntity _tmpLastMessage;
        // Same all-NULL rule: a last_ group that bind() wrote as absent comes back as a null last
        // message.
        if (_cursor.isNull(_cursorIndexOfLastMessageId) && _cursor.isNull(_cursorIndexOfLastMessageType) && _cursor.isNull(_cursorIndexOfLastMessageChatId) && _cursor.isNull(_cursorIndexOfLastMessageIndex) && _cursor.isNull(_cursorIndexOfLastMessageFrom) && _cursor.isNull(_cursorIndexOfLastMessageFromMe) && _cursor.isNull(_cursorIndexOfLastMessageTo) && _cursor.isNull(_cursorIndexOfLastMessageToMe) && _cursor.isNull(_cursorIndexOfLastMessageData) && _cursor.isNull(_cursorIndexOfLastMessageDate) && _cursor.isNull(_cursorIndexOfLastMessageQueued)) {
          _tmpLastMessage = null;
        } else {
          _tmpLastMessage = new MessageEntity();
          _tmpLastMessage.setId(_cursor.getString(_cursorIndexOfLastMessageId));
          _tmpLastMessage.setType(_cursor.getString(_cursorIndexOfLastMessageType));
          _tmpLastMessage.setChatId(_cursor.getString(_cursorIndexOfLastMessageChatId));
          _tmpLastMessage.setIndex(_cursor.getLong(_cursorIndexOfLastMessageIndex));
          _tmpLastMessage.setFrom(_cursor.getString(_cursorIndexOfLastMessageFrom));
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfLastMessageFromMe);
          _tmpLastMessage.setFromMe(_tmp != 0);
          _tmpLastMessage.setTo(_cursor.getString(_cursorIndexOfLastMessageTo));
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfLastMessageToMe);
          _tmpLastMessage.setToMe(_tmp_1 != 0);
          _tmpLastMessage.setData(_cursor.getString(_cursorIndexOfLastMessageData));
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfLastMessageDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfLastMessageDate);
          }
          _tmpLastMessage.setDate(Converters.fromTimestamp(_tmp_2));
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfLastMessageQueued);
          _tmpLastMessage.setQueued(_tmp_3 != 0);
        }
        final MessageEntity _tmpPreviewMessage;
        // Same all-NULL rule for the preview group.
        if (_cursor.isNull(_cursorIndexOfPreviewMessageId) && _cursor.isNull(_cursorIndexOfPreviewMessageType) && _cursor.isNull(_cursorIndexOfPreviewMessageChatId) && _cursor.isNull(_cursorIndexOfPreviewMessageIndex) && _cursor.isNull(_cursorIndexOfPreviewMessageFrom) && _cursor.isNull(_cursorIndexOfPreviewMessageFromMe) && _cursor.isNull(_cursorIndexOfPreviewMessageTo) && _cursor.isNull(_cursorIndexOfPreviewMessageToMe) && _cursor.isNull(_cursorIndexOfPreviewMessageData) && _cursor.isNull(_cursorIndexOfPreviewMessageDate) && _cursor.isNull(_cursorIndexOfPreviewMessageQueued)) {
          _tmpPreviewMessage = null;
        } else {
          _tmpPreviewMessage = new MessageEntity();
          _tmpPreviewMessage.setId(_cursor.getString(_cursorIndexOfPreviewMessageId));
          _tmpPreviewMessage.setType(_cursor.getString(_cursorIndexOfPreviewMessageType));
          _tmpPreviewMessage.setChatId(_cursor.getString(_cursorIndexOfPreviewMessageChatId));
          _tmpPreviewMessage.setIndex(_cursor.getLong(_cursorIndexOfPreviewMessageIndex));
          _tmpPreviewMessage.setFrom(_cursor.getString(_cursorIndexOfPreviewMessageFrom));
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfPreviewMessageFromMe);
          _tmpPreviewMessage.setFromMe(_tmp_4 != 0);
          _tmpPreviewMessage.setTo(_cursor.getString(_cursorIndexOfPreviewMessageTo));
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfPreviewMessageToMe);
          _tmpPreviewMessage.setToMe(_tmp_5 != 0);
          _tmpPreviewMessage.setData(_cursor.getString(_cursorIndexOfPreviewMessageData));
          final Long _tmp_6;
          if (_cursor.isNull(_cursorIndexOfPreviewMessageDate)) {
            _tmp_6 = null;
          } else {
            _tmp_6 = _cursor.getLong(_cursorIndexOfPreviewMessageDate);
          }
          _tmpPreviewMessage.setDate(Converters.fromTimestamp(_tmp_6));
          final int _tmp_7;
          _tmp_7 = _cursor.getInt(_cursorIndexOfPreviewMessageQueued);
          _tmpPreviewMessage.setQueued(_tmp_7 != 0);
        }
        // Built in the same field order as in the other readers, so all readers map a given row to
        // equal field values.
        _result = new QueryEntity();
        final long _tmpReadUntilIndex;
        _tmpReadUntilIndex = _cursor.getLong(_cursorIndexOfReadUntilIndex);
        _result.setReadUntilIndex(_tmpReadUntilIndex);
        final boolean _tmpNotificationForAllMessagesEnabled;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfNotificationForAllMessagesEnabled);
        _tmpNotificationForAllMessagesEnabled = _tmp_8 != 0;
        _result.setNotificationForAllMessagesEnabled(_tmpNotificationForAllMessagesEnabled);
        final boolean _tmpVibrationOnNotificationEnabled;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfVibrationOnNotificationEnabled);
        _tmpVibrationOnNotificationEnabled = _tmp_9 != 0;
        _result.setVibrationOnNotificationEnabled(_tmpVibrationOnNotificationEnabled);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final boolean _tmpInternal;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfInternal);
        _tmpInternal = _tmp_10 != 0;
        _result.setInternal(_tmpInternal);
        final boolean _tmpClosed;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfClosed);
        _tmpClosed = _tmp_11 != 0;
        _result.setClosed(_tmpClosed);
        _result.setLastMessage(_tmpLastMessage);
        _result.setPreviewMessage(_tmpPreviewMessage);
      } else {
        // Null when no row has this chatId.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing the statement in the finally block returns it even when a column lookup throws.
      _statement.release();
    }
  }
}
