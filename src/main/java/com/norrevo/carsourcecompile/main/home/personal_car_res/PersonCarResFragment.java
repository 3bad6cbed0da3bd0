/*
 * Shows a pull-to-refresh list of personal car listings fetched from "/car/v1/personal/list" and
 * opens PersonCarDetailActivity with the tapped row's car_id. Query parameters live in mParams,
 * which setParams may replace from outside. The two pull handlers write the paging values "trhd"
 * and "ex_ids" into mParams before each requestList call. Pulling down clears the list and sends
 * empty paging values, while pulling up derives them from the last loaded item. Each successful
 * response is converted with TransformEntityUtil and handed to the adapter, and the empty-state
 * text follows the resulting item count.
 */
package com.norrevo.carsourcecompile.main.home.personal_car_res;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.norrevo.carsourcecompile.common.base.BaseFragment;
import com.norrevo.carsourcecompile.common.net.CarSourceCompileListener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.common.utils.SimulationGestureUtil;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.home.car_res.model.TransformEntityUtil;
import com.norrevo.carsourcecompile.main.home.personal_car_res.adapter.PersonCarResAdapter;
import com.norrevo.carsourcecompile.main.home.personal_car_res.cardetail.PersonCarDetailActivity;
import com.norrevo.carsourcecompile.main.home.personal_car_res.model.NetListModel;
import com.norrevo.carsourcecompile.main.home.personal_car_res.model.PersonCarNetModel;
import com.norrevo.carsourcecompile.main.home.personal_car_res.model.PersonCarResModel;
import com.norrevo.extend.view.pullrefresh.PullToRefreshBase;
import com.norrevo.extend.view.pullrefresh.PullToRefreshListView;
import com.norrevo.net.netroid.NetroidError;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.List;

/**
 * 个人车源请求首页 数据 的页面
 */
