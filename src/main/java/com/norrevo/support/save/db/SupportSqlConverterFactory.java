/*
 * Returns a new SupportSqlClassConverterImp on every call; nothing is cached here.
 */
package com.norrevo.support.save.db;

/**
 * 数据库转换工厂
 */

public class SupportSqlConverterFactory {

    public static SupportSqlClassConverter invokeConverter() {
        return new SupportSqlClassConverterImp();
    }
}
