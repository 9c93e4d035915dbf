package com.vellarex.healthy.china;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import com.vellarex.framework.base.BaseActivity;
import com.vellarex.tzy_dk.ServerTest;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.Callable;

/** Shared steps of the news, search, recommend and health-number screen tests. */
public final class NewsScreens {

    private NewsScreens() {
    }

    /** Idles the main looper until done holds (the requests run on OkHttp's threads), at most 5 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowSystemClock.advanceBy(Duration.ofMillis(20)); // lets the pull-to-refresh header scroll back
            ServerTest.idle();
        }
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), done.call());
    }

    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    /** Starts a screen; closeAll() ends it, so its EventBus subscribers don't outlive the test. */
    public static <A extends Activity> A start(Class<A> screen, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        SCREENS.add(controller);
        return controller.get();
    }

    public static void closeAll() {
        List<ActivityController<?>> screens = new ArrayList<>(SCREENS);
        SCREENS.clear();
        for (ActivityController<?> controller : screens) {
            Activity activity = controller.get();
            if (activity instanceof BaseActivity) {
                // not destroyed: its onDestroy unregisters a network receiver that a singleton
                // keeps for the first test's Application only
                if (EventBus.getDefault().isRegistered(activity)) {
                    EventBus.getDefault().unregister(activity);
                }
            } else {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Shows a tab fragment the way MainActivity does: added, resumed and visible to the user. */
    public static <F extends Fragment> F show(F fragment) {
        FragmentActivity activity = start(FragmentActivity.class, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ServerTest.idle();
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

    /** The next screen started by the app, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
