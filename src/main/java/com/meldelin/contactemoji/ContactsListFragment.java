package com.meldelin.contactemoji;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import analytics.AnalyticsTracker;
import com.android.contacts.common.list.PinnedHeaderListView;
import com.android.contacts.quickcontact.EmojiQuickContactActivity;
import com.selvirel.commonlib.RateDialogHelper;
import com.selvirel.gridemoji.PrefUtils;
import photo.PhotoLoader;
import app.ui.share.ScrollDirectionListener;

// 查看 联系人列表
//继承自 Fragment 实现 OnScrollListener, OnItemClickListener, LoaderCallbacks 3个接口
public class ContactsListFragment extends android.support.v4.app.Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks {

    ContactEmojiAdapter adapter;

    private static final int[] loaders = new int[]{0};

    private PhotoLoader photoLoader;

    //列表
    PinnedHeaderListView listView;

    boolean rateDialogShown;

    private Context attachedContext;

    /**
     * Sets rateDialogShown to true whatever the second argument, and always returns true.
     */
    static boolean setRateDialogShown(ContactsListFragment fragment, boolean shown) {
        fragment.rateDialogShown = true;
        return true;
    }

    /**
     * Loops over loaders, which holds only 0, the same id started in onActivityCreated().
     */
    private void destroyLoaders() {
        for (int id : loaders) {
            getLoaderManager().destroyLoader(id);
        }
    }

    /**
     * Builds the contacts cursor loader with no extra arguments; the adapter configures it.
     */
    public final android.support.v4.content.Loader onCreateLoader(int id, Bundle args) {
        Context context = getActivity();
        ContactsCursorLoader loader = new ContactsCursorLoader(this, context, null, null, null, null, null);
        ContactEmojiAdapter.configureLoader(loader);
        return loader;
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showContactsUi();
        }
        // Defaults to false when the pref was never written.
        this.rateDialogShown = PrefUtils.getBooleanPref(getActivity(), "KEY_SHOW_NOTIFY_RATE", Boolean.valueOf(false));
        View view = inflater.inflate(R.layout.home, container, false);
        //初始化List
        this.listView = (PinnedHeaderListView) view.findViewById(R.id.list);
        this.listView.setDividerHeight(0);
        this.listView.setSaveEnabled(true);
        this.listView.setFastScrollAlwaysVisible(true);
        this.listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * Acts only while photoLoaderEnabled. listView and adapter may still be null here, hence the
     * checks; onActivityCreated() passes photoLoader to the adapter again.
     */
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.attachedContext = activity;
        if (this.photoLoaderEnabled && this.attachedContext != null) {
            if (this.photoLoader == null) {
                this.photoLoader = PhotoLoader.getInstance(this.attachedContext);
            }
            if (this.listView != null) {
                this.listView.setOnScrollListener(this);
            }
            if (this.adapter != null) {
                this.adapter.setPhotoLoader(this.photoLoader);
            }
        }
    }

    /**
     * The adapter must already exist from onActivityCreated().
     */
    public final void onLoadFinished(android.support.v4.content.Loader loader, Object obj) {
        Cursor data = (Cursor) obj;
        this.adapter.bindCursor(data);
    }

    public final void onLoaderReset(android.support.v4.content.Loader loader) {
    }

    final MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Needs listView, so the view must exist before this runs. The scroll listener set below
     * replaces any set earlier, including this fragment itself.
     */
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置 Adapter
        this.adapter = new ContactEmojiAdapter(getActivity());
        this.adapter.setPinnedHeadersEnabled(true);
        this.adapter.setPhotoLoader(this.photoLoader);
        //将 HeaderView 设定到 Adapter中
        this.adapter.setHeaderView(getView());
        this.listView.setAdapter(this.adapter);
        //设置ContentProvider的Loader
        destroyLoaders();
        getLoaderManager().initLoader(0, null, this);
        this.listView.setOnScrollListener(this.headerScrollHelper);
        this.headerScrollHelper.setListView(this.listView);
        this.headerScrollHelper.setThreshold(getActivity().getResources().getDimensionPixelOffset(R.dimen.header_height));
    }

    //列表点击
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null uri opens nothing. Otherwise the current input count is saved so onResume() can tell
        // whether the opened contact was edited.
        Uri uri = this.adapter.getLookupUriAt(position); // 获取uri
        if (uri != null) {
            this.inputCountAtClick = EmojiQuickContactActivity.inputCount;
            EmojiQuickContactActivity.start(getActivity(), uri);
        }
    }

    //滚动监听
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // photoLoader must be non-null here; it is set only in onAttach while photoLoaderEnabled.
        if (scrollState == SCROLL_STATE_FLING) {
            this.photoLoader.pause();
        } else if (this.photoLoaderEnabled) {
            this.photoLoader.resume();
        }
    }

    //列表滚动监听
    ScrollDirectionListener headerScrollHelper = new ContactsListCallbacks(this);

    //添加新的emoji计数
    int inputCountAtClick;
    final String logTag = "ContactsListFragment";

    //计数
    int rateSelectCount;

    boolean photoLoaderEnabled = true;

    public ContactsListFragment() {
        this.rateSelectCount = 0;
        this.inputCountAtClick = 0;
    }

    /**
     * A changed input count since the click or the last resume counts as one edit and is logged.
     * The dialog needs it not yet shown, a network, and more than 3 edits or more than 20 inputs;
     * both counters reset before it shows.
     */
    public final void onResume() {
        super.onResume();
        //当达到一定的次数以及没有显示评论框时
        if (this.inputCountAtClick != EmojiQuickContactActivity.inputCount) {
            this.rateSelectCount++;
            Log.d(this.logTag, "mRateSelectAndInputContactCount=" + this.rateSelectCount);
            AnalyticsTracker.logEvent(getActivity(), "modify_contact");
        }
        if (!this.rateDialogShown && NetworkUtils.isNetworkAvailable(getActivity())) {
            if (this.rateSelectCount > LicenseConfig.rateCountThreshold || EmojiQuickContactActivity.inputCount > LicenseConfig.rateInputThreshold) {
                this.rateSelectCount = 0;
                EmojiQuickContactActivity.inputCount = 0;
                RateDialogHelper.show(this.attachedContext, "show_rate", new ContactsClickListener(this));
            }
        }
        this.inputCountAtClick = EmojiQuickContactActivity.inputCount;

    }

    /**
     * Loaders are cleared before the superclass teardown.
     */
    public final void onDestroy() {
        destroyLoaders();
        super.onDestroy();
    }

}
