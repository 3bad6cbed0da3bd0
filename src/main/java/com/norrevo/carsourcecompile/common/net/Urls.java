/*
 * Holds the server base address and the relative endpoint paths the app requests, and builds GET
 * request addresses from them. getUrl first rebuilds a shared parameter map from the stored user
 * id and auth code, merges it into the caller's parameters, and passes the result to
 * getUrlWithoutBaseInfo. That method re-reads the environment switch preference, may swap BASE_URL
 * between the release and test hosts, and joins base, path and a query string made by
 * getUrlParamsByMap. mergeUrl is a separate builder that joins parallel key and value arrays onto
 * any address, adding no base parameters and no leading "?". All state is static, so BASE_URL and
 * baseMap are shared by every caller.
 */
package com.norrevo.carsourcecompile.common.net;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Purely static holder: no instance state exists, and every member is reached through the class
 * name.
 */
public class Urls {

    /**
     * Release host prefix. Paths below are appended straight after it, so it has no trailing slash
     * and each relative path starts with "/".
     */
    public static final String BASE_URL_RELATION = "https://api.carsource.example/mars";//正式
    /**
     * Test host prefix, chosen only when the stored switch reads "0". The same path constants are
     * appended to it as to the release host.
     */
    public static final String BASE_URL_DEBUG = "https://test-api.carsource.example/mars";//测试
    /**
     * Mutable base that address building actually uses. It starts at the release host and is
     * reassigned only inside getUrlWithoutBaseInfo, so code that reads it before any address has
     * been built sees the release host.
     */
    public static String BASE_URL = BASE_URL_RELATION;//需要根据情况改正确环境。
    /**
     * Relative paths from here on are placed between BASE_URL and "?" by getUrlWithoutBaseInfo. A
     * path passed to getUrl must therefore not carry its own query string, or the address would
     * contain two "?".
     */
    public static final String LOGIN_URL = "/user/v1/login";                           //登陆
    public static final String ALIVE = "/user/v1/alive";                               //校验
    public static final String WEXIN_INFOR = "/wechat/v1/bind_wechat";                 //微信登陆
    /**
     * Unlike its neighbours this field is not final, so it can be reassigned at runtime, and every
     * later read sees the new path.
     */
    public static String SEND_VERIFICATION_CODE_4_RESET_PASSWORD = "/user/v1/send_verify";    //重置密码时发送验证码
    public static final String TOP_LINE_LIST = "/topline/v1/article_list";             //从投头条首页
    public static final String SECOND_PRICE = "/tools/v1/old_price_search";             //省拍查价搜索
    public static final String TOP_LINE_CONVERSION_URL = "/topline/v1/session_info";   //转化的接口
    public static final String BATCH_CAR_URL = "/pAuction/v1/bag_list";                //改革列表
    public static final String USER_INTEGRAL = "/user/v1/integral";                    //积分总额
    public static final String USER_DETIL = "/user/v1/detail";                         //用户个人详细信息
    public static final String SHOP_FOLLOW = "/shop/v1/follow";                        //关注
    public static final String SHOP_UNFOLLOW = "/shop/v1/unfollow";                    //取关
    public static final String ADD_URL = "/advt/v2/front_page";                        //首页广告
    public static final String QINIU_TOKEN = "/setting/get_upload_token";              // 获取七牛token
    public static final String ILLEGAL_SEARCH = "/tools/v1/illegal_search";            //违章查询
    public static final String PACKAGE_CAR_BID_URL = "/pAuction/v1/bid";               //包拍车竞价列表
    public static final String PACKAGE_CAR_LIST_URL = "/pAuction/v1/car_list";         //包拍车列表
    public static final String RECORD_CAR_LIST_URL = "/pAuction/v1/maintenance_list";  //保养记录--车辆列表
    public static final String REPAIR_CAR_DESC_URL = "/pAuction/v1/maintenance_info";  //保养记录--具体描述
    public static final String RULE_DESC_URL = "/pAuction/v1/rule_desc";               //竞价规则
    public static final String AUTH_NAME = "/user/v1/certification";                   //校验用户姓名与身份证号
    public static final String MY_SELL_CAR_LIST = "/shop/v1/my_sell_car_list";         //我的在售车源列表
    public static final String MY_UNSELL_CAR_LIST = "/shop/v1/my_unsell_car_list";     //我的未售车源列表
    public static final String OFFLINE = "/shop/v1/offline";                           //下架
    public static final String DELLECT = "/shop/v1/delete";                            //删除
    public static final String MODIFY_PRICE = "/shop/v1/modify_price";                 //修改价格
    /**
     * Same path as SHOP_FOLLOW, and RUL_UNFOLLOW matches SHOP_UNFOLLOW, so either name yields an
     * identical request address.
     */
    public static final String RUL_FOLLOW = "/shop/v1/follow";                         //关注车单接口地址
    public static final String RUL_UNFOLLOW = "/shop/v1/unfollow";                     //取消关注车单接口地址
    public static final String RUL_WO_DE_GUAN_ZHU_LIST = "/shop/v1/list";              //我的关注列表接口地址
    public static final String COMMIT_INFO = "/user/v1/save_management_properties";    //经营属性
    public static final String GET_INFO = "/user/v1/get_management_properties";        //获取经营属性
    public static final String MY_VIEW = "/shop/v1/my_view";                           //获取我的浏览记录
    public static final String RUL_OTHER_VIEW = "/shop/v1/other_view";                 //获取Ta的浏览记录
    public static final String RUL_OTHER_CAR_LIST = "/shop/v1/other_car_list";         //获取Ta的车源列表
    public static final String RUL_PUBLISH_CAR = "/publish/v1/publish_car";            //发布车源
    public static final String RUL_ONFIRE = "/requirement/v1/onfire";                  //查询伏羲因子的接口
    public static final String RUL_EXPLICIT = "/requirement/v1/explicit";              //查询所有的伏羲因子的接口
    public static final String RUL_MODIFY = "/user/v1/modify";                         //请求我的伏羲因子信息的接口
    public static final String LOGOUT = "/user/v1/logout";                             //退出登陆的接口
    public static final String RUL_SUPPLY_BRANDS = "/vin/v1/supply_brands";            //告诉服务器选了品牌
    public static final String RUL_APPLY_LIST = "/apply/v1/list";                      //申请查看车源的申请列表的接口路径
    public static final String RUL_APPLY_RECORD = "/vin/v1/apply_record";              //申请查看车源详情的网络接口
    public static final String RUL_FRIEND_LIST = "/friend/v1/list";                    //默认好友列表的地址
    public static final String RUL_RELATIONSHIP = "/friend/v1/relationship";           //关系好友的地址
    public static final String APPLY_LIST_URL = "/check/v1/order_list";                //车源抓拍列表FDR
    public static final String RUL_MAINTENANCE_RECORD = "/vin/v1/maintenance_record";  //请求车源信息的网络接口地址
    public static final String RUL_GET_BASE_INFO = "/detect/v1/get_base_info";         //获取车源信息
    public static final String RUL_GET_PROFILE_INFO = "/detect/v1/get_profile_info";     //获取车的外观信息
    public static final String RUL_GET_COCKPIT_INFO = "/detect/v1/get_cockpit_info";    //获取车内
    public static final String RUL_GET_ROAD_TEST_INFO = "/detect/v1/get_road_test_info";//获取路试
    public static final String RUL_GET_ENGINE_INFO = "/detect/v1/get_engine_info";     //获取引擎
    public static final String RUL_GET_LAUNCH_INFO = "/detect/v1/get_launch_info";     //获取起步加速
    public static final String RUL_GET_COMPONENT_INFO = "/detect/v1/get_component_info";//获取关键部件
    public static final String RUL_GET_CHASSIS_INFO = "/detect/v1/get_chassis_info";   //获取底盘
    public static final String URL_GET_ACCIDENT_INFO = "/detect/v1/get_accident_info"; //私家车报告-车况
    public static final String RUL_CHECK_UPDATE_LICENCE = "/user/v1/check_update_licence";
    /**
     * Full absolute address rather than a path, and it ends in an open "show=" parameter, so a
     * value is appended to it directly. Passing it to getUrl would put BASE_URL in front of it.
     */
    public static final String RUL_MORE_MESSAGE = "https://h5.carsource.example/appH5/maintenance_record/supplement.html?show="; //用户补全资料页面链接
    public static final String RUL_MY_RECORDS = "/vin/v1/my_records";                  //获取我的车源列表
    public static final String SHARE_DETAIL = "/vin/v1/share";                         //分享查询详情
    /**
     * Ends in "?". That fits mergeUrl, which appends the first key right after the given address
     * without inserting a separator; getUrl would add a second "?".
     */
    public static final String RUL_GET_UPLOAD_TOKEN = "/upload/v1/get_upload_token?";  // 获取七牛token
    public static final String URL_ACTION_SCORE = "/user/v1/integral_operation";       // 获取积分 一些其他动作域积分
    /**
     * Same path as RUL_GET_BASE_INFO above.
     */
    public static final String URL_GET_BASE_INFO = "/detect/v1/get_base_info";         //获取车源信息
    public static final String DISTURB_ME_LIST = "/chat/v1/disturb_me_list";           //干扰我的
    public static final String MY_DISTURB_LIST = "/chat/v1/my_disturb_list";           //我的干扰
    public static final String CHAT_CALL_PHONE = "/chat/v1/call";                      //拨打电话
    public static final String CANCEL_DISTURB = "/chat/v1/relieve_anti_disturb";       //解除对我的干扰
    public static final String BID_CAR_LIST = "/pAuction/v1/bid_car_list";             //竞价列表
    public static final String UNDEAL_CAR_LIST = "/pAuction/v1/unDeal_car_list";       //未成交
    public static final String DEAL_CAR_LIST = "/pAuction/v1/deal_car_list";           //已成交
    public static final String SET_DISTURB = "/chat/v1/set_anti_disturb";              //设置干扰
    public static final String SET_SILENCE = "/user/v1/silence";                       //设置静默
    public static final String CANCEL_STICK = "/chat/v1/cancel_top_talk";              //取消置顶
    public static final String SET_STICK = "/chat/v1/set_top_talk";                    //设置置顶
    public static final String GET_STICK_LIST = "/chat/v1/top_talk_list";
    public static final String GET_JOIN_GROUPS = "/chat/v1/list";                      //获取加入的配置
    /**
     * Same path as URL_CANCEL_FAVOURITE further down.
     */
    public static final String UNFAVOURITE = "/favourite/v1/cancel";
    public static final String HAS_AUCTION_CAR = "/auctionhall/v1/auction_show";
    /**
     * Same path as URL_GET_SERVICE_NO further down.
     */
    public static final String URL_ACTIONHALL_SERVICE_NO = "/auctionhall/v1/service_no";
    /********************************************\读\**************************************************************/
    /***********读取聊天信息**************************/
    public static final String URL_OPEN_SESSION = "/chat/v1/open_session";              //拉取历史聊天记录
    public static final String URL_CREATE_HALL = "/auctionhall/v1/create_hall";                   //创建拍卖厅
    public static final String URL_DELETE_AUCTION = "/auctionhall/v1/delete_auction";                 //删除拍卖厅
    public static final String URL_PUT_UP = "/auctionhall/v1/put_up";                    //发车
    public static final String URL_USER_INFO = "/user/v1/user_info";                    //用户信息
    /**
     * Same path as URL_USER_INFO on the line above.
     */
    public static final String URL_MEM_INFO = "/user/v1/user_info";                     //成员信息
    public static final String URL_REMARK_MEM = "/user/v1/remark";                      //备注成员
    public static final String URL_REMOVE_FRIEND = "/chat/v1/kick";                     //踢人
    public static final String URL_GROUP_MEMEBERS = "/chat/v1/group_members";           //获取群成员
    /**
     * These group pin paths use the "/chatgroup/" prefix, while SET_STICK and CANCEL_STICK use
     * "/chat/" paths, so the two pairs address different routes.
     */
    public static final String URL_SET_STICK = "/chatgroup/v1/fix";                      //置顶状态
    public static final String URL_CANCEL_STICK = "/chatgroup/v1/unfix";
    public static final String URL_CREAT_GROUP = "/chat/v1/create_group";                //创建群
    public static final String URL_INVITE_USER = "/chat/v1/group_add";                   //添加成员
    public static final String URL_GET_MESSAGE_LIST = "/message/v1/list";                //获取消息列表
    public static final String URL_DELE_SESSION = "/chat/v1/del_session";                //删除对话
    public static final String URL_GET_ALL_GROUP = "/chat/v1/group_list";                  //获取群组
    public static final String URL_MY_AUCTION = "/auctionhall/v1/my_auction";                //我的拍卖
    public static final String URL_MY_PUT_UP_AUCTION = "/auctionhall/v1/my_put_up_auction";        //我发布的拍卖厅
    public static final String URL_JOIN_AUCTION_LIST = "/auctionhall/v1/my_join_auction";               //加入的拍卖会
    public static final String URL_GET_GROUP_ACTIONS = "/chatgroup/v1/new_actions";             //获取群消息
    public static final String URL_GET_GROUP_CAR_SOURCE = "/chatgroup/v1/group_cars";            //拉取车源
    public static final String URL_PUBLISH_IMG_TXT = "/chatgroup/v1/pub_car";
    public static final String URL_GET_AUCTION_CAR_LIST = "/auctionhall/v1/auction_group_list";
    public static final String URL_APPLY_JOIN_GROUP = "/auctionhall/v1/join_group";      //申请加入
    public static final String URL_AUCTIONHALL_MEMBERS = "/auctionhall/v1/members";      //拍卖厅成员
    public static final String URL_AUCTION_ADDMEMBERS = "/auctionhall/v1/add_member";      //添加拍卖厅成员
    public static final String URL_AUCTION_ADDMEMBERS_ALL = "/auctionhall/v1/add_by_search";      //按搜索结果添加拍卖厅成员
    public static final String URL_AUCTION_KICK_MEMBER = "/auctionhall/v1/kick_member";      //移除拍卖厅成员
    public static final String URL_AUCTION_HALL_DISSOLVE = "/auctionhall/v1/dissolve";      //解散拍卖厅
    public static final String URL_CHATGROUP_DELETE = "/chatgroup/v1/delete_action";
    public static final String URL_CHATGROUP_V_ACTIONS = "/chatgroup/v1/actions";        //获取群消息
    public static final String URL_AUCTION_APPLY_CASH = "/auctionhall/v1/apply_cash";
    public static final String URL_AUCTION_BID = "/auctionhall/v1/bid";
    public static final String URL_AUCTION_LIST = "/auctionhall/v1/list";                 //拍卖会列表
    public static final String URL_AUCTION_DESC = "/auctionhall/v1/aution_desc";           //获取拍卖会规则
    public static final String URL_FRIEND_CIRCLE_LIST = "/moments/v1/list";        //获取圈子列表
    public static final String URL_FRIEND_CIRCLE_DETAIL = "/moments/v1/detail";         //获取圈子详情
    public static final String URL_FRIEND_CIRCLE_COMMENT = "/moments/v1/comment";          //获取圈子评论列表
    public static final String URL_FRIEND_CIRCLE_LIKE = "/moments/v1/like";             //点赞
    public static final String URL_FRIEND_CIRCLE_GET_BACKGROUND_IMAGE = "/moments/v1/get_background_image";        //拉取背景
    public static final String URL_FRIEND_CIRCLE_MODIFY_BACKGROUND_IMAGE = "/moments/v1/modify_background_image";      //修改背景
    public static final String URL_HISTORY_LIST = "/car/v1/history";                           //最近浏览
    public static final String URL_SHARE_CHECK_REPORT = "/detect/v1/share";                    //分享质检报告
    public static final String URL_MERCHANT_RES = "/car/v1/merchant/list";                       //他的车源
    public static final String URL_PERSON_CAR_RES = "/car/v1/personal/list";
    public static final String URL_ADD_FRIEND = "/friend/v1/add";
    public static final String URL_FRIEND_DETAIL = "/friend/v1/detail";
    public static final String URL_UNREAD_MESSAGE = "/message/v1/unread";                          //获取未读消息
    public static final String URL_SHARE_SHOP = "/shop/v1/share";                          //我的店铺二维码地址
    public static final String URL_READ_MESSAGE = "/message/v1/read";                          //读取消息
    public static final String URL_READ_ALL_MESSAGE = "/message/v1/read_all";                          //读取全部消息
    public static final String URL_MY_CARS = "/requirement/v1/my_cars";                          //我的关注
    public static final String URL_NEW_MATCHES_COUNT = "/requirement/v1/new_matches_count";                          //新的匹配车数量
    public static final String URL_AUCTION_DETECT_CAR_LIST = "/auctionhall/v1/detect_car_list";                //拍卖质检列表
    public static final String URL_MY_DETECT_CAR_LIST = "/shop/v1/my_detect_car_list";                //我的质检车源列表
    public static final String URL_SHARE_SUCCESS = "/feature/v1/share_app_succeed";          //分享成功后提交给服务器
    public static final String URL_MY_REQS = "/requirement/v1/my_reqs";                        //获取我的伏羲数量
    public static final String URL_MY_CARS_MATCHES = "/requirement/v1/my_cars_matches";              //查询我关注的车源相关匹配数量
    public static final String URL_MY_REQS_MATCHES = "/requirement/v1/my_reqs_matches";              //查询伏羲相关的匹配数量
    public static final String URL_SERVICE_CENTER = "/feature/v1/contact_us";              //联系客服
    public static final String URL_INTEGRAL_DESC = "/vin/v1/integral_desc";              //获取积分说明
    public static final String URL_INTEGRAL_HISTORY = "/user/v1/integral_history_url";              //跳转积分记录的连接
    public static final String URL_SCORE_RULE = "/user/v1/integral_rule";              //跳转积分规则的连接
    public static final String URL_INTEGRAL_RULE_URL = "/user/v1/integral_rule_url";              //跳转积分规则的连接h5
    public static final String URL_AUCTION_CAR_INFO = "/auctionhall/v1/auction_car_info";              //圈子创建车源信息列表
    public static final String URL_AUCTION_CAR_INFO_ = "/auctionhall/v1/aution_car_info_detail";           //圈子创建车源信息
    public static final String URL_CAR_AUCTION_INFO = "/auctionhall/v1/aution_base_info";           //获取车拍卖信息
    /**
     * These paths use the "/auction/" prefix rather than the "/auctionhall/" prefix of the
     * neighbouring auction entries.
     */
    public static final String URL_AUTION_BIDS = "/auction/v1/bids";                          //获取车拍卖出价信息
    public static final String URL_AUCTION_PUT_UP = "/auction/v1/put_up";                          //拍卖发车
    public static final String URL_AUCTION_CAR_BODY_INFO = "/auctionhall/v1/auction_detect_info";
    public static final String URL_AUTION_BID_LIST = "/auction/v1/bid_list";                          //获取可出价列表
    public static final String URL_CAR_DETAIL = "/car/v1/detail";                        //获取车源详情
    public static final String URL_GET_ADS_IMG = "";
    public static final String URL_UPDATE = "/cache/v1/get_app_version";                        //获取更新
    public static final String URL_UPLOAD_CONTACT = "/user/v1/collect";                        //上传用户信息
    public static final String URL_FEEDBACK = "/user/v1/feedback";
    /**
     * Absolute page address. Like the other entries that begin with a scheme, it bypasses BASE_URL
     * and the environment switch.
     */
    public static final String URL_AGREEMENT = "https://h5.carsource.example/appH5/user_agreement/agreement.html";              // 用户协议地址
    public static final String  URL_CHECK_GOV_LIST= "https://h5.carsource.example/appH5/car_detection/organ.html";              // 质检机构列表
    public static final String  URL_TRANSMIT_CAR= "/transmit/v1/transmit";
    public static final String  URL_VIN_COST= "/vin/v1/cost";              // 车源被查询的最小，最大花费及领域鉴定机构的司机
    public static final String  URL_SIMILAR= "/car_models/v1/similar";              // 查找相似车型
    public static final String  URL_OPEN_MODEL= "/car_models/v1/open_model";              // 开放车型接口
    public static final String  URL_NEW_PRICE_TREND= "/car_models/v1/price";              // 新车报价
    public static final String  URL_PRICE_TRENDS= "/car_models/v1/price_trends";              // 行情走势
    public static final String  URL_QUICK_BID_PRICES= "/auctionhall/v1/quick_bid";              // 快捷出价
    public static final String URL_GET_SERVICE_NO = "/auctionhall/v1/service_no";
    public static final String URL_INSURANCE_ORDER_NUMB = "/auctionhall/v1/insurance_order";
    public static final String URL_INSURANCE_HISTORY = "/auctionhall/v1/insurance_history";
    public static final String URL_AUCTION_SEARCH = "/auctionhall/v1/search";
    public static final String URL_AUSTION_INSURANCE_DETAIL = "/auctionhall/v1/insurance_detail";

