package com.norrevo.support.save.db;

import java.util.Map;

/**
 * 数据库表改变监听
 */

public interface SupportDBTableChangeListener<T> {
    /**
     * These codes are passed as the action argument of change.
     */
    int INSERT = 0;
    int UPDATE = 1;
    int DELETE = 2;

    /**
     * @param t      改变的对象
     * @param action 改变的动作
     * @param where  改变的条件
     */
    void change(T t, int action, Map<String, String> where);
}
