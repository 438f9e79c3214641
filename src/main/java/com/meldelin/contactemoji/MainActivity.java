/*
 * Activity that hosts either the launch screen or the contacts list in one fragment container,
 * chosen in onCreate by the KEY_FIRST_LAUNCH preference. The fragments call back setLaunchUi or
 * showContactsUi to switch the window between fullscreen and toolbar modes, retint the status bar
 * and show or hide the floating action button. showFab and hideFab slide that button, with
 * fabShown tracking the target state. When RequestPermissionsActivity.startPermissionActivity
 * returns true, onCreate does no setup and the view fields stay null, so onDestroy and onResume
 * null-check statusBarTint and shareMenu.
 */
package com.meldelin.contactemoji;

import android.animation.Animator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import analytics.AnalyticsTracker;
import com.android.contacts.common.activity.RequestPermissionsActivity;
import com.android.contacts.quickcontact.EmojiQuickContactActivity;
import com.github.clans.fab.FloatingActionButton;
import com.selvirel.gridemoji.PrefUtils;
import app.ui.share.ShareMenu;

public class MainActivity extends AppCompatActivity {

    //内容View
    View contentView;

    ShareMenu shareMenu;

    ContactsListFragment contactsFragment;
    FloatingActionButton fab;
    Animator.AnimatorListener fabAnimationListener;

    /**
     * Read by showFab and hideFab; together with fabShown, it skips a request toward the state an
     * animation is already heading for.
     */
    public boolean fabAnimating;

    /**
     * The state the button is at or moving to, not its measured position; it starts true.
     */
    public boolean fabShown;
    private String logTag;
    Toolbar toolbar;

    StatusBarTinter statusBarTint;

    public final void showLaunchFragment(boolean isFirstLaunch) {
        Log.d(this.logTag, "call showLaunch");
        String name = LaunchFragment.class.getName();
        android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
        // A fragment already tagged with the class name means the launch screen is present, so it
        // is never added twice.
        if (manager.findFragmentByTag(name) == null) {
            Log.d(this.logTag, "exe showLaunch");
            this.fab.hide(false);
            FragmentTransaction transaction = manager.beginTransaction();
            // The argument becomes the fragment's allowSkip; onCreate passes false, so the launch
            // screen it opens has no back stack entry.
            transaction.replace(R.id.fragment_holder, new LaunchFragment(isFirstLaunch), name);
            // Only the true case can be popped by showContactsList or the Up button.
            if (isFirstLaunch) {
                transaction.addToBackStack(name);
            }
            transaction.commit();
        }
    }