    /********上传朋友圈*/
    public static final String URL_PO = "/moments/v1/po";

    public static final String URL_DIFF = "/car_models/v1/diff";
    public static final String URL_SHARED_CAR = "/car/v1/share";


    public static final String URL_MSG_LIST = "/moments/v1/msg_list";
    /**
     * 删除热门车系
     */
    public static final String URL_REMOVE_HOT_SERIES = "/recommend/delete_series";
    /**
     * 删除热门城市
     */
    public static final String URL_REMOVE_HOT_CITY = "/recommend/delete_cities";

    public static final String URL_CALL_ONFIRE = "/action/v1/call_onfire";
    /**
     * 广告
     */
    public static final String URL_AD = "/advt/v1/front_page";

    public static final String URL_CALL_FRIEND = "/action/v1/call_friend";

    public static final String URL_CALL_SERVICE = "/action/v1/call_service";

    public static final String URL_ALBUM_MEM = "/moments/v1/mine";

    public static final String URL_ALBUM_OTHER = "/moments/v1/album";

    /**
     * 我发布的购车需求被抓的新消息数
     */
    public static final String URL_COF_NEW_MSG = "/moments/v1/cof_new_msg";

    public static final String URL_GET_HOT_SERIES = "/recommend/series";
    /**
     * 获取热门城市
     */
    public static final String URL_GET_HOT_CITY = "/recommend/cities";
    /**
     * 查询车单蓝色高亮和必看信息
     */
    public static final String URL_VIEW_PAGE = "/car/v1/view_source_page";
    /**
     * 转发
     */
    public static final String URL_MOMENTS_TRANSMIT = "/moments/v1/transmit";
    /**
     * 打电话
     */
    public static final String URL_MOMENTS_CALL = "/moments/v1/call";
    /**
     * 标记型号
     */
    public static final String URL_ADD_FLAG = "/car/v1/add_tag";
    /**
     * 通知车单
     */
    public static final String URL_INFORM_CAR = "/action/v1/inform_car";
    /**
     * 质检
     */
    public static final String URL_GET_DETECT_INFO = "/detect/v1/get_detect_info";
    /**
     * 二手车接口
     */
    public static final String URL_APPLY_TRANSFER = "/apply/v1/apply_4_transfer";

