/*
 * Generic Room write operations returning Guava futures: update and delete resolve to affected row
 * counts, insert to the new row id.
 */
package com.velbedor.pptsq.db.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import com.google.common.util.concurrent.ListenableFuture;

public interface EntityWriteDao<T> {

    /**
     * Room matches rows by primary key; the future yields 0 when no row matches.
     */
    @Update
    ListenableFuture<Integer> update(T entity);

    //根据DB定义的唯一键原则插入, 如果冲突就替换掉原记录
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    ListenableFuture<Long> insert(T entity);

    @Delete
    ListenableFuture<Integer> delete(T entity);

}