public class PersonCarResFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2
        , AdapterView.OnItemClickListener {

    private PullToRefreshListView mRefreshListView;
    private PersonCarResAdapter mAdapter;
    private HashMap<String, Object> mParams;
    private FontTextView mWUCheTxt;
    /**
     * Starts true and is set false by either pull handler and never set back, so only requests
     * made before the first pull report true from isDialogShow in requestList.
     */
    private boolean isShowLoadDialog =true;

    @Override
    public void findView() {

        mRefreshListView = (PullToRefreshListView) findView(R.id.person_car_res_list);
        mWUCheTxt=findFontTextView(R.id.person_wu_che);

        // BOTH lets the list be pulled in either direction, which is why both onPullDownToRefresh
        // and onPullUpToRefresh are implemented below.
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void setEvent() {

        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);

    }

    @Override
    public void init() {
        // The map is created only when setParams has not already supplied one, so parameters
        // handed in before init are kept.
        if (mParams == null) {
            mParams = new HashMap<String, Object>();
        }
        Log.e("sj","person init params :"+mParams.toString());
        mAdapter = new PersonCarResAdapter(getActivity(), R.layout.person_car_res_item);
        mRefreshListView.setAdapter(mAdapter);

        Log.e("sj", "mRefreshListView  init:" + mRefreshListView.toString());

        SimulationGestureUtil.simulationGesture(mRefreshListView, getActivity());

    }

    @Override
    public Object postView() {
        return R.layout.person_car_re_fragment_layout;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        isShowLoadDialog=false;
        // The adapter is emptied before the request so a reload starts from nothing, and empty
        // trhd and ex_ids send no paging position.
        mAdapter.getItems().clear();
        mAdapter.notifyDataSetChanged();
        mParams.put("trhd", "");
        mParams.put("ex_ids", "");
        requestList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        isShowLoadDialog=false;
        List<PersonCarResModel> list = mAdapter.getItems();
        // With no loaded items there is no last row to page from, so the same empty values as a
        // pull-down are sent.
        if (list.size() < 1) {
            mParams.put("trhd", "");
            mParams.put("ex_ids", "");
        } else {

            // The paging position comes from the last row: its trhd, plus the ex_ids of every
            // loaded row that shares that trhd (see getEx_ids).
            PersonCarNetModel lastNetModel = (PersonCarNetModel) list.get(list.size() - 1).getBindModel();
            String trhd = lastNetModel.getTrhd();
            String ex_ids = getEx_ids(list);
            mParams.put("trhd", trhd);
            mParams.put("ex_ids", ex_ids);
        }
        requestList();

    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The enter and exit tracing calls bracket the handler body, so new click logic belongs
        // between them.
        VdsAgent.onItemClick(this, parent, view, position, id);
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Log.e("sj", "position:" + position);
        // The click position is shifted down by one before indexing the adapter, so position 1
        // reads item 0.
        PersonCarNetModel model = (PersonCarNetModel) ((PersonCarResModel) mAdapter.getItem(position - 1)).getBindModel();
        String car_id = model.getCar_id();
        // Marking the model read and notifying the adapter makes the row redraw in the grey read
        // colours before the detail screen opens.
        model.setIs_read("1");
        mAdapter.notifyDataSetChanged();
        Intent intent = new Intent(getActivity(), PersonCarDetailActivity.class);
        intent.putExtra("car_id", car_id);
        startActivity(intent);
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Replaces the whole parameter map rather than merging into it. When the fragment is attached
     * it also scrolls back to the top, repeats the gesture call from init and hides the
     * empty-state text. When detached, only the map is stored, and init keeps it.
     */
    public void setParams(HashMap<String, Object> params) {
        Log.e("sj", "person setParams。。。。");
        mParams = params;

        if (null != getActivity()) {
            mRefreshListView.getRefreshableView().setSelection(0);
            SimulationGestureUtil.simulationGesture(mRefreshListView, getActivity());
            mWUCheTxt.setVisibility(View.GONE);
        }

    }

    /**
     * Sends mParams as the GET query. Both success and onError end the pull animation, and
     * isDialogShow passes on the current isShowLoadDialog value.
     */
    public void requestList() {
        NetWorking.getInstance(getActivity()).get(Urls.getUrl("/car/v1/personal/list", mParams),
                new CarSourceCompileListener<NetListModel>(getActivity()) {

                    @Override
                    public void success(NetListModel netListModel) {
                        mRefreshListView.onRefreshComplete();
                        // The "no cars" text is only ever shown here, when the adapter ends up
                        // empty. A load with cars and setParams hide it again.
                        mAdapter.setItems(TransformEntityUtil.transformPersonEntity(netListModel.getCars()));
                        if (mAdapter.getItems().size() < 1) {
                            mWUCheTxt.setVisibility(View.VISIBLE);
                        } else {
                            mWUCheTxt.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(NetroidError error) {
                        // On error the current items stay in place; only the pull state is reset
                        // and a short toast is shown.
                        super.onError(error);
                        mRefreshListView.onRefreshComplete();
                        Toast toast = Toast.makeText(getActivity(), "网络异常，请检查网络", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    }

                    @Override
                    public boolean isDialogShow() {
                        return isShowLoadDialog;
                    }
                });
    }

    /**
     * Joins with commas the ex_ids of every item whose trhd equals the last item's trhd, then
     * removes the trailing comma. Example: trhd values A, B, B with ex_ids 4, 7, 9 give "7,9". A
     * null or empty list returns "".
     */
    private String getEx_ids(List<PersonCarResModel> list) {
        StringBuffer sb = new StringBuffer();

        if (list != null && list.size() > 0) {
            PersonCarNetModel lastModel = (PersonCarNetModel) list.get(list.size() - 1).getBindModel();
            String trhd = lastModel.getTrhd();
            for (int i = 0; i < list.size(); i++) {

                PersonCarNetModel itemModel = (PersonCarNetModel) list.get(i).getBindModel();
                String itemTrhd = itemModel.getTrhd();
                if (trhd.equals(itemTrhd)) {
                    sb.append(itemModel.getEx_ids() + ",");
                }
            }
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }
        }
        return sb.toString();
    }

}