    public static final String URL_DELETE_REQUIREMENT = "/requirement/v1/delete";

    public static final String URL_APPLY = "/apply/v1/apply";
    /**
     * 删除朋友消息
     */
    public static final String URL_DELTE_ITEM = "/moments/v1/delete";
    /**
     * 清除消息
     */
    public static final String URL_CLEAR_MSG = "/moments/v1/clear_msg";

    /***
     * 车单转让发送短信给卖家
     */
    public static final String URL_CALL_SELLER = "/action/v1/call_sells";
    /**
     * 拉取质检机构
     */
    public static final String URL_CHECK_MESSAGE_GOV = "https://h5.carsource.example/appH5/car_detection/detection.html";

    public static final String URL_CHECK_CAR = "/check/v1/order";

    public static final String URL_APPLY_TRANSPORT = "/apply/v1/apply_4_transport";
    /**
     * 拉取保险费用信息
     */
    public static final String URL_CHECK_BAO_XIAN = "/insurance/v1/url";
    /**
     * 申请质检
     */
    public static final String URL_APPLY_DETECT = "/apply/v1/apply_4_detect";

    public static final String URL_GET_DISPLACEMENTS = "/requirement/v1/get_displacements";


    /**
     * 地址——获取好友
     */
    public static final String CACHE_ADS_MYFRIEND = "/friend/v2/list";
    /**
     * 地址——获取好友的好友
     */
    public static final String CACHE_ADS_MYFRIENDFRIEND = "/friend/v2/r2_list";
    /**
     * 地址——获取同行
     */
    public static final String CACHE_ADS_PEERS = "/friend/v2/peers";
    /**
     * 地址——获取同城好友
     */
    public static final String CACHE_ADS_LOCATION = "/friend/v2/neighbors";
    /**
     * 拉取积分记录
     */
    public static final String URL_JIFEN_HISTORY = "/user/v1/integral_history";

