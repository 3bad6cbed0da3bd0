/*
 * Gives the group tab fragments the chat screen's callbacks through setters, and a shared way to
 * list a group's posts. actionsView builds the list and its adapter; loadActions fills that
 * adapter from the server and then calls refreshComplete. findView and setEvent do nothing here.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.abs;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norrevo.carsourcecompile.common.base.BaseFragment;
import com.norrevo.carsourcecompile.common.net.CarSourceCompile2Listener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.message.chat_room.groupmanagerturf.fragment.IRefreshComplete;
import com.norrevo.net.network.NetWorking;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Base of the group tab fragments of the chat screen: the screen's listeners, and the refresh
 * listener told when the tab has loaded (which hides the tab's dot).
 */
public abstract class ChatBaseFragment extends BaseFragment {

    protected IFragmentChange mFragmentChange;
    protected GroupInfoContentProvider mGroupInfo;
    protected ISkipActivity mSkipActivity;
    /**
     * Null until setFreshListener is called; refreshComplete then does nothing.
     */
    private IRefreshComplete mFreshListener;
    /**
     * Set only by actionsView; loadActions uses whichever adapter it holds when called.
     */
    private ArrayAdapter<String> mActions;

    public void setFragmentChange(IFragmentChange fragmentChange) {
        mFragmentChange = fragmentChange;
    }

    public void setGroupInfoListener(GroupInfoContentProvider groupInfo) {
        mGroupInfo = groupInfo;
    }

    public void setSkipListener(ISkipActivity skipActivity) {
        mSkipActivity = skipActivity;
    }

    public void setFreshListener(IRefreshComplete freshListener) {
        mFreshListener = freshListener;
    }

    protected void refreshComplete() {
        if (mFreshListener != null) {
            mFreshListener.refreshComplete();
        }
    }

    /** The list that loadActions fills. */
    protected ListView actionsView() {
        // Each call makes a new list and adapter and replaces mActions, so only the last list
        // built receives loadActions' rows.
        ListView list = new ListView(getActivity());
        mActions = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(mActions);
        return list;
    }

    /** Lists the group's posts of a type ("1" auctions, "2" notices) as "name：content". */
    protected void loadActions(String actionType) {
        // Captured at call time, so the answer fills the adapter that was current when asked, even
        // if actionsView has built another since. actionsView must run before this.
        final ArrayAdapter<String> adapter = mActions;
        HashMap<String, Object> params = new HashMap<String, Object>();
        // mGroupInfo must be set through setGroupInfoListener before this call, since the group id
        // comes from it.
        params.put("group_id", mGroupInfo.getCurrentId());
        params.put("action_type", actionType);
        NetWorking.getInstance(getActivity()).get(Urls.getUrl("/chatgroup/v1/actions", params), new CarSourceCompile2Listener(getActivity()) {
            @Override
            public void success(String result) {
                try {
                    JSONArray actions = new JSONObject(result).getJSONArray("actions");
                    // The old rows are cleared only once the answer parses; a failed parse leaves
                    // them and skips refreshComplete.
                    adapter.clear();
                    for (int i = 0; i < actions.length(); i++) {
                        JSONObject action = actions.getJSONObject(i);
                        // Each row joins the poster's name and the content with a full-width
                        // colon, e.g. user_name "A" and content "sold" give "A：sold".
                        adapter.add(action.getString("user_name") + "：" + action.getString("content"));
                    }
                    refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void findView() {
    }

    @Override
    public void setEvent() {
    }
}
