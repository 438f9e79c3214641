/*
 * Robolectric tests for the share features: the dialog behind the main screen's floating button,
 * the unlock ShareMenu that grants premium once the share target takes the foreground, the order
 * of share targets, and the watcher thread and stored flag behind premium. The tests drive the
 * main looper by hand with idle. They fake installed share apps through the shadow package manager
 * and fake process importance through the shadow activity manager, so nothing depends on real apps
 * or real timing.
 */
package app.ui.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.meldelin.contactemoji.LaunchFragment;
import com.meldelin.contactemoji.MainActivity;
import com.meldelin.contactemoji.R;
import com.meldelin.contactemoji.TestContacts;
import com.selvirel.gridemoji.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareMenuTest {

    Application app;

    @Before
    public void setUp() {
        this.app = RuntimeEnvironment.getApplication();
        // Every test starts with the first-launch flag in the default preferences set to false,
        // committed synchronously so it is in place before any activity is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("KEY_FIRST_LAUNCH", false).commit();
    }

    @Test
    public void fabOpensShareMenuWhoseButtonsActAndClose() {
        MainActivity activity = startMain();
        // The dialog is reopened for each button because every click must close it; feedback, rate
        // and about are checked in turn.
        for (int button : new int[]{R.id.fab_feedback, R.id.fab_rate, R.id.fab_about}) {
            activity.findViewById(R.id.fabAdd).performClick();
            // Idling one second lets the work posted and delayed on the main looper run before the
            // dialog and menu state are checked.
            idle(1000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(((FloatingActionMenu) dialog.findViewById(R.id.fab_menu)).isOpened());
            dialog.findViewById(button).performClick();
            idle(1000);
            assertFalse(dialog.isShowing());
        }
        // These checks run only after all three clicks: feedback left this toast, and rate started
        // the first recorded activity, which is the store page for this app's own package.
        assertEquals("Feedback screen", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        // The launch fragment is looked up by its class-name tag, and after the loop its start
        // button shows the skip label.
        View launch = activity.getSupportFragmentManager().findFragmentByTag(LaunchFragment.class.getName()).getView();
        assertEquals(activity.getString(R.string.skip_btn), ((TextView) launch.findViewById(R.id.start_button)).getText().toString());
    }

    @Test
    public void unlockMenuSharesAndCountsOnceTheShareAppTookTheForeground() throws Exception {
        MainActivity activity = startMain();
        // With false the menu is the unlock variant, whose share text carries the unlockshare
        // referrer.
        ShareMenu menu = new ShareMenu(activity, false);
        menu.show();
        idle(500);
        List<View> items = new ArrayList<View>();
        // Untagged or hidden children are skipped, which leaves exactly six share items.
        for (int i = 0; i < menu.arcMenu.getChildCount(); ++i) {
            View child = menu.arcMenu.getChildAt(i);
            if (child.getTag() != null && child.getVisibility() == View.VISIBLE) {
                items.add(child);
            }
        }
        assertEquals(6, items.size());

        // Clicking the first item starts an ACTION_SEND whose text is share_text formatted with
        // the emoji and the package name, followed by the unlock referrer.
        items.get(0).performClick();
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_text, "😀", "✌️", "😘", "😬😍😝", "🍙🍥🎎🎏🍣", app.getPackageName())
                + "&referrer=utm_source%3Dunlockshare", share.getStringExtra(Intent.EXTRA_TEXT));
        // The click started the watcher; the thread is captured before the process drops to the
        // background, so the join waits on that same thread.
        Thread watcher = menu.watcherThread;
        setProcesses(RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        // join(3000) bounds the wait, and idling afterwards lets the dialog's dismissal run on the
        // main looper.
        watcher.join(3000);
        idle(500);
        assertFalse(menu.dialog.isShowing());
        // As the screen's onResume does, through FastGridView.updateUnlockState.
        menu.saveSharedState();
        assertTrue(PrefUtils.getBooleanPref(app, "KEY_SHARED", false));
        assertTrue(menu.isPremium());

        // A tap outside the items, then back, close it.
        menu.show();
        idle(500);
        View decor = menu.dialog.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // The point (5, 5) lies at the decor's corner, away from the arc items, so the tap counts
        // as a tap outside.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(500);
        assertFalse(menu.dialog.isShowing());
        menu.show();
        idle(500);
        // After reopening, the arc menu is expanded again before back is pressed.
        assertTrue(menu.arcMenu.isExpanded());
        // Back is sent as a full down and up pair, the way a real key press arrives.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(500);
        assertFalse(menu.dialog.isShowing());
    }

    @Test
    public void shareItemsPutInstalledAppsFirstThenGenericThenMore() throws Exception {
        // Two known share apps are registered, each with a text/plain ACTION_SEND filter.
        addShareActivity("com.whatsapp", "com.whatsapp.Send");
        addShareActivity("com.twitter.android", "com.twitter.Composer");
        // A package's later activity and an unknown app are left out.
        addShareActivity("com.whatsapp", "com.whatsapp.Other");
        addShareActivity("org.example.mail", "org.example.mail.Compose");
        // With true, the menu builds its share items when it is constructed.
        ShareItem[] items = new ShareMenu(app, true).shareItems;

        int[] indexes = new int[items.length];
        for (int i = 0; i < items.length; ++i) {
            indexes[i] = items[i].index;
        }
        // Installed known apps come first, com.twitter.android and then com.whatsapp at indexes 1
        // and 3. The four generic entries 0, 2, 4 and 5 follow in index order, and the
        // unregistered mail package adds nothing.
        assertArrayEquals(new int[]{1, 3, 0, 2, 4, 5}, indexes);
        assertEquals(new ComponentName("com.twitter.android", "com.twitter.Composer"), items[0].intent.getComponent());
        // The package's first activity in the query wins.
        String first = null;
        // Which of com.whatsapp's two activities resolves first is up to the package manager, so
        // the expected one is read from the same query.
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(items[2].intent, 0)) {
            if (first == null && info.activityInfo.packageName.equals("com.whatsapp")) {
                first = info.activityInfo.name;
            }
        }
        assertEquals(new ComponentName("com.whatsapp", first), items[1].intent.getComponent());
        // The remaining items carry no component, and their text ends with the plain share
        // referrer.
        for (int i = 2; i < items.length; ++i) {
            assertNull(items[i].intent.getComponent());
            assertTrue(items[i].intent.getStringExtra(Intent.EXTRA_TEXT).endsWith("&referrer=utm_source%3Dshare"));
        }
    }

    @Test
    public void watcherSetsPremiumOnlyOnceThisProcessLeftTheForeground() throws Exception {
        ShareMenu menu = new ShareMenu(app, false);
        setProcesses(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // This process reports foreground importance, so the watcher keeps running.
        menu.startWatcher();
        Thread watcher = menu.watcherThread;
        // After 700 ms the thread must still be alive and premium must still be unset.
        Thread.sleep(700);
        assertTrue(watcher.isAlive());
        assertFalse(menu.isPremium());

        // VISIBLE already counts as having left the foreground, so the thread ends and premium is
        // set.
        setProcesses(RunningAppProcessInfo.IMPORTANCE_VISIBLE);
        watcher.join(3000);
        assertFalse(watcher.isAlive());
        assertTrue(menu.isPremium());

        // Stopped while still in the foreground, the share does not count.
        setProcesses(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        menu.startWatcher();
        watcher = menu.watcherThread;
        // Stopping the watcher ends the thread without granting premium.
        menu.stopWatcher();
        watcher.join(3000);
        assertFalse(watcher.isAlive());
        assertFalse(menu.isPremium());
    }

    @Test
    public void saveSharedStateStoresOnlyACountedShareAndNeverClearsIt() {
        ShareMenu menu = new ShareMenu(app, false);
        // With premium false nothing is written at all, not even false.
        menu.saveSharedState();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("KEY_SHARED"));
        menu.premium = true;
        menu.saveSharedState();
        assertTrue(PrefUtils.getBooleanPref(app, "KEY_SHARED", false));
        // Resetting premium and saving again leaves the stored true in place.
        menu.premium = false;
        menu.saveSharedState();
        assertTrue(PrefUtils.getBooleanPref(app, "KEY_SHARED", false));

        // A new unlock menu starts premium and builds no items.
        ShareMenu next = new ShareMenu(app, false);
        assertTrue(next.isPremium());
        assertNull(next.shareItems);
    }

    /**
     * Contacts are installed before the activity is built, and setup then runs create, start and
     * resume.
     */
    MainActivity startMain() {
        TestContacts.install();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void addShareActivity(String pkg, String name) throws Exception {
        ComponentName component = new ComponentName(pkg, name);
        // Installed apps have an icon.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component).applicationInfo.icon = android.R.drawable.sym_def_app_icon;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        // This filter is what makes the activity appear in queries for ACTION_SEND with
        // text/plain.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** This process at that importance, after another one in the background. */
    void setProcesses(int importance) {
        // The other process comes first in the list, with a pid one above ours, so the watcher
        // must pick out this process rather than take the first entry.
        RunningAppProcessInfo other = new RunningAppProcessInfo("org.example.other", Process.myPid() + 1, null);
        other.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        RunningAppProcessInfo info = new RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        info.importance = importance;
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Arrays.asList(other, info));
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock by the given number of milliseconds, running
        // every task that falls due, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
