/*
 * Shows organization groups and their member organizations in a checkable expandable list, with a
 * search overlay, and returns the chosen entries to the caller. On create, the presenter is asked
 * for the list; its callback onGetORGList fills mOrgsList for the adapter and flattens groups and
 * members into the search filter. Check state lives in the model objects: child clicks, the
 * select-all box and the adapter's group-check callback each update flags, then re-derive group
 * and select-all state. The tick button collects checked entries into mChildList and returns their
 * names and ids as comma-joined strings in the result intent.
 */
package com.vellarex.framework.ui.contact.orgnization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarex.framework.R;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.entity.ContactOrganization;
import com.vellarex.framework.entity.ContactOrgs;
import com.vellarex.framework.ui.contact.adapter.ContactSearchAdapter;
import com.vellarex.framework.ui.contact.adapter.OnContactCheckedListener;
import com.vellarex.framework.ui.contact.adapter.OrgsSelectAdapter;
import com.vellarex.framework.ui.contact.filter.ISearchable;
import com.vellarex.framework.ui.contact.filter.SearchFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织选择
 */
public class OrganizationSelectActivity extends BaseActivity implements OrganizationSelectViewer, View.OnClickListener {

    private Activity mContext;
    private ImageButton leftIbtn;
    private ExpandableListView contact_lv;

    private OrganizationSelectPresenter mPresenter;

