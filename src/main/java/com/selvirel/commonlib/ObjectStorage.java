/*
 * Writes and reads one object per file name using Java serialization over the context's private
 * file streams. A later save under the same name replaces the file.
 */
package com.selvirel.commonlib;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one Serializable object per name in the app's private files.
 */
public final class ObjectStorage {

    /**
     * Returns null when nothing is stored under the name.
     */
    public static Object load(String name, Context context) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(name))) {
            return in.readObject();
        } catch (Exception e) {
            // Any failure yields null, whether the file is missing, a read fails or a stored class
            // no longer deserializes, so callers cannot tell an absent entry from an unreadable
            // one.
            return null;
        }
    }

    public static void save(String name, Context context, Object object) {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE))) {
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
