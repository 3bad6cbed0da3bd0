/*
 * Maps a push type constant to an Intent for one screen, casting the general PushModel to the
 * subtype that carries that type's fields and copying those fields into extras. Each case assigns
 * intent and breaks, while a type that is not listed returns before startActivity.
 * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity.
 */
package com.norrevo.carsourcecompile.recevier.controle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norrevo.carsourcecompile.main.discov.friend_circle.firend_details.FriendsDetailActivity;
import com.norrevo.carsourcecompile.main.home.friend_car_res.activity.HeShopActivity;
import com.norrevo.carsourcecompile.main.home.friend_car_res.cardetail.FriendCarDetailActivity;
import com.norrevo.carsourcecompile.main.home.repair_inquire.MyRepairRecordActivity;
import com.norrevo.carsourcecompile.main.home.vehicle_purchase.VehiclePurchaseActivity;
import com.norrevo.carsourcecompile.main.personal_center.transactionmanage.my_apply.check_report.activity.CheckReportActivity;
import com.norrevo.carsourcecompile.recevier.PushReceiver;
import com.norrevo.carsourcecompile.recevier.model.CarFriendDetailModel;
import com.norrevo.carsourcecompile.recevier.model.CheckReportModel;
import com.norrevo.carsourcecompile.recevier.model.OtherShopModel;
import com.norrevo.carsourcecompile.recevier.model.PersonDetailModel;
import com.norrevo.carsourcecompile.recevier.model.PushModel;

/**
 * Opens the screen that an opened push is about; a type without a screen opens nothing.
 */
public class PushHelper {

    /**
     * The model must be the subtype that matches type, and a mismatched pair throws
     * ClassCastException at the cast. MATCH__MY_PURCHASE and REPAIR_REPORT never read the model,
     * so it may be null for those two.
     */
    public static void handPush(int type, Context context, PushModel model) {
        Intent intent;
        switch (type) {
            case PushReceiver.FRIEND_PUSH_TYPE:
                intent = new Intent(context, FriendCarDetailActivity.class).putExtra("car_id", ((CarFriendDetailModel) model).car_id);
                break;
            case PushReceiver.SHOP_PUSH_TYPE:
                intent = new Intent(context, HeShopActivity.class).putExtra("mobile", ((OtherShopModel) model).mobile);
                break;
            case PushReceiver.MATCH__MY_PURCHASE:
                // VehiclePurchaseActivity gets its option as a nested Bundle under the extra
                // "bundle", with fragment_type "0", not as a top-level extra.
                Bundle bundle = new Bundle();
                bundle.putString("fragment_type", "0");
                intent = new Intent(context, VehiclePurchaseActivity.class).putExtra("bundle", bundle);
                break;
            case PushReceiver.CHECK_REPORT:
                CheckReportModel report = (CheckReportModel) model;
                intent = new Intent(context, CheckReportActivity.class).putExtra("vin", report.vin).putExtra("detect_id", report.detect_id);
                break;
            case PushReceiver.PERSON_DETAIL_TYPE:
                PersonDetailModel person = (PersonDetailModel) model;
                intent = new Intent(context, FriendsDetailActivity.class).putExtra("user_id", person.user_id).putExtra("mobile", person.mobile);
                break;
            case PushReceiver.REPAIR_REPORT:
                intent = new Intent(context, MyRepairRecordActivity.class);
                break;
            default:
                return;
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
