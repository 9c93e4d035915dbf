package com.vellarex.framework.customviews;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.vellarex.framework.R;

/**
 * 加载提示框: a small dialog with a spinner and a message, used by BaseActivity and BaseFragment
 * while a request runs. The back key closes it; a touch outside does not.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageTv;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        messageTv = (TextView) findViewById(R.id.dialog_loading_message_tv);
    }

    public void setMessage(String message) {
        messageTv.setText(message);
    }
}
