/*
 * Shows a paged list of articles on top of ExBaseListFragment, supplying the request path, the
 * response key "article_list", the item layout and the binding of each item. The page number goes
 * out as "page_num" through putTurnPageParams. pullDown increments it and pullUp sets it back to
 * 1. Tapping an item opens TopLineDetailActivity with the item's string form.
 */
package com.norrevo.carsourcecompile.main.message.quan_zi_top_line;

import android.content.Intent;
import android.view.View;

import com.norrevo.carsourcecompile.common.base.baselistfragment.ExBaseListFragment;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.home.car_res.model.TransformEntityUtil;
import com.norrevo.extend.R;
import com.norrevo.extend.view.pullrefresh.PullToRefreshBase;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;

import java.util.HashMap;

/**
 * 头条文章列表
 *
 */
public class TopLineFragment extends ExBaseListFragment<TopLineModel> implements ExBaseListFragment.IConfigParams {

	/**
	 * Starts at 0. For example, two pullDown calls from the start make it 2, and a pullUp then
	 * makes it 1.
	 */
	private int mPageNo = 0;

	@Override
	public void init() {
		super.init();
		setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		setIConfigParams(this);
		mIsFirst = false;
		isScrollListView = true;
		// A negative offset equal to the height198 dimension.
		setOffSet(-getActivity().getResources().getDimensionPixelOffset(R.dimen.height198));
	}

	@Override
	public String getUrl() {
		return "/topline/v1/article_list";
	}

	@Override
	public HashMap<String, Object> getParams() {
		// A new map is returned on every call, so putTurnPageParams adds page_num to a fresh map
		// each time.
		return new HashMap<String, Object>();
	}

	@Override
	protected HashMap<String, Object> putTurnPageParams() {
		HashMap<String, Object> params = getParams();
		params.put("page_num", mPageNo);
		return params;
	}

	@Override
	public int getLayoutId() {
		return com.example.zhihuangtongerqi.R.layout.top_line_item;
	}

	@Override
	public String getKey() {
		return "article_list";
	}

	@Override
	protected int insertToIndex(TopLineModel newItem, int offSet, int itemIndex, int insertToIndex) {
		// Returns 0 whatever the arguments.
		return 0;
	}

	@Override
	public void setValueToView(View v, TopLineModel model) {
		// The bare R here is com.norrevo.extend.R from the import, while the app's own ids and
		// layouts below are written out with their full package.
		FontTextView timeTex = (FontTextView) v.findViewById(R.id.time);
		timeTex.setText(TransformEntityUtil.getTimeString(model.getCtime()));

		FontTextView titleTex = (FontTextView) v.findViewById(R.id.title);
		titleTex.setText(model.getTitle());

		NetworkImageView imageView = (NetworkImageView) v.findViewById(com.example.zhihuangtongerqi.R.id.pic);
		imageView.setDefaultImageResId(com.example.zhihuangtongerqi.R.drawable.toutiao_moren);
		try {
			NetWorking.getInstance(getActivity()).img(model.getImage_url(), imageView);
		} catch (Exception e) {
			NetWorking.getInstance(getActivity()).img("drawable://2130838368", imageView);
		}

		FontTextView contentTex = (FontTextView) v.findViewById(com.example.zhihuangtongerqi.R.id.content);
		contentTex.setText(model.getResume());
	}

	@Override
	protected void clickItem(TopLineModel model) {
		
		Intent intent = new Intent(getActivity(), TopLineDetailActivity.class);
		// The model travels as its string form under "model", which TopLineDetailActivity parses
		// back as JSON.
		intent.putExtra("model", model.toString());
		startActivity(intent);

	}

	@Override
	public void pullDown() {
		mPageNo++;
	}

	@Override
	public void pullUp() {
		mPageNo = 1;
	}

	@Override
	public HashMap<String, Object> getConfigParams() {
		// Returns null, so no extra configuration parameters are supplied.
		return null;
	}

}
