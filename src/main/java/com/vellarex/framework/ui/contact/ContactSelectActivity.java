/*
 * Lets the user pick contacts from grouped lists and returns the choice to the caller. Launch
 * extras give the receive ids and preselected ids. initData sends them to ContactPresenter, which
 * calls back onGetData and then onGetUsers. Group, child and select-all clicks keep three things
 * in step: user check flags, each group's all-checked flag and the select-all box. A search
 * overlay filters the flat user list through SearchFilter. Confirming collects the checked users,
 * one per id, and returns their names and ids as comma-joined strings in the result intent.
 */
package com.vellarex.framework.ui.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.vellarex.framework.entity.ContactGroup;
import com.vellarex.framework.ui.contact.adapter.ContactSearchAdapter;
import com.vellarex.framework.ui.contact.adapter.ContactSelectAdapter;
import com.vellarex.framework.ui.contact.adapter.OnContactCheckedListener;
import com.vellarex.framework.ui.contact.filter.ISearchable;
import com.vellarex.framework.ui.contact.filter.SearchFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人界面
 */
public class ContactSelectActivity extends BaseActivity implements View.OnClickListener, ContactViewer {

    /**
     * Extra keys shared by newIntent and initData.
     */
    private static final String KEY_RECEIVE_IDS = "receive_ids";
    private static final String KEY_SELECT_IDS = "select_ids";

    // View
    private ExpandableListView contact_lv; // 全部联系人列表
    private ListView searchLv; // 搜索联系人列表
    private LinearLayout searchContactLayout; // 显示搜索列表
    private LinearLayout searchHeaderLayout; // 搜索header
    private ImageButton leftIbtn;
    private CheckedTextView selectAllTv; // 全选
    private EditText searchEt; // 搜索EditText

    private ContactSelectAdapter adapter; // 全部列表adapter
    private ContactSearchAdapter searchAdapter; // 搜索adapter
    private ContactPresenter presenter;

    private List<ContactGroup> contacts = new ArrayList<>();
    /**
     * Rebuilt from the check flags on every confirm by getSelectData, then read by getUserName and
     * getUserID.
     */
    private List<ContactGroup.User> checkedUsers = new ArrayList<>(); // 已选择的收件人

    private SearchFilter mSearchFilter; // 搜索filter
    private List<ContactGroup.User> mSearchList = new ArrayList<>();
    private List<ISearchable> mSearchContactList = new ArrayList<>();

    private Activity mContext;

    /**
     * 创建选择联系人界面的Intent
     *
     * @param context    上下文
     * @param receiveIds 接收人ids
     * @param selectIds  已选联系人ids
     * @return
     */
    public static Intent newIntent(Context context, ArrayList<Integer> receiveIds, String selectIds) {
        // receiveIds travels as an integer list and selectIds as a preformatted string. initData
        // converts the list to a string before the request.
        Intent intent = new Intent(context, ContactSelectActivity.class);
        intent.putIntegerArrayListExtra(KEY_RECEIVE_IDS, receiveIds);
        intent.putExtra(KEY_SELECT_IDS, selectIds);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // The keyboard helpers read mContext, and the init steps must run in this order: initViews
        // creates the presenter and header, initAdapter needs contact_lv, and initData starts the
        // request whose callbacks use the adapter.
        mContext=this;
        initViews();
        initAdapter();
        initData();
    }

    private void initViews() {
        TextView titleBarTv = findViewById(R.id.include_title_bar_title_tv);
        leftIbtn = findViewById(R.id.include_title_bar_left_ibtn);
        ImageButton rightIbtn = findViewById(R.id.include_title_bar_right_ibtn);
        contact_lv = findViewById(R.id.activity_contact_lv);
        selectAllTv = findViewById(R.id.activity_contact_select_all_tv);

        titleBarTv.setText("选择联系人");
        leftIbtn.setVisibility(View.VISIBLE);
        rightIbtn.setVisibility(View.VISIBLE);
        rightIbtn.setImageResource(R.mipmap.ic_tick);
        View headerview = LayoutInflater.from(context).inflate(R.layout.contact_header_layout, null);
        // The header with the search entry is added here, before initAdapter calls setAdapter.
        contact_lv.addHeaderView(headerview);
        searchHeaderLayout = headerview.findViewById(R.id.contact_search_layout);
        // The presenter gets this activity as its viewer before registration, so its callbacks
        // land in onGetData and onGetUsers.
        presenter = new ContactPresenter();
        presenter.setViewer(this);
        registerPresenter(presenter);

        leftIbtn.setOnClickListener(this);
        rightIbtn.setOnClickListener(this);
        selectAllTv.setOnClickListener(this);
        initSearchListView();
    }