    public static final String URL_FRIEND_RES = "/car/v1/friend/list";
    /**
     * 修改店铺信息
     */
    public static final String URL_MODIFY_MY_SHOP_INFO = "/shop/v1/modify";
    /**
     * 分享平台
     */
    public static final String URL_SHARE_APP = "/feature/v1/share_app";
    /**
     * 导流车单
     */
    public static final String URL_TRANSMIT_CAR_DETAIL = "/transmit/v1/car_detail";
    /**
     * 拉取店铺车单
     */
    public static final String URL_SHOP_CAR_ALL = "/shop/v1/car_all";
    /**
     * 分享车单之前拉取信息
     */
    public static final String URL_SHARE_APP_URL = "/feature/v1/share_app_url";

    public static final String URL_PAY_DING_DAN = "/user/v1/pay";
    /**
     * 积分兑换
     */
    public static final String URL_PAY_MONEy_SCORE = "/user/v1/pay_list";
    /**
     * Absolute page address, not a path, handled like the other scheme-prefixed entries rather
     * than through getUrl.
     */
    public static final String URL_PAY_MONEY_SCORE_WEB = "https://h5.carsource.example/appH5/integral_pay/select.html";

    public static final String URL_AUCTION_COUNT = "/auctionhall/v1/bid_times";

