/*
 * Helpers that turn an Intent captured from another screen into a running activity, and that pick
 * a contact in a picker's expandable list. start builds and sets up the activity class named by
 * the intent's component. pick repeatedly searches the picker window for a shown
 * ExpandableListView and looks in expanded groups for a ContactEntity child with the given name.
 * It then clicks that child's flat list position. One-element arrays carry the list and the
 * position out of the anonymous Callable, because the Callable can only capture final locals.
 */
package com.norrevo.carsourcecompile.main.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.carsourcecompile.main.address_list.model.ContactEntity;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Test helpers: starting a screen another one opened, and picking a contact in a picker. */
class Pickers {

    /**
     * The intent must be explicit, because a null component throws before any build. The raw Class
     * cast lets any class name go to Robolectric, and setup() takes the activity through create,
     * start and resume.
     */
    static Activity start(Intent intent) throws Exception {
        return (Activity) Robolectric.buildActivity((Class) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Taps the contact with the name in the picker's visible list, once it is loaded and shown. */
    static void pick(final Activity picker, final String name) throws Exception {
        final int[] found = new int[1];
        final ExpandableListView[] list = new ExpandableListView[1];
        AppTest.waitFor(name + " in the picker", new Callable<Boolean>() {
            public Boolean call() {
                // The list is found again on every poll because the shown list can change while
                // the picker loads.
                list[0] = visibleList(picker.getWindow().getDecorView());
                ExpandableListAdapter adapter = list[0] == null ? null : list[0].getExpandableListAdapter();
                for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
                    for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                        // Only children of expanded groups count, since a child of a collapsed
                        // group has no row in the flat list to click. Every child is cast to
                        // ContactEntity, so any other child type throws.
                        if (list[0].isGroupExpanded(g) && name.equals(((ContactEntity) adapter.getChild(g, c)).getName())) {
                            found[0] = list[0].getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // The position and list are the ones the last successful poll stored, and a fresh View
        // stands in for the tapped row.
        list[0].performItemClick(new View(picker), found[0], 0);
    }

    /**
     * Depth-first search in child order that returns the first ExpandableListView found. A subtree
     * whose root is not shown (itself or an ancestor hidden) is skipped whole.
     */
    private static ExpandableListView visibleList(View root) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof ExpandableListView) {
            return (ExpandableListView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ExpandableListView found = visibleList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
