/*
 * Checked exception that declares no fields or constructors of its own, so only the default
 * constructor exists.
 */
package app.core;

public class OperationException extends Exception {
}