    public static final String URL_AUCTION_MEMBERS_LIST = "/auctionhall/v1/auction_memeber_list";
    public static final String URL_GET_CAR_CARD_CITY = "/auctionhall/v1/get_car_card_city";
    public static final String URL_GET_SAME_FRIEND = "/friend/v1/mutual_friends";
    public static final String URL_QUICK_PUT_UP = "/auctionhall/v1/quick_put_up";
    public static final String URL_ADD_FAVOURITE = "/favourite/v1/add";
    public static final String URL_CANCEL_FAVOURITE = "/favourite/v1/cancel";
    public static final String URL_FAVOURITE_LIST = "/favourite/v1/list";
    public static final String URL_MAINTENANCE_H5_RECORD = "/vin/v1/maintenance_h5_record";
    public static final String URL_PO_CAR = "/moments/v1/po_car";
    public static final String URL_PO_PUBLISHED_CAR = "/moments/v1/po_published_car";
    public static final String URL_PO_FAVOURITE_CAR = "/moments/v1/po_favourite_car";

    /**
     * Parameters added to every getUrl request. getBaseParams replaces it with a fresh map on each
     * getUrl call, so it reflects the preferences as of the latest call. It stays null until the
     * first call.
     */
    private static HashMap<String, Object> baseMap; //所有的公共参数集合


