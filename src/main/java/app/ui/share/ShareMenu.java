/*
 * Shows a full-screen transparent share dialog, either as a floating action menu with about,
 * feedback and rate buttons (showShare true) or as an arc menu of share targets (showShare false).
 * The constructor works out premium status and, when needed, builds six share items. show()
 * creates the dialog on its first call and wires the views. premium can be set by the preference
 * listener, and saveSharedState persists it. release() unregisters the listener, drops the pending
 * dismiss and clears context.
 */
package app.ui.share;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.capricorn.ArcMenu;
import com.github.clans.fab.FloatingActionMenu;
import com.meldelin.contactemoji.MainActivity;
import com.meldelin.contactemoji.NetworkUtils;
import com.meldelin.contactemoji.R;
import com.selvirel.gridemoji.PrefUtils;
import com.selvirel.gridemoji.bmview.ViewPreDrawHelper;
import analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ShareMenu implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {
    /**
     * Parallel to shareIcons: indexes 0 to 4 match the values in packageIndexes, and index 5 is
     * the generic "more" entry.
     */
    static final String[] shareNames;
    static final int[] shareIcons;
    /**
     * Maps five known share-app package names to slot indexes 0 to 4; buildShareItems uses it to
     * decide which resolved activities get a dedicated item.
     */
    static Map packageIndexes;

    static {
        ShareMenu.packageIndexes = new HashMap();
        ShareMenu.packageIndexes.put("com.facebook.katana", 0);
        ShareMenu.packageIndexes.put("com.twitter.android", 1);
        ShareMenu.packageIndexes.put("jp.naver.line.android", 2);
        ShareMenu.packageIndexes.put("com.whatsapp", 3);
        ShareMenu.packageIndexes.put("com.facebook.orca", 4);
        shareNames = new String[]{"facebook", "twitter", "line", "whatsapp", "messenger", "more"};
        shareIcons = new int[]{R.drawable.facebook, R.drawable.twitter, R.drawable.line, R.drawable.whatsapp, R.drawable.messenger, R.drawable.share_more};
    }

    Context context;
    boolean showShare;
    Dialog dialog;
    boolean premium;
    ViewGroup dialogView;
    View backgroundView;
    /**
     * Only one watcher is kept, because startWatcher stops the previous one before starting
     * another; stopWatcher interrupts it and clears the field.
     */
    Thread watcherThread;
    Handler handler;
    /**
     * A single instance, so scheduleDismiss and release can remove it from handler by identity.
     */
    Runnable dismissTask;
    /**
     * Holds six entries after buildShareItems, or stays null when the menu is made in unlock mode
     * for a user who is already premium.
     */
    ShareItem[] shareItems;
    ArcMenu arcMenu;
    String prefix;
    String suffix;
    com.umeng.fb.FeedbackAgent feedback;
    FloatingActionMenu fabMenu;
    View fabContainer;

    {
        // new Handler() binds to the looper of the thread that constructs ShareMenu, so
        // construction needs a looper thread, normally the main thread.
        handler = new Handler();
        dismissTask = new DismissRunnable(this);
        shareItems = null;
        prefix = "";
        suffix = "";
        fabMenu = null;
        fabContainer = null;
    }

    public ShareMenu(Context context, boolean showShare) {
        super();
        this.showShare = showShare;
        if (this.showShare) {
            prefix = "new_";
        } else {
            prefix = "new_unlock_";
        }
        this.context = context;

        // The feedback agent exists only in share mode; onClick depends on this, because the
        // feedback button is wired only when showShare is true.
        if (this.showShare) {
            feedback = new com.umeng.fb.FeedbackAgent(context);
            feedback.sync();
            feedback.e();
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Premium if sharing was already recorded under KEY_SHARED or the premium package is
        // enabled.
        this.premium = (PrefUtils.getBooleanPref(context, "KEY_SHARED", false) || PrefUtils.isEnabled(context, "com.meldelin.premium"));

        // Same as showShare || !premium, so unlock mode skips building items for a user who is
        // already premium. The referrer suffix tells share-mode links from unlock-mode links.
        if (this.showShare || (!this.showShare && !premium)) {
            if (shareItems == null) {
                shareItems = buildShareItems(context, (this.showShare) ? ("&referrer=utm_source%3Dshare") : ("&referrer=utm_source%3Dunlockshare"));
            }
        }

        // Registered for every key; release() unregisters it.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Wires listeners on the inflated layout. It is called once, from show(), after the dialog
     * exists, since it sets the dialog's key listener, and it needs shareItems to be non-null.
     */
    private void setupViews(ViewGroup dialogView) {
        if (showShare) {
            dialogView.findViewById(R.id.fab_about).setOnClickListener(this);
            dialogView.findViewById(R.id.fab_feedback).setOnClickListener(this);
            dialogView.findViewById(R.id.fab_rate).setOnClickListener(this);
        }
        this.fabContainer = dialogView.findViewById(R.id.fab_container);
        this.fabContainer.setOnTouchListener(new FabContainerTouchListener(this));
        this.backgroundView = dialogView.findViewById(R.id.share_background);

        dialog.setOnKeyListener(new DialogKeyListener(this));

        this.arcMenu = (ArcMenu) dialogView.findViewById(R.id.arc_menu);
        arcMenu.setToggleListener(new ArcMenuListener(this));
        // Items go in from last to first, and each is tagged with its position in shareItems, so
        // the arc menu receives them in reverse array order.
        for (int i = shareItems.length - 1; i >= 0; --i) {
            ImageView item = new ImageView(context);
            item.setBackgroundResource(R.drawable.share_item_bg);
            item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            item.setImageDrawable(shareItems[i].icon);
            item.setTag(Integer.valueOf(i));
            arcMenu.addItem(item, new ShareItemClickListener(this));
        }

        this.fabMenu = (FloatingActionMenu) dialogView.findViewById(R.id.fab_menu);
        // Share mode shows the floating action menu and hides the arc menu; unlock mode does the
        // reverse and sets the arc hint icon.
        if (showShare) {
            this.fabMenu.setVisibility(View.VISIBLE);
            this.arcMenu.setVisibility(View.INVISIBLE);
            this.fabMenu.setIconAnimated(false);

            this.fabMenu.setOnMenuToggleListener(new FabMenuToggleListener(this));
            this.fabMenu.setClosedOnTouchOutside(true);
            this.fabMenu.setOnMenuButtonClickListener(new FabMenuClickListener(this));
        } else {
            this.fabMenu.setVisibility(View.INVISIBLE);
            this.arcMenu.setVisibility(View.VISIBLE);
            arcMenu.getHintView().setImageResource(R.drawable.arc_hint);
        }

        ViewPreDrawHelper.runOnPreDraw(fabMenu, true, new PreDrawCallback(this));

        backgroundView.setOnTouchListener(new MenuTouchListener(this));
    }

    /**
     * Always returns six non-null items: first the installed known apps in index order, then
     * generic items that show the icons of the missing apps, then "more". Example: if only indexes
     * 2 and 3 resolve, the order is 2, 3, then generic items with icons 0, 1 and 4, then "more".
     */
    private static ShareItem[] buildShareItems(Context context, String extras) {
        // Indexed by packageIndexes value; a slot stays null when no matching activity resolves.
        ShareItem[] shareItems = new ShareItem[5];

        String shareString = context.getString(R.string.share_text, "😀", "✌️", "😘",
                "😬😍😝", "🍙🍥🎎🎏🍣", context.getPackageName()) + extras;

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject));
        shareIntent.putExtra(android.content.Intent.EXTRA_TITLE, context.getString(R.string.share_subject));
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareString);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Goes through every activity that handles plain-text ACTION_SEND; the first activity
        // found for a known package claims its slot, and the null check skips later ones.
        for (Object availItem : context.getPackageManager().queryIntentActivities(shareIntent, 0)) {
            ActivityInfo activity = ((ResolveInfo) availItem).activityInfo;
            Integer index = (Integer) ShareMenu.packageIndexes.get(activity.packageName);
            if (index != null && shareItems[index] == null) {
                Intent appIntent = new Intent(shareIntent);
                // Each app item gets its own copy of the intent, made explicit with the resolved
                // component, so it opens that activity directly.
                appIntent.setComponent(new ComponentName(activity.applicationInfo.packageName, activity.name));
                ShareItem item = new ShareItem();
                item.intent = appIntent;
                item.index = index;
                // The icon comes from the target app's own resources when its context can be
                // created, and otherwise from the bundled icon for that index.
                Context activityContext = NetworkUtils.createContextForPackage(context, activity.applicationInfo.packageName);
                if (activityContext != null) {
                    item.icon = android.support.v4.content.ContextCompat.getDrawable(activityContext, activity.applicationInfo.icon);
                }
                if (item.icon == null) {
                    item.icon = android.support.v4.content.ContextCompat.getDrawable(context, ShareMenu.shareIcons[index]);
                }
                shareItems[index] = item;
            }
        }

        int j = 0, k;
        ShareItem[] array = new ShareItem[6];
        // Starts with every index from 0 to 4; the next loop removes the installed ones, leaving
        // the missing indexes in ascending order for the fill step.
        List list = new LinkedList();
        for (k = 0; k < shareItems.length; ++k) {
            list.add(Integer.valueOf(k));
        }
        for (k = 0; k < shareItems.length; ++k) {
            if (shareItems[k] != null) {
                array[j] = shareItems[k];
                // Removing an Integer object removes by value, not by position.
                list.remove(Integer.valueOf(k));
                ++j;
            }
        }

        // Fill the remaining slots with the generic share intent; the last one is "more"
        for (; j < array.length; ++j) {
            ShareItem item = new ShareItem();
            // Fill items all share the one generic intent instance, which has no explicit
            // component.
            item.intent = shareIntent;
            if (j < array.length - 1) {
                // With j installed items there are 5 - j missing indexes and exactly 5 - j slots
                // before the last, so the list never runs out here.
                item.index = (Integer) list.remove(0);
                array[j] = item;
                item.icon = android.support.v4.content.ContextCompat.getDrawable(context, ShareMenu.shareIcons[item.index]);
            } else {
                array[j] = item;
                item.icon = android.support.v4.content.ContextCompat.getDrawable(context, ShareMenu.shareIcons[5]);
            }
        }

        return array;
    }

    void scheduleDismiss() {
        // Removing first keeps at most one cancel pending; calling again within 200 ms restarts
        // the delay.
        handler.removeCallbacks(dismissTask);
        handler.postDelayed(dismissTask, 200L);
    }

    public final void collapse() {
        // The arc menu takes precedence; the fab menu closes only when the arc menu is absent or
        // already collapsed.
        if (this.arcMenu != null && this.arcMenu.isExpanded()) {
            this.arcMenu.switchState(true);
        } else if (this.fabMenu != null && this.fabMenu.isOpened()) {
            this.fabMenu.close(true);
        }
    }

    public final boolean isPremium() {
        return premium;
    }

    public final void show() {
        // The dialog and its views are built on the first call only; later calls just show it
        // again.
        if (dialog != null) {
            dialog.show();
        } else {
            dialog = new Dialog(context);
            dialog.getWindow().setWindowAnimations(R.style.ShareDialogAnimation);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.share_menu, null);
            dialog.setContentView(dialogView);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The window fills the screen; with a transparent background and no dim, only the menu
            // shows.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0.0f;
            // Assigning flags replaces the window's default flags; layout may extend past the
            // screen limits, and touches outside the window pass to windows behind it.
            lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Back does not cancel the dialog directly; it closes through dismissTask's cancel()
            // or through the key listener set in setupViews.
            dialog.setCancelable(false);

            // Runs after setContentView and show, so the layout and dialog exist for findViewById
            // and setOnKeyListener.
            setupViews(dialogView);
        }
        // Hidden on every show; onClick makes it visible again when a fab button is tapped.
        this.fabContainer.setVisibility(View.GONE);
        if (showShare) {
            this.fabMenu.open(true);
        } else {
            // Runs ArcMenuShowTask later on the arc menu's UI queue rather than inside show().
            this.arcMenu.post(new ArcMenuShowTask(this));
        }
    }

    final void stopWatcher() {
        if (watcherThread != null) {
            watcherThread.interrupt();
            watcherThread = null;
        }
    }

    final void startWatcher() {
        final int pid = android.os.Process.myPid();

        stopWatcher();
        // premium is cleared before the new watcher starts and stays false until something sets it
        // again, such as onSharedPreferenceChanged.
        premium = false;
        watcherThread = new WatcherThread(this, pid);
        watcherThread.start();
    }

    public final void saveSharedState() {
        stopWatcher();
        // The watcher is stopped before premium is read, and KEY_SHARED is written only when it is
        // not already true.
        if (premium && !PrefUtils.getBooleanPref(context, "KEY_SHARED", false)) {
            PrefUtils.putBooleanPref(context, "KEY_SHARED", true);
        }
    }

    public final void release() {
        stopWatcher();

        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this);

        handler.removeCallbacks(dismissTask);
        // context is cleared last; onSharedPreferenceChanged checks context for null before using
        // it.
        context = null;
    }

    @Override
    public final void onClick(View v) {
        // Made visible before any id is handled; the next show() hides it again.
        this.fabContainer.setVisibility(View.VISIBLE);
        switch (v.getId()) {
            case R.id.fab_about: {
                this.fabMenu.close(true);
                // The about screen opens only when the host context is MainActivity; for any other
                // context the menu just closes and no event is logged.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).showLaunchFragment(true);
                    AnalyticsTracker.logEvent(context, "fab_menu_about");
                }
                break;
            }
            case R.id.fab_feedback: {
                this.fabMenu.close(true);
                AnalyticsTracker.logEvent(context, "click_feedback");
                // feedback is non-null here, because these buttons get this listener only in share
                // mode, which is also when the agent is created.
                feedback.startFeedbackActivity();
                AnalyticsTracker.logEvent(context, "fab_menu_feedback");
                break;
            }
            case R.id.fab_rate: {
                this.fabMenu.close(true);
                com.selvirel.commonlib.RateHelper.showRate(context, null,
                        new RateCallback(this));
                AnalyticsTracker.logEvent(context, "fab_menu_rate");
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
        // Fires on a change to any key; the key is ignored, the premium package state is checked
        // again each time, and a positive result persists KEY_SHARED and sets premium.
        if (context != null && PrefUtils.isEnabled(context, "com.meldelin.premium")) {
            PrefUtils.putBooleanPref(context, "KEY_SHARED", true);
            premium = true;
        }
    }
}
