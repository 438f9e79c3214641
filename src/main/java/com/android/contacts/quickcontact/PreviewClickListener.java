/*
 * Opens the emoji preview screen for the current contact. It passes the header text plus the
 * chosen emoji and the lookup key as extras. The photo drawable goes through a static field. It
 * rebuilds the contact's data set for the selected tab and scans every section's action entries to
 * pick a phone number extra.
 */
package com.android.contacts.quickcontact;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.meldelin.contactemoji.R;

import java.util.Iterator;
import java.util.List;

final class PreviewClickListener implements  View.OnClickListener {
    final EmojiQuickContactActivity activity;

    PreviewClickListener(EmojiQuickContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(activity, EmojiPreviewActivity.class);
        // The display name extra is the header text followed directly by the emoji view's emoji.
        intent.putExtra("EXTRA_DISPLAYNAME", activity.panel.getHeaderView().getText() + activity.panel.getEmojiView().getEmoji());
        intent.putExtra(EmojiPreviewActivity.EXTRA_KEY, activity.lookupKey);
        // The photo travels through a static field, not the intent, so it is set before
        // startActivity.
        EmojiPreviewActivity.previewPhoto = activity.photoView.getDrawable();
        ContactDataSet contactSet = EmojiQuickContactActivity.buildDataSet(activity, activity.selectedTab);
        Iterator iterator = contactSet.sections.iterator();
        while (iterator.hasNext()) {
            Iterator entries = ((List) iterator.next()).iterator();
            while (entries.hasNext()) {
                ActionEntry entry = (ActionEntry) entries.next();
                // Only entries with the phone icon and a non-empty primary text qualify.
                if (!(entry.getIconRes() != R.drawable.ic_phone || TextUtils.isEmpty(entry.getPrimary()))) {
                    if (!TextUtils.isEmpty(entry.getSecondary())) {
                        // Primary and secondary are joined by a space; each qualifying entry
                        // overwrites the extra, so the last one found is what the preview
                        // receives.
                        intent.putExtra("EXTRA_NUM", entry.getPrimary() + " " + entry.getSecondary());
                    }
                }
            }
        }
        activity.startActivity(intent);
    }
}
