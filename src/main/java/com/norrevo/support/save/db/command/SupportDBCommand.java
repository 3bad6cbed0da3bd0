/*
 * One-method command that carries out a single database operation and returns its result as T.
 */
package com.norrevo.support.save.db.command;

/**
 * 数据库操作命令
 */

public interface SupportDBCommand<T> {
    T execute();
}
