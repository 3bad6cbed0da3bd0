/*
 * Base for loaders that fill list rows asynchronously. load queues a LoadTask on a six-thread
 * pool; the task reads the cache through loadNativeData and posts to the main thread. When the
 * cache is empty or expired, it also calls loadNetData and posts again. Each post shows data only
 * if the row view is still bound to the same id in viewMaps. The scroll listener toggles noScroll,
 * so fetches don't start while the user drags, and it refreshes the adapter when dragging stops.
 */
package com.norrevo.carsourcecompile.main.message.infoloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.norrevo.carsourcecompile.main.message.infoloader.save_data.ChatLocalStorageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 普通消息加载的实现类
 */
public abstract class InfoLoaderImp<T> implements InfoLoader<View>, AbsListView.OnScrollListener {

  private static final String TAG = "InfoLoaderImp";
  //加载的视图与外部Tag的联系
  private Map<View, String> viewMaps = new ConcurrentHashMap<View, String>();
  //当前Tag以及对应View
  private Map<String, View> idMaps  = new ConcurrentHashMap<String, View>();

  //正在网络处理的请求
  private List<String> netings = new ArrayList<String>();

  //接口回调
  public interface DataCallBack<T> {

    void callBack(T data);
  }

  public Context          mContext;
  //线程池
  protected ExecutorService mFixedThreadPool;

  /**
   * Set only by onScrollStateChanged; worker threads read it to decide whether to start a network
   * fetch.
   */
  private boolean        noScroll;
  //UI线程更新
  private Handler mHandler;

  public InfoLoaderImp(Context context) {
    this.mContext = context;
    // The same six threads run LoadTasks and the subclasses' asynchronous cache lookups, so at
    // most six run at once and the rest queue.
    mFixedThreadPool = Executors.newFixedThreadPool(6);
    mHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * 停止或惯性滑动时允许网络加载并刷新可见视图，手指拖动时暂停网络加载
   */
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Requires the list's adapter to be a HeaderViewListAdapter wrapping a BaseAdapter, or the
    // casts throw; notifying it makes the visible rows bind again now that fetches are allowed.
    if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
      noScroll = false;
      ListAdapter adapter = view.getAdapter();
      BaseAdapter wrappedAdapter =
          (BaseAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
      wrappedAdapter.notifyDataSetChanged();
    } else {
      noScroll = true;
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                       int totalItemCount) {
  }

  @Override
  public void load(View convertView, final String ident) {
    Log.e(TAG, "ident---------->>>" + ident);
    // Each call makes a new task, whose constructor records the id for the view on the calling
    // thread before the task runs.
    mFixedThreadPool.execute(new LoadTask(convertView, ident, viewMaps));
  }


  private class LoadTask implements Runnable {

    private View    view;
    private String  tag;
    //getView中对应View和Tag
    private Map<View, String> maps;
    private T       remoteData;

    public LoadTask(View v, String u, Map<View, String> ms) {
      this.view = v;
      this.tag = u;
      this.maps = ms;
      // Records the newest tag for this view on the loading (UI) thread, in call order. When a
      // recycled view is loaded again, this entry is overwritten, so results from the older task
      // are dropped in dispatchMessage.
      maps.put(view, tag);
    }

    //在线程池中执行
    @Override
    public void run() {
      Log.e("tag...add", view.toString() + "     id----->>>" + tag);
      remoteData = loadNativeData(tag);
      // Posted even when the cache is empty, so showData(null) clears a recycled row before any
      // network result arrives.
      mHandler.sendEmptyMessage(1);

      if (remoteData == null) {
        // While dragging, no fetch starts and this task ends with the row blank.
        if (!noScroll) {
          loadNetData(tag, new DataCallBack<T>() {
            @Override
            public void callBack(T data) {
              remoteData = data;
              mHandler.sendEmptyMessage(1);
            }
          });
        }
      } else {
        //获取缓存数据，需要判断缓存数据时候有效
        if (ChatLocalStorageHelper.getInstance().isExpired(tag)) {
          Log.e(TAG, "缓存数据已经过期......");
          if (!noScroll) {
            loadNetData(tag, new DataCallBack<T>() {
              @Override
              public void callBack(T data) {
                remoteData = data;
                mHandler.sendEmptyMessage(1);
              }
            });
          }
        }
      }
    }

    //UI线程，只有视图仍绑定当前Tag时才显示
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // If a newer LoadTask has claimed this view for id B, this task for id A finds B here and
        // skips showData, so a late result never overwrites the row.
        String ident = maps.get(view);
        Log.e(TAG, view.toString() + " " + ident);
        if (ident.equals(tag)) {
          showData(view, remoteData);
          if (remoteData != null) {
            Log.e("tag...remove", view.toString() + " " + tag);
          }
        }
      }
    };
  }

  private void callBack1(final String id) {
    getSourceData(id, new DataCallBack<T>() {
      @Override
      public void callBack(T data) {
        callBack2(id, data);
      }
    });
  }

  public void callBack2(final String id, final T data) {
    // Looks up the view for the id in idMaps and posts showData to the main thread, so this may be
    // called from any thread.
    final  View bind = idMaps.get(id);
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        Log.e("load...stop", id);
        showData(bind, data);
      }
    });
  }

  public void getSourceData(final String id, final DataCallBack<T> calls) {
    // Reads the cache on the caller's thread; getSourceDataIf then decides whether the network is
    // needed.
    T currentData = loadNativeData(id);
    getSourceDataIf(currentData, id, calls);
  }

  private void getSourceDataIf(T currentData, final String id, final DataCallBack<T> calls) {
    if (currentData == null) {
      // On a cache miss, calls first receives null so the caller can clear the view; it receives a
      // second call with the network result unless the user is dragging.
      calls.callBack(currentData);
      if (!noScroll) {
        loadNetData(id, new DataCallBack<T>() {
          @Override
          public void callBack(T data) {
            calls.callBack(data);
            netings.remove(id);
          }
        });
      } else {
        netings.remove(id);
      }
    } else {
      calls.callBack(currentData);
      netings.remove(id);
    }
  }

  /**
   * 本地数据加载操作
   *
   * @return 本地存在则返回本地，不存在则返回null
   */
  public abstract T loadNativeData(final String lId);


  /**
   * 异步的本地数据加载操作
   */
  public abstract void loadNativeData(final String nId, final DataCallBack<T> nativeBack);

  /**
   * 网络加载操作，结果通过回调返回
   */
  public abstract void loadNetData(final String nId, final DataCallBack<T>  nativeBack);

  /**
   * 将数据显示到视图上
   */
  public abstract void showData(View convertView, T data);
}