    /**
     * 合并网址和参数
     *
     * @param url    网址
     * @param keys   参数名列表
     * @param values 参数值列表
     * @return 合并后的网址
     */
    public static String mergeUrl(String url, String[] keys, String[] values) {
        // Keys and values are paired by index, so unequal lengths fail fast with a
        // RuntimeException instead of misaligning pairs. A null array throws NullPointerException
        // here.
        if (keys.length != values.length) {
            throw new RuntimeException("key数组和value数组的长度不一致");
        }
        // Nothing is placed between url and the first key, so the caller's url must already end
        // with "?" or "&". Example: url "/a?" with keys ["x","y"] and values ["1","2"] gives
        // "/a?x=1&y=2". Values are appended as-is, without encoding.
        StringBuffer sb = new StringBuffer(url);
        for (int i = 0; i < keys.length; i++) {
            sb.append(keys[i]);
            sb.append("=");
            sb.append(values[i]);
            // "&" goes only between pairs, so there is no trailing separator. With empty arrays
            // the result is just url.
            if (i != keys.length - 1) {
                sb.append("&");
            }
        }

        String re = sb.toString();
        // The Java string "\\n" is the regex \n, which removes every line feed, whether in url or
        // in a key or value. A multi-line value is therefore joined into one line.
        re = re.replaceAll("\\n", "");
        // Logged at error level under a fixed tag on every call.
        Log.e("app...log...mergeUrl", re);
        return re;
    }

