/*
 * Shows one contact as a card. onCreate loads the contact and its Data rows in loadContact, groups
 * and orders them with buildDataSet, and lays them out through SectionAdapter. It then starts the
 * photo load, the emoji panel and billing, and posts the section switch and the fade-in. The card
 * reports back through the ScrollerListener methods, which tint the window's scrim and finish the
 * screen once the card has slid off. The static counters are shared with EmojiPreviewActivity.
 */
package com.android.contacts.quickcontact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.QuickContact;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.contacts.widget.MultiShrinkScroller;
import com.android.contacts.widget.QuickContactImageView;
import com.android.contacts.widget.ScrollerListener;
import com.meldelin.contactemoji.BillingHelper;
import com.meldelin.contactemoji.BillingHost;
import com.meldelin.contactemoji.R;
import com.selvirel.gridemoji.bmview.EmojiPanelController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import model.DataItem;
import photo.DefaultImageRequest;
import photo.PhotoLoader;

/**
 * One contact: its photo and name in a shrinking header, its numbers, e-mails and other details
 * as sections, and the emoji panel whose picks land after the name.
 */
public class EmojiQuickContactActivity extends Activity implements ScrollerListener, BillingHost {
    /**
     * Names saved by EmojiPreviewActivity; ContactsListFragment compares it around a visit.
     */
    public static int inputCount;
    /**
     * Names saved since MainActivity last reported them.
     */
    public static int newEmojiInputCount;
    static int emojiPickCount;
    static int emojiSelectCount;
    /**
     * Mimetypes that lead the sections, in this order, when nothing else orders them.
     */
    static final String[] mimeOrder = {Phone.CONTENT_ITEM_TYPE, SipAddress.CONTENT_ITEM_TYPE, Email.CONTENT_ITEM_TYPE, StructuredPostal.CONTENT_ITEM_TYPE};

    /**
     * Comes from QuickContact.EXTRA_PRIORITIZED_MIMETYPE, and is null when the launching intent
     * lacks that extra.
     */
    String preferredMimeType;
    /**
     * True once the card was shown: a restored screen skips the fade and keeps its place.
     */
    boolean expanded;
    /**
     * QuickContact.EXTRA_MODE from the intent, or MODE_LARGE when the extra is absent; onCreate
     * compares it with 4 to start the header fully expanded.
     */
    int displayMode;
    /**
     * The window's scrim behind the card.
     */
    ColorDrawable windowScrim;
    MultiShrinkScroller panel;
    SectionAdapter sectionAdapter;
    /**
     * Index of the chosen section among the sections list's children; onSaveInstanceState stores
     * it and onCreate reads it back.
     */
    int selectedTab;
    String lookupKey;
    QuickContactImageView photoView;
    /**
     * Null until showPurchaseDialog first runs; each later call replaces it with a new dialog.
     */
    Dialog purchaseDialog;
    BillingHelper billing;
    EmojiPanelController emojiPanel;
    private String displayName;
    /**
     * Raw list of DataItem, filled once by loadContact; buildDataSet groups its items but never
     * changes the list itself.
     */
    private final ArrayList dataItems = new ArrayList();
    private ScrollView sectionsScroller;

