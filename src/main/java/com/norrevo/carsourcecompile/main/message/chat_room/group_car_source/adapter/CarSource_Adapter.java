/*
 * Binds one car-source post per row: the poster's avatar, name, location and car text, a thumbnail
 * grid, the publish time and a verified badge. It also hooks row actions that open the poster's
 * details, a picture browser, a one-to-one chat, a call dialog or a share editor. Every screen
 * change goes through the owning fragment's ISkipActivity rather than starting activities here.
 * The signed-in user's id is read once at construction and compared with each post's user id to
 * hide the chat and call buttons on the user's own posts.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.group_car_source.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norrevo.carsourcecompile.common.Adapter.SingleTypeAdapter;
import com.norrevo.carsourcecompile.common.base.CarSourceApplication;
import com.norrevo.carsourcecompile.common.view.FontTextView;
import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.FriendsDetailActivity;
import com.norrevo.carsourcecompile.main.discov.friend_circle.friend_circle_fragment.view.ImageContainer;
import com.norrevo.carsourcecompile.main.discov.friend_circle.publish_message.word_and_pic.DisCoverFcAndPicPublishActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.abs.ISkipActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.group_car_source.CarSourceFrag_UI;
import com.norrevo.carsourcecompile.main.message.chat_room.group_car_source.model.NativeCarSourceItemModel;
import com.norrevo.carsourcecompile.main.message.chat_room.group_car_source.net_modle.NetCarSourceItemModel;
import com.norrevo.carsourcecompile.main.personal_center.transactionmanage.my_apply.check_report.activity.BrowsePicNoDeleteActivity;
import com.norrevo.net.netroid.image.NetworkImageView;
import com.norrevo.net.network.NetWorking;
import com.example.zhihuangtongerqi.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class CarSource_Adapter extends SingleTypeAdapter<NativeCarSourceItemModel> {

    private Context mContext;
    private CarSourceFrag_UI mCarSourFrag;
    private ISkipActivity mSkipActivity;
    /**
     * Read once from shared preferences, so this adapter instance does not see a later change to
     * the stored id.
     */
    private String user_id;

    public CarSource_Adapter(Context context, int layoutResId, CarSourceFrag_UI fragment) {
        super(context, layoutResId);
        mContext = context;
        mCarSourFrag = fragment;
        user_id = CarSourceApplication.getApplication().getShare()
                .getString("user_id", "");
    }

    @Override
    protected int[] getChildViewIds() {
        // update reads these views by their position in this array: 0 avatar, 1 name, 2 location
        // and car line, 3 car text, 4 image container, 5 time, 6 chat, 7 call, 8 share, 9 verified
        // badge. Reordering the array breaks every binding.
        return new int[]{R.id.mUserImg, R.id.mUserName,
                R.id.mUser_desc, R.id.mCar_desc, R.id.mCarImgContainer,
                R.id.mCarTime, R.id.mUserChat, R.id.mCalloutView, R.id.mCarShare,
                R.id.auth_logo};
    }

    @Override
    protected void update(int position, final NativeCarSourceItemModel item) {
        // A post without a head image gets a fixed drawable URI instead, so a recycled avatar does
        // not keep another poster's picture.
        if (TextUtils.isEmpty(item.getHead_img())) {
            NetWorking.getInstance(mContext).img("drawable://2130837658",
                    (NetworkImageView) view(0));
        } else {
            NetWorking.getInstance(mContext).img(item.getHead_img(),
                    (NetworkImageView) view(0));
        }
        ((FontTextView) view(1)).setText(item.getName());
        ((FontTextView) view(2)).setText(item.getAddress() + item.getCar_brand()
                + item.getCar_model());
        ((FontTextView) view(3)).setText(item.getCar_des());

        // The image grid is hidden when the small-image list is null or empty; otherwise its
        // images are replaced with this post's images.
        if (item.getSmallImgs() != null && item.getSmallImgs().size() > 0) {
            view(4).setVisibility(View.VISIBLE);
            ((ImageContainer) view(4)).setImageList(item.getSmallImgs());
        } else {
            view(4).setVisibility(View.GONE);
        }

        ((FontTextView) view(5)).setText(item.getPublish_time());

        ((NetworkImageView) view(0)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The listeners are rebuilt on every bind, so each one captures this row's current
                // item. Tapping the avatar opens the poster's details with their phone number and
                // user id as extras.
                Intent intent = new Intent(mContext,
                        FriendsDetailActivity.class);
                intent.putExtra("mobile", item.getPhoneNumber());
                intent.putExtra("user_id", item.getUserId());
                mCarSourFrag.getISkipActivity().skipToAct(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        ((ImageContainer) view(4))
                .setmOnImageClickListener(new ImageContainer.OnImageClickListener() {
                    @Override
                    public void imageClick(int pos) {
                        // Tapping thumbnail pos opens the full-size list at that index; getBigImgs
                        // must return an ArrayList, or the cast throws ClassCastException.
                        Intent intent = new Intent(mContext,
                                BrowsePicNoDeleteActivity.class);
                        intent.putStringArrayListExtra("photoList",
                                (ArrayList<String>) item.getBigImgs());

                        intent.putExtra("pos", pos);
                        mCarSourFrag.getISkipActivity().skipToAct(intent);
                    }
                });

        // Own posts hide chat (6) and call (7). For example, a stored id "108" and a post by user
        // "108" hide both, while any other poster shows them. TextUtils.equals treats two nulls as
        // equal and a single null as different.
        if (TextUtils.equals(user_id, item.getUserId())) {
            ((FontTextView) view(6)).setVisibility(View.GONE);
            view(7).setVisibility(View.GONE);
        } else {
            view(7).setVisibility(View.VISIBLE);
            ((FontTextView) view(6)).setVisibility(View.VISIBLE);
        }

        ((FontTextView) view(6)).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                NBSEventTraceEngine.onClickEventEnter(view, this);

                Intent intent = new Intent(mContext, ChatActivity.class);

                // The chat screen receives a bundle under "chat" that holds chat type 1 and the
                // poster's user id.
                Bundle bundle = new Bundle();

                bundle.putInt("chatType", 1);
                bundle.putString("userId", item.getUserId());

                intent.putExtra("chat", bundle);

                // When the fragment has no ISkipActivity, no screen opens and only an error is
                // logged.
                if (mCarSourFrag.getISkipActivity() != null) {
                    mCarSourFrag.getISkipActivity().skipToAct(intent);
                } else {
                    Log.e("ws", "djaksdjak111111111111111111111");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        view(7).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Opens a confirm dialog with the poster's name and number; the dial happens only
                // if the user confirms there.
                createContactDialog(item.getName(), item.getPhoneNumber());
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        view(8).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Expects the item's bound model to be a NetCarSourceItemModel. Its car id goes to
                // the share editor as the moment id, along with the car text and the thumbnail
                // URLs.
                NetCarSourceItemModel netModel = (NetCarSourceItemModel) item
                        .getBindModel();

                Intent intent = new Intent(mContext,
                        DisCoverFcAndPicPublishActivity.class);
                intent.putExtra("content", item.getCar_des());
                intent.putExtra("img", (ArrayList<String>) item.getSmallImgs());
                intent.putExtra("moment_id", netModel.getCar_id());
                intent.putExtra("share_bei", "0");
                intent.putExtra("from", "1");
                mCarSourFrag.getISkipActivity().skipToAct(intent);
                NBSEventTraceEngine.onClickEventExit();

            }
        });

        // The verified badge shows only for a real-name flag of exactly "1"; any other value, or
        // null, hides it.
        if (TextUtils.equals("1", item.getIs_real_name_verify())) {
            view(9).setVisibility(View.VISIBLE);
        } else {
            view(9).setVisibility(View.GONE);
        }
    }

    /**
     * Builds and shows a two-button dialog for the poster. Cancel just dismisses it, while call
     * hands a dial intent to the fragment's ISkipActivity and then dismisses.
     */
    private void createContactDialog(String contact_Name,
                                     final String contact_Phone) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        // Inflating against a throwaway LinearLayout with attachToRoot false lets the layout's
        // root params be resolved without attaching the view anywhere.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.contacts_dialog_layout_new, new LinearLayout(mContext), false);
        dialog.setContentView(view);
        FontTextView cancelTex = (FontTextView) dialog
                .findViewById(R.id.cancel_out);
        FontTextView callOutTex = (FontTextView) dialog
                .findViewById(R.id.que_ren);
        FontTextView contactName = (FontTextView) dialog
                .findViewById(R.id.contact_name);
        FontTextView contactPhone = (FontTextView) dialog
                .findViewById(R.id.contact_phone);

        contactName.setText("联系人：" + contact_Name);
        contactPhone.setText(contact_Phone);
        callOutTex.setText("呼叫");
        cancelTex.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        callOutTex.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // ACTION_DIAL with a tel: URI opens the dialer with the number filled in rather
                // than placing the call directly.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + contact_Phone));
                mCarSourFrag.getISkipActivity().skipToAct(intent);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }
}
