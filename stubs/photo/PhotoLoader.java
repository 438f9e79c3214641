// A small replacement of AOSP's photo loader service: the app's ContactPhotoManager, whose loads
// can be held back (e.g. while the list flings) until resume().
package photo;

import android.content.Context;

public final class PhotoLoader extends ContactPhotoManager {
    private static PhotoLoader instance;

    private PhotoLoader(Context context) {
        super(context);
    }

    /** One per application. */
    public static PhotoLoader getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PhotoLoader(context);
        }
        return instance;
    }

    public void pause() {
        this.paused = true;
    }

    /** Runs the loads held back. */
    public void resume() {
        this.paused = false;
        for (Runnable load : this.pending.values()) {
            load.run();
        }
        this.pending.clear();
    }
}
