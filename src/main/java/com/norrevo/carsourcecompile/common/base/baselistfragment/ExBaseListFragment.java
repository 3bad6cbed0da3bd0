package com.norrevo.carsourcecompile.common.base.baselistfragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.norrevo.carsourcecompile.common.base.BaseFragment;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.ParseJsonUtil;
import com.norrevo.carsourcecompile.common.utils.SimulationGestureUtil;
import com.norrevo.extend.view.pullrefresh.PullToRefreshBase;
import com.norrevo.extend.view.pullrefresh.PullToRefreshListView;
import com.norrevo.net.network.NetWorking;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A paged pull-to-refresh list of T. Each pull calls pullDown or pullUp, then requests getUrl()
 * with putTurnPageParams() (and the IConfigParams' ones) and inserts the T under getKey() of the
 * answer's data, each at insertToIndex. Rows are getLayoutId() filled by setValueToView; a tap
 * calls clickItem. The first load is a pull-down once the list is shown.
 */
public abstract class ExBaseListFragment<T> extends BaseFragment {

    public interface IConfigParams {
        HashMap<String, Object> getConfigParams();
    }

    /** Shows the loading dialog for the next request; cleared once one is sent. */
    protected boolean mIsFirst = true;
    /** After a page, scrolls to the row at the page's count, mOffSet pixels from the top. */
    protected boolean isScrollListView;
    private int mOffSet;
    private IConfigParams mIConfigParams;
    private PullToRefreshListView mListView;
    private final List<T> mItems = new ArrayList<T>();
    private final BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public T getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
            }
            setValueToView(convertView, mItems.get(position));
            return convertView;
        }
    };

    public abstract String getUrl();

    public abstract HashMap<String, Object> getParams();

    public abstract int getLayoutId();

    /** The key of the list in the answer's data. */
    public abstract String getKey();

    public abstract void setValueToView(View v, T model);

    /** The parameters of the next page's request. */
    protected HashMap<String, Object> putTurnPageParams() {
        return getParams();
    }

    /**
     * Where a loaded item goes: offSet is the count of items before this page, itemIndex the
     * item's place in the page, insertToIndex the place after them.
     */
    protected int insertToIndex(T newItem, int offSet, int itemIndex, int insertToIndex) {
        return insertToIndex;
    }

    protected void clickItem(T model) {
    }

    public void pullDown() {
    }

    public void pullUp() {
    }

    @Override
    public Object postView() {
        mListView = new PullToRefreshListView(getActivity());
        return mListView;
    }

    @Override
    public void findView() {
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setEvent() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullDown();
                request();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullUp();
                request();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickItem(mItems.get(position - mListView.getRefreshableView().getHeaderViewsCount()));
            }
        });
    }

    @Override
    public void init() {
        mListView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    SimulationGestureUtil.simulationGesture(mListView, getActivity());
                }
            }
        });
    }

    public void setMode(PullToRefreshBase.Mode mode) {
        mListView.setMode(mode);
    }

    public void setIConfigParams(IConfigParams iConfigParams) {
        mIConfigParams = iConfigParams;
    }

    public void setOffSet(int offSet) {
        mOffSet = offSet;
    }

    private void request() {
        HashMap<String, Object> params = putTurnPageParams();
        if (mIConfigParams != null && mIConfigParams.getConfigParams() != null) {
            params.putAll(mIConfigParams.getConfigParams());
        }
        final boolean showDialog = mIsFirst;
        mIsFirst = false;
        NetWorking.getInstance(getActivity()).get(Urls.getUrl(getUrl(), params), new CarSourceCompileListener<Object>(getActivity()) {
            @Override
            public boolean isDialogShow() {
                return showDialog;
            }

            @Override
            public void success(String data) {
                try {
                    Class<T> type = (Class<T>) ((ParameterizedType) ExBaseListFragment.this.getClass()
                            .getGenericSuperclass()).getActualTypeArguments()[0];
                    List<T> page = ParseJsonUtil.parseResultJsonArray(
                            new JSONObject(data).getJSONArray(getKey()).toString(), type);
                    int count = mItems.size();
                    for (int i = 0; i < page.size(); i++) {
                        mItems.add(insertToIndex(page.get(i), count, i, count + i), page.get(i));
                    }
                    mAdapter.notifyDataSetChanged();
                    if (isScrollListView) {
                        mListView.getRefreshableView().setSelectionFromTop(page.size(), mOffSet);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mListView.onRefreshComplete();
            }
        });
    }
}
