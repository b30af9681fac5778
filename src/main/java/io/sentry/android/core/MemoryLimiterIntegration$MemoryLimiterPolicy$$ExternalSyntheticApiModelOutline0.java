/*
 * An empty abstract class: no fields, no methods, no state.
 */
package io.sentry.android.core;

public abstract class MemoryLimiterIntegration$MemoryLimiterPolicy$$ExternalSyntheticApiModelOutline0 {}
