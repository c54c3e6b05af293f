/*
 * Backs ChannelSuggestionsDao with Room: it stores suggestions, clears the table and serves a live
 * list of suggestions whose names are absent from a given list. The constructor builds the insert
 * adapter and the shared delete statement once against the given RoomDatabase, and the write
 * methods borrow them on each call. The query binds its arguments at call time and hands Room a
 * callable that reruns whenever the ChannelSuggestion table changes.
 */
package com.velronex.proxy.client.android.localdatabase.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velronex.proxy.client.android.localdatabase.model.ChannelSuggestionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps the ChannelSuggestion table. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChannelSuggestionsDao_Impl implements ChannelSuggestionsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChannelSuggestionEntity> __insertionAdapterOfChannelSuggestionEntity;

  // One compiled DELETE reused across calls; each acquire must be paired with a release so it can
  // be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ChannelSuggestionsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannelSuggestionEntity = new EntityInsertionAdapter<ChannelSuggestionEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a suggestion stored again under the same id overwrites the stored row.
        return "INSERT OR REPLACE INTO `ChannelSuggestion` (`channelSuggestionId`,`channelSuggestionName`,`channelSuggestionDescription`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelSuggestionEntity value) {
        // A null getter binds NULL in its column, so an unset field is stored as NULL instead of
        // failing the bind.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDescription());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChannelSuggestion";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ChannelSuggestionEntity channelSuggestion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfChannelSuggestionEntity.insert(channelSuggestion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement comes back even when the delete throws.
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

  @Override
  public LiveData<List<ChannelSuggestionEntity>> findAllNew(final List<String> names) {
    // One placeholder per name. An empty list gives NOT IN (), which excludes nothing. Rows come
    // in the order they were stored.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ChannelSuggestion WHERE channelSuggestionName NOT IN (");
    // The placeholder count equals the list size, so each name gets one slot: three names give NOT
    // IN (?,?,?) and three arguments.
    final int _inputSize = names.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Names are bound here, so changes to the list after this call never reach the query. A null
    // name binds NULL, and under SQL rules NOT IN with a NULL member is never true, so the result
    // is then empty.
    for (String _item : names) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // false means each run gets no enclosing transaction. Every rerun reuses the bound statement,
    // so it cannot be released after the first query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ChannelSuggestion"}, false, new Callable<List<ChannelSuggestionEntity>>() {
      @Override
      public List<ChannelSuggestionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once per run, and a column absent from the result
          // throws here.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelSuggestionId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelSuggestionName");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "channelSuggestionDescription");
          // Sized from the cursor's row count; an empty result gives an empty list, never null.
          final List<ChannelSuggestionEntity> _result = new ArrayList<ChannelSuggestionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ChannelSuggestionEntity _item_1;
            _item_1 = new ChannelSuggestionEntity();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item_1.setName(_tmpName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item_1.setDescription(_tmpDescription);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is garbage collected, because LiveData may rerun the
        // query until then.
        _statement.release();
      }
    });
  }
}
