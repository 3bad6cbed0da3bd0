/*
 * Handles an intent that opened the app from a push, in two independent steps. First, a PushModel
 * in "push_data" is handed to PushHelper with its own type. Then the integer "push_type" extra,
 * defaulting to 0, picks a screen to open. Both steps can run for the same intent, and a null
 * intent does nothing.
 */
package com.norrevo.carsourcecompile.main.message.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrevo.carsourcecompile.common.chat.ChatHelper;
import com.norrevo.carsourcecompile.main.home.repair_inquire.RepairRecordInquiryActivity;
import com.norrevo.carsourcecompile.main.home.vehicle_purchase.VehiclePurchaseActivity;
import com.norrevo.carsourcecompile.main.message.chat_room.ChatActivity;
import com.norrevo.carsourcecompile.recevier.controle.PushHelper;
import com.norrevo.carsourcecompile.recevier.model.PushModel;

public class HandleHomePushMessage {

	
	public static void handleMessage(Intent intent, Context context){
		if (intent!=null) {
			int pushtype = intent.getIntExtra("push_type", 0);
			PushModel model = (PushModel) intent.getSerializableExtra("push_data");
			if(model!=null){
				PushHelper.handPush(model.getPushType(), context, model);
			}
			
			switch (pushtype) {
			// The purchase screen gets a nested Bundle under "bundle" with fragment_type set to
			// "0".
			case 881:
				Intent intent1 = new Intent(context, VehiclePurchaseActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("fragment_type", "0");
				intent1.putExtra("bundle", bundle);
				context.startActivity(intent1);
				break;
			
			case 886:
				context.startActivity(new Intent(context, RepairRecordInquiryActivity.class));
				break;

			// The incoming intent itself is retargeted to ChatActivity, so all its extras are
			// passed through to the chat screen.
			case ChatHelper.CHATMESSAGE_TYPE:
				intent.setClass(context, ChatActivity.class);
				context.startActivity(intent);
				break;
			// A type of 0, or any other value, opens no screen; only the PushHelper step may have
			// run.
			default:
				break;
			}
		}
	}
}
