/*
 * Draws one string for an item whose position, rotation, scale and alignment fields are inherited
 * from BaseItem. setFontSize, or applyPaint, copies the text size into the item paint and caches
 * its font metrics. setText then measures the string with those metrics, so the size must be set
 * before the text; otherwise ascent and descent are still zero and height comes out as 0.
 */
package com.selvirel.gridemoji;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextItem extends BaseItem {
    private String text;
    private float fontSize = 0.0f;
    private float descent = 0.0f;
    private float ascent;

    // ----------- public APIs
    @Override
    public final void applyPaint(Paint paint) {
        super.applyPaint(paint);
        this.setFontSize(paint.getTextSize());
    }

    public final void setText(String text) {
        this.text = text;
        this.width = this.itemPaint.measureText(this.text);
        this.height = this.descent - this.ascent;
    }

    public final void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        this.itemPaint.setTextSize(this.fontSize);
        Paint.FontMetrics fm = this.itemPaint.getFontMetrics();
        // fm.top is negative above the baseline, so descent - ascent in setText gives the full
        // line height.
        this.descent = fm.bottom;
        this.ascent = fm.top;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (this.text != null) {
            super.draw(canvas, paint);
            canvas.save();
            canvas.rotate(rotation, centerX, centerY);
            canvas.scale(scale, scale, centerX, centerY);
            // The baseline sits descent above the box bottom: with alignY 0 the text box spans
            // centerY - height to centerY. alignX 0.5 centres it horizontally, e.g. a width of 80
            // puts x at centerX - 40.
            canvas.drawText(text, centerX - width * alignX, centerY + height * alignY - descent, itemPaint);
            canvas.restore();
        }
    }
}