    /**
     * Packs the lookup URI as the intent's data, which onCreate passes straight to loadContact.
     */
    public static void start(Context context, Uri lookupUri) {
        context.startActivity(new Intent(context, EmojiQuickContactActivity.class).setData(lookupUri));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.expanded = savedInstanceState != null;
        this.selectedTab = (savedInstanceState == null) ? 0 : savedInstanceState.getInt("selected_tab");
        this.displayMode = getIntent().getIntExtra(QuickContact.EXTRA_MODE, QuickContact.MODE_LARGE);
        this.preferredMimeType = getIntent().getStringExtra(QuickContact.EXTRA_PRIORITIZED_MIMETYPE);
        // Black with alpha 0xC8 (200 of 255). setAlpha(0) hides it until onScrollProgress raises
        // it, and even at full progress the color's own alpha keeps it partly see-through.
        this.windowScrim = new ColorDrawable(0xC8000000);
        this.windowScrim.setAlpha(0);
        getWindow().setBackgroundDrawable(this.windowScrim);
        setContentView(R.layout.quickcontact_activity);

        this.panel = (MultiShrinkScroller) findViewById(R.id.multiscroller);
        // True only for display mode 4, which initialize takes to mean a fully expanded card.
        this.panel.initialize(this, this.displayMode == 4);
        // Shown by onAnimationDone, or by DelayedSectionRunnable when restored.
        this.panel.setVisibility(View.INVISIBLE);
        this.photoView = (QuickContactImageView) findViewById(R.id.photo);
        this.sectionsScroller = (ScrollView) findViewById(R.id.sections_scroller);

        // Must run first: buildDataSet reads the items and name that it stores, and the
        // placeholder request below reads the name and lookup key.
        Uri photoUri = loadContact(getIntent().getData());
        ContactDataSet dataSet = buildDataSet(this, this.selectedTab);
        this.panel.setTitle(dataSet.displayName);
        // Section views are added in dataSet.sections order, so a view's index in the list equals
        // its section's index, which switchSection and selectedTab rely on.
        this.sectionAdapter = new SectionAdapter((LinearLayout) findViewById(R.id.sections), dataSet.sections);
        // Without a photo the placeholder is shown.
        DefaultImageRequest request = (photoUri == null) ? new DefaultImageRequest(this.displayName, this.lookupKey, false) : null;
        // Exactly one of photoUri and request is non-null: a contact with no photo gets a
        // placeholder built from its name and lookup key.
        PhotoLoader.getInstance(this).loadPhoto(this.photoView, photoUri, false, false, request);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        this.emojiPanel = new EmojiPanelController(this, metrics.widthPixels, metrics.heightPixels, getResources().getDimensionPixelSize(R.dimen.quickcontact_emoji_panel_height));
        this.emojiPanel.setListener(new EmojiGridCallback(this));
        // Created after the panel, which its answers refresh.
        this.billing = new BillingHelper(this);

        // Taps on the header, the close button and the preview button each go to their own
        // listener, which holds this activity.
        findViewById(R.id.toolbar_parent).setOnClickListener(new SectionClickListener(this));
        findViewById(R.id.close_button).setOnClickListener(new CloseClickListener(this));
        findViewById(R.id.preview_button).setOnClickListener(new PreviewClickListener(this));
        // The section switch runs first, so that on a first start it still sees expanded false.
        this.panel.post(new DelayedSectionRunnable(this, this.selectedTab));
        this.panel.post(new FadeInRunnable(this));
    }

    /**
     * Reads the contact and keeps a DataItem of each Data row that has a value, the name row
     * aside (it is the header). Returns the contact's photo URI, or null.
     */
    private Uri loadContact(Uri lookupUri) {
        // Stays 0, and the name, lookup key and photo stay null, when the lookup URI matches no
        // contact row.
        long contactId = 0;
        String photoUri = null;
        // The columns are read back below by position 0 to 3, so their order here must match those
        // getters.
        Cursor contact = getContentResolver().query(lookupUri, new String[]{Contacts._ID, Contacts.LOOKUP_KEY, Contacts.DISPLAY_NAME, Contacts.PHOTO_URI}, null, null, null);
        if (contact.moveToFirst()) {
            contactId = contact.getLong(0);
            this.lookupKey = contact.getString(1);
            this.displayName = contact.getString(2);
            photoUri = contact.getString(3);
        }
        contact.close();
        // Every Data row of the contact, in provider order; the order the screen shows is set
        // later by buildDataSet.
        Cursor data = getContentResolver().query(Data.CONTENT_URI,
                new String[]{Data.MIMETYPE, Data.DATA1, Phone.TYPE, Phone.LABEL, Data.IS_PRIMARY, Data.IS_SUPER_PRIMARY, Data.TIMES_USED, Data.LAST_TIME_USED},
                Data.CONTACT_ID + "=?", new String[]{String.valueOf(contactId)}, null);
        while (data.moveToNext()) {
            DataItem item = DataItem.createFrom(data);
            if (!StructuredName.CONTENT_ITEM_TYPE.equals(item.getMimeType()) && !TextUtils.isEmpty(item.getValue())) {
                this.dataItems.add(item);
            }
        }
        data.close();
        return (photoUri == null) ? null : Uri.parse(photoUri);
    }

