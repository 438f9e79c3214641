/*
 * Image view that keeps the drawable callers set apart from the bitmap it actually displays, and
 * swaps placeholders for resource bitmaps. setImageDrawable stores both and then reapplies the
 * saved tint, so the background follows the alpha of the newly shown bitmap.
 */
package com.android.contacts.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meldelin.contactemoji.R;
import drawable.PlaceholderDrawable;

/**
 * An ImageView that renders either a bitmap drawable or a placeholder drawable.
 * The QuickContactImageView provides a method that sets the background color of the
 * ImageView, or clears the background when the shown bitmap is opaque.
 */
public class QuickContactImageView extends ImageView {
    /**
     * Holds what callers passed and is what getDrawable() returns, so it may be a
     * PlaceholderDrawable rather than what is drawn.
     */
    private Drawable originalDrawable;
    /**
     * The bitmap handed to the ImageView; setTint checks its alpha.
     */
    private BitmapDrawable bitmapDrawable;
    private int tintColor;
    private boolean useAlternatePlaceholder;

    public QuickContactImageView(Context context) {
        this(context, null);
    }

    public QuickContactImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public final void setTint(int color) {
        // An opaque bitmap gets no background, while a missing bitmap or one with alpha gets the
        // color behind it.
        if (this.bitmapDrawable != null && this.bitmapDrawable.getBitmap() != null && !this.bitmapDrawable.getBitmap().hasAlpha()) {
            setBackground(null);
        } else {
            setBackgroundColor(color);
        }
        // Stored even when the background was cleared, so the next setImageDrawable can reapply
        // it.
        this.tintColor = color;
        postInvalidate();
    }

    /**
     * Only read by the next setImageDrawable call that passes a PlaceholderDrawable; the current
     * image is not swapped.
     */
    public final void setUseAlternatePlaceholder(boolean useAlternatePlaceholder) {
        this.useAlternatePlaceholder = useAlternatePlaceholder;
    }

    public final boolean hasPlaceholderDrawable() {
        return this.originalDrawable instanceof PlaceholderDrawable;
    }

    public Drawable getDrawable() {
        return this.originalDrawable;
    }

    public void setImageDrawable(Drawable imageDrawable) {
        BitmapDrawable bitmapDrawable;
        if (imageDrawable == null || (imageDrawable instanceof BitmapDrawable)) {
            bitmapDrawable = (BitmapDrawable) imageDrawable;
        } else if (imageDrawable instanceof PlaceholderDrawable) {
            Resources resources = getResources();
            if (!this.useAlternatePlaceholder) {
                bitmapDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.placeholder_photo);
            } else {
                bitmapDrawable = (BitmapDrawable) resources.getDrawable(R.drawable.placeholder_photo_alt);
            }
        } else {
            // A drawable that is not null, a BitmapDrawable or a PlaceholderDrawable is rejected
            // before any field changes.
            throw new IllegalArgumentException("Does not support this type of drawable");
        }
        this.originalDrawable = imageDrawable;
        this.bitmapDrawable = bitmapDrawable;
        setTint(this.tintColor);
        super.setImageDrawable(bitmapDrawable);
    }
}
