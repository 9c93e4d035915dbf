package com.vellarex.healthy.china;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.vellarex.tzy_dk.ServerTest;

/** Base of the news, search, recommend, health-number and activities screen tests: their shared steps. */
public abstract class NewsScreens extends ServerTest {

    /** Shows a tab fragment the way MainActivity does: added, resumed and visible to the user. */
    protected <F extends Fragment> F show(F fragment) {
        FragmentActivity activity = open(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    /** "loading", the message of the status shown (empty, error, no network), or "content". */
    public static String status(MultipleStatusView view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.getId() == View.NO_ID && child instanceof ViewGroup) {
                View first = ((ViewGroup) child).getChildAt(0);
                if (first instanceof ProgressBar) {
                    return "loading";
                }
                if (first instanceof TextView) {
                    return ((TextView) first).getText().toString();
                }
            }
        }
        return "content";
    }

    /** Taps the retry text of the status view shown. */
    public static void retry(MultipleStatusView view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) child;
                group.getChildAt(group.getChildCount() - 1).performClick();
                return;
            }
        }
    }

    /** The list's own adapter, inside the header/footer wrapper if it has one. */
    @SuppressWarnings("unchecked")
    public static <A extends ListAdapter> A adapter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return (A) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }
}