    /**
     * With FLAG_FULLSCREEN as the mask, setFlags(~FLAG_FULLSCREEN, ...) clears that flag and
     * setFlags(FLAG_FULLSCREEN, ...) sets it; the mask leaves other flags untouched.
     */
    public final void setLaunchUi(boolean fullscreen) {
        this.contentView.setBackgroundColor(Color.WHITE);
        // True gives the skippable launch screen with an Up arrow, a title, the toolbar and a blue
        // status bar, while false gives fullscreen with a white status bar and no toolbar.
        if (fullscreen) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.pref_launch_what);
            getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.statusBarTint.setColor(ContextCompat.getColor(this, R.color.default_blue));
            this.toolbar.setVisibility(View.VISIBLE);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.statusBarTint.setColor(Color.WHITE);
            this.toolbar.setVisibility(View.GONE);
        }
    }

    public final void showContactsList() {
        // One list fragment instance is reused across calls.
        if (this.contactsFragment == null) {
            this.contactsFragment = new ContactsListFragment();
        }
        String name = LaunchFragment.class.getName();
        android.support.v4.app.FragmentManager manager = getSupportFragmentManager();
        // Pops the top back stack entry before replacing the container; that entry is the launch
        // screen when it was added with showLaunchFragment(true).
        if (manager.findFragmentByTag(name) != null && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_holder, this.contactsFragment);
        transaction.commit();
    }

    /**
     * Called from the contacts fragment's onCreateView; it undoes setLaunchUi's white background
     * and fullscreen flag and shows the button with animation.
     */
    public final void showContactsUi() {
        this.contentView.setBackground(null);
        this.fab.show(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(R.string.app_full_name);
        getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.statusBarTint.setColor(ContextCompat.getColor(this, R.color.default_blue));
        this.toolbar.setVisibility(View.VISIBLE);
    }

    public final void showFab() {
        // Skips only when an animation is running and the button is already marked shown.
        if (!this.fabAnimating || !this.fabShown) {
            this.fabShown = true;
            this.fab.animate().translationY(0.0f);
        }
    }

    public final void hideFab() {
        if (!this.fabAnimating || this.fabShown) {
            this.fabShown = false;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.fab.getLayoutParams();
            // Slides down by its own height plus its bottom margin, for example 168 + 48 = 216 px.
            this.fab.animate().translationY((float) (this.fab.getHeight() + layoutParams.bottomMargin));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!RequestPermissionsActivity.startPermissionActivity(this)) {
            AnalyticsTracker.setDebugMode(false);

            //读取高级版状态
            LicenseConfig.premiumEnabled = PrefUtils.isEnabled(this, "com.meldelin.premium");
            // Must precede the findViewById calls below, which need this layout.
            setContentView(R.layout.activity_main);
            //获取入口View
            this.contentView = findViewById(R.id.main_container);

            //初始化Toolbar
            this.toolbar = (Toolbar) findViewById(R.id.toolbar);
            // The later getSupportActionBar() calls here and in setLaunchUi and showContactsUi
            // rely on this toolbar being set.
            setSupportActionBar(this.toolbar);
            getSupportActionBar().setElevation(getResources().getDimension(R.dimen.default_elevation));

            this.statusBarTint = new StatusBarTinter(this);

            this.shareMenu = new ShareMenu(this, true);

            //Fab实例化
            this.fab = (FloatingActionButton) findViewById(R.id.fabAdd);
            this.fab.animate().setListener(this.fabAnimationListener);

            this.fab.setOnClickListener(new MainClickListener(this));

            // The flag stays true until LaunchFragment clears it, so the launch screen shows until
            // it has been created once.
            if (PrefUtils.getBooleanPref(this, "KEY_FIRST_LAUNCH", Boolean.valueOf(true))) {
                showLaunchFragment(false);
            } else {
                showContactsList();
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    //系统自带的 关闭
    protected void onDestroy() {
        // The static count of new emoji inputs is logged once and reset before the activity goes
        // away.
        if (EmojiQuickContactActivity.newEmojiInputCount != 0) {
            AnalyticsTracker.logEventValue(this, "new_input_emoji", null, EmojiQuickContactActivity.newEmojiInputCount);
            EmojiQuickContactActivity.newEmojiInputCount = 0;
        }
        super.onDestroy();
        if (this.statusBarTint != null) {
            this.statusBarTint.release();
            this.statusBarTint = null;
        }
        if (this.shareMenu != null) {
            this.shareMenu.release();
            this.shareMenu = null;
        }
    }

    //系统自带函数
    public boolean onOptionsItemSelected(MenuItem item) {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item is still passed to super whatever getBackStackEntryCount() returns.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    // Up returns from a launch screen added with showLaunchFragment(true), the
                    // only back stack entry this activity pushes.
                    fragmentManager.popBackStack();
                    break;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //系统自带
    protected void onPause() {
        super.onPause();
        // Paired with resumeSession in onResume.
        AnalyticsTracker.pauseSession(this);
    }

    //系统自带
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeSession(this);
        // shareMenu is null if onCreate skipped setup or after onDestroy.
        if (this.shareMenu != null) {
            this.shareMenu.saveSharedState();
        }
    }

    public MainActivity() {
        this.fabAnimating = false;
        this.fabShown = true;

        this.fab = null;

        // Created here so the listener exists before onCreate attaches it to the button's
        // animator.
        this.fabAnimationListener = new MainAnimatorListener(this);
        this.logTag = "MainActivity";
    }

}
