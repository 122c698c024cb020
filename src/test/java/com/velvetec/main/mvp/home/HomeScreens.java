package com.velvetec.main.mvp.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.CalendarDay;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.model.SimpleDate;
import com.velvetec.main.mvp.home.widget.multiselectedcalendar.ui.DayView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opens the area's screens as the app does and waits for the stand-in server's answers. */
public final class HomeScreens {
    private HomeScreens() {
    }

    /** Starts the activity with the bundle under "extra_bundle_key", as BaseActivity's openers do. */
    static <T extends Activity> T open(Class<T> screen, Bundle bundle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (bundle != null) {
            intent.putExtra("extra_bundle_key", bundle);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the activity the last startActivity asked for. */
    static Activity openNext(Class<? extends Activity> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("nothing started", next != null);
        assertTrue(next.getComponent().getClassName(), expected.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every view of the type below the root, in layout order. */
    public static <V extends View> List<V> find(View root, Class<V> type) {
        List<V> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(find(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** Taps the calendar cell of the day (counted from today) among the cells carrying a price. */
    static void tapDay(View calendar, int daysFromToday) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, daysFromToday);
        final SimpleDate wanted = new SimpleDate(day);
        waitUntil(() -> {
            layout(calendar.getRootView());
            return cell(calendar, wanted) != null;
        });
        cell(calendar, wanted).performClick();
    }

    /** The calendar's cell of the date, once the month's prices have come and been laid out. */
    private static DayView cell(View calendar, SimpleDate wanted) {
        for (DayView cell : find(calendar, DayView.class)) {
            Object data = cell.getData();
            if (data instanceof CalendarDay && wanted.equals(((CalendarDay) data).date)) {
                return cell;
            }
        }
        return null;
    }

    /** Pulls the refresh layout up past its footer, as a finger does, to load the next page. */
    static void pullUp(com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout refresh) {
        View content = refresh.getChildAt(0);
        content.scrollBy(0, 100000);
        long now = android.os.SystemClock.uptimeMillis();
        refresh.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 500, 1500, 0));
        refresh.onTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, 500, 1100, 0));
        refresh.onTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 500, 700, 0));
    }

    /** Lays the view tree out at a phone's size so list views create their rows. */
    static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }
}