    private void initSearchListView() {
        // The same mSearchContactList instance is given to both the filter and
        // ContactSearchAdapter.
        mSearchFilter = new SearchFilter(mSearchContactList);
        searchContactLayout = findViewById(R.id.activity_contact_search_layout);
        Button searchCancelBtn = findViewById(R.id.contact_search_cancel_btn);
        searchLv = findViewById(R.id.activity_contact_search_lv);
        searchEt = findViewById(R.id.contact_search_name_et);

        searchAdapter = new ContactSearchAdapter(context, mSearchContactList);
        searchLv.setAdapter(searchAdapter);
        searchEt.addTextChangedListener(new SearchTextChangeWatcher()); // 搜索文本监听

        searchHeaderLayout.setOnClickListener(this);
        searchCancelBtn.setOnClickListener(this);

        // Any touch on the search results hides the keyboard. With an empty query, the touch
        // closes the overlay and is consumed. Otherwise it returns false, so the list still
        // handles it.
        searchLv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyBoard();
                String text = searchEt.getText().toString();
                if(TextUtils.isEmpty(text)) {
                    hideSearch();
                    return true;
                } else {
                    return false;
                }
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
        if (id == R.id.include_title_bar_left_ibtn) { // 返回
            finish();
        } else if (id == R.id.include_title_bar_right_ibtn) { // 选择
            resultData();
        } else if (id == R.id.activity_contact_select_all_tv) { // 全选
            // The box flips first, and its new state is pushed to every group and every user. All
            // groups are also expanded so the change is visible.
            selectAllTv.toggle();
            expandGroup();
            boolean allChecked = selectAllTv.isChecked();
            for (int i = 0; i < contacts.size(); i++) {
                ContactGroup contact = contacts.get(i);
                contact.setChecked(allChecked);
                List<ContactGroup.User> users = contact.getGroupMember();
                for (ContactGroup.User user : users) {
                    user.setCheck(allChecked);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (id == R.id.contact_search_layout) { // 搜索
            // 开启搜索视图
            searchEt.setText("");
            // The setText("") above has already fired SearchTextChangeWatcher, which set the
            // empty-query background and ran the filter with an empty word. The overlay then
            // replaces the header and the keyboard is shown.
            searchEt.requestFocus();
            searchContactLayout.invalidate();
            searchAdapter.notifyDataSetChanged();
            searchContactLayout.setVisibility(View.VISIBLE);
            searchHeaderLayout.setVisibility(View.GONE);
            showKeyBoard();

        } else if (id == R.id.contact_search_cancel_btn) { // 取消搜索
            hideSearch();
        }
    }

    /**
     * 展开组
     */
    private void expandGroup() {
        // Uses the adapter's group count to index contacts, so it relies on both having the same
        // size.
        int length = adapter.getGroupCount();
        for(int i = 0; i < length; i++) {
            contacts.get(i).setExpand(true);
            contact_lv.expandGroup(i);
        }
    }

    private void initAdapter() {
        adapter = new ContactSelectAdapter(this, contacts);
        contact_lv.setAdapter(adapter);
        contact_lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Keeps the group's expand flag in step with the list and shows the group checkbox
                // only while expanded. Returning false lets the list still expand or collapse the
                // group.
                CheckedTextView checkBox = (CheckedTextView) v.findViewById(R.id.contact_group_item_checkbox);
                ContactGroup groupItem = (ContactGroup) adapter.getGroup(groupPosition);
                if(!groupItem.isExpand()) {
                    groupItem.setExpand(true);
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    groupItem.setExpand(false);
                    checkBox.setVisibility(View.GONE);
                }
                return false;
            }
        });
        contact_lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                ContactGroup.User user= (ContactGroup.User) adapter.getChild(groupPosition, childPosition);
                ContactGroup groupItem = (ContactGroup) adapter.getGroup(groupPosition);
                // Flips the user, then recomputes the group flag from all its members. For
                // example, in a group of 3 with 2 checked, checking the third gives 3 == 3, so the
                // group becomes checked.
                if(!user.isCheck()) { // 选中
                    user.setCheck(true);
                } else { // 取消
                    user.setCheck(false);
                }
                int checkedSize = 0;
                List<ContactGroup.User> itemContacts = groupItem.getGroupMember();
                for(int i = 0; i < itemContacts.size(); i++) {
                    if (itemContacts.get(i).isCheck()) {
                        checkedSize++;
                    }
                }
                if(checkedSize == itemContacts.size()) { // 全选
                    groupItem.setChecked(true);
                } else {
                    groupItem.setChecked(false);
                }
                // The group flag must be settled before this, because select-all is derived from
                // the group flags.
                checkSelectAll(); // 是否全选
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        // Called when the adapter reports a group checkbox change. Only the select-all box and the
        // list need refreshing here.
        adapter.setOnContactCheckedListener(new OnContactCheckedListener() {
            @Override
            public void onGroupChecked(boolean groupChecked) {
                checkSelectAll(); // 是否全选
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        // The ids are joined with a trailing comma: [4, 9] becomes "4,9,". A null or empty list
        // sends "".
        List<Integer> receiveIds = getIntent().getIntegerArrayListExtra(KEY_RECEIVE_IDS);
        String selectIds = getIntent().getStringExtra(KEY_SELECT_IDS);

        StringBuffer stringBuffer = new StringBuffer();
        if(receiveIds != null && receiveIds.size() > 0) {
            for(int i = 0; i < receiveIds.size(); i++) {
                stringBuffer.append(receiveIds.get(i)).append(",");
            }
        }
        getData(stringBuffer.toString(), selectIds);
    }

    @Override
    public void getData(String receiveIds, String selectIds) {
        presenter.getData(receiveIds, selectIds);
    }

    @Override
    public void onGetData(List<ContactGroup> list) {
        // Refills the existing list in place, keeping the same object that was passed to
        // ContactSelectAdapter. The list is redrawn in onGetUsers, which follows.
        contacts.clear();
        contacts.addAll(list);
    }

    @Override
    public void onGetUsers(List<ContactGroup.User> users) {
        // The filter's source is replaced rather than appended to, so a repeat load does not
        // duplicate search entries.
        mSearchFilter.clear();
        mSearchFilter.addSearchList(users);
        checkSelectAll();
        adapter.notifyDataSetChanged();
    }

    /**
     * 是否全选
     */
    private void checkSelectAll() {
        // The box is checked only when every group is checked. An empty contact list also checks
        // it, since 0 equals 0.
        int size = contacts.size();
        int count = 0;
        for (int i = 0; i < contacts.size(); i++) {
            ContactGroup group = contacts.get(i);
            if (group.isChecked()) { // 全选
                count++;
            }
        }

        if(size == count) { // 全选
            selectAllTv.setChecked(true);
        } else {
            selectAllTv.setChecked(false);
        }
    }

    /**
     * 获取已选择的收件人
     */
    private void getSelectData() {
        // Starts from a fresh list each time and walks every user in every group. The result
        // therefore reflects only the current check flags.
        checkedUsers = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            ContactGroup contactGroup = contacts.get(i);
            List<ContactGroup.User> users = contactGroup.getGroupMember();
            for(ContactGroup.User user : users) {
                addUser(user.isCheck(), user);
            }
        }
    }

    private void addUser(Boolean check, ContactGroup.User user) {
        // A checked user is added only if no entry already has its id. Any other case removes the
        // object if the list contains it.
        if(check && (!isSame(user))) {
            checkedUsers.add(user);
        } else {
            if(checkedUsers.contains(user)) {
                checkedUsers.remove(user);
            }
        }
    }

    private boolean isSame(ContactGroup.User user) {
        boolean same = false;
        ContactGroup.User checkedUser;
        for(int i = 0; i < checkedUsers.size(); i++) {
            checkedUser = checkedUsers.get(i);
            if(user.getUserId() == checkedUser.getUserId()) {
                same = true;
                break;
            }
        }
        return same;
    }

    /**
     * 获取已选择的人员名称
     *
     * @return
     */
    public String getUserName() {
        // Names are joined in the same order as getUserID, with the trailing comma cut off. No
        // checked users gives "".
        StringBuffer sb = new StringBuffer();
        for (ContactGroup.User u : checkedUsers) {
            sb.append(u.getName() + ",");
        }
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb.toString();
    }

    /**
     * 获取已选择的人员ID
     *
     * @return
     */
    public String getUserID() {
        // For example, users 3 and 7 build "3,7," and return "3,7".
        StringBuffer sb = new StringBuffer();
        for (ContactGroup.User u : checkedUsers) {
            sb.append(u.getUserId() + ",");
        }
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb.toString();
    }

    /**
     * 返回选择的结果
     */
    private void resultData() {
        // The launching intent is reused as the result, so its original extras travel back
        // alongside contactName and contactID.
        getSelectData();
        Intent intent = getIntent();
        intent.putExtra("contactName", getUserName());
        intent.putExtra("contactID", getUserID());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 显示键盘
     */
    private void showKeyBoard() {
        // Acts only when a view has focus; onClick requests focus on searchEt just before calling
        // this.
        View view = mContext.getCurrentFocus();
        if(view != null) {
            InputMethodManager inputManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(view, 0);
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyBoard() {
        View view = mContext.getCurrentFocus();
        if(view != null) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Restores the header, redraws the main list and re-syncs select-all before dropping the
     * keyboard.
     */
    private void hideSearch() { // 隐藏搜索界面
        searchContactLayout.setVisibility(View.GONE);
        searchHeaderLayout.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        checkSelectAll();
        hideKeyBoard();
    }

    private void searchFriends() {
        if (searchEt != null) {
            String searchWord = searchEt.getText().toString();
            // Filtering finishes through the listener, and the search list is redrawn only in
            // onFilterComplete.
            mSearchFilter.filter(searchWord, new Filter.FilterListener() {

                @Override
                public void onFilterComplete(int count) {
                    searchAdapter.notifyDataSetChanged();
                }
            });
        }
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
            // The overlay background depends on whether the query is empty. The filter runs on
            // every change, including an empty query.
            String text = s.toString();
            if(TextUtils.isEmpty(text)) {
                searchContactLayout.setBackgroundColor(getResources().getColor(R.color.color_contact_halftransparent));
            } else {
                searchContactLayout.setBackgroundColor(getResources().getColor(R.color.color_window));
            }
            searchFriends();
        }
    }
}
