/*
 * Robolectric tests for the friend pickers that AddressProxy.fetchSelectFriend chooses, checking
 * which activity class comes back for which arguments and how the chosen screen lists, counts,
 * toggles, searches and hands over contacts. Each test signs in as 1001, gets the screen class
 * from fetchSelectFriend, builds that activity and waits through loaded() until a tab's
 * AdsContactFragment holds its contacts. tap() clicks a contact's row by name and names() turns
 * contacts into a string to compare. The selection size is read from the count in the confirm
 * button's label.
 */
package com.norrevo.carsourcecompile.main.address_list;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.zhihuangtongerqi.R;
import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.common.base.BaseActivity;
import com.norrevo.carsourcecompile.common.view.FontEditView;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsFriendCallBack;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsFriendEventCallBack;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsLocationCallBack;
import com.norrevo.carsourcecompile.main.address_list.abs.AdsSourceIterator;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;
import com.norrevo.carsourcecompile.main.address_list.share.AdsFriendActivity;
import com.norrevo.carsourcecompile.main.address_list.share.AdsFriendLiteActivity;
import com.norrevo.carsourcecompile.main.address_list.share.AdsFriendShareUiActivity;
import com.norrevo.carsourcecompile.main.address_list.view.AdsContactFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PickerTest extends AppTest {

    @Test
    public void pickerListsBothTabsSearchesTogglesAndHandsOverTheChoice() throws Exception {
        signIn("1001");
        final List<String> picked = new ArrayList<String>();
        final int[] located = new int[1];
        // Arguments are the title, the chat ids already in the group, the callback that receives
        // the chosen contacts, and the callback for the location buttons.
        Class<? extends BaseActivity> screen = AddressProxy.instance().fetchSelectFriend("发起群聊", Arrays.asList("1004"),
                new AdsFriendCallBack() {
                    public void selectFriend(List<ContactEntity> contacts, BaseActivity activity) {
                        for (ContactEntity contact : contacts) {
                            // Collects chat ids in the order the picker hands the contacts over,
                            // then closes the picker as a real caller would.
                            picked.add(contact.getChatId());
                        }
                        activity.finish();
                    }
                }, new AdsLocationCallBack() {
                    public void selectLocation(int type, BaseActivity activity) {
                        located[0] = type;
                    }
                });
        assertEquals(AdsFriendActivity.class, screen);
        AdsFriendActivity picker = Robolectric.buildActivity(AdsFriendActivity.class).setup().get();
        assertTrue(visibleTexts(picker).contains("发起群聊"));
        assertEquals("[李四, 赵六]", names(loaded(picker.groupContactFragment)));

        // The first tap selects, the second takes the choice back (the label loses its count), the
        // third selects again.
        tap(picker.groupContactFragment, "李四");
        assertTrue(visibleTexts(picker).contains("确定(1)"));
        tap(picker.groupContactFragment, "李四");
        assertTrue(visibleTexts(picker).contains("确定"));
        tap(picker.groupContactFragment, "李四");
        // 赵六 is in the group already: not taken.
        tap(picker.groupContactFragment, "赵六");
        assertTrue(visibleTexts(picker).contains("确定(1)"));

        // The second tab loads its own fragment, which loaded() waits for separately.
        clickText(picker, "好友的好友");
        assertEquals("[陈七, 王五]", names(loaded(picker.groupAllContactFragment)));
        ((FontEditView) picker.findViewById(R.id.search_input)).setText("王");
        final ListView results = (ListView) picker.findViewById(R.id.search_list);
        // Setting the search text starts the search; the wait ends once exactly one result is
        // listed.
        waitFor("the search result", new Callable<Boolean>() {
            public Boolean call() {
                return results.getAdapter().getCount() == 1;
            }
        });
        results.performItemClick(null, 0, 0);
        assertTrue(visibleTexts(picker).contains("确定(2)"));
        // A list that reports 王五 once more adds no second one.
        picker.selected_(loaded(picker.groupAllContactFragment).get(1), AdsFriendActivity.ADD_CONTACT, 2);
        assertTrue(visibleTexts(picker).contains("确定(2)"));
        // DEL in the empty search box takes back the last one; a tap in the list adds it again.
        picker.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(visibleTexts(picker).contains("确定(1)"));
        tap(picker.groupAllContactFragment, "王五");
        assertTrue(visibleTexts(picker).contains("确定(2)"));

        picker.findViewById(R.id.mInvite_qun).performClick();
        // The group button reports its type to the location callback instead of adding a contact.
        assertEquals(AdsLocationCallBack.LOCATION_SELECTGROUP, located[0]);
        clickText(picker, "确定(2)");
        // The ids come back in the order the contacts were chosen.
        assertEquals(Arrays.asList("1002", "1003"), picked);
        assertTrue(picker.isFinishing());
        // A picker opened after this one starts with its own second tab not shown yet.
        AdsFriendActivity next = Robolectric.buildActivity(AdsFriendActivity.class).setup().get();
        loaded(next.groupContactFragment);
        tap(next.groupContactFragment, "李四");
        assertTrue(visibleTexts(next).contains("确定(1)"));
    }

    @Test
    public void otherFormsShowTheirPartsAndRefuseAnEmptyChoice() throws Exception {
        signIn("1001");
        final List<String> events = new ArrayList<String>();
        // With no title and no callbacks fetchSelectFriend returns the lite picker.
        assertEquals(AdsFriendLiteActivity.class, AddressProxy.instance().fetchSelectFriend(null, null, null, null));
        AdsFriendLiteActivity lite = Robolectric.buildActivity(AdsFriendLiteActivity.class).setup().get();
        assertTrue(visibleTexts(lite).contains("选择联系人"));
        assertEquals(View.GONE, lite.findViewById(R.id.ll_ishow).getVisibility());
        clickText(lite, "确定");
        // Confirming with nothing selected shows a toast instead of finishing.
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());

        // A title with the event callback returns the share picker, which reports tab changes,
        // selections and completion as events.
        assertEquals(AdsFriendShareUiActivity.class, AddressProxy.instance().fetchSelectFriend("添加成员", null, new AdsFriendEventCallBack() {
            public void clickComplete(AdsSourceIterator itor, BaseActivity activity) {
                events.add("complete " + itor.count());
            }

            public void selectItem(int index, boolean selected, ContactEntity model) {
                events.add("select " + index + " " + selected + " " + model.getName());
            }

            public void tabChange(int index, RelativeLayout shareLayout, AdsSourceIterator itor) {
                events.add("tab " + index + " " + itor.count());
            }
        }));
        AdsFriendShareUiActivity share = Robolectric.buildActivity(AdsFriendShareUiActivity.class).setup().get();
        loaded(share.groupContactFragment);
        assertEquals(View.GONE, share.findViewById(R.id.mInvite_qun).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(R.id.sharelayout).getVisibility());
        tap(share.groupContactFragment, "赵六");
        clickText(share, "确定(1)");
        // Opening reports the tab change with its two contacts, the tap a selection, and confirm a
        // completion with one contact.
        assertEquals(Arrays.asList("tab 1032 2", "select 1032 true 赵六", "complete 1"), events);
    }

    /** The fragment's contacts once its list has loaded. */
    private static List<ContactEntity> loaded(final AdsContactFragment fragment) throws Exception {
        waitFor("the friends", new Callable<Boolean>() {
            public Boolean call() {
                return fragment.mChildList != null && fragment.mChildList.size() > 0;
            }
        });
        // Flattens the letter groups in group order, so indices match the list order on screen.
        List<ContactEntity> all = new ArrayList<ContactEntity>();
        for (List<ContactEntity> group : fragment.mChildList) {
            all.addAll(group);
        }
        return all;
    }

    private static String names(List<ContactEntity> contacts) {
        List<String> names = new ArrayList<String>();
        for (ContactEntity contact : contacts) {
            names.add(contact.getName());
        }
        return names.toString();
    }

    /** Taps the contact's row in the fragment's list. */
    private static void tap(AdsContactFragment fragment, String name) throws Exception {
        ExpandableListView list = fragment.mContact_elv;
        // Takes the first contact with that name, searching group by group.
        for (int g = 0; g < fragment.mChildList.size(); g++) {
            for (int c = 0; c < fragment.mChildList.get(g).size(); c++) {
                if (fragment.mChildList.get(g).get(c).getName().equals(name)) {
                    // Converts the packed (group, child) position into the flat index
                    // performItemClick expects.
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    waitFor("the tap", new Callable<Boolean>() {
                        public Boolean call() {
                            return true;
                        }
                    });
                    return;
                }
            }
        }
        // A name in no group fails the test here, naming the missing contact.
        throw new AssertionError("no " + name);
    }
}
