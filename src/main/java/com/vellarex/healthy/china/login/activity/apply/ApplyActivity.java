/*
 * Collects a user's profile (avatar, nickname, sex, birthday, education, region, industry) and
 * saves it through ApplyActivityPresenter, with this activity acting as the presenter's viewer for
 * both requests and callbacks. On start it loads the current profile to prefill the fields and the
 * picker positions. The education, region and industry lists are fetched on first tap and then
 * cached, while the two sex options are built locally; one picker dialog serves all four, steered
 * by mConstantType. Sending uploads a newly picked avatar first and then updates the profile; on
 * success the avatar URL and nickname are cached in preferences and the screen closes.
 */
package com.vellarex.healthy.china.login.activity.apply;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.vellarex.healthy.china.login.R;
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

public class ApplyActivity extends BaseActivity implements  View.OnClickListener, ApplyActivityViewer{
    private static final String TAG = ApplyActivity.class.getSimpleName();

    private TextView rightTv;    //跳过
    private CircleImageView portraitCiv;//头像
    private  EditText mNicknameTv; //昵称
    private TextView mSexTv, mBirthdayTv, mEducationTv, mNationTv,industryTv; // 性别，日期，学历，国别,行业
    private LinearLayout sexLayout, birthdayLayout, educationLayout, nationLayout,industryLayout; // 性别选择布局,日期，学历，国别,行业选择布局
    private TextView  commitTv;//发送

    private List<ConstantTypeBean> mEduList,mRegionList,mIndustryList,mSexList;   //学历，国别，行业，性别列表

    private ConstantTypeListPickerDialog mConstantDialog;

    /**
     * Last chosen list position for each picker, indexed by the CONSTANT_TYPE values below (0
     * education, 1 region, 2 industry, 3 sex); the dialog opens on this position and each
     * selection overwrites it.
     */
    private int[] mSelectedPositions = {0, 0, 0, 0}; // 学历，国别,行业，性别选择

    /**
     * Profile being edited: it starts empty, is replaced by the loaded profile when one arrives,
     * is written by the pickers and the nickname field, and is sent on submit.
     */
    private UserInfoBean mInfoBean;

    private ApplyActivityPresenter presenter;

    // 选择器类型 0表示学历  1表示国别 2行业 3性别
    private static final int CONSTANT_TYPE_EDU = 0;
    private static final int CONSTANT_TYPE_REGION = 1;
    private static final int CONSTANT_TYPE_INDUSTRY = 2;
    private static final int CONSTANT_TYPE_SEX = 3;
    /**
     * Active picker, set before a list is fetched or shown and read again when the user picks an
     * item, so it chooses both the list and the mSelectedPositions slot.
     */
    private int mConstantType;

