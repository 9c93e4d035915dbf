/*
 * Lets the user pick contact levels from a list fetched by the presenter and returns the picks to
 * the launching screen. The starting intent carries previously chosen levels, which are marked
 * selected when the list arrives. Rows, the select-all label and the isSelectAll flag are kept in
 * step through selectAll and checkSelectAll. The tick button in the title bar puts the selected
 * items into the intent as the result and closes the screen.
 */
package com.vellarex.framework.ui.contact.level;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.framework.R;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.entity.ContactLevel;
import com.vellarex.framework.ui.contact.adapter.ContactLevelAdapter;
import com.vellarex.framework.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactLevelActivity extends BaseActivity implements ContactLevelViewer, View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Extra key for the incoming selection; the result goes out under a different key,
     * selectLevels.
     */
    private static final String KEY_CONTACT_LEVEL = "CONTACT_LEVEL";
    private ContactLevelPresenter mPresenter;

    /**
     * Only builds the Intent; the caller must launch it, and must start it for a result to receive
     * the picks. The ArrayList is stored as a Serializable extra and read back in onGetLevelList.
     */
    public static Intent start(Context context, ArrayList selectList) {
        Intent starter = new Intent(context, ContactLevelActivity.class);
        starter.putExtra(KEY_CONTACT_LEVEL, selectList);
        return starter;
    }

    private ListView mListView;
    private TextView mSelectAllTv;
    private ContactLevelAdapter mAdapter;
    /**
     * True when every row is selected; decides whether the next click on the label selects all
     * rows or clears them.
     */
    private boolean isSelectAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_level);
        init();
    }

    private void init() {
        showBackView();
        setTitleBar(R.string.text_select_level);

        ImageButton submitIbtn = (ImageButton) findViewById(R.id.include_title_bar_right_ibtn);
        submitIbtn.setVisibility(View.VISIBLE);
        submitIbtn.setImageResource(R.mipmap.ic_tick);

        mListView = (ListView) findViewById(R.id.contact_level_lv);

        mSelectAllTv  = (TextView) findViewById(R.id.contact_level_all_tv);
        mAdapter = new ContactLevelAdapter(context);
        mListView.setAdapter(mAdapter);
        mSelectAllTv.setOnClickListener(this);
        submitIbtn.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mPresenter = new ContactLevelPresenter();
        mPresenter.setViewer(this);
        getLevelList();


    }

    @Override
    public void getLevelList() {
        mPresenter.getList();
    }

    @Override
    public void onGetLevelList(List<ContactLevel> list) {
        // A null list is ignored. Items are appended, so a repeated call adds to the rows already
        // shown. Levels the caller passed in (same id) start selected.
        if (null != list){
            ArrayList<ContactLevel> selectList = (ArrayList<ContactLevel>) getIntent().getSerializableExtra(KEY_CONTACT_LEVEL);
            for (int i = 0; selectList != null && i < selectList.size(); i++) {
                for (ContactLevel item : list) {
                    // The |= keeps a level selected once any passed-in id matches. For example,
                    // passed ids {2, 5} against fetched ids {1, 2, 3} select only id 2.
                    // checkSelectAll then counts 1 of 3 and leaves the label on select-all.
                    item.isSelected |= selectList.get(i).id == item.id;
                }
            }
            mAdapter.getList().addAll(list);
            mAdapter.notifyDataSetChanged();
            // With no prior selection, checkSelectAll is skipped and isSelectAll keeps its current
            // value.
            if (selectList != null && !selectList.isEmpty()) {
                checkSelectAll();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.contact_level_all_tv) {
            selectAll(!isSelectAll);
        } else if (id == R.id.include_title_bar_right_ibtn) {
            Intent intent = getIntent();
            // Reuses the launching intent, so the original extra stays alongside the new
            // selectLevels list; putExtra stores the ArrayList as a Serializable.
            intent.putExtra("selectLevels", getSelectItems());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void selectAll(boolean selected) {
        List<ContactLevel> list = mAdapter.getList();
        for (int i = 0; i < list.size(); i++) {
            ContactLevel item = list.get(i);
            item.isSelected = selected;
        }

        mAdapter.notifyDataSetChanged();

        // The flag and the label are updated after the rows so that the next click on the label
        // does the opposite action.
        isSelectAll = selected;
        toggleSelectText(selected);
    }

    private void toggleSelectText(boolean selected) {
        // When selected, the label shows the clear-all text in a muted color; otherwise it shows
        // the select-all text in the accent color.
        mSelectAllTv.setText(selected ? "取消全选" : "全选");
        mSelectAllTv.setTextColor(selected ? ResourceUtil.getColor(R.color.color_999999) : ResourceUtil
                .getColor(R.color.color_text_accent));
    }

    private void checkSelectAll() {
        List<ContactLevel> list = mAdapter.getList();
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            ContactLevel item = list.get(i);
            if (item.isSelected) {
                count++;
            }
        }
        // An empty list counts as all selected, since a count of 0 equals a size of 0.
        if (count == list.size()) {
            isSelectAll = true;
        } else {
            isSelectAll = false;
        }
        toggleSelectText(isSelectAll);
    }

    private ArrayList<ContactLevel> getSelectItems() {
        ArrayList<ContactLevel> list = new ArrayList<>();
        List<ContactLevel> data = mAdapter.getList();
        for (int i = 0; i < data.size(); i++) {
            ContactLevel item = data.get(i);
            if (item.isSelected) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<ContactLevel> list = mAdapter.getList();
        ContactLevel item = list.get(position);
        AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(R.id.item_select_check_acb);
        checkBox.toggle();
        item.isSelected = checkBox.isChecked();
        checkSelectAll();
        mAdapter.notifyDataSetChanged();
    }

}
