/*
 * A focusable popup with four rows: chat, follow, defriend and report. Each row passes its tap to
 * an optional listener and then closes the popup. The constructor inflates the layout, sets the
 * follow and defriend labels from its two flags, and wires every row to this object's onClick,
 * which tells the rows apart by view id. setFollow and setDefriend can be called again later to
 * change the labels while the popup exists.
 */
package com.vellarex.framework.customviews;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellarex.framework.R;

public class PersonPopupMenu extends PopupWindow implements View.OnClickListener{

    private OnMenuClickListener listener;
    /**
     * Kept so setFollow can load drawables after construction.
     */
    private Context context;

    private TextView followTv;
    private TextView defriendTv;

    public OnMenuClickListener getListener() {
        return listener;
    }

    public void setListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public PersonPopupMenu(Context context, int width, int height, boolean follow, boolean defriend) {
        super();
        this.context = context;
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true); 
        setOutsideTouchable(true); 
        // Some background, even an empty BitmapDrawable, is needed on older Android versions so
        // that outside touches dismiss the popup.
        setBackgroundDrawable(new BitmapDrawable());

        View view = LayoutInflater.from(context).inflate(R.layout.popwin_menu, null);
        LinearLayout chatLl = (LinearLayout) view.findViewById(R.id.menu_item_chat_ll);
        LinearLayout followLl = (LinearLayout) view.findViewById(R.id.menu_item_follow_ll);
        LinearLayout defriendLl = (LinearLayout) view.findViewById(R.id.menu_item_defriend_ll);
        LinearLayout reportLl = (LinearLayout) view.findViewById(R.id.menu_item_report_ll);


        // These must be assigned before the two setter calls below, which write their text.
        followTv = (TextView) view.findViewById(R.id.menu_item_follow_tv);
        defriendTv = (TextView) view.findViewById(R.id.menu_item_defriend_tv);

        setFollow(follow);
        setDefriend(defriend);

        chatLl.setOnClickListener(this);
        followLl.setOnClickListener(this);
        defriendLl.setOnClickListener(this);
        reportLl.setOnClickListener(this);


        setContentView(view);
    }

    /**
     * true means the person is already followed: the row then shows the undo label and
     * user_icon_qxgz, while false shows the plain label and user_icon_gz. The icon is drawn at its
     * own size to the left of the text.
     */
    public void setFollow(boolean follow){
        Drawable drawable=null;

        if (follow){
            drawable = context.getResources().getDrawable(R.drawable.user_icon_qxgz);
        }else {
            drawable = context.getResources().getDrawable(R.drawable.user_icon_gz);
        }

        if (follow){
            followTv.setText("取消关注");
        }else {
            followTv.setText("关注");
        }

        followTv.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
    }

    /**
     * true selects the label for taking the person off the blacklist, and false the label for
     * adding them.
     */
    public void setDefriend(boolean defriend){
        if (defriend){
            defriendTv.setText("移出黑名单");
        }else {
            defriendTv.setText("加入黑名单");
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch calls the listener only if one is set but dismisses the popup either way. A
        // view with any other id does nothing.
        int id = v.getId();
        if (id == R.id.menu_item_chat_ll) {
            if (listener!=null){
                listener.onChat();
            }
            dismiss();

        } else if (id == R.id.menu_item_follow_ll) {
            if (listener!=null){
                listener.onFollow();
            }
            dismiss();

        } else if (id == R.id.menu_item_defriend_ll) {
            if (listener!=null){
                listener.onDefriend();
            }
            dismiss();

        } else if (id == R.id.menu_item_report_ll) {
            if (listener!=null){
                listener.onReport();
            }
            dismiss();

        }
    }

    /**
     * Each method is called once per tap on its row, before the popup is dismissed.
     */
    public interface OnMenuClickListener{
        void onFollow();
        void onChat();
        void onDefriend();
        void onReport();
    }

}
