/*
 * Abstract step that turns an OperationInput into the next Operation; state starts at -1 and is
 * volatile, so each thread reads its latest value, and toString delegates to OperationPrinter.
 */
package app.core;

import java.io.UnsupportedEncodingException;

public abstract class Operation {

    protected volatile int state = -1;

    public abstract Operation process(final OperationInput input) throws OperationException, UnsupportedEncodingException;

    @Override
    public String toString() {

        return OperationPrinter.print(this);
    }
}
