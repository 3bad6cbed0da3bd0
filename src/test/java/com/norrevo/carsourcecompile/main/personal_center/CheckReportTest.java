/*
 * Exercises the vehicle inspection report screen against the test server. One test loads report
 * 7001 and checks its summary fields. It then opens a section and shares the report with a contact
 * picked on the friend picker screen. The other test loads the unknown id 7999 and checks that the
 * section rows then start nothing.
 */
package com.norrevo.carsourcecompile.main.personal_center;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.view.TitleView;
import com.norrevo.carsourcecompile.main.address_list.share.AdsFriendLiteActivity;
import com.norrevo.carsourcecompile.main.personal_center.transactionmanage.my_apply.check_report.activity.CheckReportActivity;
import com.norrevo.carsourcecompile.main.personal_center.transactionmanage.my_apply.check_report.activity.ShowCheckReportActivity;
import com.example.zhihuangtongerqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckReportTest extends AppTest {

    /**
     * Reads the text of the TextView with the given id on the report screen.
     */
    private static String text(CheckReportActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void reportShowsItsSectionsAndIsSharedToPickedContacts() throws Exception {
        signIn("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckReportActivity.class)
                .putExtra("vin", "LSVAM4187C2184847").putExtra("detect_id", "7001");
        final CheckReportActivity screen = Robolectric.buildActivity(CheckReportActivity.class, intent).setup().get();
        // The company name stands in for the whole report having arrived; the other fields are
        // read straight after.
        waitFor("the report", () -> text(screen, R.id.company_name).equals("车检通车辆检测报告"));
        assertEquals("1/2", text(screen, R.id.mPhoto_num_tv));
        assertEquals("综合评级：B级", text(screen, R.id.jibie));
        assertEquals("3项/30项", text(screen, R.id.waiguanjiance));
        Spanned problems = (Spanned) ((TextView) screen.findViewById(R.id.waiguanjiance)).getText();
        ForegroundColorSpan red = problems.getSpans(0, problems.length(), ForegroundColorSpan.class)[0];
        // Only the count is red: in "3项/30项" the span ends at index 2, covering the two characters
        // "3项".
        assertEquals(2, problems.getSpanEnd(red));
        assertEquals("无异常", text(screen, R.id.fadongjicangjiancha));
        assertEquals("行驶里程：8.6万公里", text(screen, R.id.mXing_shi_gong_li_tv));
        assertTrue(screen.findViewById(R.id.mView_Jianding).isShown());

        screen.findViewById(R.id.check3).performClick();
        Intent section = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowCheckReportActivity.class.getName(), section.getComponent().getClassName());
        // check3 opens section step 3 for the same detect_id.
        assertEquals(3, section.getIntExtra("step", -1));
        assertEquals("7001", section.getStringExtra("detect_id"));
        TitleView title = findView(screen.getWindow().getDecorView(), TitleView.class);
        // The ImageView inside the title bar is the share button that opens the contact picker.
        findView(title, ImageView.class).performClick();
        Intent pickerIntent = shadowOf(screen).getNextStartedActivity();
        final AdsFriendLiteActivity picker = Robolectric.buildActivity(AdsFriendLiteActivity.class, pickerIntent).setup().get();
        waitFor("the friends", () -> picker.groupContactFragment.mChildList != null && !picker.groupContactFragment.mChildList.isEmpty());
        clickText(picker, "确定");
        // Confirming with nobody picked only toasts a request to choose a contact.
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        ExpandableListView friends = picker.groupContactFragment.mContact_elv;
        // Clicks the first child of the first group, which updates the button label to show a
        // count of one.
        friends.performItemClick(null, friends.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        waitFor("the pick", () -> visibleTexts(picker).contains("确定(1)"));
        clickText(picker, "确定(1)");
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver activity results by itself, so the picker's result is
        // handed to the report screen here.
        shadowOf(screen).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor("the share", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject share = server.store.list("detect_shares").get(0).getAsJsonObject();
        assertEquals("LSVAM4187C2184847", share.get("vin").getAsString());
        // The saved share pairs the report's vin with the picked contact's chat id.
        assertEquals(picker.groupContactFragment.mChildList.get(0).get(0).getChatId(), share.get("share_to").getAsString());
    }

    @Test
    public void aMissingReportsRowsOpenNothing() throws Exception {
        signIn("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckReportActivity.class)
                .putExtra("vin", "LSVAM4187C2184847").putExtra("detect_id", "7999");
        CheckReportActivity screen = Robolectric.buildActivity(CheckReportActivity.class, intent).setup().get();
        waitFor("the refusal", () -> "检测报告不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the server's refusal, tapping a section row starts no activity.
        screen.findViewById(R.id.check2).performClick();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
