/*
 * Keeps the current user's first- and second-degree friend lists in local tables in step with the
 * server and hands them to callers. The fetch methods run on a five-thread pool and read the local
 * table, running the matching sync only when that table was never synced. A sync blocks on a
 * network request, applies the returned deletions, modifications and new rows, then saves the new
 * version in the user's version row. Reading parses each stored JSON row on a fork-join pool. The
 * fetchSelectFriend overloads put a title, excluded ids and callbacks in a memory store and return
 * an activity class.
 */
package com.norrevo.carsourcecompile.main.address_list;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.net.CarSourceCompile2Listener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.ParseJsonUtil;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsFriendCallBack;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsFriendEventCallBack;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsListener;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsLocationCallBack;
import com.norrevo.carsourcecompile.main.address_list.model.AdsCacheVersionDB;
import com.norrevo.carsourcecompile.main.address_list.model.AdsMyFriendCacheDB;
import com.norrevo.carsourcecompile.main.address_list.model.AdsMyFriendFriendCacheDB;
import com.norrevo.carsourcecompile.main.address_list.model.NetContactEntyty;
import com.norrevo.carsourcecompile.main.address_list.share.AdsFriendActivity;
import com.norrevo.carsourcecompile.main.address_list.share.AdsFriendLiteActivity;
import com.norrevo.carsourcecompile.main.address_list.share.AdsFriendShareUiActivity;
import com.norrevo.net.network.NetWorking;
import com.norrevo.support.save.memory.SupportSaveFactory;
import com.norrevo.support.util.SupportDataUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.RecursiveTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressProxy {
    private static final String TAG = "AddressProxy";

    /**
     * Eagerly created singleton, so every caller shares the same two pools and the same object
     * lock that the two sync methods take.
     */
    public static AddressProxy instance(){
        return mAddressProxy;
    }
    private static AddressProxy mAddressProxy = new AddressProxy();
    private AddressProxy(){

    }

    /**
     * Five worker threads run fetches and service syncs; a sync keeps its thread blocked on the
     * network, so at most five such tasks run at once.
     */
    private ExecutorService mExecutorService = Executors.newFixedThreadPool(5);
    /**
     * Runs JsonParseTask with a parallelism of five, while fetchData blocks its own pool thread
     * waiting for the result.
     */
    private ForkJoinPool mForkJoinPool = new ForkJoinPool(5);

    /**
     * Returns the version row of the user whose id is stored under user_id, creating and saving
     * one with empty versions and description when the table doesn't exist yet or has no row for
     * that user. An empty user id throws, which ends the calling runnable before any listener is
     * called.
     */
    private VersionCreater mVersionCreater = new VersionCreater() {
        @Override
        public AdsCacheVersionDB version() {
            final String currentUid = CarSourceApplication.getApplication().getShare().getString("user_id", "");
            if(TextUtils.isEmpty(currentUid)){
                throw new RuntimeException("同步通讯录的当前用户id不能为空！");
            }
            List<AdsCacheVersionDB> versionDBs;
            // The table-name check avoids querying a table that hasn't been created; a missing
            // table is treated the same as no rows.
            if(AdsCacheVersionDB.supportQueryAllTableName().contains((AdsCacheVersionDB.class.getSimpleName()))){
                versionDBs = AdsCacheVersionDB.supportEngineQuery(AdsCacheVersionDB.class,new String[]{"userId"},new String[]{currentUid});
            }else{
                versionDBs = new ArrayList<>();
            }
            final AdsCacheVersionDB adsCacheVersionDB;
            // Empty version strings are what fetchData reads as never synced, so a freshly created
            // row makes the fetch methods run a sync.
            if(versionDBs.size() == 0){
                adsCacheVersionDB = new AdsCacheVersionDB();
                adsCacheVersionDB.setUserId(currentUid);
                adsCacheVersionDB.setVersion("");
                adsCacheVersionDB.setVersion2("");
                adsCacheVersionDB.setInviteDesc("");
                adsCacheVersionDB.supportSave();
            }else {
                adsCacheVersionDB = versionDBs.get(0);
            }
            return adsCacheVersionDB;
        }

    };

    /**
     * Runs one blocking sync of a friend table from the given version: it sends curr_version to
     * url, waits for the response, then applies it to the table for the current user. The
     * callbacks receive the server's nv and invite_friend_desc only after all row changes were
     * written.
     */
    private DataSyncAction action = new DataSyncAction() {

        @Override
        public void dataSync(final Context context,final Class<? extends AdsMyFriendCacheDB> table,final String version, final String url,final AdsListener<String> newVersionCallBack, final AdsListener<String> des) {
            final Object lock = new Object();
            // friendType only labels log messages; it is picked by whether the table is exactly
            // the first-degree class.
            final String friendType;
            if(table.getSimpleName().equals("AdsMyFriendCacheDB")){
                friendType = "一度";
            }else {
                friendType = "二度";
            }Log.e(TAG, "run: 开始获取数据--->请求后台"+friendType+"朋友数据--->开始：版本"+version);
            // The lock is held across the request, so when onFinish runs on another thread it
            // cannot take the lock to notify before wait has released it.
            synchronized (lock){
                Map<String,Object> params = new HashMap<>();
                params.put("curr_version",version);
                CarSourceCompile2Listener compile2Listener = new CarSourceCompile2Listener(context) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Log.e(TAG, "run: 开始获取数据--->请求后台"+friendType+"朋友数据--->" +" 完成");
                        synchronized (lock){
                            lock.notify();
                        }
                    }
                };
                // Urls.getUrl builds the request from the path and the curr_version parameter; the
                // response is read afterwards from the listener's stringResult field.
                NetWorking.getInstance(context).get(Urls.getUrl(url,params), compile2Listener);
                try {
                    // Returns once the request has finished, failed or not (onFinish notifies), or
                    // on interrupt. The worker thread stays blocked until then.
                    lock.wait();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                try {
                   // A missing or non-JSON result, or any missing key below, throws into the
                   // catch; the version row is then left as it was, so the next sync asks again
                   // from the same version.
                   JSONObject jsonObject = NBSJSONObjectInstrumentation.init(compile2Listener.stringResult);
                    String desc = jsonObject.getString("invite_friend_desc");
                    String newVersion = jsonObject.getString("nv");
                    Log.e(TAG, "run: 开始获取数据--->请求后台"+friendType+"朋友数据---> 完成：解析版本" + newVersion);
                    // All changes are keyed by the user id read at this point, so they go under
                    // whichever user is currently stored.
                    final String currentUid = CarSourceApplication.getApplication().getShare().getString("user_id","");
                    // Each deleted id is turned into a string with + "", so numeric and string ids
                    // both match friendId, and every row of this user with that friend is removed.
                    JSONArray deleteArray = jsonObject.getJSONArray("delete");
                    for (int i = 0; i < deleteArray.length(); i++) {
                        String deleteId = deleteArray.get(i) + "";
                        List<? extends AdsMyFriendCacheDB> fDbs = AdsCacheVersionDB.supportEngineQuery(table,new String[]{"userId","friendId"},new String[]{currentUid,deleteId});
                        if(fDbs != null){
                            for (AdsMyFriendCacheDB db : fDbs) {
                                db.supportRemove();
                            }
                        }
                    }
                    // Modifications replace the stored content of existing rows for that friend
                    // with the whole JSON object; an id with no stored row is skipped, not
                    // inserted.
                    JSONArray updateArray = jsonObject.getJSONArray("modify");
                    for (int i = 0; i < updateArray.length(); i++) {
                        JSONObject jObject = updateArray.getJSONObject(i);
                        String uid = jObject.getString("user_id");
                        List<? extends AdsMyFriendCacheDB> fDbs = AdsCacheVersionDB.supportEngineQuery(table,new String[]{"userId","friendId"},new String[]{currentUid,uid});
                        if(fDbs != null){
                            for (AdsMyFriendCacheDB cacheDB : fDbs) {
                                // jObject is always a JSONObject here, so the instrumented
                                // toString branch is the one taken.
                                cacheDB.setContent(!(jObject instanceof JSONObject) ? jObject.toString() : NBSJSONObjectInstrumentation.toString(jObject));
                                cacheDB.supportUpdate();
                            }
                        }
                    }
                    // New friends are collected and saved in one batch; an empty news array saves
                    // nothing.
                    JSONArray insertArray = jsonObject.getJSONArray("news");
                    List<AdsMyFriendCacheDB> adsMyFriendCacheDBs = new ArrayList<>();
                    for (int i = 0; i < insertArray.length(); i++) {
                        JSONObject jObject = insertArray.getJSONObject(i);
                        String uid = jObject.getString("user_id");
                        // newInstance needs an accessible no-arg constructor on the table class;
                        // if it fails, the exception ends the rest of the sync like any parse
                        // error.
                        AdsMyFriendCacheDB adsMyFriendCacheDB = table.newInstance();
                        // Single quotes are stripped from inserted content before it is stored.
                        adsMyFriendCacheDB.setContent((!(jObject instanceof JSONObject) ? jObject.toString() : NBSJSONObjectInstrumentation.toString(jObject)).replaceAll("'", ""));
                        adsMyFriendCacheDB.setFriendId(uid);
                        adsMyFriendCacheDB.setUserId(currentUid);
                        adsMyFriendCacheDBs.add(adsMyFriendCacheDB);
                    }
                    if(adsMyFriendCacheDBs.size() != 0 ){
                        AdsMyFriendCacheDB.supportLiteBatchSave(adsMyFriendCacheDBs);
                    }
                    // Order matters: the first callback only sets the version on the in-memory
                    // row, and the second saves it together with the description through
                    // supportUpdate, so the new version is stored only after all row changes.
                    newVersionCallBack.listener(newVersion);
                    //保存到数据库
                    des.listener(desc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    private interface DataSyncAction{
        void dataSync(Context context,Class<? extends AdsMyFriendCacheDB> table,String version,String url,AdsListener<String> newVersionCallBack,final AdsListener<String> des);
    }

    /**
     * Loads one friend table for the current user and parses its rows; tableName selects both the
     * rows and which version field decides whether the table was synced, version for the
     * first-degree class and version2 for any other.
     */
    FetchDataAction dataAction = new FetchDataAction() {
        @Override
        public FriendTempData fetchData(Class<? extends AdsMyFriendCacheDB> tableName) {
            FriendTempData tempData = null;
            // Returns null when the user has no version row yet, or the table's version (version
            // or version2) is still empty, i.e. it was never synced. A synced user with no
            // friends gets data with an empty list.
            if(AdsCacheVersionDB.supportQueryAllTableName().contains(AdsCacheVersionDB.class.getSimpleName())){
               List<AdsCacheVersionDB> versionDBs = AdsCacheVersionDB.supportEngineQuery(AdsCacheVersionDB.class, new String[]{"userId"}, new String[]{CarSourceApplication.getApplication().getShare().getString("user_id", "")});
                // Reads this user's rows of the table.
                List<? extends AdsMyFriendCacheDB> firs = AdsMyFriendCacheDB.supportEngineQuery(tableName, new String[]{"userId"}, new String[]{CarSourceApplication.getApplication().getShare().getString("user_id", "")});
                if(versionDBs.size() == 0 || TextUtils.isEmpty(tableName == AdsMyFriendCacheDB.class ? versionDBs.get(0).getVersion() : versionDBs.get(0).getVersion2())){
                    return tempData;
                }else {
                    // The task covers every row, the range [0, size); an empty table yields an
                    // empty list. If the wait is interrupted or the task fails, entyties stays
                    // null while msgContent is still set.
                    JsonParseTask jsonParseTask = new JsonParseTask(0, firs.size(), firs);
                    Future<List<NetContactEntyty>> jsonResult = mForkJoinPool.submit(jsonParseTask);
                    tempData = new FriendTempData();
                    try {
                        tempData.entyties = jsonResult.get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    // Both syncs save their description into this same inviteDesc field, so this
                    // holds whichever sync saved last.
                    tempData.msgContent = versionDBs.get(0).getInviteDesc();
                    return tempData;
                }
            }
            return tempData;
        }
    };

    private interface FetchDataAction{
        FriendTempData fetchData(Class<? extends AdsMyFriendCacheDB> tableName);
    }

    private interface VersionCreater{
        AdsCacheVersionDB version();
    }

    /**
     * Prepares the friend picker: it clears any event callback and stores the title (a default
     * when null), the ids not to select (an empty list when null) and the callbacks. A location
     * callback is stored and selects AdsFriendActivity; without one the lite activity is returned.
     */
    public final Class<? extends BaseActivity> fetchSelectFriend(String title,List<String> noselect,AdsFriendCallBack fCallBack,AdsLocationCallBack gCallBack){
        SupportSaveFactory.createMemorySave().supportDelete(AdsFriendActivity.CALLBACK_EVENT);
        if(title == null){
            title = "选择联系人";
        }
        SupportSaveFactory.createMemorySave().supportSet(AdsFriendActivity.DISPLAY_TITLE,title);
        if(noselect == null){
            noselect = new ArrayList<>();
        }
        SupportSaveFactory.createMemorySave().supportSet(AdsFriendActivity.DISPLAY_SELECTED,noselect);
        if(fCallBack != null){
            SupportSaveFactory.createMemorySave().supportSet(AdsFriendActivity.CALLBACK_F,fCallBack);
        }
        Class c;
        if(gCallBack != null){
            SupportSaveFactory.createMemorySave().supportSet(AdsFriendActivity.CALLBACK_G,gCallBack);
            c = AdsFriendActivity.class;
        }else {
            c = AdsFriendLiteActivity.class;
        }
        return c;
    }

    /**
     * Prepares the share picker with the same defaults for title and excluded ids, removes both
     * callbacks of the other overload so only the event callback is left, and always returns
     * AdsFriendShareUiActivity.
     */
    public final Class<? extends BaseActivity> fetchSelectFriend(String title,List<String> noselect,AdsFriendEventCallBack callBack){
        if(title == null){
            title = "选择联系人";
        }
        SupportSaveFactory.createMemorySave().supportSet(AdsFriendActivity.DISPLAY_TITLE,title);
        if(noselect == null){
            noselect = new ArrayList<>();
        }
        SupportSaveFactory.createMemorySave().supportSet(AdsFriendActivity.DISPLAY_SELECTED,noselect);
        SupportSaveFactory.createMemorySave().supportDelete(AdsFriendActivity.CALLBACK_F);
        SupportSaveFactory.createMemorySave().supportDelete(AdsFriendActivity.CALLBACK_G);
        if(callBack != null){
            SupportSaveFactory.createMemorySave().supportSet(AdsFriendActivity.CALLBACK_EVENT,callBack);
        }
        return AdsFriendShareUiActivity.class;
    }

    /**
     *获取一度朋友
     * @param context
     * @param listener
     */
    public final void fetchMyFriend(final Context context, final AdsListener<FriendTempData> listener){
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Local data is read first and a sync runs only when fetchData returns null; the
                // listener is then called on this pool thread with the second read, which is still
                // null if the sync recorded no version.
                FriendTempData data = fetchMyFriendForBD();
                Log.e(TAG, "run: ui开始获取一度好友数据--->现有本地数据---> "+data);
                if(data == null){
                    syncMyFriendRequest(context, mVersionCreater);
                    data = fetchMyFriendForBD();
                    Log.e(TAG, "run: 开始获取数据--->请求后台数据--->现有本地一度好友数据---> "+data);
                }
                listener.listener(data);
            }
        });
    }

    /**
     * 获取二度朋友
     * @param context
     * @param listener
     */
    public final void fetchMyFriendFriend(final Context context,final AdsListener<FriendTempData> listener){
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG + " 1", SupportDataUtil.getCurrentDateTime());
                // Same flow as fetchMyFriend for the second-degree table; the three timestamp logs
                // bracket the read, the sync and the listener call.
                FriendTempData data = fetchMyFriendFriendForBD();
                Log.e(TAG, "run: ui开始获取二度好友数据--->现有本地数据---> "+data);
                if(data == null){
                    syncMyFriendFriendRequest(context, mVersionCreater);
                    data = fetchMyFriendFriendForBD();
                    Log.e(TAG, "run: 开始获取数据--->请求后台数据--->现有本地二度好友数据---> "+data);
                }
                Log.e(TAG + " 2", SupportDataUtil.getCurrentDateTime());
                listener.listener(data);
                Log.e(TAG + " 3", SupportDataUtil.getCurrentDateTime());
            }
        });

    }

    /**
     *
     * 提供给service的强制同步方法
     * @param context
     */
    public final void syncFriendDataForService(final Context context){
        // Syncs both tables whatever the local state, first-degree first; each call takes this
        // proxy's lock in turn.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "run: 开始同步数据");
                syncMyFriendRequest(context, mVersionCreater);
                syncMyFriendFriendRequest(context, mVersionCreater);
                Log.e(TAG, "run: 结束同步数据");
            }
        });

    }

    /**
     * Splits the row list by index until a range has fewer than THRESHOLD rows, parses each such
     * range with its own Gson, and joins results left before right, so output order matches row
     * order. For 1200 rows, [0,1200) splits into [0,600) and [600,1200), and each of these splits
     * again into ranges of 300 that are parsed directly.
     */
    private class JsonParseTask extends RecursiveTask<List<NetContactEntyty>>{
        private int THRESHOLD = 500;
        private List<? extends AdsMyFriendCacheDB> targers ;
        private int start;
        private int end;
        public JsonParseTask(int start,int end,List<? extends AdsMyFriendCacheDB> targers){
            this.targers = targers;
            this.start = start;
            this.end = end;
        }

        @Override
        protected List<NetContactEntyty> compute() {
            // Ranges are half-open, so end - start is the number of rows this task parses.
            if(end - start < THRESHOLD){
                Log.e(TAG +" compute", Thread.currentThread().getName());
                List<NetContactEntyty> list = new ArrayList<>();
                Gson gson = new Gson();
                for (int i = start; i < end; i++) {
                    NetContactEntyty entyty = ParseJsonUtil.parseResultJson(targers.get(i).getContent(), NetContactEntyty.class,gson);
                    list.add(entyty);
                }
                return list;
            }else{
                // Both halves are forked and then joined left first; a range of 500 or more gives
                // halves of at least 250, and halving stops once a range drops below 500.
                int middle = (start + end) / 2;
                // split into [start, middle) and [middle, end)
                JsonParseTask leftTask = new JsonParseTask(start,middle,targers);
                JsonParseTask rightTask = new JsonParseTask(middle,end,targers);
                leftTask.fork();
                rightTask.fork();
                List<NetContactEntyty> leftResult = leftTask.join();
                List<NetContactEntyty> rightResult = rightTask.join();
                List<NetContactEntyty> result = new ArrayList<>();
                result.addAll(leftResult);
                result.addAll(rightResult);
                return result;
            }
        }
    }


    /**
     * Result handed to listeners: the parsed friend entities plus the invite description from the
     * version row.
     */
    public class FriendTempData{
        public List<NetContactEntyty> entyties;
        public String msgContent;
    }
    
    private final FriendTempData fetchMyFriendForBD(){
        return dataAction.fetchData(AdsMyFriendCacheDB.class);
    }

    private final FriendTempData fetchMyFriendFriendForBD(){
       return dataAction.fetchData(AdsMyFriendFriendCacheDB.class);
    }

    /**
     * Both syncs hold this proxy's lock, so one that starts while the other runs reads the version
     * row after the other has saved it, and neither saves an old copy over the other's version.
     */
    private synchronized void syncMyFriendRequest(Context context, VersionCreater versionCreater){
        final AdsCacheVersionDB versionDB = versionCreater.version();
        // Both callbacks change the same row object; the version set by the first is saved only by
        // the second callback's supportUpdate.
        action.dataSync(context,AdsMyFriendCacheDB.class,versionDB.getVersion(),"/friend/v2/list", new AdsListener<String>() {
            @Override
            public void listener(String newVersion) {
                versionDB.setVersion(newVersion);
            }
        }, new AdsListener<String>() {
            @Override
            public void listener(String param) {
                versionDB.setInviteDesc(param);
                versionDB.supportUpdate();
            }
        });
    }

    private synchronized void syncMyFriendFriendRequest(Context context, VersionCreater versionCreater){
        final AdsCacheVersionDB versionDB = versionCreater.version();
        // Same as the first-degree sync, but it reads and writes version2 and calls the
        // second-degree path; the description it saves replaces whatever the first-degree sync
        // stored.
        action.dataSync(context,AdsMyFriendFriendCacheDB.class,versionDB.getVersion2(),"/friend/v2/r2_list", new AdsListener<String>() {
            @Override
            public void listener(String newVersion) {
                versionDB.setVersion2(newVersion);
            }
        }, new AdsListener<String>() {
            @Override
            public void listener(String param) {
                versionDB.setInviteDesc(param);
                versionDB.supportUpdate();
            }
        });
    }
}
