/*
 * Carries one boolean, the new checked state, and no group position.
 */
package com.vellarex.framework.ui.contact.adapter;

/**
 * 分组的勾选框被点击
 */
public interface OnContactCheckedListener {
    void onGroupChecked(boolean checked);
}
