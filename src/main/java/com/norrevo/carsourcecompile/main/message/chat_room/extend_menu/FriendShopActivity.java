/*
 * Lets the user pick friends' shops in FriendShopFragment and send them into a chat. findView
 * builds a bare container with the id frag_contain and creates the fragment. initData then adds
 * the fragment into that container, so findView has to run first. The send button reads the chat
 * id from the intent extra "chatId", sends one shop message per picked contact, and closes the
 * screen.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.extend_menu;

import android.widget.FrameLayout;

import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.chat.ChatProxy;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.example.zhihuangtongerqi.R;

/**
 * The chat's 好友微店: the friend-shop picker (FriendShopFragment); 发送 shares each picked friend's
 * shop to the chat named by the extra "chatId" and closes.
 */
public class FriendShopActivity extends BaseActivity implements TitleView.OnClickRightListener {

    private FriendShopFragment mFriendShopFragment;

    @Override
    public void findView() {
        setTitleViewText("好友微店");
        setRightText("发送");
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.frag_contain);
        setContentView(container);
        mFriendShopFragment = new FriendShopFragment();
    }

    @Override
    public void setEvent() {
        setOnRightClickListener(this);
    }

    @Override
    public void initData() {
        addContent(getSupportFragmentManager(), mFriendShopFragment, R.id.frag_contain);
    }

    @Override
    public void onClickRight() {
        // If the extra is missing, chatId is null and is passed on as null.
        String chatId = getIntent().getStringExtra("chatId");
        // Sends one message per picked contact, in the order the fragment lists them. With nothing
        // picked, no message is sent and the screen just closes.
        for (ContactEntity entity : mFriendShopFragment.getSelectedContacts()) {
            ChatProxy.getInstance().chatManeger().sendCustomFriendShopMessage(chatId, entity.getFriend_mobile(),
                    entity.getFriend_shop_image(), entity.getFriend_shop_name());
        }
        finish();
    }

    @Override
    public void onClickRightImageView() {
    }
}
