/*
 * Returns whatever SupportMemorySave.instance() provides, typed as the SupportSave interface.
 */
package com.norrevo.support.save.memory;

/**
 * 静态工厂保存
 */

public class SupportSaveFactory {

    public static SupportSave createMemorySave(){
        return SupportMemorySave.instance();
    }
}