    //merge all params with URL
    public static synchronized String getUrl(String urlPath, Map<String, Object> map) {
        // baseMap is rebuilt from the preferences first, so a login or logout takes effect on the
        // next address built. The method is synchronized, so two getUrl calls cannot rebuild and
        // copy the shared baseMap at the same time; calls made directly to getUrlWithoutBaseInfo
        // are not covered.
        getBaseParams();
        // With a null or empty map, baseMap itself becomes the parameter map. The query then holds
        // only user_id and auth_code, or nothing when those are not stored.
        if (map == null || map.size() == 0) {
            map = baseMap;
            return getUrlWithoutBaseInfo(urlPath, map);
        } else {
            // Otherwise the base parameters are written into the caller's own map, and the caller
            // sees them afterwards. On a clash over "user_id" or "auth_code", the stored values
            // replace the caller's. Example: {page=2} with a logged-in user becomes {page=2,
            // user_id=…, auth_code=…} before joining.
            map.putAll(baseMap);
            return getUrlWithoutBaseInfo(urlPath, map);
        }
    }

    /**
     * Form for requests with no parameters of their own. It is equivalent to passing null, so only
     * the base parameters are sent.
     */
    public static String getUrl(String urlPath) {
        return getUrl(urlPath, null);
    }

    /**
     * Builds the address from the current environment and the given map alone, adding no
     * credentials. A null map gives an empty parameter string, so the result ends in "?".
     */
    public static String getUrlWithoutBaseInfo(String urlPath, Map<String, Object> map) {
        // Logs using BASE_URL as it stands before the switch below runs. Right after the
        // preference changes, the logged host can therefore differ from the returned one. The
        // parameter string is built twice, once here and once for the return value.
        Logger.t("NetWork get 请求参数").d(BASE_URL + urlPath + "?" + getUrlParamsByMap(map));
        // "0" 切到测试环境，"1" 切到正式环境
        String URL = CarSourceApplication.getApplication().getShare().getString("url_is_change", "");
        // The preference is read on every call, so the switch applies without a restart. Any other
        // value, including the empty default when it is unset, leaves BASE_URL as it was, and the
        // release host is the starting value.
        if (TextUtils.equals(URL, "0")) {
            BASE_URL = BASE_URL_DEBUG;
        } else if (TextUtils.equals(URL, "1")) {
            BASE_URL = BASE_URL_RELATION;
        }
        // "?" is always inserted, even when the parameter string is empty. Example: path
        // "/user/v1/alive" with no login and no parameters gives BASE_URL + "/user/v1/alive?".
        return BASE_URL + urlPath + "?" + getUrlParamsByMap(map);
    }


