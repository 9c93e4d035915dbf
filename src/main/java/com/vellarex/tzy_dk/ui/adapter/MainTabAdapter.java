/*
 * Listens to the radio group and swaps fragments in one container. The constructor adds fragment 0
 * and checks button 0. Each later check finds that button's index, hides the current fragment and
 * either shows or adds the target in one transaction, then tells the optional listener. currentTab
 * is the only state kept between calls; it starts at 0, matching the fragment added first.
 */
package com.vellarex.tzy_dk.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 主界面底部tab：radio button与fragment按下标一一对应，容器里每次只显示一个fragment。
 * 第一个fragment在创建时加入，其余的在第一次选中时才加入；切换时隐藏当前的、显示选中的，
 * 并相应地设置 setUserVisibleHint，让懒加载的fragment知道自己是否正显示给用户。
 */
public class MainTabAdapter<T extends Fragment> implements RadioGroup.OnCheckedChangeListener {

    private FragmentManager fragmentManager;
    private List<T> fragments;
    private int containerId;
    private List<RadioButton> radioButtons;
    private int currentTab;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public MainTabAdapter(FragmentManager fragmentManager, List<T> fragments, int containerId,
                          RadioGroup radioGroup, List<RadioButton> radioButtons) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
        this.containerId = containerId;
        this.radioButtons = radioButtons;

        // The listener is registered before the check below, so that check reaches
        // onCheckedChanged with index 0, which equals currentTab and returns at once.
        fragmentManager.beginTransaction().add(containerId, fragments.get(0)).commit();
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.check(radioButtons.get(0).getId());
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The loop does not break, so with duplicate button ids the last match wins; an id that
        // matches no listed button leaves -1, and the call is ignored.
        int index = -1;
        for (int i = 0; i < radioButtons.size(); i++) {
            if (radioButtons.get(i).getId() == checkedId) {
                index = i;
            }
        }
        if (index < 0 || index == currentTab) {
            return;
        }

        Fragment current = fragments.get(currentTab);
        Fragment target = fragments.get(index);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(current);
        current.setUserVisibleHint(false);
        if (target.isAdded()) {
            ft.show(target);
            target.setUserVisibleHint(true);
        } else {
            // A fragment added for the first time gets no setUserVisibleHint call here; only
            // fragments shown again are told they are visible.
            ft.add(containerId, target);
        }
        ft.commit();
        currentTab = index;

        if (onRgsExtraCheckedChangedListener != null) {
            onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
        }
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    /**
     * tab切换后的回调，index为选中的下标
     */
    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }
}