    private CheckedTextView selectAllTv;
    private OrgsSelectAdapter adapter;
    /**
     * Passed to the adapter and only ever cleared and refilled, never reassigned, so the adapter
     * and this activity keep working on the same list.
     */
    private List<ContactOrgs> mOrgsList = new ArrayList<>();
    /**
     * Rebuilt by getSelectData on each confirm; getUserName and getUserID both walk it in the same
     * order.
     */
    private List<ContactOrganization> mChildList = new ArrayList<>();
    /*搜索*/
    private List<ISearchable> mSearchContactList = new ArrayList<>();
    private LinearLayout searchContactLayout;
    private LinearLayout searchHeaderLayout;
    private EditText searchEt;
    private ListView searchLv;
    private ContactSearchAdapter searchAdapter;
    private SearchFilter mSearchFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must exist before initAdapter attaches to contact_lv, and the adapter and search
        // filter must exist before initData, because the list callback refreshes both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        mContext = this;
        initViews();
        initAdapter();
        initData();
    }

    private void initViews() {
        leftIbtn = findViewById(R.id.include_title_bar_left_ibtn);
        ImageButton rightIbtn = findViewById(R.id.include_title_bar_right_ibtn);
        contact_lv = findViewById(R.id.activity_contact_lv);
        selectAllTv = findViewById(R.id.activity_contact_select_all_tv);

        TextView titleBarTv = findViewById(R.id.include_title_bar_title_tv);
        titleBarTv.setText("选择组织");
        leftIbtn.setVisibility(View.VISIBLE);
        rightIbtn.setVisibility(View.VISIBLE);
        rightIbtn.setImageResource(R.mipmap.ic_tick);

        mPresenter = new OrganizationSelectPresenter();
        mPresenter.setViewer(this);
        registerPresenter(mPresenter);

        leftIbtn.setOnClickListener(this);
        rightIbtn.setOnClickListener(this);
        selectAllTv.setOnClickListener(this);

        initSearchListView();
    }

    private void initSearchListView() {
        mSearchFilter = new SearchFilter(mSearchContactList);
        searchContactLayout = findViewById(R.id.activity_contact_search_layout);
        Button searchCancelBtn = findViewById(R.id.contact_search_cancel_btn);
        searchLv = findViewById(R.id.activity_contact_search_lv);
        searchEt = findViewById(R.id.contact_search_name_et);

        searchAdapter = new ContactSearchAdapter(context, mSearchContactList);
        searchLv.setAdapter(searchAdapter);

        searchEt.addTextChangedListener(new SearchTextChangeWatcher());
        searchCancelBtn.setOnClickListener(this);

        // Any touch hides the keyboard; with an empty query the overlay is closed and the touch
        // consumed (true), otherwise false lets the list scroll and click normally.
        searchLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyBoard();
                String keyWords = searchEt.getText().toString();
                if (TextUtils.isEmpty(keyWords)) {
                    hideSearch();
                    return true;
                }
                return false;
            }
        });
        searchLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.include_title_bar_left_ibtn) {
            finish();
        } else if (id == R.id.include_title_bar_right_ibtn) {
            resultData();
        } else if (id == R.id.activity_contact_select_all_tv) {
            // Toggle first, then read the new state, so one tap sets every group and every child
            // to the same value; groups are expanded so the change is visible.
            selectAllTv.toggle();
            expandGroup();
            boolean isCheck = selectAllTv.isChecked();
            for (int i = 0; i < mOrgsList.size(); i++) {
                ContactOrgs contact = mOrgsList.get(i);
                contact.setChecked(isCheck);
                List<ContactOrganization> users = contact.getChildList();
                for (ContactOrganization user : users) {
                    user.isChecked = isCheck;
                }
            }
            adapter.notifyDataSetChanged();

        } else if (id == R.id.contact_search_layout) {
            // Opening search starts from an empty query and gives searchEt focus, which
            // showKeyBoard needs to find a focused view.
            searchEt.setText("");
            searchEt.requestFocus();
            searchContactLayout.invalidate();
            searchAdapter.notifyDataSetChanged();
            searchContactLayout.setVisibility(View.VISIBLE);
            searchHeaderLayout.setVisibility(View.GONE);
            showKeyBoard();

        } else if (id == R.id.contact_search_cancel_btn) {
            hideSearch();
        }
    }

    private void expandGroup() {
        // Indexes mOrgsList with the adapter's group count, so both must hold the same number of
        // groups; the model flag is set to stay in step with the opened view.
        int length = adapter.getGroupCount();
        for (int i = 0; i < length; i++) {
            mOrgsList.get(i).setExpand(true);
            contact_lv.expandGroup(i);
        }
    }

    private void initAdapter() {
        adapter = new OrgsSelectAdapter(this, mOrgsList);

        contact_lv.setAdapter(adapter);
        contact_lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ContactOrgs groupItem = (ContactOrgs) adapter.getGroup(groupPosition);

                // Only flips the model's expand flag; returning false lets ExpandableListView
                // still perform its own expand or collapse.
                if (!groupItem.isExpand()) {
                    groupItem.setExpand(true);
                } else {
                    groupItem.setExpand(false);
                }
                return false;
            }
        });
        contact_lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ContactOrganization user = (ContactOrganization) adapter.getChild(groupPosition, childPosition);
                ContactOrgs groupItem = (ContactOrgs) adapter.getGroup(groupPosition);
                if (!user.isChecked) {
                    user.isChecked = true;
                } else {
                    user.isChecked = false;
                }
                // A group is checked only when every child is: with 3 children of which 2 are
                // checked, checkedSize is 2 and the group is cleared.
                int checkedSize = 0;
                List<ContactOrganization> itemContacts = groupItem.getChildList();
                for (int i = 0; i < itemContacts.size(); i++) {
                    if (itemContacts.get(i).isChecked) {
                        checkedSize++;
                    }
                }
                if (checkedSize == itemContacts.size()) {
                    groupItem.setChecked(true);
                } else {
                    groupItem.setChecked(false);
                }
                // Group state changed above, so select-all is re-derived before the redraw.
                checkSelectAll();
                adapter.notifyDataSetChanged();

                return false;
            }
        });
        // The adapter reports group check changes here; only the select-all box needs re-deriving
        // before the refresh.
        adapter.setOnContactCheckedListener(new OnContactCheckedListener() {

            @Override
            public void onGroupChecked(boolean checked) {
                checkSelectAll();
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        getORGList();
    }

    private void checkSelectAll() {
        int checkedSize = 0;
        for (int i = 0; i < mOrgsList.size(); i++) {
            ContactOrgs group = mOrgsList.get(i);
            if (group.isChecked()) {
                checkedSize++;
            }
        }

        // Select-all is checked only when every group is; with no groups, 0 equals 0 and it shows
        // checked.
        if (mOrgsList.size() == checkedSize) {
            selectAllTv.setChecked(true);
        } else {
            selectAllTv.setChecked(false);
        }
    }

    private void getSelectData() {
        // A fresh list each time, so repeated confirms don't accumulate entries.
        mChildList = new ArrayList<>();
        for (int i = 0; i < mOrgsList.size(); i++) {
            ContactOrgs orgsGroup = mOrgsList.get(i);
            if (orgsGroup.isChecked()) {
                // A checked group is returned as its own entry; its string id is parsed with
                // Integer.valueOf, which throws NumberFormatException on a non-numeric id.
                ContactOrganization organization = new ContactOrganization(Integer.valueOf(orgsGroup.id), orgsGroup.name);
                organization.isChecked = true;
                addUser(organization);
            }
            List<ContactOrganization> users = orgsGroup.getChildList();
            for (ContactOrganization user : users) {
                addUser(user);
            }
        }
    }

    private void addUser(ContactOrganization user) {
        // Adds a checked entry unless one with the same id is already present; otherwise, if an
        // equal entry is in the list, it is removed.
        if (user.isChecked && !isSame(user)) {
            mChildList.add(user);
        } else if (mChildList.contains(user)) {
            mChildList.remove(user);
        }
    }

    private boolean isSame(ContactOrganization user) {
        for (int i = 0; i < mChildList.size(); i++) {
            ContactOrganization checkedUser = mChildList.get(i);
            // Matches by getId rather than object equality, so a group entry and a child sharing
            // an id are counted once.
            if (user.getId() == checkedUser.getId()) {
                return true;
            }
        }
        return false;
    }

    public String getUserName() {
        StringBuffer sb = new StringBuffer();
        for (ContactOrganization u : mChildList) {
            sb.append(u.name + ",");
        }
        // Drops the trailing comma: names A and B give "A,B"; an empty selection gives an empty
        // string.
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb.toString();
    }

    public String getUserID() {
        StringBuffer sb = new StringBuffer();
        for (ContactOrganization u : mChildList) {
            sb.append(u.getId() + ",");
        }
        // Same order and format as getUserName, so the nth id belongs to the nth name.
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb.toString();
    }

    private void resultData() {
        // Must run first so both strings reflect the current checks; the launching intent is
        // reused, so its extras travel back with contactName and contactID.
        getSelectData();
        Intent intent = getIntent();
        intent.putExtra("contactName", getUserName());
        intent.putExtra("contactID", getUserID());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showKeyBoard() {
        // Does nothing when no view has focus.
        View view = mContext.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }

    protected void hideKeyBoard() {
        View view = mContext.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void hideSearch() {
        // Closing search refreshes the main list and re-derives select-all from the group flags
        // before dismissing the keyboard.
        searchContactLayout.setVisibility(View.GONE);
        if (searchHeaderLayout != null) {
            searchHeaderLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        checkSelectAll();
        hideKeyBoard();
    }

    private void searchFriends() {
        if (searchEt != null) {
            String searchWord = searchEt.getText().toString();
            // Filtering runs through Android's Filter, which delivers results asynchronously, so
            // the search adapter is refreshed in the completion callback.
            mSearchFilter.filter(searchWord, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int count) {
                    searchAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void getORGList() {
        mPresenter.getOrgList();
    }

    @Override
    public void onGetORGList(List<ContactOrgs> list) {
        // Clearing first makes a reload replace rather than append; with a null list the groups
        // stay empty and getChildOrgs is skipped, so neither search data nor the adapter is
        // refreshed here.
        mOrgsList.clear();
        if (list != null) {
            mOrgsList.addAll(list);
            getChildOrgs(list);
        }
    }

    private void getChildOrgs(List<ContactOrgs> list) {
        // Each group becomes a search entry with its parsed id and name, followed by its listBean
        // members, so a group with 2 members yields 3 entries.
        List<ContactOrganization> childList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ContactOrgs contactOrgs = list.get(i);
            childList.add(new ContactOrganization(Integer.valueOf(contactOrgs.id), contactOrgs.name));
            List<ContactOrganization> organizations = contactOrgs.listBean;
            if (organizations != null && organizations.size() > 0) {
                for (int j = 0; j < organizations.size(); j++) {
                    childList.add(organizations.get(j));
                }
            }

        }
        //初始化搜索列表
        mSearchFilter.clear();
        // The filter was cleared on the line above, so reloads don't duplicate search results.
        mSearchFilter.addSearchList(childList);
        checkSelectAll();
        adapter.notifyDataSetChanged();
    }

    private class SearchTextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // An empty query shows the half-transparent overlay and any text switches to the
            // window color; filtering runs on every change, including a cleared field.
            if (TextUtils.isEmpty(text)) {
                searchContactLayout.setBackgroundColor(getResources().getColor(R.color.color_contact_halftransparent));
            } else {
                searchContactLayout.setBackgroundColor(getResources().getColor(R.color.color_window));
            }
            searchFriends();
        }
    }
}
