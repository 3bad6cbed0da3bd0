/*
 * Shows a chat bubble for a share card (a car, the user's own shop or a friend's shop) that rides
 * as extension attributes on a text message, and opens the matching screen when the bubble is
 * tapped. The EaseChatRow base class calls the hooks in turn: onInflatView picks the layout,
 * onFindViewById binds the image and text views, and onSetUpView fills them and then calls
 * handleTextMessage for send status or read receipts. onBubbleClick reads the share type the same
 * way onSetUpView does and builds an Intent from it. A share type of 0 means the message carries
 * no card.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.main.home.friend_car_res.activity.HeShopActivity;
import com.norrevo.carsourcecompile.main.home.myshop.MyShopActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatCarDetailActivity;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.chat.EMMessage.Direct;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;

/**
 * 自定义消息
 * 
 */
public class CustomChatRow extends EaseChatRow {
	/**
	 * 分享信息的类型
	 */
	public static final String SHARE_KEY = "share_key";
	/**
	 * 分享车辆
	 */
	public static final int SHARED_CAR = 110;
	/**
	 * 分享我的店铺
	 */
	public static final int SHARE_MY_SHOP = 111;
	/**
	 * 分享好友店铺
	 */
	public static final int SHARE_FRIEND_SHOP = 112;
	/**
	 * 分享的图片
	 */
	public static final String IMAGE_PATH = "img_path";
	/**
	 * 分享的描述
	 */
	public static final String DESC = "desc";
	/**
	 * 分享的链接地址
	 */
	public static final String LINK_PATH = "link+path";
	
	/**
	 * 分享车辆的id
	 */
	public static final String CAR_ID = "car_id";

	/**
	 * Thumbnail view, null until onFindViewById runs, so onSetUpView relies on that hook having
	 * run first.
	 */
	private NetworkImageView mImage;
	private TextView mContent;

	public CustomChatRow(Context context, EMMessage message, int position,
			BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void onInflatView() {
		// Both layouts need views with the ids pic and tv_chatcontent, or the fields below stay
		// null and onSetUpView fails on them.
		inflater.inflate(
				message.direct() == Direct.RECEIVE ? R.layout.chat_custom_receiver_item
						: R.layout.chat_custom_send_item, this);
	}

	@Override
	protected void onFindViewById() {
		mImage = (NetworkImageView) findViewById(R.id.pic);
		mContent = (TextView) findViewById(com.easemob.redpacketui.R.id.tv_chatcontent);
	}

	@Override
	protected void onUpdateView() {
		// Asks the owning adapter to rebind every row instead of updating this row's views in
		// place.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sent messages register the send callback and map status to indicators: CREATE and FAIL show
	 * the status view, INPROGRESS shows the spinner, SUCCESS hides both. Received messages get a
	 * read ack only when not yet acked and in a one-to-one chat, and a failed ack is only logged.
	 */
	protected void handleTextMessage() {
		if (message.direct() == Direct.SEND) {
			setMessageSendCallback();
			switch (message.status()) {
			case CREATE:
				progressBar.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				break;
			case SUCCESS:
				progressBar.setVisibility(View.GONE);
				statusView.setVisibility(View.GONE);
				break;
			case FAIL:
				progressBar.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				break;
			case INPROGRESS:
				progressBar.setVisibility(View.VISIBLE);
				statusView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		} else {
			if (!message.isAcked() && message.getChatType() == ChatType.Chat) {
				try {
					EMClient.getInstance().chatManager()
							.ackMessageRead(message.getFrom(), message.getMsgId());
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onSetUpView() {

		// The key may be stored as an int or a string. If the int read gives 0, the string form is
		// parsed: "112" becomes 112, while a non-numeric value such as "abc" falls back to 0.
		int share_key = message.getIntAttribute(SHARE_KEY, 0);
		if (share_key == 0) {
			String share_keyStr = message.getStringAttribute(SHARE_KEY, "0");
			try {
				share_key = Integer.parseInt(share_keyStr);
			} catch (NumberFormatException e) {
				share_key = 0;
			}
		}
		// With 0 the views are left as the layout set them, but handleTextMessage below still
		// runs.
		if (share_key != 0) {
			try {
				// These reads have no default and throw HyphenateException when an attribute is
				// absent, which skips the whole fill block.
				String imgPath = message.getStringAttribute(IMAGE_PATH);
				String desc = message.getStringAttribute(DESC);
				// The placeholder is set first, so it stays when the path is empty or the literal
				// "null" and no load is attempted.
				mImage.setDefaultImageResId(R.drawable.morentu);
				if (!TextUtils.isEmpty(imgPath)
						&& !TextUtils.equals("null", imgPath)) {
					try {
						NetWorking.getInstance(context).img(imgPath, mImage);
					} catch (Exception e) {
						// If the loader throws, a fixed drawable URI is loaded instead.
						NetWorking.getInstance(context).img("drawable://2130838125", mImage);
					}
				}
				if (!TextUtils.isEmpty(desc)) {
					mContent.setText(desc);
				} else {
					// Cleared explicitly so a missing description leaves the text view empty.
					mContent.setText("");
				}
			} catch (HyphenateException e) {
				e.printStackTrace();
			}
		}
		handleTextMessage();
	}

	@Override
	protected void onBubbleClick() {
		Intent intent = new Intent();
		try {
			// Same int-then-string resolution as onSetUpView. 110 opens the car detail screen with
			// the car_id extra. 112 compares the message's mobile with the "mobile" value in the
			// app's shared preferences: a match opens the own-shop screen, any other value opens
			// the friend-shop screen with that mobile.
			int type = message.getIntAttribute(SHARE_KEY, 0);
			if (type == 0) {
				String share_keyStr = message.getStringAttribute(SHARE_KEY, "0");
				try {
					type = Integer.parseInt(share_keyStr);
				} catch (NumberFormatException e) {
					type = 0;
				}
			}
			switch (type) {
			case SHARED_CAR:
				intent.putExtra(CAR_ID, message.getStringAttribute(CAR_ID));
				intent.setClass(context, ChatCarDetailActivity.class);
				break;
			case SHARE_MY_SHOP:
				break;
			case SHARE_FRIEND_SHOP:
				String mobile = message.getStringAttribute(HE_SHOP_MOBILE);
				// When nothing is stored this is "", so only a message whose mobile is also empty
				// counts as the current user's shop.
				String currentUser = CarSourceApplication.getApplication().getShare().getString("mobile", "");
				if (TextUtils.equals(currentUser, mobile)) {
					intent.setClass(context, MyShopActivity.class);
				} else {
					intent.setClass(context, HeShopActivity.class);
					intent.putExtra(HE_SHOP_MOBILE, message.getStringAttribute(HE_SHOP_MOBILE));
				}
				break;
			}
			// A missing required attribute throws before this line, and a card with no screen
			// (such as 111) opens nothing.
			if (intent.getComponent() != null) context.startActivity(intent);
		} catch (HyphenateException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 好友的手机号
	 */
	public static final String HE_SHOP_MOBILE = "mobile";

}
