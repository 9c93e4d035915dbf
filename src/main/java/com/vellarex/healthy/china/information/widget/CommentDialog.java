/*
 * Bottom-sheet dialog with a text field plus cancel and submit actions, which hands the entered
 * text to a listener that the caller registers.
 */
package com.vellarex.healthy.china.information.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.EditText;

import com.vellarex.healthy.china.information.R;

/**
 * 评论对话框
 */

public class CommentDialog extends BottomSheetDialog implements View.OnClickListener {

    private EditText mContentEt;

    public CommentDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CommentDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * Both constructors run this after super, so the layout and click handlers are set whichever
     * theme is used.
     */
    private void init(Context context) {
        setContentView(R.layout.dialog_comment_send);
        mContentEt = (EditText) findViewById(R.id.dialog_comment_content_et);
        findViewById(R.id.dialog_comment_cancel_tv).setOnClickListener(this);
        findViewById(R.id.dialog_comment_submit_tv).setOnClickListener(this);
    }


    private OnCommentSubmitListener mOnCommentSubmitListener;

    public void setOnCommentSubmitListener(OnCommentSubmitListener listener) {
        mOnCommentSubmitListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_comment_cancel_tv) {
            this.dismiss();

        } else if (id == R.id.dialog_comment_submit_tv) {
                // Submit trims the text and passes it on even when it is empty, and it leaves the
                // dialog open; only cancel dismisses it, and with no listener set, submit does
                // nothing.
                String content = mContentEt.getText().toString().trim();
                if (mOnCommentSubmitListener != null) {
                    mOnCommentSubmitListener.onSubmit(content);
                }
        }
    }

    /**
     * Receives the trimmed comment text each time submit is tapped.
     */
    public interface OnCommentSubmitListener {
        void onSubmit(String content);
    }

}