    /**
     * Builds the data set from the loaded items: groups by mimetype, each sorted with
     * DataItemComparator, the groups sorted with DataItemListComparator, and a section of
     * ActionEntry per group. Every group is built whatever the tab.
     */
    static ContactDataSet buildDataSet(EmojiQuickContactActivity activity, int tab) {
        ContactDataSet dataSet = new ContactDataSet((byte) 0);
        dataSet.displayName = activity.displayName;
        // Maps each mimetype to its list of items; as a HashMap it yields the groups in no fixed
        // order, which the sort below replaces.
        dataSet.dataByKey = new HashMap();
        for (Object item : activity.dataItems) {
            // The first item of a mimetype creates its group and later ones are appended to it, so
            // each group keeps load order until it is sorted.
            List group = (List) dataSet.dataByKey.get(((DataItem) item).getMimeType());
            if (group == null) {
                group = new ArrayList();
                dataSet.dataByKey.put(((DataItem) item).getMimeType(), group);
            }
            group.add(item);
        }
        dataSet.mimeGroups = new ArrayList();
        for (Object group : dataSet.dataByKey.values()) {
            Collections.sort((List) group, new DataItemComparator(activity));
            dataSet.mimeGroups.add(group);
        }
        // The group order set here becomes the section order, and so decides each section view's
        // index.
        Collections.sort(dataSet.mimeGroups, new DataItemListComparator(activity));
        dataSet.sections = new ArrayList();
        for (Object group : dataSet.mimeGroups) {
            ArrayList entries = new ArrayList();
            for (Object groupItem : (List) group) {
                DataItem item = (DataItem) groupItem;
                ContactLabel label = new ContactLabel((byte) 0);
                label.text = item.getTypeLabel(activity.getResources());
                // Only phone rows carry R.drawable.ic_phone; every other mimetype passes 0.
                int icon = Phone.CONTENT_ITEM_TYPE.equals(item.getMimeType()) ? R.drawable.ic_phone : 0;
                entries.add(new ActionEntry(icon, item.getValue(), label.text));
            }
            // Section i holds the entries of group i, item for item, so the sections stay parallel
            // to mimeGroups.
            dataSet.sections.add(entries);
        }
        return dataSet;
    }

    /**
     * Selects the section and scrolls the sections list to it.
     */
    final void switchSection(View section) {
        // The view must be a direct child of the sections list; otherwise indexOfChild returns -1,
        // and that becomes selectedTab.
        this.selectedTab = this.sectionAdapter.list.indexOfChild(section);
        this.sectionsScroller.smoothScrollTo(0, section.getTop());
    }

    /**
     * Runs after the fade starts: shows the card on its first start.
     */
    final void onAnimationDone() {
        // Returns early on a restored screen, whose flag onCreate already set, and on any later
        // call, so the card is made visible only once.
        if (this.expanded) {
            return;
        }
        this.expanded = true;
        this.panel.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a new dialog on every call and keeps it in purchaseDialog so that refreshUi can
     * dismiss it after a purchase; the buy button, cancel and dismiss each have their own
     * listener.
     */
    final void showPurchaseDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_purchase, null);
        view.findViewById(R.id.purchase_buy).setOnClickListener(new PurchaseClickListener(this));
        this.purchaseDialog = new AlertDialog.Builder(this).setView(view).create();
        this.purchaseDialog.setOnCancelListener(new PurchaseCancelListener(this));
        this.purchaseDialog.setOnDismissListener(new PreviewDismissListener(this));
        this.purchaseDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows a share unlock made while away.
        this.emojiPanel.recycle();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs whenever the screen leaves the foreground, which also happens before finishing, so
        // recent picks are stored before teardown.
        this.emojiPanel.saveRecent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this back, and also takes the presence of saved state to mean the card
        // was already shown.
        outState.putInt("selected_tab", this.selectedTab);
    }

    /**
     * Back slides the card off the bottom; onAnimationComplete then finishes.
     */
    @Override
    public void onBackPressed() {
        // super is never called, so the activity finishes only when the slide reports completion.
        this.panel.scrollOffBottom();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the first look at every result; only results it does not handle reach the
        // default implementation.
        if (!this.billing.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        this.billing.dispose();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * After a purchase: the dialog closes and the panel redraws its locked parts.
     */
    @Override
    public void refreshUi() {
        // Null when no purchase dialog has been shown; in that case a purchase only refreshes the
        // panel.
        if (this.purchaseDialog != null) {
            this.purchaseDialog.dismiss();
        }
        this.emojiPanel.recycle();
    }

    /**
     * After the inventory query: the panel redraws its locked parts.
     */
    @Override
    public void enableMainUi() {
        this.emojiPanel.recycle();
    }

    @Override
    public void onAnimationComplete() {
        finish();
    }

    /**
     * The scrim follows the share of the screen the card covers.
     */
    @Override
    public void onScrollProgress(float ratio) {
        // Example: with the card a quarter of the way down, ratio 0.75 gives alpha 191, which the
        // color's own 0xC8 alpha then scales down further.
        this.windowScrim.setAlpha((int) (ratio * 255.0F));
    }

    // The screen has nothing to change on these.
    @Override
    public void onAnimationStep() {
    }

    @Override
    public void onFullyCollapsed() {
    }

    @Override
    public void onFullyExpanded() {
    }

    @Override
    public void onScrollStart() {
    }
}
