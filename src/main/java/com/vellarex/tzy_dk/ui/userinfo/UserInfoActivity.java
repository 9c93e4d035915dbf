/*
 * Profile editing screen that loads the current user's profile, lets the user change nickname,
 * portrait, sex, birthday, education, region and industry, and saves the result. It hands every
 * network action to UserInfoActivityPresenter and gets results back through the
 * UserInfoActivityViewer on-methods. All edits go into the shared mInfoBean, which onGetUserInfo
 * replaces with the server copy. Saving uploads a newly picked portrait first, and onUploadFile
 * then triggers the profile update. The option lists for education, region and industry are
 * fetched on first use and cached; the sex list is built locally.
 */
package com.vellarex.tzy_dk.ui.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.framework.customviews.CircleImageView;
import com.vellarex.framework.entity.AttachmentBean;
import com.vellarex.framework.entity.ConstantTypeBean;
import com.vellarex.framework.entity.UserInfoBean;
import com.vellarex.framework.imageloader.GlideImageLoader;
import com.vellarex.framework.ui.dialog.ConstantTypeListPickerDialog;
import com.vellarex.framework.ui.dialog.DatePickerDialog;
import com.vellarex.tzy_dk.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.wangjie.androidbucket.utils.ABAppUtil;
import com.wangjie.androidbucket.utils.ABTimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用户信息
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener,UserInfoActivityViewer {
    private static final String TAG = UserInfoActivity.class.getSimpleName();
    /**
     * Request code passed to the image grid activity and checked again in onActivityResult.
     */
    private static final int IMG_PICKER = 18;

    /**
     * The four CONSTANT_TYPE values index mSelectedPositions, and 0 to 2 are also passed to the
     * presenter to choose which option list to fetch.
     */
    private static final int CONSTANT_TYPE_EDU = 0;
    private static final int CONSTANT_TYPE_REGION = 1;
    private static final int CONSTANT_TYPE_INDUSTRY = 2;
    private static final int CONSTANT_TYPE_SEX = 3;

    /**
     * Type of the option dialog opened most recently; the selection listener and
     * showConstantListDialog use it to pick the mSelectedPositions slot.
     */
    private int mConstantType;
    /**
     * Last chosen list position per constant type, used to preselect the dialog row; onGetUserInfo
     * derives it from the stored ids.
     */
    private int[] mSelectedPositions = {0,0,0,0};

    /**
     * Cached option lists; region, education and industry stay null until onGetConstantTypeList
     * fills them, and that null is what triggers a fetch.
     */
    private List<ConstantTypeBean> mSexList;
    private List<ConstantTypeBean> mEduList;
    private List<ConstantTypeBean> mRegionList;
    private List<ConstantTypeBean> mIndustryList;
    /**
     * With a null list, showConstantListDialog reuses this dialog, so it keeps the list it was
     * last built with.
     */
    private ConstantTypeListPickerDialog mConstantDialog;

    private UserInfoActivityPresenter presenter;

    /**
     * Single profile object that the save action sends; each picker writes its chosen value into
     * it.
     */
    private UserInfoBean mInfoBean;

    /**
     * Local path of a newly picked portrait; a non-empty value makes save upload the file before
     * updating the profile.
     */
    private String portraitFilePath;
    private CircleImageView portraitCiv;
    private EditText mNicknameTv;
    private TextView mSexTv;
    private TextView mBirthdayTv;
    private TextView mEducationTv;
    private TextView mNationTv;
    private TextView industryTv;
    private LinearLayout sexLayout;
    private LinearLayout birthdayLayout;
    private LinearLayout educationLayout;
    private LinearLayout nationLayout;
    private LinearLayout industryLayout;
    private ImageButton leftIbtn;
    private TextView rightTv;
    private TextView titleTv;
    private RelativeLayout titleBar;
    private TextView usernameTv;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Views are looked up before initData because initData requests the user info, and
        // onGetUserInfo writes into these views.
        initView();
        initData();
        initListener();
        initImagePicker();
    }

    private void initData() {
        // Starts with an empty bean so saving works even if the user info never arrives.
        mInfoBean = new UserInfoBean();
        presenter = new UserInfoActivityPresenter();
        presenter.setViewer(this);
        // Sex options are built locally with index 1 for 男 and 2 for 女, in the order that
        // onGetUserInfo assumes (sex 1 maps to position 0).
        mSexList = new ArrayList<>();
        ConstantTypeBean maleConstant = new ConstantTypeBean();
        maleConstant.index = 1;
        maleConstant.name = "男";
        maleConstant.type = "SexType";
        mSexList.add(maleConstant);
        ConstantTypeBean femaleConstant = new ConstantTypeBean();
        femaleConstant.index = 2;
        femaleConstant.name = "女";
        femaleConstant.type ="SexType";
        mSexList.add(femaleConstant);
        getUserInfo();
    }

    private void initView(){
        leftIbtn = (ImageButton) findViewById(R.id.include_title_bar_left_ibtn);
        usernameTv = (TextView) findViewById(R.id.fragment_setting_third_username_tv);
        rightTv = (TextView) findViewById(R.id.include_title_bar_right_tv);
        titleTv = (TextView) findViewById(R.id.include_title_bar_title_tv);
        titleBar = (RelativeLayout) findViewById(R.id.fragment_user_info_title);
        portraitCiv = (CircleImageView)findViewById(R.id.fragment_user_info_portrait);
        mNicknameTv = (EditText)findViewById(R.id.fragment_user_info_nickname_et);
        mSexTv = (TextView)findViewById(R.id.fragment_user_info_sex_tv);
        mBirthdayTv = (TextView)findViewById(R.id.fragment_user_info_birthday_tv);
        mEducationTv = (TextView)findViewById(R.id.fragment_user_info_education_tv);
        mNationTv = (TextView)findViewById(R.id.fragment_user_info_nation_tv);
        industryTv = (TextView)findViewById(R.id.fragment_user_info_industry_tv);

        sexLayout = (LinearLayout)findViewById(R.id.fragment_user_info_sex_layout);
        birthdayLayout = (LinearLayout)findViewById(R.id.fragment_user_info_birthday_layout);
        educationLayout = (LinearLayout)findViewById(R.id.fragment_user_info_education_layout);
        nationLayout = (LinearLayout)findViewById(R.id.fragment_user_info_nation_layout);
        industryLayout = (LinearLayout)findViewById(R.id.fragment_user_info_industry_layout);

        titleTv.setText("设置信息");
        titleTv.setTextColor(getResources().getColor(R.color.white));
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("保存");
        rightTv.setEnabled(true);
        rightTv.setTextColor(getResources().getColor(R.color.white));
        titleBar.setBackgroundResource(R.color.transparent);
        leftIbtn.setVisibility(View.VISIBLE);
        leftIbtn.setImageResource(R.drawable.selector_bg_bt_back);
        // Echoes the trimmed nickname into the header name view while the user types; it does not
        // change mInfoBean until save.
        mNicknameTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                usernameTv.setText(editable.toString().trim());
            }
        });
    }


    private void initListener(){
        rightTv.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        nationLayout.setOnClickListener(this);
        industryLayout.setOnClickListener(this);
        portraitCiv.setOnClickListener(this);
        leftIbtn.setOnClickListener(this);
    }

    private void initImagePicker() {
        int width = ABAppUtil.getDeviceWidth(context);
        // Crop frame is two thirds of the screen width, e.g. 1080 px gives a 720 px square frame.
        int focusWidth = width * 2/3;
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);
        imagePicker.setFocusWidth(focusWidth);
        imagePicker.setFocusHeight(focusWidth);
        // Output size is the frame plus 500 px, so a 720 px frame yields a 1220 by 1220 image.
        imagePicker.setOutPutX(focusWidth + 500);
        imagePicker.setOutPutY(focusWidth + 500);
        imagePicker.setSaveRectangle(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_user_info_portrait:
                // Opens the picker for a single, circularly cropped image; the result comes back
                // in onActivityResult.
                Intent intent = new Intent(context, ImageGridActivity.class);
                startActivityForResult(intent, IMG_PICKER);
                break;
            case R.id.fragment_user_info_sex_layout:
                mConstantType = CONSTANT_TYPE_SEX;
                showConstantListDialog(mSexList);
                break;
            case R.id.fragment_user_info_birthday_layout:
                setBirthday();
                break;
            case R.id.fragment_user_info_nation_layout:
                mConstantType = CONSTANT_TYPE_REGION;
                // The first tap fetches the list, and onGetConstantTypeList then shows the dialog;
                // later taps reuse the cached list.
                if (mRegionList == null) {
                    getConstantTypeList(mConstantType);
                } else {
                    showConstantListDialog(mRegionList);
                }
                break;
            case R.id.fragment_user_info_education_layout:
                mConstantType = CONSTANT_TYPE_EDU;
                if (mEduList == null) {
                    getConstantTypeList(mConstantType);
                } else {
                    showConstantListDialog(mEduList);
                }
                break;
            case R.id.fragment_user_info_industry_layout:
                mConstantType = CONSTANT_TYPE_INDUSTRY;
                if (mIndustryList == null) {
                    getConstantTypeList(mConstantType);
                } else {
                    showConstantListDialog(mIndustryList);
                }
                break;
            case R.id.include_title_bar_left_ibtn:
                onBackPressed();
                break;
            case R.id.include_title_bar_right_tv:
                // The nickname is read only at save time, not on each keystroke.
                mInfoBean.nickName = mNicknameTv.getText().toString().trim();
                // Without a new portrait the profile is updated directly; otherwise the upload
                // runs first, and onUploadFile calls updateUserInfo once the server path is known.
                if(TextUtils.isEmpty(portraitFilePath)){
                    updateUserInfo(mInfoBean);
                }else{
                    uploadFile(new File(portraitFilePath));
                }
                break;
            default:
                break;
        }
    }

    private void showConstantListDialog(List<ConstantTypeBean> list) {
        // A non-null list always gets a fresh dialog; a null list falls back to the existing one.
        if (list != null) {
            mConstantDialog = new ConstantTypeListPickerDialog(context, list);
        }
        // Preselects the remembered row for the current type, e.g. education slot 2 for
        // educationId 3.
        mConstantDialog.setSelectedPosition(mSelectedPositions[mConstantType]);
        // If the activity is finishing or the dialog is already showing, the dialog is dismissed
        // and cleared instead of shown.
        if (!isFinishing() && !mConstantDialog.isShowing()) {
            mConstantDialog.show();
            mConstantDialog.setOnConstantTypeItemSelectListener(new ConstantTypeListPickerDialog.OnConstantTypeItemSelectListener() {
                @Override
                public void onSelectedItem(ConstantTypeBean constantTypeBean, int position) {
                    String type = constantTypeBean.type;
                    //记录选中position
                    mSelectedPositions[mConstantType] = position;

                    // The bean's own type string decides which field to set: EducatType sets
                    // educationId, PrinceType sets prince, WorkType sets post, SexType sets sex.
                    if (type.equals("EducatType")) {
                        mEducationTv.setText(constantTypeBean.name);
                        mInfoBean.educationId = constantTypeBean.index;
                    }

                    if(type.equals("PrinceType")){
                        mNationTv.setText(constantTypeBean.name);
                        mInfoBean.prince = constantTypeBean.index;
                    }

                    if(type.equals("WorkType")){
                        industryTv.setText(constantTypeBean.name);
                        // post is kept as a string, so the index is turned into text here and
                        // parsed back with Integer.valueOf in onGetUserInfo.
                        mInfoBean.post = constantTypeBean.index + "";
                    }
                    if(type.equals("SexType")){
                        mSexTv.setText(constantTypeBean.name);
                        mInfoBean.sex = constantTypeBean.index;
                    }
                }
            });
        } else {
            mConstantDialog.dismiss();
            mConstantDialog = null;
        }
    }

    private void setBirthday() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context);
        // A zero birthdayLong means no birthday is set, and the picker keeps its default date.
        if(mInfoBean != null && 0 != mInfoBean.birthdayLong){
            datePickerDialog.setCurrentDate(mInfoBean.birthdayLong);
        }
        datePickerDialog.show();
        datePickerDialog.setOnDateWheelSelectListener(new DatePickerDialog.OnDateWheelSelectListener() {
            @Override
            public void onItemSelected(Date dateTime) {
                mBirthdayTv.setText("" + ABTimeUtil.millisToStringDate(dateTime.getTime(), "yyyy-MM-dd"));
                // Stores epoch milliseconds; the view shows them formatted as yyyy-MM-dd.
                mInfoBean.birthdayLong = dateTime.getTime();
            }
        });
    }

    @Override
    public void getConstantTypeList(int type) {
        presenter.getConstantTypeList(type);
    }

    @Override
    public void onGetConstantTypeList(List<ConstantTypeBean> list, int type) {
        if (type == CONSTANT_TYPE_EDU) {
            mEduList = list;
        } else if (type == CONSTANT_TYPE_REGION) {
            mRegionList = list;
        } else if (type == CONSTANT_TYPE_INDUSTRY) {
            mIndustryList = list;
        }
        //获取数据成功后立即显示
        showConstantListDialog(list);
    }

    @Override
    public void updateUserInfo(UserInfoBean userInfoBean) {
        presenter.updateUserInfo(userInfoBean);
    }

    /**
     * The returned image URL and nickname are written to preferences before result is checked, so
     * they are stored even when result is false.
     */
    @Override
    public void onUpdateUser(boolean result, UserInfoBean userInfoBean, String code) {
        prefsUtil.putString("pre_user_imageurl", userInfoBean.imgurl);
        prefsUtil.putString("pre_user_nickName", userInfoBean.nickName);
        prefsUtil.commit();
        // Leaves the screen only after a successful update.
        if(result){
            onBackPressed();
        }
    }

    @Override
    public void getUserInfo() {
        presenter.getUserInfo();
    }

    @Override
    public void onGetUserInfo(UserInfoBean userInfoBean) {
        if(userInfoBean != null){
            mInfoBean = userInfoBean;
            mNicknameTv.setText(userInfoBean.nickName);
            usernameTv.setText(userInfoBean.nickName);
            // Only sex 1 shows 男; any other value, including 0, shows 女.
            mSexTv.setText(1 == userInfoBean.sex ? "男":"女");
            mBirthdayTv.setText(0 == userInfoBean.birthdayLong ? "" : ("" + ABTimeUtil.millisToStringDate(userInfoBean.birthdayLong, "yyyy-MM-dd")));
            mNationTv.setText(userInfoBean.princeName);
            mEducationTv.setText(userInfoBean.educationName);
            industryTv.setText(userInfoBean.postName);

            // Server ids are 1-based and list positions are 0-based, so id 3 becomes position 2;
            // id 0 (unset) maps to position 0.
            mSelectedPositions[CONSTANT_TYPE_EDU] = userInfoBean.educationId == 0 ? 0 : userInfoBean.educationId - 1;
            mSelectedPositions[CONSTANT_TYPE_REGION] = userInfoBean.prince == 0 ? 0: userInfoBean.prince - 1;
            // An empty post gives position 0; otherwise the string is parsed and reduced by one,
            // e.g. "4" becomes 3.
            mSelectedPositions[CONSTANT_TYPE_INDUSTRY] = TextUtils.isEmpty(userInfoBean.post) ? 0 :  Integer.valueOf(userInfoBean.post) - 1;
            // Position 0 is 男 and 1 is 女, matching the order of mSexList.
            mSelectedPositions[CONSTANT_TYPE_SEX] = 1 == userInfoBean.sex ? 0 : 1;

            // Shows the tx_sc image while the portrait loads and again if loading fails.
            Glide.with(context).load(userInfoBean.imgurl).asBitmap().centerCrop().dontAnimate().placeholder(R.mipmap.tx_sc).error(R.mipmap.tx_sc).into(portraitCiv);
        }
    }

    @Override
    public void uploadFile(File file) {
        presenter.uploadFile(file);
    }

    @Override
    public void onUploadFile(List<AttachmentBean> attachments) {
        // Only the first attachment's path is used as the new image URL; with no attachments the
        // old imgurl is kept.
        if(attachments != null && attachments.size() > 0){
            mInfoBean.imgurl = attachments.get(0).getFilePath();
        }
        // The profile is updated whether or not an attachment came back.
        updateUserInfo(mInfoBean);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying picked items are handled; other result codes, such as a cancel,
        // are ignored without a message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == IMG_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Multi mode is off, so the first item is the one picked image.
                ImageItem imageItem = images.get(0);
                // The file is only remembered and previewed here; it is uploaded when the user
                // taps save.
                portraitFilePath = imageItem.path;
                Glide.with(context).load(portraitFilePath).asBitmap().centerCrop().dontAnimate().into(portraitCiv);
            } else {
                // Shown when the picker returns items but without data or under a different
                // request code.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
