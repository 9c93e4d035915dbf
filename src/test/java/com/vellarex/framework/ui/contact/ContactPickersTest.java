/*
 * Opens each picker through ServerTest.open and waits for its list. Rows are clicked through the
 * list's own item-click path, then the confirm button in the title bar is pressed, and the result
 * code and extras set on finish are read back from the Robolectric shadow. Group and child rows
 * are located by turning packed expandable positions into flat positions, then into indexes among
 * the attached row views.
 */
package com.vellarex.framework.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.framework.R;
import com.vellarex.framework.entity.ContactLevel;
import com.vellarex.framework.ui.contact.level.ContactLevelActivity;
import com.vellarex.framework.ui.contact.orgnization.OrganizationSelectActivity;
import com.vellarex.tzy_dk.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The contact, organization and level pickers against the server replacement: each loads its
 * list, is ticked through its rows and returns its result extras.
 */
public class ContactPickersTest extends ServerTest {

    /** Opens a picker and waits for its groups. */
    private <T extends Activity> T openPicker(Class<T> cls, Intent intent) {
        // The caller needs the groups loaded before addressing rows, so this waits until there is
        // at least one.
        T activity = open(cls, intent);
        ExpandableListView list = activity.findViewById(R.id.activity_contact_lv);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return activity;
    }

    /** The row view of the group at this position (the list may start with a header). */
    private static View groupRow(ExpandableListView list, int group) {
        // Idling first lets the list lay out its rows before they are looked up.
        idle();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // getChildAt counts only attached rows, so the flat position is shifted by the first
        // visible one. With a header at flat 0 and no scrolling, group 0 is flat 1 and child view
        // 1.
        return list.getChildAt(flat - list.getFirstVisiblePosition());
    }

    private static void clickChild(ExpandableListView list, int group, int child) {
        idle();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // performItemClick runs the list's own child-click handling, the same path as a tap; the
        // id argument is left at 0.
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
    }

    @Test
    public void contactPickerReturnsPreCheckedToggledAndGroupCheckedMembers() throws Exception {
        ArrayList<Integer> receiveIds = new ArrayList<>(Arrays.asList(1));
        // The ids list and the contact id string are the pre-selection handed to the picker.
        Intent intent = ContactSelectActivity.newIntent(RuntimeEnvironment.getApplication(), receiveIds, "101");
        ContactSelectActivity activity = openPicker(ContactSelectActivity.class, intent);
        ExpandableListView list = activity.findViewById(R.id.activity_contact_lv);
        CheckedTextView selectAll = activity.findViewById(R.id.activity_contact_select_all_tv);

        // receiveIds "1," keeps the two departments of organization 1; 101 (张伟) starts checked
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("宣传司", ((TextView) groupRow(list, 0).findViewById(R.id.contact_group_item_name_tv)).getText().toString());

        // expand 宣传司 and tick its other member: the whole group is then checked
        View row = groupRow(list, 0);
        // Clicking the group row expands it, after which its checkbox is expected to be visible.
        list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        assertEquals(View.VISIBLE, groupRow(list, 0).findViewById(R.id.contact_group_item_checkbox).getVisibility());
        // Child 1 is the other member of 宣传司; with the pre-checked one it completes the group.
        clickChild(list, 0, 1);
        assertTrue(((CheckedTextView) groupRow(list, 0).findViewById(R.id.contact_group_item_checkbox)).isChecked());
        // Select-all stays unchecked while 规划司 still has unticked members.
        assertFalse(selectAll.isChecked());

        // the group box of 规划司 checks both its members, and with it everything
        groupRow(list, 1).findViewById(R.id.contact_group_item_checkbox).performClick();
        assertTrue(selectAll.isChecked());

        // The right title-bar button confirms and finishes with the picked contacts.
        activity.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Names and ids come back comma-joined in the same order, group by group: 101 and 102 from
        // 宣传司, then 103 and 104 from 规划司.
        assertEquals("张伟,王静,李强,刘洋", result.getStringExtra("contactName"));
        assertEquals("101,102,103,104", result.getStringExtra("contactID"));
    }

    @Test
    public void organizationPickerReturnsCheckedGroupItselfAndItsChildren() throws Exception {
        OrganizationSelectActivity activity = openPicker(OrganizationSelectActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrganizationSelectActivity.class));
        ExpandableListView list = activity.findViewById(R.id.activity_contact_lv);

        // Ticks group 0 through its own checkbox, not its row.
        groupRow(list, 0).findViewById(R.id.contact_group_item_checkbox).performClick();
        // Expands group 1 so its children become clickable rows.
        list.performItemClick(groupRow(list, 1), list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
        clickChild(list, 1, 0);

        activity.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A checked group contributes itself and then its children. Group 0 gives 1, 11 and 12,
        // and the single ticked child of group 1 adds 21 without group 1 itself.
        assertEquals("国家卫生健康委,宣传司,规划司,办公室", result.getStringExtra("contactName"));
        assertEquals("1,11,12,21", result.getStringExtra("contactID"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void levelPickerReturnsTheSelectedLevelsInListOrder() throws Exception {
        // An empty list means no level starts selected.
        Intent intent = ContactLevelActivity.start(RuntimeEnvironment.getApplication(), new ArrayList());
        ContactLevelActivity activity = open(ContactLevelActivity.class, intent);
        final ListView list = activity.findViewById(R.id.contact_level_lv);
        // Four levels are expected, and the count is awaited before any click.
        waitFor(() -> list.getAdapter().getCount() == 4);
        TextView allTv = activity.findViewById(R.id.contact_level_all_tv);

        allTv.performClick();
        // Select all ticks every row and switches the text to the deselect label.
        assertEquals("取消全选", allTv.getText().toString());
        idle();
        // Unticking row 0 breaks the all-selected state, so the label goes back to select all.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("全选", allTv.getText().toString());

        activity.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<ContactLevel> levels = (List<ContactLevel>) shadowOf(activity).getResultIntent().getSerializableExtra("selectLevels");
        List<String> names = new ArrayList<>();
        for (ContactLevel level : levels) {
            names.add(level.name);
        }
        // The three remaining rows come back in list order.
        assertEquals(Arrays.asList("省级", "市级", "县级"), names);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void levelPickerStartsWithTheLevelsPassedInSelected() throws Exception {
        ContactLevel county = new ContactLevel();
        county.id = 4;
        // The passed level carries only id 4 and no name.
        Intent intent = ContactLevelActivity.start(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(county)));
        ContactLevelActivity activity = open(ContactLevelActivity.class, intent);
        final ListView list = activity.findViewById(R.id.contact_level_lv);
        waitFor(() -> list.getAdapter().getCount() == 4);

        activity.findViewById(R.id.include_title_bar_right_ibtn).performClick();
        List<ContactLevel> levels = (List<ContactLevel>) shadowOf(activity).getResultIntent().getSerializableExtra("selectLevels");
        assertEquals(1, levels.size());
        // The name comes from the loaded list, so the pre-selection was matched on id 4.
        assertEquals("县级", levels.get(0).name);
    }
}
