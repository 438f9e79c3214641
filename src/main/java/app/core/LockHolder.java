/*
 * Exposes one static Object, created once when the class loads and shared process-wide.
 */
package app.core;

public final class LockHolder {

    public static final Object lock = new Object();
}