    /**
     * Launches the screen without extras; the profile is loaded through the presenter rather than
     * passed in.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ApplyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply);
        // Views are looked up before initData because initData starts the profile load, whose
        // callback fills these views; listeners are attached only once the views exist.
        initView();
        initData();
        initListener();
        initImagePicker();
    }

    private void initData() {
        mInfoBean = new UserInfoBean();
        presenter = new ApplyActivityPresenter();
        presenter.setViewer(this);
        mSexList = new ArrayList<>();
        ConstantTypeBean bean =new ConstantTypeBean();
        // Indexes 1 and 2 are the values stored in sex, and the type string matches the SexType
        // check in the picker listener; list order makes 男 position 0 and 女 position 1.
        bean.index=1;
        bean.name="男";
        bean.type="SexType";
        mSexList.add(bean);
        bean =new ConstantTypeBean();
        bean.index=2;
        bean.name="女";
        bean.type="SexType";
        mSexList.add(bean);
        getUserInfo();
    }

    private void initView() {
        setTitleBar("设置信息");
        showBackView();

        // 跳过
        rightTv = (TextView) findViewById(R.id.include_title_bar_right_tv);
        // 头像
        portraitCiv = (CircleImageView) findViewById(R.id.fragment_user_info_portrait);
        // 昵称
        mNicknameTv = (EditText) findViewById(R.id.fragment_user_info_nickname_et);
        // 性别
        mSexTv = (TextView) findViewById(R.id.fragment_user_info_sex_tv);
        // 日期
        mBirthdayTv = (TextView) findViewById(R.id.fragment_user_info_birthday_tv);
        // 学历
        mEducationTv = (TextView) findViewById(R.id.fragment_user_info_education_tv);
        // 国别
        mNationTv = (TextView) findViewById(R.id.fragment_user_info_nation_tv);
        //行业
        industryTv = (TextView) findViewById(R.id.fragment_user_info_industry_tv);

        // 发送
        commitTv = (TextView) findViewById(R.id.person_next_tv);

        // 性别选择布局
        sexLayout = (LinearLayout) findViewById(R.id.fragment_user_info_sex_layout);
        // 日期
        birthdayLayout = (LinearLayout) findViewById(R.id.fragment_user_info_birthday_layout);
        // 学历
        educationLayout = (LinearLayout) findViewById(R.id.fragment_user_info_education_layout);
        // 国别
        nationLayout = (LinearLayout) findViewById(R.id.fragment_user_info_nation_layout);
        // 行业
        industryLayout = (LinearLayout) findViewById(R.id.fragment_user_info_industry_layout);

        // The title-bar right text becomes a skip action, which leaves through onBackPressed
        // without saving anything.
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("跳过");
        rightTv.setEnabled(true);
        rightTv.setTextColor(getResources().getColor(R.color.color_999999));
    }


    private void initListener() {
        rightTv.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        nationLayout.setOnClickListener(this);
        industryLayout.setOnClickListener(this);
        commitTv.setOnClickListener(this);
        portraitCiv.setOnClickListener(this);
    }

    private String portraitFilePath;

    private void initImagePicker() {
        int width = ABAppUtil.getDeviceWidth(context);
        // The crop frame is two-thirds of the screen width and the saved image is 500 px larger on
        // each side; a 1080 px wide screen gives a 720 px frame and a 1220 x 1220 output.
        int focusWidth = width * 2 / 3;

        // ImagePicker is a shared instance, so these settings apply to the ImageGridActivity
        // opened from the avatar tap; single mode is set because cropping applies only to a single
        // selection.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);   //显示拍照按钮
        imagePicker.setCrop(true);         //允许裁剪（单选才有效）
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.CIRCLE);   //裁剪框的形状
        imagePicker.setFocusWidth(focusWidth);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(focusWidth);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(focusWidth + 500); //保存文件的宽度。单位像素
        imagePicker.setOutPutY(focusWidth + 500); //保存文件的高度。单位像素
        imagePicker.setSaveRectangle(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.include_title_bar_right_tv) {    //跳过
          onBackPressed();
        } else if (id == R.id.fragment_user_info_sex_layout) {    //性别
            mConstantType = CONSTANT_TYPE_SEX;
            showConstantListDialog(mSexList);
        } else if (id == R.id.fragment_user_info_birthday_layout) {    //日期
            setBirthday();
        } else if (id == R.id.fragment_user_info_education_layout) {    //学历
            mConstantType = CONSTANT_TYPE_EDU;
            // A null list means it has not been fetched yet: the request goes to the presenter,
            // and onGetConstantTypeList caches the result and opens the dialog.
            if (mEduList == null) {
                getConstantTypeList(mConstantType);
            } else {
                showConstantListDialog(mEduList);
            }
        } else if (id == R.id.fragment_user_info_nation_layout) {  //国别
            mConstantType = CONSTANT_TYPE_REGION;
            if (mRegionList == null) {
                getConstantTypeList(mConstantType);
            } else {
                showConstantListDialog(mRegionList);
            }
        } else if (id == R.id.fragment_user_info_industry_layout) {  //行业
            mConstantType = CONSTANT_TYPE_INDUSTRY;
            if (mIndustryList == null) {
                getConstantTypeList(mConstantType);
            } else {
                showConstantListDialog(mIndustryList);
            }
        } else if (id == R.id.person_next_tv) {   //发送
            // The trimmed nickname is copied in at send time, because the text field is not
            // tracked while the user types.
            mInfoBean.nickName=mNicknameTv.getText().toString().trim();
            // With no newly picked avatar the profile is updated directly; otherwise the file is
            // uploaded first and onUploadFile continues with the update.
            if (TextUtils.isEmpty(portraitFilePath)) {
                updateUserInfo(mInfoBean);
            } else {
                uploadFile((new File(portraitFilePath)));
            }
        }else if(id==R.id.fragment_user_info_portrait){  //头像
            // The picked image comes back in onActivityResult under the IMG_PICKER request code.
            Intent intent = new Intent(context, ImageGridActivity.class);
            startActivityForResult(intent, IMG_PICKER);
        }
    }

    private void showConstantListDialog(List<ConstantTypeBean> constantTypeList) {
        // A given list gets a fresh dialog; a null list reuses the previous dialog.
        if (constantTypeList != null) {
            mConstantDialog = new ConstantTypeListPickerDialog(context, constantTypeList);
        }
        // The dialog is preselected from the active picker's slot; for example, education id 3
        // from the loaded profile gives position 2.
        mConstantDialog.setSelectedPosition(mSelectedPositions[mConstantType]);
        // The dialog is shown only while the activity is alive and the dialog is not already up;
        // otherwise it is dismissed and the field cleared.
        if (!isFinishing() && !mConstantDialog.isShowing()) {
            mConstantDialog.show();
            // The listener is set after show and reads mConstantType at the moment an item is
            // picked.
            mConstantDialog.setOnConstantTypeItemSelectListener(new ConstantTypeListPickerDialog.OnConstantTypeItemSelectListener() {

                @Override
                public void onSelectedItem(ConstantTypeBean constantTypeBean, int position) {
                    String constantType = constantTypeBean.type;
                    // Each branch writes the item's index, not its position, to the matching
                    // profile field, and industry is stored as text in post; picking 女 (position
                    // 1, index 2) stores sex 2 and sets slot 3 to 1.
                    mSelectedPositions[mConstantType] = position;
                    if (constantType.equals("EducatType")) {
                        mEducationTv.setText(constantTypeBean.name);
                        mInfoBean.educationId = constantTypeBean.index;
                    }
                    if (constantType.equals("PrinceType")) {
                        mNationTv.setText(constantTypeBean.name);
                        mInfoBean.prince = constantTypeBean.index;
                    }
                    if (constantType.equals("WorkType")) {
                        industryTv.setText(constantTypeBean.name);
                        mInfoBean.post =constantTypeBean.index+"";
                    }
                    if (constantType.equals("SexType")) {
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

    // 设置日期
    private void setBirthday() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context);
        // A birthday of 0 counts as unset, so in that case the picker keeps its own default date.
        if (mInfoBean != null && 0 != mInfoBean.birthdayLong) {
            datePickerDialog.setCurrentDate(mInfoBean.birthdayLong);
        }
        datePickerDialog.show();
        datePickerDialog.setOnDateWheelSelectListener(new DatePickerDialog.OnDateWheelSelectListener() {

            @Override
            public void onItemSelected(Date dateTime) {
                // The chosen date is shown as yyyy-MM-dd and stored as epoch milliseconds in
                // birthdayLong.
                mBirthdayTv.setText("" + ABTimeUtil.millisToStringDate(dateTime.getTime(), "yyyy-MM-dd"));
                mInfoBean.birthdayLong = dateTime.getTime();
            }
        });
    }


    @Override
    public void getConstantTypeList(int type) {
        // The type is passed along and handed back in onGetConstantTypeList, which uses it to
        // choose the cache field.
        presenter.getConstantTypeList(type);
    }

    @Override
    public void onGetConstantTypeList(List<ConstantTypeBean> data, int type) {
        // Sex is never fetched, so only the three remote types are cached, and the dialog opens
        // right away with the fresh data.
        if(type==CONSTANT_TYPE_EDU){
            mEduList=data;
        }
        else if(type==CONSTANT_TYPE_REGION){
            mRegionList=data;
        }
        else if(type==CONSTANT_TYPE_INDUSTRY){
            mIndustryList=data;
        }
        showConstantListDialog(data);
    }

    @Override
    public void updateUserInfo(UserInfoBean userInfoBean) {
        presenter.updateUserInfo(userInfoBean);
    }

    @Override
    public void onUpdateUser(boolean isSuccess, UserInfoBean userInfoBean, String errorMsg) {
        // Only a saved profile is cached (avatar URL and nickname) and closes the screen. A refusal
        // reaches onError too, which shows its message.
        if (isSuccess) {
            prefsUtil.putString("pre_user_imageurl", userInfoBean.imgurl);
            prefsUtil.putString("pre_user_nickName", userInfoBean.nickName);
            prefsUtil.commit();
            onBackPressed();
        }
    }

    @Override
    public void getUserInfo() {
        presenter.getUserInfo();
    }

    @Override
    public void onGetUserInfo(UserInfoBean userInfo) {
        if (userInfo != null) {
            // The loaded profile replaces the local bean, so a later send carries the fields the
            // user did not touch as they were loaded.
            mInfoBean = userInfo;

            mNicknameTv.setText(userInfo.nickName);
            // Sex 1 shows 男, 2 shows 女, and 0 (unset) shows nothing.
            mSexTv.setText(1 == userInfo.sex?"男":2 == userInfo.sex?"女":"");

            // A birthday of 0 shows empty; any other value is formatted as yyyy-MM-dd.
            mBirthdayTv.setText(0 == userInfo.birthdayLong ? "" : "" + ABTimeUtil.millisToStringDate(userInfo.birthdayLong, "yyyy-MM-dd"));
            mNationTv.setText(userInfo.princeName);
            mEducationTv.setText(userInfo.educationName);
            industryTv.setText(userInfo.postName);
            // Ids are treated as 1-based list positions, with 0 meaning unset: educationId 3 opens
            // the picker on position 2, a post of "5" opens on position 4, and 0 or an empty post
            // opens on position 0.
            mSelectedPositions[CONSTANT_TYPE_EDU] = userInfo.educationId == 0 ? 0 : userInfo.educationId - 1;
            mSelectedPositions[CONSTANT_TYPE_REGION] = userInfo.prince == 0 ? 0 : userInfo.prince - 1;
            mSelectedPositions[CONSTANT_TYPE_INDUSTRY] =TextUtils.isEmpty(userInfo.post)==true? 0 : Integer.valueOf(userInfo.post) - 1;
            // This matches the mSexList order: sex 2 is position 1, anything else (1, or 0 unset) is
            // position 0, as for the other unset fields.
            mSelectedPositions[CONSTANT_TYPE_SEX] =  2 == userInfo.sex ? 1: 0;


            // The avatar shows the tx_sc image while loading and if loading fails.
            Glide.with(context).load(userInfo.imgurl).asBitmap().dontAnimate().centerCrop().placeholder(R.mipmap.tx_sc).error(R.mipmap.tx_sc).into(portraitCiv);
        }
    }


    @Override
    public void uploadFile(File file) {
        presenter.uploadFile(file);
    }

    @Override
    public void onUploadFile(List<AttachmentBean> data) {
        // Only the first attachment's path becomes the avatar URL; with no attachments the profile
        // still updates and keeps its previous imgurl.
        if (data != null && data.size() > 0) {
            mInfoBean.imgurl = data.get(0).getFilePath();
        }
        updateUserInfo(mInfoBean);
    }


    /**
     * Request code that onActivityResult checks to recognise the image picker's result.
     */
    private static final int IMG_PICKER = 18;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's item result code is handled; results with any other code are ignored
        // without notice.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // A matching result code that arrives without data or from another request shows a
            // 没有数据 toast.
            if (data != null && requestCode == IMG_PICKER) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Single mode leaves one image, so the first item is taken; its path is kept for
                // upload on send and previewed at once.
                ImageItem imageItem = images.get(0);

                portraitFilePath = imageItem.path;
                Glide.with(context).load(portraitFilePath).asBitmap().dontAnimate().centerCrop().into(portraitCiv);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
