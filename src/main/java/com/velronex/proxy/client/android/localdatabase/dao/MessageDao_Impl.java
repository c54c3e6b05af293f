/*
 * Backs MessageDao with Room by mapping each MessageEntity field to a column of the Message table
 * and back. The constructor prepares three reusable pieces against the given RoomDatabase: an
 * insert-or-replace adapter, an update adapter keyed on id and a shared DELETE statement, and each
 * write method wraps its piece in a transaction. The one-shot reads bind their arguments into a
 * pooled RoomSQLiteQuery, read the cursor with the same field-by-field mapping, and release the
 * query in finally. The limited chat query returns LiveData instead: its callable reruns on each
 * Message table change and holds its query until it is collected.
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps the Message table, one row per MessageEntity. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  // Database shared by every adapter, statement and query in this class; each transaction below
  // opens and closes on it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert call.
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  // Rewrites all eleven columns of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<MessageEntity> __updateAdapterOfMessageEntity;

  // Shared compiled DELETE; each use must acquire it and then release it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // The adapters and the shared statement are created here once and hold no entity until a write
  // binds one.
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a message received again under the same id overwrites the stored row
        // instead of failing the packet.
        return "INSERT OR REPLACE INTO `Message` (`id`,`messageType`,`messageChatId`,`messageIndex`,`messageFrom`,`messageFromMe`,`messageTo`,`messageToMe`,`messageData`,`messageDate`,`queued`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        // Argument positions 1 to 11 follow the column order in the INSERT string above, so adding
        // a column means changing both together.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChatId());
        }
        // The index is bound with no null case, so every row gets a number; the interface's
        // queries treat negative ones as date separators.
        stmt.bindLong(4, value.getIndex());
        if (value.getFrom() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFrom());
        }
        final int _tmp;
        // Booleans are stored as 1 or 0, and every read path turns any nonzero value back into
        // true.
        _tmp = value.isFromMe() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getTo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTo());
        }
        final int _tmp_1;
        _tmp_1 = value.isToMe() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getData() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getData());
        }
        final Long _tmp_2;
        // Converters turns the Date into a Long; a null result binds NULL, and the read paths
        // check isNull before converting back.
        _tmp_2 = Converters.dateToTimestamp(value.getDate());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        final int _tmp_3;
        _tmp_3 = value.isQueued() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
      }
    };
    // UPDATE OR ABORT: a constraint violation stops the statement with an exception, so the
    // surrounding transaction ends without being marked successful and rolls back.
    this.__updateAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Message` SET `id` = ?,`messageType` = ?,`messageChatId` = ?,`messageIndex` = ?,`messageFrom` = ?,`messageFromMe` = ?,`messageTo` = ?,`messageToMe` = ?,`messageData` = ?,`messageDate` = ?,`queued` = ? WHERE `id` = ?";
      }

      // Positions 1 to 11 mirror the insert binding, so a new column has to be added to both
      // adapters and to both SQL strings.
      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChatId());
        }
        stmt.bindLong(4, value.getIndex());
        if (value.getFrom() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFrom());
        }
        final int _tmp;
        _tmp = value.isFromMe() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.getTo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTo());
        }
        final int _tmp_1;
        _tmp_1 = value.isToMe() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        if (value.getData() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getData());
        }
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.getDate());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }
        final int _tmp_3;
        _tmp_3 = value.isQueued() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        // Position 12 fills the WHERE clause with the same id as position 1, so an update never
        // moves a row to another id; an id that matches no row changes nothing and raises no
        // error.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Message";
        return _query;
      }
    };
  }

  // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
  // back.
  @Override
  public void insert(final MessageEntity message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageEntity.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MessageEntity message) {
    // Same pattern as insert: when handle throws, endTransaction runs without the success mark and
    // nothing is kept.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMessageEntity.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it ends, even on failure, so the shared
    // statement is free for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of every chat, including queued unsent messages and date separators.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Only the first row of the cursor is read, through moveToFirst below.
  @Override
  public MessageEntity findById(final String id) {
    final String _sql = "SELECT * FROM Message WHERE id = ?";
    // A pooled query with one argument slot; it must go back through release, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Room's guard against blocking calls made inside a suspending transaction; it runs after
    // binding and before the cursor opens.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before any row is read, and a name absent from
      // SELECT * throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageChatId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIndex");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFrom");
      final int _cursorIndexOfFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFromMe");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTo");
      final int _cursorIndexOfToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "messageToMe");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "messageData");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDate");
      final int _cursorIndexOfQueued = CursorUtil.getColumnIndexOrThrow(_cursor, "queued");
      final MessageEntity _result;
      // moveToFirst is false for an empty result, which leads to the null branch.
      if(_cursor.moveToFirst()) {
        _result = new MessageEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpChatId;
        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        _result.setChatId(_tmpChatId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        _result.setIndex(_tmpIndex);
        final String _tmpFrom;
        _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        _result.setFrom(_tmpFrom);
        final boolean _tmpFromMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFromMe);
        _tmpFromMe = _tmp != 0;
        _result.setFromMe(_tmpFromMe);
        final String _tmpTo;
        _tmpTo = _cursor.getString(_cursorIndexOfTo);
        _result.setTo(_tmpTo);
        final boolean _tmpToMe;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfToMe);
        _tmpToMe = _tmp_1 != 0;
        _result.setToMe(_tmpToMe);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setData(_tmpData);
        final Date _tmpDate;
        final Long _tmp_2;
        // NULL is checked first because getLong on a NULL column would yield 0, turning an unset
        // date into the epoch.
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
        }
        // The possibly null Long goes to Converters unchanged, and whatever it returns is stored
        // on the entity.
        _tmpDate = Converters.fromTimestamp(_tmp_2);
        _result.setDate(_tmpDate);
        final boolean _tmpQueued;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfQueued);
        _tmpQueued = _tmp_3 != 0;
        _result.setQueued(_tmpQueued);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor closes before the query goes back to the pool, on both the normal path and the
      // throwing path.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<MessageEntity>> findByChatId(final String chatId, final int limit) {
    // Newest first. Date separators (index -1) sort by their date, right before the first
    // message of their day.
    final String _sql = "SELECT * FROM Message WHERE messageChatId = ? ORDER BY messageDate DESC, messageIndex DESC LIMIT ?";
    // Two slots: the chat id first, then the limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    // A limit of 20 yields the 20 newest rows, with date separators counted as rows.
    _statement.bindLong(_argIndex, limit);
    // Re-runs whenever the Message table changes; the bound statement serves every re-run and is
    // released in finalize.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Message"}, false, new Callable<List<MessageEntity>>() {
      @Override
      public List<MessageEntity> call() throws Exception {
        // Each invalidation runs this again with the same bound statement, so every rerun applies
        // the chat id and limit from the original call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
          final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageChatId");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIndex");
          final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFrom");
          final int _cursorIndexOfFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFromMe");
          final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTo");
          final int _cursorIndexOfToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "messageToMe");
          final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "messageData");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDate");
          final int _cursorIndexOfQueued = CursorUtil.getColumnIndexOrThrow(_cursor, "queued");
          // An empty chat yields an empty list, not null.
          final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MessageEntity _item;
            _item = new MessageEntity();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpChatId;
            _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
            _item.setChatId(_tmpChatId);
            final long _tmpIndex;
            _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
            _item.setIndex(_tmpIndex);
            final String _tmpFrom;
            _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
            _item.setFrom(_tmpFrom);
            final boolean _tmpFromMe;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFromMe);
            _tmpFromMe = _tmp != 0;
            _item.setFromMe(_tmpFromMe);
            final String _tmpTo;
            _tmpTo = _cursor.getString(_cursorIndexOfTo);
            _item.setTo(_tmpTo);
            final boolean _tmpToMe;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfToMe);
            _tmpToMe = _tmp_1 != 0;
            _item.setToMe(_tmpToMe);
            final String _tmpData;
            _tmpData = _cursor.getString(_cursorIndexOfData);
            _item.setData(_tmpData);
            final Date _tmpDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
            }
            _tmpDate = Converters.fromTimestamp(_tmp_2);
            _item.setDate(_tmpDate);
            final boolean _tmpQueued;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfQueued);
            _tmpQueued = _tmp_3 != 0;
            _item.setQueued(_tmpQueued);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is collected, because LiveData may rerun the query at
        // any time before that.
        _statement.release();
      }
    });
  }

  @Override
  public List<MessageEntity> findByChatId(final String chatId, final long from, final long till) {
    // Both bounds are inclusive: from 199 and till 150 give indexes 199 down to 150. A date
    // separator (index -1) comes with the page that holds the first message of its day.
    final String _sql = "SELECT * FROM Message WHERE messageChatId = ? AND (messageIndex <= ? AND messageIndex >= ? AND messageIndex >= 0"
            + " OR messageIndex < 0 AND messageDate <= (SELECT MAX(messageDate) FROM Message WHERE messageChatId = ? AND messageIndex <= ? AND messageIndex >= ? AND messageIndex >= 0)"
            + " AND messageDate > (SELECT IFNULL(MAX(messageDate), 0) FROM Message WHERE messageChatId = ? AND messageIndex < ? AND messageIndex >= 0))"
            + " ORDER BY messageDate DESC, messageIndex DESC";
    // Eight slots: chat id, from and till for the page; chat id, from and till again for the
    // page's newest date; chat id and till for the newest date below the page.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    // Worked case: message 149 at 18:00 on day 1, a separator at 00:00 on day 2 and message 150 at
    // 09:00 on day 2. With from 199 and till 150, the lower subquery gives 18:00 on day 1, so the
    // separator lies above it and below the page's newest date, and it is returned.
    _argIndex = 2;
    _statement.bindLong(_argIndex, from);
    _argIndex = 3;
    _statement.bindLong(_argIndex, till);
    _argIndex = 4;
    if (chatId == null) {
      // Slot 4 repeats the chat id so the upper subquery takes its newest date from the same chat
      // as the outer query.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, from);
    _argIndex = 6;
    _statement.bindLong(_argIndex, till);
    _argIndex = 7;
    if (chatId == null) {
      // Slot 7 limits the lower subquery to this chat; without it, another chat's messages could
      // set the lower date bound.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    // With till 0 nothing lies below the page, so IFNULL turns the empty MAX into 0 and every
    // separator up to the page's newest date qualifies. If no indexed message falls in the range,
    // the upper MAX is NULL and no separator qualifies.
    _argIndex = 8;
    _statement.bindLong(_argIndex, till);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageChatId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIndex");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFrom");
      final int _cursorIndexOfFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFromMe");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTo");
      final int _cursorIndexOfToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "messageToMe");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "messageData");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDate");
      final int _cursorIndexOfQueued = CursorUtil.getColumnIndexOrThrow(_cursor, "queued");
      // Rows come newest date first, and on equal dates the higher index comes first, so a
      // separator sharing a message's date follows that message.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpChatId;
        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        _item.setChatId(_tmpChatId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        _item.setIndex(_tmpIndex);
        final String _tmpFrom;
        _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        _item.setFrom(_tmpFrom);
        final boolean _tmpFromMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFromMe);
        _tmpFromMe = _tmp != 0;
        _item.setFromMe(_tmpFromMe);
        final String _tmpTo;
        _tmpTo = _cursor.getString(_cursorIndexOfTo);
        _item.setTo(_tmpTo);
        final boolean _tmpToMe;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfToMe);
        _tmpToMe = _tmp_1 != 0;
        _item.setToMe(_tmpToMe);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final Date _tmpDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = Converters.fromTimestamp(_tmp_2);
        _item.setDate(_tmpDate);
        final boolean _tmpQueued;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfQueued);
        _tmpQueued = _tmp_3 != 0;
        _item.setQueued(_tmpQueued);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally because this query runs only once, unlike the LiveData variant.
      _statement.release();
    }
  }

  @Override
  public List<MessageEntity> findUnsentMessagesByChatId(final String chatId) {
    // Oldest first, so queued messages go out in the order they were written.
    final String _sql = "SELECT * FROM Message WHERE messageChatId = ? AND queued = 1 ORDER BY messageDate ASC";
    // One slot for the chat id; queued is compared with 1, the value the writers store for true.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread and returns a snapshot that later writes do not update.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageChatId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIndex");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFrom");
      final int _cursorIndexOfFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFromMe");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTo");
      final int _cursorIndexOfToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "messageToMe");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "messageData");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDate");
      final int _cursorIndexOfQueued = CursorUtil.getColumnIndexOrThrow(_cursor, "queued");
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MessageEntity _item;
        _item = new MessageEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpChatId;
        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        _item.setChatId(_tmpChatId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        _item.setIndex(_tmpIndex);
        final String _tmpFrom;
        _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        _item.setFrom(_tmpFrom);
        final boolean _tmpFromMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFromMe);
        _tmpFromMe = _tmp != 0;
        _item.setFromMe(_tmpFromMe);
        final String _tmpTo;
        _tmpTo = _cursor.getString(_cursorIndexOfTo);
        _item.setTo(_tmpTo);
        final boolean _tmpToMe;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfToMe);
        _tmpToMe = _tmp_1 != 0;
        _item.setToMe(_tmpToMe);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _item.setData(_tmpData);
        final Date _tmpDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = Converters.fromTimestamp(_tmp_2);
        _item.setDate(_tmpDate);
        final boolean _tmpQueued;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfQueued);
        _tmpQueued = _tmp_3 != 0;
        _item.setQueued(_tmpQueued);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MessageEntity findFirstMessageByChatId(final String chatId) {
    // Date separators (index -1) are skipped, so the result is the oldest indexed message.
    final String _sql = "SELECT * FROM Message WHERE messageChatId = ? AND messageIndex >= 0 ORDER BY messageIndex ASC LIMIT 1";
    // One slot for the chat id; LIMIT 1 leaves the cursor with at most one row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageChatId");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "messageIndex");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFrom");
      final int _cursorIndexOfFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "messageFromMe");
      final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "messageTo");
      final int _cursorIndexOfToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "messageToMe");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "messageData");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "messageDate");
      final int _cursorIndexOfQueued = CursorUtil.getColumnIndexOrThrow(_cursor, "queued");
      final MessageEntity _result;
      // A chat without an indexed message leaves the cursor empty and gives null.
      if(_cursor.moveToFirst()) {
        _result = new MessageEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpChatId;
        _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        _result.setChatId(_tmpChatId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        _result.setIndex(_tmpIndex);
        final String _tmpFrom;
        _tmpFrom = _cursor.getString(_cursorIndexOfFrom);
        _result.setFrom(_tmpFrom);
        final boolean _tmpFromMe;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFromMe);
        _tmpFromMe = _tmp != 0;
        _result.setFromMe(_tmpFromMe);
        final String _tmpTo;
        _tmpTo = _cursor.getString(_cursorIndexOfTo);
        _result.setTo(_tmpTo);
        final boolean _tmpToMe;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfToMe);
        _tmpToMe = _tmp_1 != 0;
        _result.setToMe(_tmpToMe);
        final String _tmpData;
        _tmpData = _cursor.getString(_cursorIndexOfData);
        _result.setData(_tmpData);
        final Date _tmpDate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
        }
        _tmpDate = Converters.fromTimestamp(_tmp_2);
        _result.setDate(_tmpDate);
        final boolean _tmpQueued;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfQueued);
        _tmpQueued = _tmp_3 != 0;
        _result.setQueued(_tmpQueued);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Date findNewestMessageDate() {
    // No argument slots: the maximum covers every chat and includes date separators, since nothing
    // filters on index.
    final String _sql = "SELECT MAX(messageDate) FROM Message";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Date _result;
      // MAX over an empty table gives one row holding NULL, which converts to null.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        // Column 0 is the only column, which holds the MAX value.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = Converters.fromTimestamp(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean hasMissingChannelMessages(final String chatId) {
    // Fewer distinct indexes than the span from the lowest to the highest means a gap. A chat
    // with no indexed message gives NULL, read as false.
    final String _sql = "SELECT COUNT(DISTINCT messageIndex) < MAX(messageIndex) - MIN(messageIndex) + 1 FROM Message WHERE messageChatId = ? AND messageIndex >= 0";
    // Worked case: indexes 3, 4 and 6 give 3 distinct values against a span of 6 - 3 + 1 = 4, so
    // true; indexes 3, 4 and 5 give 3 against 3, so false. Duplicate indexes count once, so they
    // never hide a gap.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        // The comparison yields 1 or 0, which is read as an int and turned into a boolean.
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long[] findAllIndexesByChannelAsc(final String chatId) {
    // The index filter leaves out date separators, while duplicate indexes are kept as one entry
    // per row.
    final String _sql = "SELECT messageIndex FROM Message WHERE messageChatId = ? AND messageIndex >= 0 ORDER BY messageIndex ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count before any row is read, so a chat with no indexed message gives a
      // zero-length array, never null.
      final Long[] _result = new Long[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        // _index is the next write position; it stays within the array because it moves forward
        // once per row of the same cursor.
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
