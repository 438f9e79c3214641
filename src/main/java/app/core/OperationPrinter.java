/*
 * Builds a string of the operation's runtime class name followed by [state=...] holding its state
 * field, reading the field directly.
 */
package app.core;

public final class OperationPrinter {

    /**
     * Operation.toString calls this, so it must not call toString back.
     */
    public static String print(Operation operation) {
        return operation.getClass().getName() + "[state=" + operation.state + "]";
    }
}
