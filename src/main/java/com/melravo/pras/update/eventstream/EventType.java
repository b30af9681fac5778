/*
 * The value strings are what UpdateManager writes into an event's "type" field.
 */
package com.melravo.pras.update.eventstream;

public enum EventType {
    APP_UPDATE_API("APP_UPDATE_API"),
    APP_UPDATE_API_EXCEPTIONS("APP_UPDATE_API_EXCEPTIONS");

    public final String value;

    EventType(String value) {
        this.value = value;
    }
}
