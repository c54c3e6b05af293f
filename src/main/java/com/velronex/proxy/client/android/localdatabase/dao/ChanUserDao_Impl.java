/*
 * Implements ChanUserDao by mapping ChanUserEntity objects to and from rows of the ChanUserEntity
 * table. The constructor prepares one insertion adapter, one update adapter and four reusable
 * statements, all tied to the same database. Each write binds its arguments, runs inside a
 * transaction that commits only once setTransactionSuccessful is reached, and returns any shared
 * statement in a finally block. The reads bind a pooled query, walk a cursor and copy each column
 * into a new entity, storing booleans as 1 or 0. findByChannel instead returns LiveData that
 * reruns its query whenever the table changes.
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

import com.velronex.proxy.client.android.localdatabase.model.ChanUserEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChanUserDao_Impl implements ChanUserDao {
  // Supplies transactions to every method and the invalidation tracker behind findByChannel.
  private final RoomDatabase __db;

  // Used by insert and insertAll. A constraint conflict throws rather than replacing the existing
  // row.
  private final EntityInsertionAdapter<ChanUserEntity> __insertionAdapterOfChanUserEntity;

  // Used by update. It matches the target row by chanUserId alone.
  private final EntityDeletionOrUpdateAdapter<ChanUserEntity> __updateAdapterOfChanUserEntity;

  // Each shared statement hands out one compiled statement through acquire and gets it back
  // through release. Callers must release it even when execution throws.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNick;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByChannel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByChannelAndNick;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only builds the adapters and SQL texts; no SQL runs until a method is called.
  public ChanUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChanUserEntity = new EntityInsertionAdapter<ChanUserEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ChanUserEntity` (`chanUserId`,`channelId`,`chanUserNick`,`chanUserUsername`,`chanUserRealname`,`chanUserInternalUsername`,`chanUserOp`,`chanUserVoice`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChanUserEntity value) {
        // The bind order must match the column list. getUser fills chanUserUsername and getHost
        // fills chanUserRealname, the same pairing the readers use when they copy rows back.
        stmt.bindLong(1, value.getChanUserId());
        if (value.getChannelId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelId());
        }
        if (value.getNick() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNick());
        }
        if (value.getUser() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUser());
        }
        if (value.getHost() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHost());
        }
        if (value.getInternalUsername() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInternalUsername());
        }
        // Booleans are stored as integers: true becomes 1 and false becomes 0.
        final int _tmp;
        _tmp = value.isOp() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isVoice() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
      }
    };
    this.__updateAdapterOfChanUserEntity = new EntityDeletionOrUpdateAdapter<ChanUserEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is written back as itself and also drives the WHERE clause. An entity whose id
        // matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `ChanUserEntity` SET `chanUserId` = ?,`channelId` = ?,`chanUserNick` = ?,`chanUserUsername` = ?,`chanUserRealname` = ?,`chanUserInternalUsername` = ?,`chanUserOp` = ?,`chanUserVoice` = ? WHERE `chanUserId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChanUserEntity value) {
        stmt.bindLong(1, value.getChanUserId());
        if (value.getChannelId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannelId());
        }
        if (value.getNick() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNick());
        }
        if (value.getUser() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUser());
        }
        if (value.getHost() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHost());
        }
        if (value.getInternalUsername() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInternalUsername());
        }
        final int _tmp;
        _tmp = value.isOp() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isVoice() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        // Parameter 9 feeds the WHERE clause, so it must carry the same id as parameter 1.
        stmt.bindLong(9, value.getChanUserId());
      }
    };
    this.__preparedStmtOfUpdateNick = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no channel filter, so a rename changes the nick in every channel. SQLite's LIKE
        // ignores ASCII case, so renaming bob also renames a row holding Bob. It also treats % and
        // _ in oldNick as wildcards.
        final String _query = "UPDATE ChanUserEntity SET chanUserNick =? WHERE chanUserNick LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByChannel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChanUserEntity WHERE channelId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByChannelAndNick = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This delete uses LIKE, while findByChannelAndNick uses =. A member stored as Bob is
        // therefore deleted by the nick bob but not found by it.
        final String _query = "DELETE FROM ChanUserEntity WHERE channelId = ? AND chanUserNick LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChanUserEntity";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ChanUserEntity chanUser) {
    // Fails fast when called from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChanUserEntity.insert(chanUser);
      // If insert throws, this line is skipped and endTransaction rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<ChanUserEntity> chanUsers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows share one transaction. If the third of five conflicts, the first two are rolled
      // back as well, and an empty list commits nothing.
      __insertionAdapterOfChanUserEntity.insert(chanUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ChanUserEntity chanUser) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChanUserEntity.handle(chanUser);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateNick(final String oldNick, final String newNick) {
    __db.assertNotSuspendingTransaction();
    // Parameter 1 takes newNick and parameter 2 takes oldNick, the reverse of the method's
    // argument order.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNick.acquire();
    int _argIndex = 1;
    if (newNick == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newNick);
    }
    _argIndex = 2;
    if (oldNick == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldNick);
    }
    // Binding happens before the transaction begins. The transaction covers only the execution.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction, inside finally, returns the statement for reuse even when
      // the update throws.
      __preparedStmtOfUpdateNick.release(_stmt);
    }
  }

  @Override
  public void deleteByChannel(final String channelId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByChannel.acquire();
    int _argIndex = 1;
    // With a null channelId, channelId = NULL matches nothing, so no rows are deleted.
    if (channelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, channelId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByChannel.release(_stmt);
    }
  }

  @Override
  public void deleteByChannelAndNick(final String channelId, final String nick) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByChannelAndNick.acquire();
    int _argIndex = 1;
    // A null channelId or nick binds NULL, which matches no row under either = or LIKE, so nothing
    // is deleted.
    if (channelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, channelId);
    }
    _argIndex = 2;
    if (nick == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nick);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByChannelAndNick.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in the table; AppDatabase.clear calls this together with the other DAOs.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ChanUserEntity> findAll() {
    final String _sql = "SELECT * FROM ChanUserEntity";
    // The query takes zero arguments. The pooled query and the cursor are both released in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the table lacks a column.
      final int _cursorIndexOfChanUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserId");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfNick = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserNick");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserUsername");
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserRealname");
      final int _cursorIndexOfInternalUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserInternalUsername");
      final int _cursorIndexOfOp = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserOp");
      final int _cursorIndexOfVoice = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserVoice");
      // The initial capacity equals the row count. An empty table yields an empty list, never
      // null.
      final List<ChanUserEntity> _result = new ArrayList<ChanUserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChanUserEntity _item;
        _item = new ChanUserEntity();
        final long _tmpChanUserId;
        _tmpChanUserId = _cursor.getLong(_cursorIndexOfChanUserId);
        _item.setChanUserId(_tmpChanUserId);
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        _item.setChannelId(_tmpChannelId);
        final String _tmpNick;
        _tmpNick = _cursor.getString(_cursorIndexOfNick);
        _item.setNick(_tmpNick);
        final String _tmpUser;
        _tmpUser = _cursor.getString(_cursorIndexOfUser);
        _item.setUser(_tmpUser);
        final String _tmpHost;
        _tmpHost = _cursor.getString(_cursorIndexOfHost);
        _item.setHost(_tmpHost);
        final String _tmpInternalUsername;
        _tmpInternalUsername = _cursor.getString(_cursorIndexOfInternalUsername);
        _item.setInternalUsername(_tmpInternalUsername);
        final boolean _tmpOp;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOp);
        // Any non-zero integer reads as true, so 1 gives true and 0 gives false.
        _tmpOp = _tmp != 0;
        _item.setOp(_tmpOp);
        final boolean _tmpVoice;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVoice);
        _tmpVoice = _tmp_1 != 0;
        _item.setVoice(_tmpVoice);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ChanUserEntity>> findByChannel(final String channelId) {
    final String _sql = "SELECT * FROM ChanUserEntity WHERE channelId = ?";
    // The argument is bound once, here. Every rerun of the callable reuses it, so a returned
    // LiveData always tracks the channel it was created for.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    // Any write to the ChanUserEntity table invalidates the result and reruns the callable while
    // the LiveData is observed. false means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ChanUserEntity"}, false, new Callable<List<ChanUserEntity>>() {
      @Override
      public List<ChanUserEntity> call() throws Exception {
        // Runs each time the LiveData refreshes, away from the thread that called findByChannel.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfChanUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserId");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfNick = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserNick");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserUsername");
          final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserRealname");
          final int _cursorIndexOfInternalUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserInternalUsername");
          final int _cursorIndexOfOp = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserOp");
          final int _cursorIndexOfVoice = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserVoice");
          final List<ChanUserEntity> _result = new ArrayList<ChanUserEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChanUserEntity _item;
            _item = new ChanUserEntity();
            final long _tmpChanUserId;
            _tmpChanUserId = _cursor.getLong(_cursorIndexOfChanUserId);
            _item.setChanUserId(_tmpChanUserId);
            final String _tmpChannelId;
            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            _item.setChannelId(_tmpChannelId);
            final String _tmpNick;
            _tmpNick = _cursor.getString(_cursorIndexOfNick);
            _item.setNick(_tmpNick);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            _item.setUser(_tmpUser);
            final String _tmpHost;
            _tmpHost = _cursor.getString(_cursorIndexOfHost);
            _item.setHost(_tmpHost);
            final String _tmpInternalUsername;
            _tmpInternalUsername = _cursor.getString(_cursorIndexOfInternalUsername);
            _item.setInternalUsername(_tmpInternalUsername);
            final boolean _tmpOp;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfOp);
            _tmpOp = _tmp != 0;
            _item.setOp(_tmpOp);
            final boolean _tmpVoice;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfVoice);
            _tmpVoice = _tmp_1 != 0;
            _item.setVoice(_tmpVoice);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the next rerun still needs the statement.
          _cursor.close();
        }
      }

      // The bound statement is released only when the callable is garbage-collected, since the
      // LiveData may query again at any time before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public ChanUserEntity findByChannelAndNick(final String channelId, final String nick) {
    final String _sql = "SELECT * FROM ChanUserEntity WHERE channelId = ? AND chanUserNick = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    _argIndex = 2;
    if (nick == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nick);
    }
    // The check runs after binding but before the query touches the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChanUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserId");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final int _cursorIndexOfNick = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserNick");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserUsername");
      final int _cursorIndexOfHost = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserRealname");
      final int _cursorIndexOfInternalUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserInternalUsername");
      final int _cursorIndexOfOp = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserOp");
      final int _cursorIndexOfVoice = CursorUtil.getColumnIndexOrThrow(_cursor, "chanUserVoice");
      final ChanUserEntity _result;
      // Only the first row is read. If duplicate channel and nick pairs exist, SQLite's row order
      // decides which one is returned. Because the query uses =, the nick must match exactly,
      // including case.
      if(_cursor.moveToFirst()) {
        _result = new ChanUserEntity();
        final long _tmpChanUserId;
        _tmpChanUserId = _cursor.getLong(_cursorIndexOfChanUserId);
        _result.setChanUserId(_tmpChanUserId);
        final String _tmpChannelId;
        _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        _result.setChannelId(_tmpChannelId);
        final String _tmpNick;
        _tmpNick = _cursor.getString(_cursorIndexOfNick);
        _result.setNick(_tmpNick);
        final String _tmpUser;
        _tmpUser = _cursor.getString(_cursorIndexOfUser);
        _result.setUser(_tmpUser);
        final String _tmpHost;
        _tmpHost = _cursor.getString(_cursorIndexOfHost);
        _result.setHost(_tmpHost);
        final String _tmpInternalUsername;
        _tmpInternalUsername = _cursor.getString(_cursorIndexOfInternalUsername);
        _result.setInternalUsername(_tmpInternalUsername);
        final boolean _tmpOp;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfOp);
        _tmpOp = _tmp != 0;
        _result.setOp(_tmpOp);
        final boolean _tmpVoice;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfVoice);
        _tmpVoice = _tmp_1 != 0;
        _result.setVoice(_tmpVoice);
      } else {
        // No matching row gives null, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
