/*
 * Room access to the Query table: single-row writes by entity, removal by chat id or of every row,
 * and lookups by id or by name plus internal flag. findAll feeds observers through LiveData, while
 * findAllSync reads once on the calling thread.
 */
package com.velronex.proxy.client.android.localdatabase.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.velronex.proxy.client.android.localdatabase.model.QueryEntity;

import java.util.List;

/**
 * Query table access. AppDatabase.clear() empties this table through deleteAll.
 */
@Dao
public interface QueryDao {

    @Insert
    void insert(QueryEntity queryEntity);

    @Delete
    void delete(QueryEntity queryEntity);

    @Update
    void update(QueryEntity queryEntity);

    @Query("DELETE FROM Query WHERE chatId = :chatId")
    void deleteById(String chatId);

    @Query("DELETE FROM Query")
    void deleteAll();

    /**
     * Only queries with a preview message, newest preview first.
     */
    @Query("SELECT * FROM Query WHERE preview_messageIndex NOT NULL ORDER BY preview_messageDate DESC")
    LiveData<List<QueryEntity>> findAll();

    /**
     * Unlike findAll, this keeps queries without a preview; under DESC, SQLite sorts rows with a
     * null preview date last.
     */
    @Query("SELECT * FROM Query ORDER BY preview_messageDate DESC")
    List<QueryEntity> findAllSync();

    @Query("SELECT * FROM Query WHERE chatName = :username AND chatInternal = :internal")
    QueryEntity findByName(String username, boolean internal);

    @Query("SELECT * FROM Query WHERE chatId = :chatId")
    QueryEntity findById(String chatId);
}
