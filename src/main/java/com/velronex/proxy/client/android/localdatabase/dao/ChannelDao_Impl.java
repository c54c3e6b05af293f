/*
 * Maps ChannelEntity objects to and from rows of the SQLite table Channel through the Room
 * library, implementing ChannelDao. Each stored channel spans 31 columns: nine of its own, then
 * eleven prefixed last_ and eleven prefixed preview_ that flatten the two MessageEntity objects it
 * holds into the same row. Writes go through adapters and shared statements created once in the
 * constructor, and each write runs inside its own transaction. One-shot reads run a query on the
 * calling thread and build entities from the cursor, while findAll and findByNameLive return
 * LiveData whose query reruns after the Channel table changes. The binding code and the cursor
 * mapping use the same column order and the same null and boolean rules, so they must change
 * together.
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
import com.velronex.proxy.client.android.localdatabase.model.ChannelEntity;
import com.velronex.proxy.client.android.localdatabase.model.MessageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Keeps no mutable state of its own: every field is final and set once in the constructor, and
 * each method works only through these fields and its own locals, so the class can be created once
 * per database and shared.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChannelDao_Impl implements ChannelDao {
    // The database every statement runs against; the transactions begun on it bracket each write,
    // and its invalidation tracker drives the two LiveData queries.
    private final RoomDatabase __db;

    // Insert helper: holds the INSERT text once and, per call, binds all 31 columns of a
    // ChannelEntity into it in the fixed slot order given by its column list.
    private final EntityInsertionAdapter<ChannelEntity> __insertionAdapterOfChannelEntity;

    // Delete helper keyed only on channelId; every other field of the entity passed in is ignored
    // when choosing the row.
    private final EntityDeletionOrUpdateAdapter<ChannelEntity> __deletionAdapterOfChannelEntity;

    // Update helper that rewrites all 31 columns of the row whose channelId equals the entity's
    // id.
    private final EntityDeletionOrUpdateAdapter<ChannelEntity> __updateAdapterOfChannelEntity;

    // Reusable DELETE-by-id statement for deleteById; each acquire must be paired with a release
    // so later calls can reuse it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    // Reusable statement for deleteAll, with the same acquire and release pairing as the one
    // above.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Only stores the database and creates the five helpers; no statement is executed here, so
    // constructing the object does not touch the table.
    public ChannelDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfChannelEntity = new EntityInsertionAdapter<ChannelEntity>(__db) {
            @Override
            public String createQuery() {
                // The column order fixes the slot numbers that bind uses: 1 to 3 are the channel
                // settings, 4 to 9 the channel's own fields, 10 to 20 the last message and 21 to
                // 31 the preview message. OR ABORT means a constraint conflict fails this
                // statement with an exception instead of replacing an existing row; insert then
                // leaves its transaction unmarked so nothing is kept.
                return "INSERT OR ABORT INTO `Channel` (`readUntilIndex`,`notificationForAllMessagesEnabled`,`vibrationOnNotificationEnabled`,`channelId`,`channelName`,`channelJoined`,`channelTopic`,`channelTopicFrom`,`channelDate`,`last_id`,`last_messageType`,`last_messageChatId`,`last_messageIndex`,`last_messageFrom`,`last_messageFromMe`,`last_messageTo`,`last_messageToMe`,`last_messageData`,`last_messageDate`,`last_queued`,`preview_id`,`preview_messageType`,`preview_messageChatId`,`preview_messageIndex`,`preview_messageFrom`,`preview_messageFromMe`,`preview_messageTo`,`preview_messageToMe`,`preview_messageData`,`preview_messageDate`,`preview_queued`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChannelEntity value) {
                // readUntilIndex is a primitive long, so slot 1 is never NULL; a value of 42, for
                // example, is stored as the integer 42.
                stmt.bindLong(1, value.getReadUntilIndex());
                final int _tmp;
                // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers
                // below turn any non-zero value back into true.
                _tmp = value.isNotificationForAllMessagesEnabled() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isVibrationOnNotificationEnabled() ? 1 : 0;
                stmt.bindLong(3, _tmp_1);
                // Each String field is checked for null first and stored as SQL NULL in that case,
                // so an absent id, name or topic reads back as null rather than as some text.
                if (value.getId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                final int _tmp_2;
                _tmp_2 = value.isJoined() ? 1 : 0;
                stmt.bindLong(6, _tmp_2);
                if (value.getTopic() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTopic());
                }
                if (value.getTopicFrom() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTopicFrom());
                }
                final Long _tmp_3;
                // The topic date goes through Converters.dateToTimestamp; a null Long result is
                // stored as NULL in slot 9, any other result as that number.
                _tmp_3 = Converters.dateToTimestamp(value.getTopicDate());
                if (_tmp_3 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_3);
                }
                // The last message is embedded: its eleven fields occupy slots 10 to 20 of this
                // same row rather than a row in another table.
                final MessageEntity _tmpLastMessage = value.getLastMessage();
                // When a message is present, slots 13, 15, 17 and 20 (the index and three flags)
                // are always bound as numbers, so at least one of its columns is non-NULL and the
                // readers later rebuild a non-null object from it.
                if (_tmpLastMessage != null) {
                    if (_tmpLastMessage.getId() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpLastMessage.getId());
                    }
                    if (_tmpLastMessage.getType() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpLastMessage.getType());
                    }
                    if (_tmpLastMessage.getChatId() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpLastMessage.getChatId());
                    }
                    stmt.bindLong(13, _tmpLastMessage.getIndex());
                    if (_tmpLastMessage.getFrom() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpLastMessage.getFrom());
                    }
                    final int _tmp_4;
                    _tmp_4 = _tmpLastMessage.isFromMe() ? 1 : 0;
                    stmt.bindLong(15, _tmp_4);
                    if (_tmpLastMessage.getTo() == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindString(16, _tmpLastMessage.getTo());
                    }
                    final int _tmp_5;
                    _tmp_5 = _tmpLastMessage.isToMe() ? 1 : 0;
                    stmt.bindLong(17, _tmp_5);
                    if (_tmpLastMessage.getData() == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, _tmpLastMessage.getData());
                    }
                    final Long _tmp_6;
                    _tmp_6 = Converters.dateToTimestamp(_tmpLastMessage.getDate());
                    if (_tmp_6 == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindLong(19, _tmp_6);
                    }
                    final int _tmp_7;
                    _tmp_7 = _tmpLastMessage.isQueued() ? 1 : 0;
                    stmt.bindLong(20, _tmp_7);
                } else {
                    // With no last message every one of its eleven columns becomes NULL; this
                    // all-NULL state is exactly what the readers test for to hand back a null
                    // lastMessage.
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                }
                // The preview message uses the same layout as the last message shifted by eleven
                // slots, to 21 through 31; its date lands in slot 30, the preview_messageDate
                // column that findAll sorts on.
                final MessageEntity _tmpPreviewMessage = value.getPreviewMessage();
                if (_tmpPreviewMessage != null) {
                    if (_tmpPreviewMessage.getId() == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindString(21, _tmpPreviewMessage.getId());
                    }
                    if (_tmpPreviewMessage.getType() == null) {
                        stmt.bindNull(22);
                    } else {
                        stmt.bindString(22, _tmpPreviewMessage.getType());
                    }
                    if (_tmpPreviewMessage.getChatId() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, _tmpPreviewMessage.getChatId());
                    }
                    stmt.bindLong(24, _tmpPreviewMessage.getIndex());
                    if (_tmpPreviewMessage.getFrom() == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, _tmpPreviewMessage.getFrom());
                    }
                    final int _tmp_8;
                    _tmp_8 = _tmpPreviewMessage.isFromMe() ? 1 : 0;
                    stmt.bindLong(26, _tmp_8);
                    if (_tmpPreviewMessage.getTo() == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, _tmpPreviewMessage.getTo());
                    }
                    final int _tmp_9;
                    _tmp_9 = _tmpPreviewMessage.isToMe() ? 1 : 0;
                    stmt.bindLong(28, _tmp_9);
                    if (_tmpPreviewMessage.getData() == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindString(29, _tmpPreviewMessage.getData());
                    }
                    final Long _tmp_10;
                    _tmp_10 = Converters.dateToTimestamp(_tmpPreviewMessage.getDate());
                    if (_tmp_10 == null) {
                        stmt.bindNull(30);
                    } else {
                        stmt.bindLong(30, _tmp_10);
                    }
                    final int _tmp_11;
                    _tmp_11 = _tmpPreviewMessage.isQueued() ? 1 : 0;
                    stmt.bindLong(31, _tmp_11);
                } else {
                    // All-NULL preview columns read back as a null previewMessage; such rows also
                    // come last in findAll, because SQLite orders NULL below every value and that
                    // sort is descending.
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                    stmt.bindNull(31);
                }
            }
        };
        // Deletes by channelId alone; if no row has that id nothing is deleted and no error is
        // raised, and delete below ignores the affected-row count.
        this.__deletionAdapterOfChannelEntity = new EntityDeletionOrUpdateAdapter<ChannelEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Channel` WHERE `channelId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChannelEntity value) {
                // A null id binds NULL, and channelId = NULL is never true in SQL, so deleting an
                // entity that has no id removes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        // Uses the same 31-slot binding as the insert adapter plus a 32nd slot for the WHERE key;
        // both bind methods must stay in step with their column lists and with each other.
        this.__updateAdapterOfChannelEntity = new EntityDeletionOrUpdateAdapter<ChannelEntity>(__db) {
            @Override
            public String createQuery() {
                // channelId is both set in slot 4 and matched in slot 32 from the same getId call,
                // so this update can never change a channel's id; moving a channel to a new id
                // takes a delete and an insert. OR ABORT makes a constraint conflict throw, which
                // rolls back update's transaction.
                return "UPDATE OR ABORT `Channel` SET `readUntilIndex` = ?,`notificationForAllMessagesEnabled` = ?,`vibrationOnNotificationEnabled` = ?,`channelId` = ?,`channelName` = ?,`channelJoined` = ?,`channelTopic` = ?,`channelTopicFrom` = ?,`channelDate` = ?,`last_id` = ?,`last_messageType` = ?,`last_messageChatId` = ?,`last_messageIndex` = ?,`last_messageFrom` = ?,`last_messageFromMe` = ?,`last_messageTo` = ?,`last_messageToMe` = ?,`last_messageData` = ?,`last_messageDate` = ?,`last_queued` = ?,`preview_id` = ?,`preview_messageType` = ?,`preview_messageChatId` = ?,`preview_messageIndex` = ?,`preview_messageFrom` = ?,`preview_messageFromMe` = ?,`preview_messageTo` = ?,`preview_messageToMe` = ?,`preview_messageData` = ?,`preview_messageDate` = ?,`preview_queued` = ? WHERE `channelId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChannelEntity value) {
                // Slots 1 to 31 repeat the insert binding exactly, so a field added to
                // ChannelEntity has to be added here too or updates would leave its column
                // unchanged.
                stmt.bindLong(1, value.getReadUntilIndex());
                final int _tmp;
                _tmp = value.isNotificationForAllMessagesEnabled() ? 1 : 0;
                stmt.bindLong(2, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isVibrationOnNotificationEnabled() ? 1 : 0;
                stmt.bindLong(3, _tmp_1);
                if (value.getId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getName());
                }
                final int _tmp_2;
                _tmp_2 = value.isJoined() ? 1 : 0;
                stmt.bindLong(6, _tmp_2);
                if (value.getTopic() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getTopic());
                }
                if (value.getTopicFrom() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getTopicFrom());
                }
                final Long _tmp_3;
                _tmp_3 = Converters.dateToTimestamp(value.getTopicDate());
                if (_tmp_3 == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp_3);
                }
                // Same rule as for inserts: passing an entity whose last message is null clears
                // all eleven last_ columns of the stored row.
                final MessageEntity _tmpLastMessage = value.getLastMessage();
                if (_tmpLastMessage != null) {
                    if (_tmpLastMessage.getId() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpLastMessage.getId());
                    }
                    if (_tmpLastMessage.getType() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpLastMessage.getType());
                    }
                    if (_tmpLastMessage.getChatId() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _tmpLastMessage.getChatId());
                    }
                    stmt.bindLong(13, _tmpLastMessage.getIndex());
                    if (_tmpLastMessage.getFrom() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindString(14, _tmpLastMessage.getFrom());
                    }
                    final int _tmp_4;
                    _tmp_4 = _tmpLastMessage.isFromMe() ? 1 : 0;
                    stmt.bindLong(15, _tmp_4);
                    if (_tmpLastMessage.getTo() == null) {
                        stmt.bindNull(16);
                    } else {
                        stmt.bindString(16, _tmpLastMessage.getTo());
                    }
                    final int _tmp_5;
                    _tmp_5 = _tmpLastMessage.isToMe() ? 1 : 0;
                    stmt.bindLong(17, _tmp_5);
                    if (_tmpLastMessage.getData() == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindString(18, _tmpLastMessage.getData());
                    }
                    final Long _tmp_6;
                    _tmp_6 = Converters.dateToTimestamp(_tmpLastMessage.getDate());
                    if (_tmp_6 == null) {
                        stmt.bindNull(19);
                    } else {
                        stmt.bindLong(19, _tmp_6);
                    }
                    final int _tmp_7;
                    _tmp_7 = _tmpLastMessage.isQueued() ? 1 : 0;
                    stmt.bindLong(20, _tmp_7);
                } else {
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                    stmt.bindNull(19);
                    stmt.bindNull(20);
                }
                final MessageEntity _tmpPreviewMessage = value.getPreviewMessage();
                // A non-null preview whose strings are all null still stores its index and three
                // flags, so it reads back as a non-null object rather than as null.
                if (_tmpPreviewMessage != null) {
                    if (_tmpPreviewMessage.getId() == null) {
                        stmt.bindNull(21);
                    } else {
                        stmt.bindString(21, _tmpPreviewMessage.getId());
                    }
                    if (_tmpPreviewMessage.getType() == null) {
                        stmt.bindNull(22);
                    } else {
                        stmt.bindString(22, _tmpPreviewMessage.getType());
                    }
                    if (_tmpPreviewMessage.getChatId() == null) {
                        stmt.bindNull(23);
                    } else {
                        stmt.bindString(23, _tmpPreviewMessage.getChatId());
                    }
                    stmt.bindLong(24, _tmpPreviewMessage.getIndex());
                    if (_tmpPreviewMessage.getFrom() == null) {
                        stmt.bindNull(25);
                    } else {
                        stmt.bindString(25, _tmpPreviewMessage.getFrom());
                    }
                    final int _tmp_8;
                    _tmp_8 = _tmpPreviewMessage.isFromMe() ? 1 : 0;
                    stmt.bindLong(26, _tmp_8);
                    if (_tmpPreviewMessage.getTo() == null) {
                        stmt.bindNull(27);
                    } else {
                        stmt.bindString(27, _tmpPreviewMessage.getTo());
                    }
                    final int _tmp_9;
                    _tmp_9 = _tmpPreviewMessage.isToMe() ? 1 : 0;
                    stmt.bindLong(28, _tmp_9);
                    if (_tmpPreviewMessage.getData() == null) {
                        stmt.bindNull(29);
                    } else {
                        stmt.bindString(29, _tmpPreviewMessage.getData());
                    }
                    final Long _tmp_10;
                    _tmp_10 = Converters.dateToTimestamp(_tmpPreviewMessage.getDate());
                    if (_tmp_10 == null) {
                        stmt.bindNull(30);
                    } else {
                        stmt.bindLong(30, _tmp_10);
                    }
                    final int _tmp_11;
                    _tmp_11 = _tmpPreviewMessage.isQueued() ? 1 : 0;
                    stmt.bindLong(31, _tmp_11);
                } else {
                    stmt.bindNull(21);
                    stmt.bindNull(22);
                    stmt.bindNull(23);
                    stmt.bindNull(24);
                    stmt.bindNull(25);
                    stmt.bindNull(26);
                    stmt.bindNull(27);
                    stmt.bindNull(28);
                    stmt.bindNull(29);
                    stmt.bindNull(30);
                    stmt.bindNull(31);
                }
                // Slot 32 feeds the WHERE clause; with a null id it matches no row, and the update
                // quietly changes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getId());
                }
            }
        };
        // Same effect as the deletion adapter, but the caller passes the id directly and needs no
        // entity.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single placeholder is filled by deleteById before the statement runs.
                return "DELETE FROM Channel WHERE channelId = ?";
            }
        };
        // Removes every channel row with one statement and no WHERE clause.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Channel";
            }
        };
    }

    // Runs the insert in its own transaction: if the adapter throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back, so no partial row remains.
    @Override
    public void insert(final ChannelEntity entity) {
        // Throws if called from within a coroutine-based Room transaction, where a blocking call
        // such as this one is not allowed; each method here makes this check before touching the
        // database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfChannelEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction in finally commits only when setTransactionSuccessful was reached; an
            // exception from the statement leaves the transaction to roll back and then propagates
            // to the caller.
            __db.endTransaction();
        }
    }

    // Removes the row whose channelId matches the entity's id, inside its own transaction; an
    // entity with no stored row is no error.
    @Override
    public void delete(final ChannelEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of rows affected, which is dropped here, so callers cannot
            // tell whether anything was deleted.
            __deletionAdapterOfChannelEntity.handle(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Rewrites the stored row for this channel's id; when no row has that id the UPDATE matches
    // nothing and nothing is inserted, so a new channel must go through insert first.
    @Override
    public void update(final ChannelEntity channel) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The affected-row count from handle is dropped here as well, so a missed update is
            // silent.
            __updateAdapterOfChannelEntity.handle(channel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes by id without building an entity, using the shared statement instead of the deletion
    // adapter, with the same transaction handling as the other writes.
    @Override
    public void deleteById(final String channelId) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared statement for this call; the release in finally is what
        // makes it available to later calls.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // Binding happens before the transaction starts; a null id binds NULL and deletes nothing,
        // since channelId = NULL is never true.
        if (channelId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, channelId);
        }
        // The transaction wraps only the execution; the statement was prepared and bound outside
        // it.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, inside finally, so the statement returns for reuse
            // only once this call is fully done, even when execution threw.
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    // Clears the whole Channel table in one transaction; on an empty table it simply deletes zero
    // rows.
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Needs no binding since the statement has no placeholders; acquire and release still pair
        // up as in deleteById.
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

    // Returns LiveData holding the full channel list, newest preview first; the query does not run
    // here but inside the callable, each time the LiveData is observed and the table has changed.
    @Override
    public LiveData<List<ChannelEntity>> findAll() {
        // Sorted by the preview message date, descending: previews stored with dates 300, 100 and
        // NULL, for example, come back in that order, 300, 100, NULL.
        final String _sql = "SELECT * FROM Channel ORDER BY preview_messageDate DESC";
        // The 0 is the number of bind arguments; this query object lives as long as the callable
        // below and is released in finalize, not after each run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The array names the tables to watch, so any write to Channel, through this class or
        // elsewhere, marks the data stale and reruns call; false means call is not wrapped in a
        // transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Channel"}, false, new Callable<List<ChannelEntity>>() {
            @Override
            public List<ChannelEntity> call() throws Exception {
                // Opens a fresh cursor on every rerun; false means the cursor is not copied into
                // memory first and null means no cancellation signal is used.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Columns are found by name rather than position, so SELECT * may return them
                    // in any order; a missing column throws here, before any row is read.
                    final int _cursorIndexOfReadUntilIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "readUntilIndex");
                    final int _cursorIndexOfNotificationForAllMessagesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationForAllMessagesEnabled");
                    final int _cursorIndexOfVibrationOnNotificationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrationOnNotificationEnabled");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
                    final int _cursorIndexOfJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "channelJoined");
                    final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTopic");
                    final int _cursorIndexOfTopicFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTopicFrom");
                    final int _cursorIndexOfTopicDate = CursorUtil.getColumnIndexOrThrow(_cursor, "channelDate");
                    // From here the last_ column indexes are held in _cursorIndexOfId_1 and the
                    // unsuffixed names, and the preview_ ones in _cursorIndexOfId_2 and names
                    // ending _1, because _cursorIndexOfId already holds the channel's own id.
                    final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageType");
                    final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageChatId");
                    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageIndex");
                    final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageFrom");
                    final int _cursorIndexOfFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageFromMe");
                    final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageTo");
                    final int _cursorIndexOfToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageToMe");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageData");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageDate");
                    final int _cursorIndexOfQueued = CursorUtil.getColumnIndexOrThrow(_cursor, "last_queued");
                    final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_id");
                    final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageType");
                    final int _cursorIndexOfChatId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageChatId");
                    final int _cursorIndexOfIndex_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageIndex");
                    final int _cursorIndexOfFrom_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageFrom");
                    final int _cursorIndexOfFromMe_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageFromMe");
                    final int _cursorIndexOfTo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageTo");
                    final int _cursorIndexOfToMe_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageToMe");
                    final int _cursorIndexOfData_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageData");
                    final int _cursorIndexOfDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageDate");
                    final int _cursorIndexOfQueued_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_queued");
                    // Sized from getCount so the list never has to grow; an empty table yields an
                    // empty list, never null.
                    final List<ChannelEntity> _result = new ArrayList<ChannelEntity>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row
                    // exactly once, in the ORDER BY order.
                    while (_cursor.moveToNext()) {
                        final ChannelEntity _item;
                        final MessageEntity _tmpLastMessage;
                        // The last message is null only when all eleven last_ columns are NULL;
                        // one non-NULL column, say last_messageIndex = 5 with the rest NULL,
                        // already produces a MessageEntity with index 5 and null strings.
                        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfChatId) && _cursor.isNull(_cursorIndexOfIndex) && _cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfFromMe) && _cursor.isNull(_cursorIndexOfTo) && _cursor.isNull(_cursorIndexOfToMe) && _cursor.isNull(_cursorIndexOfData) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfQueued))) {
                            _tmpLastMessage = new MessageEntity();
                            _tmpLastMessage.setId(_cursor.getString(_cursorIndexOfId_1));
                            _tmpLastMessage.setType(_cursor.getString(_cursorIndexOfType));
                            _tmpLastMessage.setChatId(_cursor.getString(_cursorIndexOfChatId));
                            _tmpLastMessage.setIndex(_cursor.getLong(_cursorIndexOfIndex));
                            _tmpLastMessage.setFrom(_cursor.getString(_cursorIndexOfFrom));
                            final int _tmp;
                            // Flags stored as integers convert back with != 0, so 1, or any other
                            // non-zero number, reads as true.
                            _tmp = _cursor.getInt(_cursorIndexOfFromMe);
                            _tmpLastMessage.setFromMe(_tmp != 0);
                            _tmpLastMessage.setTo(_cursor.getString(_cursorIndexOfTo));
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfToMe);
                            _tmpLastMessage.setToMe(_tmp_1 != 0);
                            _tmpLastMessage.setData(_cursor.getString(_cursorIndexOfData));
                            final Long _tmp_2;
                            // The date column is tested for NULL first because getLong returns a
                            // primitive; only a stored number is boxed, and NULL hands null to
                            // Converters.fromTimestamp.
                            if (_cursor.isNull(_cursorIndexOfDate)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
                            }
                            _tmpLastMessage.setDate(Converters.fromTimestamp(_tmp_2));
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfQueued);
                            _tmpLastMessage.setQueued(_tmp_3 != 0);
                        }  else  {
                            _tmpLastMessage = null;
                        }
                        final MessageEntity _tmpPreviewMessage;
                        // The same all-NULL test and field mapping, applied to the eleven preview_
                        // columns.
                        if (! (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfChatId_1) && _cursor.isNull(_cursorIndexOfIndex_1) && _cursor.isNull(_cursorIndexOfFrom_1) && _cursor.isNull(_cursorIndexOfFromMe_1) && _cursor.isNull(_cursorIndexOfTo_1) && _cursor.isNull(_cursorIndexOfToMe_1) && _cursor.isNull(_cursorIndexOfData_1) && _cursor.isNull(_cursorIndexOfDate_1) && _cursor.isNull(_cursorIndexOfQueued_1))) {
                            _tmpPreviewMessage = new MessageEntity();
                            _tmpPreviewMessage.setId(_cursor.getString(_cursorIndexOfId_2));
                            _tmpPreviewMessage.setType(_cursor.getString(_cursorIndexOfType_1));
                            _tmpPreviewMessage.setChatId(_cursor.getString(_cursorIndexOfChatId_1));
                            _tmpPreviewMessage.setIndex(_cursor.getLong(_cursorIndexOfIndex_1));
                            _tmpPreviewMessage.setFrom(_cursor.getString(_cursorIndexOfFrom_1));
                            final int _tmp_4;
                            _tmp_4 = _cursor.getInt(_cursorIndexOfFromMe_1);
                            _tmpPreviewMessage.setFromMe(_tmp_4 != 0);
                            _tmpPreviewMessage.setTo(_cursor.getString(_cursorIndexOfTo_1));
                            final int _tmp_5;
                            _tmp_5 = _cursor.getInt(_cursorIndexOfToMe_1);
                            _tmpPreviewMessage.setToMe(_tmp_5 != 0);
                            _tmpPreviewMessage.setData(_cursor.getString(_cursorIndexOfData_1));
                            final Long _tmp_6;
                            if (_cursor.isNull(_cursorIndexOfDate_1)) {
                                _tmp_6 = null;
                            } else {
                                _tmp_6 = _cursor.getLong(_cursorIndexOfDate_1);
                            }
                            _tmpPreviewMessage.setDate(Converters.fromTimestamp(_tmp_6));
                            final int _tmp_7;
                            _tmp_7 = _cursor.getInt(_cursorIndexOfQueued_1);
                            _tmpPreviewMessage.setQueued(_tmp_7 != 0);
                        }  else  {
                            _tmpPreviewMessage = null;
                        }
                        // The channel itself is always created, whatever became of its two
                        // messages; its fields are then filled from the nine channel columns.
                        _item = new ChannelEntity();
                        // Read straight as a long, matching the primitive that the writers bind to
                        // this column.
                        _item.setReadUntilIndex(_cursor.getLong(_cursorIndexOfReadUntilIndex));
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
                        // getString yields null for a NULL column, so a channel stored without an
                        // id or name comes back with null there.
                        _item.setId(_cursor.getString(_cursorIndexOfId));
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        final boolean _tmpJoined;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfJoined);
                        _tmpJoined = _tmp_10 != 0;
                        _item.setJoined(_tmpJoined);
                        _item.setTopic(_cursor.getString(_cursorIndexOfTopic));
                        _item.setTopicFrom(_cursor.getString(_cursorIndexOfTopicFrom));
                        final Long _tmp_11;
                        // A NULL channelDate passes null to Converters.fromTimestamp, mirroring
                        // the writers, which store NULL when dateToTimestamp gives null.
                        if (_cursor.isNull(_cursorIndexOfTopicDate)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getLong(_cursorIndexOfTopicDate);
                        }
                        _item.setTopicDate(Converters.fromTimestamp(_tmp_11));
                        // Attaches the two messages built above, either of which may be null.
                        _item.setLastMessage(_tmpLastMessage);
                        _item.setPreviewMessage(_tmpPreviewMessage);
                        _result.add(_item);
                    }
                    // The list keeps the sorted row order, one entity per row.
                    return _result;
                } finally {
                    // Closed in finally so every rerun frees its cursor even when a column lookup
                    // throws; the query object is kept for the next rerun.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query only when the callable is finalized, that is after the
                // LiveData and its callable are no longer reachable.
                _statement.release();
            }
        });
    }

    // Blocking lookup of one channel by id on the calling thread; returns null when no row
    // matches, and also for a null channelId, since channelId = NULL never matches.
    @Override
    public ChannelEntity findById(final String channelId) {
        final String _sql = "SELECT * FROM Channel WHERE channelId = ?";
        // Acquired with one argument slot; since this query runs only once, it is released in the
        // finally below together with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (channelId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, channelId);
        }
        // Checked after binding but before the query runs on this thread.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column lookup by name, with the same naming scheme as in findAll.
            final int _cursorIndexOfReadUntilIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "readUntilIndex");
            final int _cursorIndexOfNotificationForAllMessagesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationForAllMessagesEnabled");
            final int _cursorIndexOfVibrationOnNotificationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrationOnNotificationEnabled");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
            final int _cursorIndexOfJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "channelJoined");
            final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTopic");
            final int _cursorIndexOfTopicFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTopicFrom");
            final int _cursorIndexOfTopicDate = CursorUtil.getColumnIndexOrThrow(_cursor, "channelDate");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageType");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageChatId");
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageIndex");
            final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageFrom");
            final int _cursorIndexOfFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageFromMe");
            final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageTo");
            final int _cursorIndexOfToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageToMe");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageData");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageDate");
            final int _cursorIndexOfQueued = CursorUtil.getColumnIndexOrThrow(_cursor, "last_queued");
            final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_id");
            final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageType");
            final int _cursorIndexOfChatId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageChatId");
            final int _cursorIndexOfIndex_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageIndex");
            final int _cursorIndexOfFrom_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageFrom");
            final int _cursorIndexOfFromMe_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageFromMe");
            final int _cursorIndexOfTo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageTo");
            final int _cursorIndexOfToMe_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageToMe");
            final int _cursorIndexOfData_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageData");
            final int _cursorIndexOfDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageDate");
            final int _cursorIndexOfQueued_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_queued");
            final ChannelEntity _result;
            // Only the first row is used; moveToFirst returns false on an empty result, which
            // sends the method to the null branch.
            if(_cursor.moveToFirst()) {
                final ChannelEntity _item;
                final MessageEntity _tmpLastMessage;
                // The same all-NULL test as in findAll: the last message comes back null only if
                // every last_ column is NULL.
                if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfChatId) && _cursor.isNull(_cursorIndexOfIndex) && _cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfFromMe) && _cursor.isNull(_cursorIndexOfTo) && _cursor.isNull(_cursorIndexOfToMe) && _cursor.isNull(_cursorIndexOfData) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfQueued))) {
                    _tmpLastMessage = new MessageEntity();
                    _tmpLastMessage.setId(_cursor.getString(_cursorIndexOfId_1));
                    _tmpLastMessage.setType(_cursor.getString(_cursorIndexOfType));
                    _tmpLastMessage.setChatId(_cursor.getString(_cursorIndexOfChatId));
                    _tmpLastMessage.setIndex(_cursor.getLong(_cursorIndexOfIndex));
                    _tmpLastMessage.setFrom(_cursor.getString(_cursorIndexOfFrom));
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfFromMe);
                    _tmpLastMessage.setFromMe(_tmp != 0);
                    _tmpLastMessage.setTo(_cursor.getString(_cursorIndexOfTo));
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfToMe);
                    _tmpLastMessage.setToMe(_tmp_1 != 0);
                    _tmpLastMessage.setData(_cursor.getString(_cursorIndexOfData));
                    final Long _tmp_2;
                    if (_cursor.isNull(_cursorIndexOfDate)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
                    }
                    _tmpLastMessage.setDate(Converters.fromTimestamp(_tmp_2));
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfQueued);
                    _tmpLastMessage.setQueued(_tmp_3 != 0);
                }  else  {
                    _tmpLastMessage = null;
                }
                final MessageEntity _tmpPreviewMessage;
                // Preview message decided the same way from the preview_ columns.
                if (! (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfChatId_1) && _cursor.isNull(_cursorIndexOfIndex_1) && _cursor.isNull(_cursorIndexOfFrom_1) && _cursor.isNull(_cursorIndexOfFromMe_1) && _cursor.isNull(_cursorIndexOfTo_1) && _cursor.isNull(_cursorIndexOfToMe_1) && _cursor.isNull(_cursorIndexOfData_1) && _cursor.isNull(_cursorIndexOfDate_1) && _cursor.isNull(_cursorIndexOfQueued_1))) {
                    _tmpPreviewMessage = new MessageEntity();
                    _tmpPreviewMessage.setId(_cursor.getString(_cursorIndexOfId_2));
                    _tmpPreviewMessage.setType(_cursor.getString(_cursorIndexOfType_1));
                    _tmpPreviewMessage.setChatId(_cursor.getString(_cursorIndexOfChatId_1));
                    _tmpPreviewMessage.setIndex(_cursor.getLong(_cursorIndexOfIndex_1));
                    _tmpPreviewMessage.setFrom(_cursor.getString(_cursorIndexOfFrom_1));
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfFromMe_1);
                    _tmpPreviewMessage.setFromMe(_tmp_4 != 0);
                    _tmpPreviewMessage.setTo(_cursor.getString(_cursorIndexOfTo_1));
                    final int _tmp_5;
                    _tmp_5 = _cursor.getInt(_cursorIndexOfToMe_1);
                    _tmpPreviewMessage.setToMe(_tmp_5 != 0);
                    _tmpPreviewMessage.setData(_cursor.getString(_cursorIndexOfData_1));
                    final Long _tmp_6;
                    if (_cursor.isNull(_cursorIndexOfDate_1)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _cursor.getLong(_cursorIndexOfDate_1);
                    }
                    _tmpPreviewMessage.setDate(Converters.fromTimestamp(_tmp_6));
                    final int _tmp_7;
                    _tmp_7 = _cursor.getInt(_cursorIndexOfQueued_1);
                    _tmpPreviewMessage.setQueued(_tmp_7 != 0);
                }  else  {
                    _tmpPreviewMessage = null;
                }
                // The channel fields are mapped exactly as in findAll, so a change to the columns
                // has to be made in each reader.
                _item = new ChannelEntity();
                _item.setReadUntilIndex(_cursor.getLong(_cursorIndexOfReadUntilIndex));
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
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                final boolean _tmpJoined;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfJoined);
                _tmpJoined = _tmp_10 != 0;
                _item.setJoined(_tmpJoined);
                _item.setTopic(_cursor.getString(_cursorIndexOfTopic));
                _item.setTopicFrom(_cursor.getString(_cursorIndexOfTopicFrom));
                final Long _tmp_11;
                if (_cursor.isNull(_cursorIndexOfTopicDate)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getLong(_cursorIndexOfTopicDate);
                }
                _item.setTopicDate(Converters.fromTimestamp(_tmp_11));
                _item.setLastMessage(_tmpLastMessage);
                _item.setPreviewMessage(_tmpPreviewMessage);
                _result = _item;
            } else {
                // No matching row gives null rather than an exception.
                _result = null;
            }
            return _result;
        } finally {
            // Both are released even if the mapping throws; after release the query object goes
            // back to Room and must not be used again.
            _cursor.close();
            _statement.release();
        }
    }

    // LiveData form of findByName: holds the first channel with that name, or null when none
    // exists, and is refreshed after each change to the Channel table, even one to another
    // channel's row.
    @Override
    public LiveData<ChannelEntity> findByNameLive(final String name) {
        // Names are not required to be unique by this query; without ORDER BY, which of several
        // equal names comes first is left to SQLite.
        final String _sql = "SELECT * FROM Channel WHERE channelName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        // The name is bound once above and reused by every rerun, so watching a different name
        // needs a new LiveData.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Channel"}, false, new Callable<ChannelEntity>() {
            @Override
            public ChannelEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfReadUntilIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "readUntilIndex");
                    final int _cursorIndexOfNotificationForAllMessagesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationForAllMessagesEnabled");
                    final int _cursorIndexOfVibrationOnNotificationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrationOnNotificationEnabled");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
                    final int _cursorIndexOfJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "channelJoined");
                    final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTopic");
                    final int _cursorIndexOfTopicFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTopicFrom");
                    final int _cursorIndexOfTopicDate = CursorUtil.getColumnIndexOrThrow(_cursor, "channelDate");
                    final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_id");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageType");
                    final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageChatId");
                    final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageIndex");
                    final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageFrom");
                    final int _cursorIndexOfFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageFromMe");
                    final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageTo");
                    final int _cursorIndexOfToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageToMe");
                    final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageData");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageDate");
                    final int _cursorIndexOfQueued = CursorUtil.getColumnIndexOrThrow(_cursor, "last_queued");
                    final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_id");
                    final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageType");
                    final int _cursorIndexOfChatId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageChatId");
                    final int _cursorIndexOfIndex_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageIndex");
                    final int _cursorIndexOfFrom_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageFrom");
                    final int _cursorIndexOfFromMe_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageFromMe");
                    final int _cursorIndexOfTo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageTo");
                    final int _cursorIndexOfToMe_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageToMe");
                    final int _cursorIndexOfData_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageData");
                    final int _cursorIndexOfDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageDate");
                    final int _cursorIndexOfQueued_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_queued");
                    final ChannelEntity _result;
                    // Only the first matching row becomes the value; other rows with the same name
                    // are skipped.
                    if(_cursor.moveToFirst()) {
                        final ChannelEntity _item;
                        final MessageEntity _tmpLastMessage;
                        if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfChatId) && _cursor.isNull(_cursorIndexOfIndex) && _cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfFromMe) && _cursor.isNull(_cursorIndexOfTo) && _cursor.isNull(_cursorIndexOfToMe) && _cursor.isNull(_cursorIndexOfData) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfQueued))) {
                            _tmpLastMessage = new MessageEntity();
                            _tmpLastMessage.setId(_cursor.getString(_cursorIndexOfId_1));
                            _tmpLastMessage.setType(_cursor.getString(_cursorIndexOfType));
                            _tmpLastMessage.setChatId(_cursor.getString(_cursorIndexOfChatId));
                            _tmpLastMessage.setIndex(_cursor.getLong(_cursorIndexOfIndex));
                            _tmpLastMessage.setFrom(_cursor.getString(_cursorIndexOfFrom));
                            final int _tmp;
                            _tmp = _cursor.getInt(_cursorIndexOfFromMe);
                            _tmpLastMessage.setFromMe(_tmp != 0);
                            _tmpLastMessage.setTo(_cursor.getString(_cursorIndexOfTo));
                            final int _tmp_1;
                            _tmp_1 = _cursor.getInt(_cursorIndexOfToMe);
                            _tmpLastMessage.setToMe(_tmp_1 != 0);
                            _tmpLastMessage.setData(_cursor.getString(_cursorIndexOfData));
                            final Long _tmp_2;
                            if (_cursor.isNull(_cursorIndexOfDate)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
                            }
                            _tmpLastMessage.setDate(Converters.fromTimestamp(_tmp_2));
                            final int _tmp_3;
                            _tmp_3 = _cursor.getInt(_cursorIndexOfQueued);
                            _tmpLastMessage.setQueued(_tmp_3 != 0);
                        }  else  {
                            _tmpLastMessage = null;
                        }
                        final MessageEntity _tmpPreviewMessage;
                        if (! (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfChatId_1) && _cursor.isNull(_cursorIndexOfIndex_1) && _cursor.isNull(_cursorIndexOfFrom_1) && _cursor.isNull(_cursorIndexOfFromMe_1) && _cursor.isNull(_cursorIndexOfTo_1) && _cursor.isNull(_cursorIndexOfToMe_1) && _cursor.isNull(_cursorIndexOfData_1) && _cursor.isNull(_cursorIndexOfDate_1) && _cursor.isNull(_cursorIndexOfQueued_1))) {
                            _tmpPreviewMessage = new MessageEntity();
                            _tmpPreviewMessage.setId(_cursor.getString(_cursorIndexOfId_2));
                            _tmpPreviewMessage.setType(_cursor.getString(_cursorIndexOfType_1));
                            _tmpPreviewMessage.setChatId(_cursor.getString(_cursorIndexOfChatId_1));
                            _tmpPreviewMessage.setIndex(_cursor.getLong(_cursorIndexOfIndex_1));
                            _tmpPreviewMessage.setFrom(_cursor.getString(_cursorIndexOfFrom_1));
                            final int _tmp_4;
                            _tmp_4 = _cursor.getInt(_cursorIndexOfFromMe_1);
                            _tmpPreviewMessage.setFromMe(_tmp_4 != 0);
                            _tmpPreviewMessage.setTo(_cursor.getString(_cursorIndexOfTo_1));
                            final int _tmp_5;
                            _tmp_5 = _cursor.getInt(_cursorIndexOfToMe_1);
                            _tmpPreviewMessage.setToMe(_tmp_5 != 0);
                            _tmpPreviewMessage.setData(_cursor.getString(_cursorIndexOfData_1));
                            final Long _tmp_6;
                            if (_cursor.isNull(_cursorIndexOfDate_1)) {
                                _tmp_6 = null;
                            } else {
                                _tmp_6 = _cursor.getLong(_cursorIndexOfDate_1);
                            }
                            _tmpPreviewMessage.setDate(Converters.fromTimestamp(_tmp_6));
                            final int _tmp_7;
                            _tmp_7 = _cursor.getInt(_cursorIndexOfQueued_1);
                            _tmpPreviewMessage.setQueued(_tmp_7 != 0);
                        }  else  {
                            _tmpPreviewMessage = null;
                        }
                        _item = new ChannelEntity();
                        _item.setReadUntilIndex(_cursor.getLong(_cursorIndexOfReadUntilIndex));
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
                        _item.setId(_cursor.getString(_cursorIndexOfId));
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        final boolean _tmpJoined;
                        final int _tmp_10;
                        _tmp_10 = _cursor.getInt(_cursorIndexOfJoined);
                        _tmpJoined = _tmp_10 != 0;
                        _item.setJoined(_tmpJoined);
                        _item.setTopic(_cursor.getString(_cursorIndexOfTopic));
                        _item.setTopicFrom(_cursor.getString(_cursorIndexOfTopicFrom));
                        final Long _tmp_11;
                        if (_cursor.isNull(_cursorIndexOfTopicDate)) {
                            _tmp_11 = null;
                        } else {
                            _tmp_11 = _cursor.getLong(_cursorIndexOfTopicDate);
                        }
                        _item.setTopicDate(Converters.fromTimestamp(_tmp_11));
                        _item.setLastMessage(_tmpLastMessage);
                        _item.setPreviewMessage(_tmpPreviewMessage);
                        _result = _item;
                    } else {
                        // Setting null lets observers see the channel vanish, for example after
                        // deleteById or deleteAll.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the bound query stays for later reruns and
                    // is released in finalize below.
                    _cursor.close();
                }
            }

            // Same cleanup as in findAll: the bound query is returned only when this callable is
            // finalized.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Blocking counterpart of findByNameLive on the calling thread; returns the first row with
    // that name or null, and a null name finds nothing because channelName = NULL never matches.
    @Override
    public ChannelEntity findByName(final String name) {
        final String _sql = "SELECT * FROM Channel WHERE channelName = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfReadUntilIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "readUntilIndex");
            final int _cursorIndexOfNotificationForAllMessagesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationForAllMessagesEnabled");
            final int _cursorIndexOfVibrationOnNotificationEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrationOnNotificationEnabled");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
            final int _cursorIndexOfJoined = CursorUtil.getColumnIndexOrThrow(_cursor, "channelJoined");
            final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTopic");
            final int _cursorIndexOfTopicFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "channelTopicFrom");
            final int _cursorIndexOfTopicDate = CursorUtil.getColumnIndexOrThrow(_cursor, "channelDate");
            final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_id");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageType");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageChatId");
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageIndex");
            final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageFrom");
            final int _cursorIndexOfFromMe = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageFromMe");
            final int _cursorIndexOfTo = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageTo");
            final int _cursorIndexOfToMe = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageToMe");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageData");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_messageDate");
            final int _cursorIndexOfQueued = CursorUtil.getColumnIndexOrThrow(_cursor, "last_queued");
            final int _cursorIndexOfId_2 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_id");
            final int _cursorIndexOfType_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageType");
            final int _cursorIndexOfChatId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageChatId");
            final int _cursorIndexOfIndex_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageIndex");
            final int _cursorIndexOfFrom_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageFrom");
            final int _cursorIndexOfFromMe_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageFromMe");
            final int _cursorIndexOfTo_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageTo");
            final int _cursorIndexOfToMe_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageToMe");
            final int _cursorIndexOfData_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageData");
            final int _cursorIndexOfDate_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_messageDate");
            final int _cursorIndexOfQueued_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "preview_queued");
            final ChannelEntity _result;
            // The mapping is the same as in findById; only the first row is read, so duplicate
            // names yield whichever one SQLite returns first.
            if(_cursor.moveToFirst()) {
                final ChannelEntity _item;
                final MessageEntity _tmpLastMessage;
                if (! (_cursor.isNull(_cursorIndexOfId_1) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfChatId) && _cursor.isNull(_cursorIndexOfIndex) && _cursor.isNull(_cursorIndexOfFrom) && _cursor.isNull(_cursorIndexOfFromMe) && _cursor.isNull(_cursorIndexOfTo) && _cursor.isNull(_cursorIndexOfToMe) && _cursor.isNull(_cursorIndexOfData) && _cursor.isNull(_cursorIndexOfDate) && _cursor.isNull(_cursorIndexOfQueued))) {
                    _tmpLastMessage = new MessageEntity();
                    _tmpLastMessage.setId(_cursor.getString(_cursorIndexOfId_1));
                    _tmpLastMessage.setType(_cursor.getString(_cursorIndexOfType));
                    _tmpLastMessage.setChatId(_cursor.getString(_cursorIndexOfChatId));
                    _tmpLastMessage.setIndex(_cursor.getLong(_cursorIndexOfIndex));
                    _tmpLastMessage.setFrom(_cursor.getString(_cursorIndexOfFrom));
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfFromMe);
                    _tmpLastMessage.setFromMe(_tmp != 0);
                    _tmpLastMessage.setTo(_cursor.getString(_cursorIndexOfTo));
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfToMe);
                    _tmpLastMessage.setToMe(_tmp_1 != 0);
                    _tmpLastMessage.setData(_cursor.getString(_cursorIndexOfData));
                    final Long _tmp_2;
                    if (_cursor.isNull(_cursorIndexOfDate)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getLong(_cursorIndexOfDate);
                    }
                    _tmpLastMessage.setDate(Converters.fromTimestamp(_tmp_2));
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfQueued);
                    _tmpLastMessage.setQueued(_tmp_3 != 0);
                }  else  {
                    _tmpLastMessage = null;
                }
                final MessageEntity _tmpPreviewMessage;
                if (! (_cursor.isNull(_cursorIndexOfId_2) && _cursor.isNull(_cursorIndexOfType_1) && _cursor.isNull(_cursorIndexOfChatId_1) && _cursor.isNull(_cursorIndexOfIndex_1) && _cursor.isNull(_cursorIndexOfFrom_1) && _cursor.isNull(_cursorIndexOfFromMe_1) && _cursor.isNull(_cursorIndexOfTo_1) && _cursor.isNull(_cursorIndexOfToMe_1) && _cursor.isNull(_cursorIndexOfData_1) && _cursor.isNull(_cursorIndexOfDate_1) && _cursor.isNull(_cursorIndexOfQueued_1))) {
                    _tmpPreviewMessage = new MessageEntity();
                    _tmpPreviewMessage.setId(_cursor.getString(_cursorIndexOfId_2));
                    _tmpPreviewMessage.setType(_cursor.getString(_cursorIndexOfType_1));
                    _tmpPreviewMessage.setChatId(_cursor.getString(_cursorIndexOfChatId_1));
                    _tmpPreviewMessage.setIndex(_cursor.getLong(_cursorIndexOfIndex_1));
                    _tmpPreviewMessage.setFrom(_cursor.getString(_cursorIndexOfFrom_1));
                    final int _tmp_4;
                    _tmp_4 = _cursor.getInt(_cursorIndexOfFromMe_1);
                    _tmpPreviewMessage.setFromMe(_tmp_4 != 0);
                    _tmpPreviewMessage.setTo(_cursor.getString(_cursorIndexOfTo_1));
                    final int _tmp_5;
                    _tmp_5 = _cursor.getInt(_cursorIndexOfToMe_1);
                    _tmpPreviewMessage.setToMe(_tmp_5 != 0);
                    _tmpPreviewMessage.setData(_cursor.getString(_cursorIndexOfData_1));
                    final Long _tmp_6;
                    if (_cursor.isNull(_cursorIndexOfDate_1)) {
                        _tmp_6 = null;
                    } else {
                        _tmp_6 = _cursor.getLong(_cursorIndexOfDate_1);
                    }
                    _tmpPreviewMessage.setDate(Converters.fromTimestamp(_tmp_6));
                    final int _tmp_7;
                    _tmp_7 = _cursor.getInt(_cursorIndexOfQueued_1);
                    _tmpPreviewMessage.setQueued(_tmp_7 != 0);
                }  else  {
                    _tmpPreviewMessage = null;
                }
                _item = new ChannelEntity();
                _item.setReadUntilIndex(_cursor.getLong(_cursorIndexOfReadUntilIndex));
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
                _item.setId(_cursor.getString(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                final boolean _tmpJoined;
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfJoined);
                _tmpJoined = _tmp_10 != 0;
                _item.setJoined(_tmpJoined);
                _item.setTopic(_cursor.getString(_cursorIndexOfTopic));
                _item.setTopicFrom(_cursor.getString(_cursorIndexOfTopicFrom));
                final Long _tmp_11;
                if (_cursor.isNull(_cursorIndexOfTopicDate)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getLong(_cursorIndexOfTopicDate);
                }
                _item.setTopicDate(Converters.fromTimestamp(_tmp_11));
                _item.setLastMessage(_tmpLastMessage);
                _item.setPreviewMessage(_tmpPreviewMessage);
                _result = _item;
            } else {
                // No channel with that name gives null.
                _result = null;
            }
            return _result;
        } finally {
            // Cursor and query are released in finally even when the mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the channelName of every row, in no set order because the query has no ORDER BY;
    // duplicate and null names are kept as they are.
    @Override
    public List<String> findAllChannelNames() {
        // Selects only the name column, so no entity is built and the embedded message columns are
        // not read.
        final String _sql = "SELECT channelName FROM Channel";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Sized from getCount; an empty table gives an empty list rather than null.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                // Index 0 is valid because the query selects this single column; a NULL name
                // arrives in the list as null.
                _item = _cursor.getString(0);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The query object goes back to Room once the names are copied out, after the cursor
            // is closed.
            _statement.release();
        }
    }
}
