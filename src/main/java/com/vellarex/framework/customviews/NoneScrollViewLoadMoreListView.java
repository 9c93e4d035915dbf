/*
 * A ListView that lays out all of its rows at full height when nested in a scrolling parent, with
 * a footer row for a load-more state. init inflates the footer, caches its text and progress
 * views, and adds it hidden. reload shows the footer with its spinner, onReload hides it, and
 * onFinish takes it off the list. resetFooterView swaps in another footer, which needs child views
 * with the same ids as the default footer.
 */
package com.vellarex.framework.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vellarex.framework.R;

public class NoneScrollViewLoadMoreListView extends ListView{
    //底部加载更多的View相关
    private View footerView;
    /**
     * Looked up again on each footer swap, so these always belong to the current footerView.
     */
    private TextView loadTextTv;
    private ProgressBar progressBar;
    
    public NoneScrollViewLoadMoreListView(Context context) {
        super(context);
    	init(context);
    }

    public NoneScrollViewLoadMoreListView(Context context,AttributeSet attr) {
        super(context,attr);
    	init(context);
    }

    public NoneScrollViewLoadMoreListView(Context context,AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NoneScrollViewLoadMoreListView(Context context,AttributeSet attr, int defStyle, int defStyleRes) {
        super(context, attr, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context){
        LayoutInflater inflater=LayoutInflater.from(context);
        // Inflated with no parent, so the ListView supplies the layout params when it adds the
        // footer.
        footerView=inflater.inflate(R.layout.loadmore_footer, null);
        loadTextTv=(TextView) footerView.findViewById(R.id.load_more_tv);
        progressBar=(ProgressBar) footerView.findViewById(R.id.load_more_pb);
        loadTextTv.setText("正在加载");
        progressBar.setVisibility(GONE);
        footerView.setVisibility(GONE);
        footerView.setClickable(true);
        addFooterView(footerView);
    };

    /**
     * Removes the current footer before adding the new one, so only one is attached. Passing the
     * same view, as reload does, re-adds it and resets its text and visibility.
     */
    public void resetFooterView(View footerView) {
        removeFooterView(this.footerView);
        this.footerView=footerView;
        loadTextTv=(TextView) footerView.findViewById(R.id.load_more_tv);
        progressBar=(ProgressBar) footerView.findViewById(R.id.load_more_pb);
        loadTextTv.setText("正在加载");
        progressBar.setVisibility(GONE);
        footerView.setVisibility(GONE);
        footerView.setClickable(true);
        addFooterView(footerView);
    }
    
    public void onFinish() {
    	footerView.setVisibility(GONE);
    	// After this the footer is detached, and only reload puts it back, through
    	// resetFooterView.
    	removeFooterView(footerView);
    }
    
    public void reload() {
        resetFooterView(footerView);
    	loadTextTv.setText("正在加载");
    	progressBar.setVisibility(VISIBLE);
    	footerView.setVisibility(VISIBLE);
    }
    
    /**
     * Unlike onFinish, this hides the footer but keeps it attached.
     */
    public void onReload() {
    	footerView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    // Measure with an unbounded height so every item shows when nested in a scrolling parent
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, which fits in the 30 bits a MeasureSpec keeps for
        // size, so the two mode bits stay AT_MOST.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec
                .AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
