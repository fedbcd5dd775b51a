/*
 * Enum with three tracker names as plain constants, with no fields or methods.
 */
package org.brirorix.android.iot.analytcs;

public enum TrackerName {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
