package app.core;

/**
 * The input an Operation processes.
 */
public interface OperationInput {
}
