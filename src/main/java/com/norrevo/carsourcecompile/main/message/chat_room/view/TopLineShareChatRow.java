/*
 * Shows a shared headline article as a chat card built from the title, content and imageUrl
 * attributes. A tap reads those values again, adds the display and share URLs, and passes them to
 * the article detail screen as a TopLineModel. The lifecycle matches the other custom rows: a
 * layout chosen by direction, view binding, filling, then send-status or read-receipt handling.
 * Every read supplies "" as its default, so missing attributes give empty fields rather than
 * exceptions.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrevo.carsourcecompile.main.message.quan_zi_top_line.TopLineDetailActivity;
import com.norrevo.carsourcecompile.main.message.quan_zi_top_line.TopLineModel;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessage.ChatType;
import com.hyphenate.chat.EMMessage.Direct;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;

public class TopLineShareChatRow extends EaseChatRow {
	/**
	 * 文章标题
	 */
	public static final String TITLE = "title";

	/**
	 * 描述
	 */
	public static final String DESC = "content";
	/**
	 * 文章缩略图网址
	 */
	public static final String IMG = "imageUrl";
	/**
	 * 文章显示的网址
	 */
	public static final String SHOW_URL = "url";
	/**
	 * 文章的分享链接
	 */
	public static final String SHARE_URL = "shareUrl";

	private NetworkImageView mImg;
	private TextView mTitleTex;
	private TextView mDescText;

	public TopLineShareChatRow(Context context, EMMessage message,
							   int position, BaseAdapter adapter) {
		super(context, message, position, adapter);
	}

	@Override
	protected void onInflatView() {
		// Both layouts need the ids pic, top_line_title and top_line_desc, since onFindViewById
		// looks them up by those ids.
		inflater.inflate(
				message.direct() == Direct.RECEIVE ? R.layout.chat_top_line_receiver_item
						: R.layout.chat_top_line_send_item, this);
	}

	@Override
	protected void onFindViewById() {
		mImg = (NetworkImageView) findViewById(R.id.pic);
		mTitleTex = (TextView) findViewById(R.id.top_line_title);
		mDescText = (TextView) findViewById(R.id.top_line_desc);
	}

	@Override
	protected void onUpdateView() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sent messages: CREATE and FAIL show the status view, INPROGRESS shows the spinner, SUCCESS
	 * hides both. Received one-to-one messages not yet acked send a read ack, and a failure is
	 * only logged.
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
		String title = message.getStringAttribute(TITLE, "");
		String desc = message.getStringAttribute(DESC, "");
		String img = message.getStringAttribute(IMG, "");

		mTitleTex.setText(title);
		mDescText.setText(desc);
		// There is no empty check or placeholder here, so an absent imageUrl passes "" to the
		// loader as is.
		NetWorking.getInstance(context).img(img, mImg);

		handleTextMessage();
	}

	@Override
	protected void onBubbleClick() {
		// Values are read again from the message on each tap rather than kept from onSetUpView; a
		// missing URL yields an empty field in the model.
		String title = message.getStringAttribute(TITLE, "");
		String desc = message.getStringAttribute(DESC, "");
		String img = message.getStringAttribute(IMG, "");
		String showUrl = message.getStringAttribute(SHOW_URL, "");
		String shareUrl = message.getStringAttribute(SHARE_URL, "");

		Intent intent = new Intent(context, TopLineDetailActivity.class);
		TopLineModel model = new TopLineModel();
		model.setTitle(title);
		model.setResume(desc);
		model.setImage_url(img);
		model.setArticle_url(showUrl);
		model.setShare_url(shareUrl);
		// The model travels as its toString() text under the key "model", so the detail screen
		// depends on that string form.
		intent.putExtra("model", model.toString());
		context.startActivity(intent);
	}

}
