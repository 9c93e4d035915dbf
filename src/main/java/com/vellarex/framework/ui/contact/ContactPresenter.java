/*
 * Loads the contact groups for a set of receive ids and hands them to the viewer. It first marks
 * as checked any users whose ids appear in a comma-separated selection string. The request shows a
 * loading dialog before it starts and cancels it afterwards. A successful response reaches the
 * viewer twice: first as the group list, then as a flat user list with duplicate ids removed.
 */
package com.vellarex.framework.ui.contact;

import android.text.TextUtils;

import com.vellarex.framework.R;
import com.vellarex.framework.base.BasePresenter;
import com.vellarex.framework.callback.GsonCallback;
import com.vellarex.framework.entity.ContactGroup;
import com.vellarex.framework.net.HttpDataResponse;
import com.vellarex.framework.utils.ResourceUtil;
import com.wangjie.androidbucket.mvp.ABNoneInteractorImpl;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 联系人Presenter 网络请求
 */
public class ContactPresenter extends BasePresenter<ContactViewer, ABNoneInteractorImpl> {
    private final String TAG = getClass().getSimpleName();

    /**
     * 请求联系人列表
     *
     * @param receiveIds
     * @param selectIds
     */
    void getData(String receiveIds, final String selectIds) {
        // receiveIds goes through as a single query parameter. The callback routes both
        // server-reported errors and transport errors to viewer.onError; transport errors carry a
        // null code.
        goRequest(OkHttpUtils.get().url("https://api.example/ws-gj-jkzg/mobile/contact/list").addParams("receiveIds", receiveIds), new GsonCallback<HttpDataResponse<List<ContactGroup>>>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                viewer.showLoadingDialog(ResourceUtil.getString(R.string.text_loading));
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                viewer.cancelLoadingDialog();
            }

            @Override
            public void onGsonResponse(HttpDataResponse<List<ContactGroup>> response) {
                // A response whose type is "error" ends here with its message and code, so the
                // group list is never read.
                if (response.getType().equals("error")) {
                    viewer.onError(response.getMessage(), response.getCode());
                } else {
                    List<ContactGroup> groupList = response.getData();
                    // Preselection runs only for a non-empty selectIds. Each group's checked flag
                    // is recomputed from its members. For example, with "3,7", a group holding
                    // users 3 and 7 becomes checked, while a group holding 3 and 5 does not. A
                    // group with no members also counts as fully checked, since 0 equals 0.
                    if (!TextUtils.isEmpty(selectIds)) { // 解析已选择的人
                        for (int i = 0; i < groupList.size(); i++) {
                            ContactGroup group = groupList.get(i);
                            List<ContactGroup.User> users = group.getGroupMember();
                            int checkedSize = 0;
                            for (int j = 0; j < users.size(); j++) {
                                ContactGroup.User user = users.get(j);
                                if (isSelect(user.getUserId() + "", selectIds)) { // 用户id是否已存在
                                    user.setCheck(true);
                                    checkedSize++;
                                }
                            }

                            if (checkedSize == users.size()) { // 全选
                                group.setChecked(true);
                            } else {
                                group.setChecked(false);
                            }
                        }
                    }
                    // Groups go out before the flat user list, so the viewer already holds the
                    // groups when onGetUsers runs.
                    viewer.onGetData(groupList);
                    viewer.onGetUsers(getUsers(groupList)); // 全部联系人
                }
            }

            @Override
            public void onError(String error) {
                viewer.onError(error, null);
            }
        });
    }

    /**
     * Linear scan by user id. A null or empty list answers false.
     */
    private boolean isExist(int id, List<ContactGroup.User> users) {
        if (users == null || users.size() <= 0) return false;
        boolean exist = false;
        for (ContactGroup.User u : users) {
            if (u.getUserId() == id) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Flattens the groups in order and keeps only the first user object seen for each id. A user
     * listed in two groups therefore appears once, taken from the earlier group.
     */
    private List<ContactGroup.User> getUsers(List<ContactGroup> list) {
        List<ContactGroup.User> userList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ContactGroup group = list.get(i);
            List<ContactGroup.User> users = group.getGroupMember();
            for (int j = 0; j < users.size(); j++) {
                ContactGroup.User user = users.get(j);
                if (!isExist(user.getUserId(), userList)) {
                    userList.add(user);
                }
            }
        }
        return userList;
    }

    /**
     * The id matches only as an exact, untrimmed comma-separated token. For example, "7" matches
     * "3,7," but not "3, 7". A null or blank selectIds selects nothing.
     */
    private boolean isSelect(String id, String selectIds) {
        boolean selected = false;
        if (selectIds != null && selectIds.trim().length() > 0) {
            String[] userIds = selectIds.split(",");
            if (userIds.length > 0) {
                for (String userId : userIds) {
                    if (id.equals(userId)) {
                        selected = true;
                        break;
                    }
                }
            }
        }
        return selected;
    }
}