    //获得所有公共的参数
    private static void getBaseParams() {
        // A new map is created rather than the old one cleared. A map handed out earlier, such as
        // the one getUrl used directly as parameters, keeps its old contents.
        baseMap = new HashMap<>();
        // Same preference store that getUrlWithoutBaseInfo reads the environment switch from.
        SharedPreferences sharedPreferences = CarSourceApplication.getApplication().getShare();
        String userId = sharedPreferences.getString("user_id", "");
        String authToken = sharedPreferences.getString("auth_code", "");
        // Both values must be non-empty. If either is missing, neither is sent, so a half-stored
        // login produces requests with no credentials at all.
        if (!userId.equals("") && !authToken.equals("")) {
            baseMap.put("user_id", userId);
            baseMap.put("auth_code", authToken);
        }
    }

    /**
     * Joins entries as key=value pairs in the map's iteration order, which for a HashMap need not
     * match insertion order. Keys and values go through string concatenation without URL encoding,
     * so a null value becomes the text "null". A null map returns "".
     */
    public static String getUrlParamsByMap(Map<String, Object> map) {
        if (map == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue());
            sb.append("&");
        }
        String s = sb.toString();
        // Each entry adds a trailing "&", so the last one is cut here. An empty map leaves the
        // string empty and nothing is cut. Example: {a=1, b=2} builds "a=1&b=2&" and returns
        // "a=1&b=2", in either order.
        if (s.endsWith("&")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * 本地测试环境
     */
    public static String getUpLoadToken() {
        // Returns a fixed absolute address that depends neither on BASE_URL nor on the environment
        // switch, and carries no base parameters.
        return "http://192.168.1.245:18080/uptoken";
    }
}
