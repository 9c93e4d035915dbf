/*
 * Pull-to-refresh layout with the library's classic header; its three constructors only pass
 * through, so layouts can name this class where PtrClassicFrameLayout is meant.
 */
package com.vellarex.framework.customviews.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新布局（经典头部）
 */
public class MyPtrFrameLayout extends PtrClassicFrameLayout {

    public MyPtrFrameLayout(Context context) {
        super(context);
    }

    public MyPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
