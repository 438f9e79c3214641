// A small replacement of AOSP's LetterTileDrawable: a contact's placeholder picture, the first
// letter of its name on a colour chosen from its key.
package drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.Locale;

public final class PlaceholderDrawable extends Drawable {
    private static final int[] COLORS = {0xFFDB4437, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF039BE5,
            0xFF009688, 0xFF0F9D58, 0xFFEF6C00};
    /** Null for a contact without a name. */
    public final String letter;
    public final int color;
    private final boolean circular;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlaceholderDrawable(String displayName, String key, boolean circular) {
        // Any first code point becomes the letter, whereas LetterTileDrawable draws a letter only
        // for an English letter and otherwise a default avatar.
        this.letter = TextUtils.isEmpty(displayName) ? null
                : displayName.substring(0, displayName.offsetByCodePoints(0, 1)).toUpperCase(Locale.getDefault());
        this.color = COLORS[key == null ? 0 : Math.abs(key.hashCode() % COLORS.length)];
        this.circular = circular;
        this.paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        this.paint.setColor(this.color);
        if (this.circular) {
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, this.paint);
        } else {
            canvas.drawRect(bounds, this.paint);
        }
        if (this.letter != null) {
            this.paint.setColor(Color.WHITE);
            this.paint.setTextSize(bounds.height() / 2f);
            float baseline = bounds.exactCenterY() - (this.paint.ascent() + this.paint.descent()) / 2;
            canvas.drawText(this.letter, bounds.exactCenterX(), baseline, this.paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
