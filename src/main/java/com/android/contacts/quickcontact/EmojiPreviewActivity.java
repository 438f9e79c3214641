/*
 * Preview screen for a renamed contact: onCreate fills the name and number from intent extras and
 * the photo from the static previewPhoto, and a click on the save button writes the name to the
 * contact. Saving sets the display name on every name row whose lookup key equals the EXTRA_KEY
 * extra, raises both counters in EmojiQuickContactActivity, and finishes the screen.
 */
package com.android.contacts.quickcontact;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelin.contactemoji.R;

/**
 * Shows the contact's new name (name plus emoji), a number and the photo; Save writes the name to
 * the contact.
 */
public class EmojiPreviewActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra carrying the lookup key that onClick matches on.
     */
    public static final String EXTRA_KEY = "EXTRA_KEY";
    /**
     * The contact's photo, handed over by PreviewClickListener.
     */
    static Drawable previewPhoto;
    private String displayName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emoji_preview);
        // Kept in a field so that onClick writes exactly the text this screen shows.
        this.displayName = getIntent().getStringExtra("EXTRA_DISPLAYNAME");
        ((TextView) findViewById(R.id.preview_name)).setText(this.displayName);
        ((TextView) findViewById(R.id.preview_number)).setText(getIntent().getStringExtra("EXTRA_NUM"));
        ((ImageView) findViewById(R.id.preview_photo)).setImageDrawable(previewPhoto);
        findViewById(R.id.preview_save).setOnClickListener(this);
    }

    /**
     * Save: the provider renames the contact whose lookup key came with the intent.
     */
    @Override
    public void onClick(View v) {
        ContentValues values = new ContentValues();
        values.put(StructuredName.DISPLAY_NAME, this.displayName);
        // The two placeholders take the lookup key and the name mimetype, in that order, so only
        // the contact's name rows change.
        getContentResolver().update(Data.CONTENT_URI, values, Data.LOOKUP_KEY + "=? AND " + Data.MIMETYPE + "=?",
                new String[]{getIntent().getStringExtra(EXTRA_KEY), StructuredName.CONTENT_ITEM_TYPE});
        EmojiQuickContactActivity.inputCount++;
        EmojiQuickContactActivity.newEmojiInputCount++;
        finish();
    }
}
