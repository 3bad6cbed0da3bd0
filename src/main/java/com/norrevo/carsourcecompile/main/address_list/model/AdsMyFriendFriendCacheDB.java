package com.norrevo.carsourcecompile.main.address_list.model;

/**
 * 二级联系人缓存数据库
 */
public class AdsMyFriendFriendCacheDB extends AdsMyFriendCacheDB {

}
