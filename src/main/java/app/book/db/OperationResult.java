/*
 * An empty marker value emitted when an operation finishes.
 */
package app.book.db;

public final class OperationResult {}
