/*
 * Three connection states as plain constants: Wi-Fi, mobile, or not connected.
 */
package org.brirorix.android.iot.util;

public enum ConnectType {
    WIFI,
    MOBILE,
    TYPE_NOT_CONNECTED
}
