// A small replacement of AOSP's ContactPhotoManager: puts a contact's photo, read from the
// contacts provider by photo id or URI, into an ImageView, or a letter placeholder when there is
// none.
package photo;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import drawable.PlaceholderDrawable;

public class ContactPhotoManager {
    final Context context;
    /** Photos read so far, by URI. */
    private final Map<Uri, Bitmap> cache = new HashMap<>();
    /** Loads held back while paused, the latest per view. */
    final Map<ImageView, Runnable> pending = new LinkedHashMap<>();
    boolean paused;

    public ContactPhotoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The Photo data row with that id; 0 means no photo. */
    public void loadThumbnail(ImageView view, long photoId, boolean darkTheme, boolean isCircular,
            DefaultImageRequest defaultImageRequest) {
        Uri uri = photoId == 0 ? null : ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId);
        // darkTheme is ignored here, unlike AOSP's manager, which hands it to its default image
        // provider.
        load(view, uri, isCircular, defaultImageRequest);
    }

    /** A URI answering a query for Photo.PHOTO, e.g. a contact's photo URI. */
    public void loadPhoto(ImageView view, Uri photoUri, boolean darkTheme, boolean isCircular,
            DefaultImageRequest defaultImageRequest) {
        load(view, photoUri, isCircular, defaultImageRequest);
    }

    private void load(final ImageView view, final Uri uri, final boolean circular, final DefaultImageRequest request) {
        Runnable load = new Runnable() {
            public void run() {
                view.setImageDrawable(getDrawable(uri, circular, request));
            }
        };
        if (this.paused) {
            this.pending.put(view, load);
        } else {
            // Reads and decodes the photo right away on the calling thread, whereas AOSP's manager
            // loads it in the background and sets it on the view later.
            load.run();
        }
    }

    /** The photo, or the placeholder made from the request when there is none. */
    private Drawable getDrawable(Uri uri, boolean circular, DefaultImageRequest request) {
        Bitmap bitmap = this.cache.get(uri);
        if (bitmap == null && uri != null) {
            bitmap = readPhoto(uri);
            if (bitmap != null) {
                // Entries stay until refreshCache() with no size limit, whereas AOSP's manager
                // keeps its bitmaps in a size-limited LruCache.
                this.cache.put(uri, bitmap);
            }
        }
        if (bitmap == null) {
            return request == null ? new PlaceholderDrawable(null, null, circular)
                    : new PlaceholderDrawable(request.displayName, request.identifier, request.isCircular);
        }
        if (circular) {
            Bitmap round = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(round).drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f,
                    Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f, paint);
            bitmap = round;
        }
        return new BitmapDrawable(this.context.getResources(), bitmap);
    }

    private Bitmap readPhoto(Uri uri) {
        Cursor cursor = this.context.getContentResolver().query(uri,
                new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null);
        if (cursor == null) {
            return null;
        }
        byte[] data = cursor.moveToFirst() ? cursor.getBlob(0) : null;
        cursor.close();
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** Photos are read again, so changed ones show. */
    public void refreshCache() {
        this.cache.clear();
    }

    /** Drops the held-back loads of the image views under that view; all of them for null. */
    public void cancelPendingRequests(View rootView) {
        Iterator<ImageView> views = this.pending.keySet().iterator();
        while (views.hasNext()) {
            View view = views.next();
            while (view != null && view != rootView) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (rootView == null || view != null) {
                views.remove();
            }
        }
    }
}
