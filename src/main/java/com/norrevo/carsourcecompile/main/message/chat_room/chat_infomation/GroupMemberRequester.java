/*
 * Keeps one app-wide member list that start refills a page at a time. start clears it and calls
 * next, which asks for the next page number. Each fresh answer appends its members, with the owner
 * ahead of page one, and hands the whole list to the listener. It asks for another page while
 * pages come back full. Each request remembers its group and page, and an answer that no longer
 * matches the current ones is dropped.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation;

import android.content.Context;

import com.norrevo.carsourcecompile.common.net.CarSourceCompile2Listener;
import com.norrevo.carsourcecompile.common.net.Urls;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.ChatMemsNetModel;
import com.norrevo.carsourcecompile.main.message.chat_room.chat_infomation.model.UserInfoNetModel;
import com.norrevo.net.network.NetWorking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fetches all of a group's members, a page at a time (the owner first), for the member list.
 */
public class GroupMemberRequester {

    private static GroupMemberRequester sInstance;

    private final Context mContext;
    private final List<UserInfoNetModel> mMembers = new ArrayList<UserInfoNetModel>();
    private String mGroupId;
    private int mPageSize;
    private int mPage;
    private Listener mListener;

    public interface Listener {
        void onMembers(List<UserInfoNetModel> members);
    }

    private GroupMemberRequester(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized GroupMemberRequester get(Context context) {
        if (sInstance == null) {
            sInstance = new GroupMemberRequester(context);
        }
        return sInstance;
    }

    /** Forgets the members and drops the answers still on their way. */
    public void clear() {
        // With mGroupId null, pending answers fail the group check; with mPage 0, the next start
        // begins at page 1.
        mGroupId = null;
        mPage = 0;
        mMembers.clear();
    }

    public void start(String groupId, String pageSize) {
        clear();
        mGroupId = groupId;
        // pageSize must be a decimal number; parseInt throws otherwise, before any request is
        // made.
        mPageSize = Integer.parseInt(pageSize);
        next();
    }

    private void next() {
        final String groupId = mGroupId;
        // mPage is raised before the request, so an answer counts only while no later page or
        // start has changed it.
        final int page = ++mPage;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("group_id", groupId);
        params.put("page_no", page);
        params.put("page_size", mPageSize);
        NetWorking.getInstance(mContext).get(Urls.getUrl("/chat/v1/group_members", params), new CarSourceCompile2Listener<ChatMemsNetModel>(mContext) {
            @Override
            public void success(ChatMemsNetModel model) {
                if (!groupId.equals(mGroupId) || page != mPage) {
                    return;
                }
                if (page == 1) {
                    mMembers.add(model.getOwner());
                }
                mMembers.addAll(model.getMembers());
                if (mListener != null) {
                    // The listener gets the live list, not a copy, so later pages are added to the
                    // same object it holds.
                    mListener.onMembers(mMembers);
                }
                // A full page means more may follow. With a page size of 50, a page of 50 members
                // asks for page 2 and a page of 12 ends it. A group of exactly 50 costs one more
                // request, which ends it when it comes back short.
                if (model.getMembers().size() >= mPageSize) {
                    next();
                }
            }
        });
    }

    /** The group's members fetched so far. */
    public List<UserInfoNetModel> getMembers() {
        return mMembers;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }
}
