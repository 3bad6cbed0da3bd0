/*
 * Backs the conversation list with two views of the same rows: mItems in display order and
 * mItemMap keyed by conversation id, which changeItem uses to find the row to replace. setItems
 * appends and refreshes. changeItem and removeItem change both collections but leave the refresh
 * to the caller. getView binds a row by position and picks the group or user avatar and info
 * loader by chat type.
 */
package com.norrevo.carsourcecompile.main.message.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.message.infoloader.GroupInfoLoader;
import com.norrevo.carsourcecompile.main.message.infoloader.UserInfoLoader2;
import com.norrevo.carsourcecompile.main.message.model.NewLocalMessageEntity;
import com.example.zhihuangtongerqi.R;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The conversation rows of the message tab: name and avatar (through the group or user info
 * loader), last message, time, unread count and the @ mark; pinned rows have a grey background.
 * The rows are also kept by conversation id. The list is changed on the UI thread only.
 */
public class NewMessageAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final int mLayout;
    /**
     * mItems and mItemMap must hold the same entities; each method here that changes one changes
     * the other.
     */
    private final List<NewLocalMessageEntity> mItems = new CopyOnWriteArrayList<NewLocalMessageEntity>();
    private final Map<String, NewLocalMessageEntity> mItemMap = new ConcurrentHashMap<String, NewLocalMessageEntity>();

    public NewMessageAdapter(Activity activity, int layout) {
        mActivity = activity;
        mLayout = layout;
    }

    public List<NewLocalMessageEntity> getItems() {
        return mItems;
    }

    public Map<String, NewLocalMessageEntity> getItemMap() {
        return mItemMap;
    }

    /** Appends rows and refreshes the list. */
    public void setItems(List<NewLocalMessageEntity> items) {
        for (NewLocalMessageEntity entity : items) {
            mItems.add(entity);
            // An id already present keeps its old row in mItems while the map points at the new
            // entity, so setItems expects ids not yet listed.
            mItemMap.put(entity.getId(), entity);
        }
        notifyDataSetChanged();
    }

    /** Puts the entity in place of the row of its conversation; false when there is none. */
    public boolean changeItem(NewLocalMessageEntity entity) {
        NewLocalMessageEntity old = mItemMap.get(entity.getId());
        // The map gives the row's old entity and indexOf finds its position; an id with no row
        // gives -1, and so false.
        int index = old == null ? -1 : mItems.indexOf(old);
        if (index < 0) {
            return false;
        }
        // The replaced row keeps its place. No notifyDataSetChanged here, so the list shows the
        // change only once the caller refreshes it.
        mItems.set(index, entity);
        mItemMap.put(entity.getId(), entity);
        return true;
    }

    /**
     * Like changeItem, this does not refresh the list; a null entity is ignored.
     */
    public void removeItem(NewLocalMessageEntity entity) {
        if (entity != null) {
            mItems.remove(entity);
            mItemMap.remove(entity.getId());
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(mLayout, parent, false);
        }
        NewLocalMessageEntity entity = mItems.get(position);
        // Chat type 1 is a group: the group avatar view shows and GroupInfoLoader fills the row.
        // Any other type shows the user avatar and uses UserInfoLoader2.
        boolean group = entity.getChatType() == 1;
        convertView.findViewById(R.id.group_chat_head).setVisibility(group ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.chat_head_img).setVisibility(group ? View.GONE : View.VISIBLE);
        if (group) {
            GroupInfoLoader.get(mActivity).load(convertView, entity.getId());
        } else {
            UserInfoLoader2.get(mActivity).load(convertView, entity.getId());
        }
        // For a row that mentions the user, "[有人@我]" is put before the last message, e.g.
        // "[有人@我]hello".
        CharSequence content = entity.getMessage_content();
        ((FontTextView) convertView.findViewById(R.id.chat_content)).setText(entity.isAtMe() ? "[有人@我]" + content : content);
        ((FontTextView) convertView.findViewById(R.id.chat_time)).setText(entity.getTime());
        FontTextView unread = (FontTextView) convertView.findViewById(R.id.unread_message);
        // The count's text is set even when it is zero and hidden, so a recycled view is always
        // given this row's number.
        unread.setVisibility(entity.getUnreadMessageNum() > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(entity.getUnreadMessageNum()));
        // Both cases set a background, so a recycled pinned row turns white again when it shows an
        // unpinned one.
        convertView.setBackgroundColor(entity.getLevel() == 1 ? Color.parseColor("#eeeeee") : Color.WHITE);
        return convertView;
    }
}
