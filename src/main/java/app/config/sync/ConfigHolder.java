/*
 * Declares an empty final class with no fields or methods.
 */
package app.config.sync;

public final class ConfigHolder {}
