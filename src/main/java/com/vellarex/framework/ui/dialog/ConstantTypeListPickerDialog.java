/*
 * Shows a bottom sheet with one wheel listing ConstantTypeBean entries and reports the confirmed
 * entry to a registered listener. The constructor inflates the layout, wires both buttons to
 * onClick, and gives the same list to the wheel and to mList, so a wheel position is also an index
 * into mList. Callers may preset the wheel with setSelectedPosition. The listener must be
 * registered before the confirm press, because onClick reads it only at that moment.
 */
package com.vellarex.framework.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.vellarex.framework.R;
import com.vellarex.framework.entity.ConstantTypeBean;

import java.util.List;

/**
 * Description: 常量选择列表
 */
public class ConstantTypeListPickerDialog extends BottomSheetDialog implements View.OnClickListener {
    private WheelPicker mWheelPicker;
    private TextView mCancelTv;
    private TextView mConfirmTv;

    /**
     * This is the list the wheel displays, and onClick looks up the confirmed item here by wheel
     * position.
     */
    private List<ConstantTypeBean> mList;

    private OnConstantTypeItemSelectListener mOnConstantTypeItemSelectListener;


    public ConstantTypeListPickerDialog(@NonNull Context context, List<ConstantTypeBean> list) {
        super(context);

        setContentView(R.layout.dialog_constant_list);
        mCancelTv = (TextView) findViewById(R.id.dialog_constant_cancel_tv);
        mConfirmTv = (TextView) findViewById(R.id.dialog_constant_picker_positive_tv);
        mWheelPicker = (WheelPicker) findViewById(R.id.dialog_constant_wheel);

        mCancelTv.setOnClickListener(this);
        mConfirmTv.setOnClickListener(this);

        mList = list;
        mWheelPicker.setData(list);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Either button closes the sheet before any callback runs.
        dismiss();
        if (id == R.id.dialog_constant_picker_positive_tv) {
            if (mOnConstantTypeItemSelectListener != null) {
                // If the wheel rests on position 2, the listener receives mList.get(2) together
                // with the index 2.
                final int position = mWheelPicker.getCurrentItemPosition();
                final ConstantTypeBean constantTypeBean = mList.get(position);
                mOnConstantTypeItemSelectListener.onSelectedItem(constantTypeBean, position);
            }
        } else if (id == R.id.dialog_constant_cancel_tv) {

        }
    }

    public void setSelectedPosition(int selectedPosition) {
        mWheelPicker.setSelectedItemPosition(selectedPosition);
    }

    public void setOnConstantTypeItemSelectListener(OnConstantTypeItemSelectListener onConstantTypeItemSelectListener) {
        this.mOnConstantTypeItemSelectListener = onConstantTypeItemSelectListener;
    }

    public interface OnConstantTypeItemSelectListener {
        void onSelectedItem(ConstantTypeBean constantTypeBean, int position);
    }

}
