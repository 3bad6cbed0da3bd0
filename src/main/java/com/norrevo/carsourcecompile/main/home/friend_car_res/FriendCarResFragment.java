/*
 * Shows a list of friends' cars that can be refreshed from either end. Pull-down clears the
 * adapter and asks for the first page. Pull-up sends the last item's trhd along with the ex_ids of
 * every item that shares it, so the server can continue from that point. requestList sends mParams
 * as a GET query, converts the reply into adapter items and shows the no-car text only when the
 * result is empty. Tapping a row marks it as read and opens its detail screen. setParams and both
 * pull handlers share mParams.
 */
package com.norrevo.carsourcecompile.main.home.friend_car_res;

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
import com.norrevo.carsourcecompile.main.home.friend_car_res.adapter.FriendCarResAdapter;
import com.norrevo.carsourcecompile.main.home.friend_car_res.cardetail.FriendCarDetailActivity;
import com.norrevo.carsourcecompile.main.home.friend_car_res.model.FriendCarResModel;
import com.norrevo.carsourcecompile.main.home.friend_car_res.model.FriendCarResNetModel;
import com.norrevo.carsourcecompile.main.home.friend_car_res.model.FriendNetListModel;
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

public class FriendCarResFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2,
		AdapterView.OnItemClickListener {
	protected FriendCarResAdapter mAdapter;
	private PullToRefreshListView mRefreshListView;// 车源列表
	/**
	 * This is the caller's own map once setParams has run, so the trhd and ex_ids written by the
	 * pull handlers also land in that map.
	 */
	private HashMap<String, Object> mParams;
	private FontTextView mWUCheTex;	//无车文字

	@Override
	public void findView() {
		mRefreshListView = (PullToRefreshListView) findView(R.id.friend_car_res_list);
		// BOTH enables pull-down and pull-up, which go to onPullDownToRefresh and
		// onPullUpToRefresh.
		mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mWUCheTex = findFontTextView(R.id.wu_che);
	}

	@Override
	public void setEvent() {
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.setOnItemClickListener(this);
	}

	@Override
	public void init() {
		// The map is only created when it is still null, so a map handed in by setParams before
		// init is kept.
		if (mParams == null) {
			mParams = new HashMap<String, Object>();
		}
		mAdapter = new FriendCarResAdapter(getActivity(), R.layout.friend_car_res_item);
		mRefreshListView.setAdapter(mAdapter);
		SimulationGestureUtil.simulationGesture(mRefreshListView, getActivity());
	}

	@Override
	public Object postView() {
		return R.layout.firend_car_re_fragment_layout;
	}

	/**
	 * 设置参数 并展示列表
	 */
	public void setParams(HashMap<String, Object> params) {
		mParams = params;
		// Before the fragment is attached, only the map is stored and no view is touched.
		if (getActivity() != null) {
			mRefreshListView.getRefreshableView().setSelection(0);// 让listview滚动到最上边
			SimulationGestureUtil.simulationGesture(mRefreshListView, getActivity());
			// The no-car text is hidden here. A load shows it when it leaves the adapter empty and
			// hides it otherwise.
			mWUCheTex.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

		// The adapter is cleared and the paging keys are reset before the request, so the reply
		// starts a new list from the top.
		mAdapter.getItems().clear();
		mAdapter.notifyDataSetChanged();
		mParams.put("trhd", "");
		mParams.put("ex_ids", "");
		requestList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		List<FriendCarResModel> list = mAdapter.getItems();
		// An empty list has no last item to page from, so pull-up falls back to the same reset
		// keys that pull-down uses.
		if (list.size() < 1) {
			mParams.put("trhd", "");
			mParams.put("ex_ids", "");
		} else {
			// The last item's trhd is the paging cursor; getEx_ids adds the ids already shown
			// under that same trhd.
			FriendCarResNetModel lastNetModel = list.get(list.size() - 1).getBindModel();
			String trhd = lastNetModel.getTrhd();
			String ex_ids = getEx_ids(list);
			mParams.put("trhd", trhd);
			mParams.put("ex_ids", ex_ids);
		}
		requestList();
	}

	private void requestList() {
		NetWorking.getInstance(getActivity()).get(Urls.getUrl("/car/v1/friend/list", mParams),
				new CarSourceCompileListener<FriendNetListModel>(getActivity()) {
					@Override
					public boolean isDialogShow() {
						return false;
					}

					@Override
					public void success(FriendNetListModel netListModel) {
						// The refresh animation is stopped in both success and error, otherwise
						// the list would stay in its refreshing state.
						mRefreshListView.onRefreshComplete();// 停止刷新动画
						mAdapter.setItems(TransformEntityUtil.transformFriendEntity(netListModel.getCars()));
						// The empty check is made after setItems, so it tests what the adapter
						// holds once the reply has been applied.
						if (mAdapter.getItems().size() < 1) {
							mWUCheTex.setVisibility(View.VISIBLE);
						} else {
							mWUCheTex.setVisibility(View.GONE);
						}
					}

					@Override
					public void onError(NetroidError error) {
						super.onError(error);
						mRefreshListView.onRefreshComplete();// 停止刷新动画
						Toast toast = Toast.makeText(getActivity(), "网络异常，请检查网络", Toast.LENGTH_SHORT);
						// Toast.makeText returns a Toast, so the test takes the else branch and
						// the toast is shown through VdsAgent.showToast.
						if (!(toast instanceof Toast)) {
							toast.show();
						} else {
							VdsAgent.showToast(toast);
						}

					}

				});
	}

	/**
	 * 获取ex_ids字段
	 */
	private String getEx_ids(List<FriendCarResModel> list) {
		// Joins the ex_ids of every item whose trhd equals the last item's, separated by commas.
		// For items with trhd A, B, B and ex_ids 1, 2, 3, the last trhd is B and the result is
		// "2,3". The last item's trhd must be non-null because equals is called on it.
		StringBuffer sb = new StringBuffer();
		if (list != null && list.size() > 0) {
			FriendCarResNetModel model = list.get(list.size() - 1).getBindModel();
			String trhd = model.getTrhd();
			for (int i = 0; i < list.size(); i++) {
				FriendCarResNetModel model1 = list.get(i).getBindModel();
				String trhd1 = model1.getTrhd();
				if (trhd.equals(trhd1)) {
					sb.append(model1.getEx_ids() + ",");
				}
			}
			if (sb.length() > 0) {
				// Removes the comma left by the final append; when nothing matched, sb is empty
				// and is left alone.
				sb.delete(sb.length() - 1, sb.length());
			}
		}
		return sb.toString();
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Log.e("sj", "position:" + position);
		// The adapter index is position minus one, so list position 0 does not map to any adapter
		// item.
		FriendCarResModel model = (FriendCarResModel) mAdapter.getItem(position - 1);
		Intent intent = new Intent(getActivity(), FriendCarDetailActivity.class);
		FriendCarResNetModel netModel = model.getBindModel();
		String car_id = netModel.getCar_id();
		// The flag is changed on the shared model object and the adapter is refreshed so the row
		// shows as read before the detail screen opens.
		netModel.setIs_read("1");	//设置为已读
		mAdapter.notifyDataSetChanged();
		intent.putExtra("car_id", car_id);
		startActivity(intent);
		NBSEventTraceEngine.onItemClickExit();
	}
}
