/*
 * createEvent fills the fields common to all events from this object's fields. trackEvent adds an
 * optional message and passes the event to sendEvent, which hands it to this object's EventSender.
 * The shared static instance stays null until a caller assigns it. The fields are public, so a
 * caller can refresh them between events.
 */
package com.melravo.pras.update.eventstream;

import com.melravo.pras.sdk.update.network.models.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the update SDK's analytics events and queues them on its sender. One shared instance,
 * which UpdatesManager and the update dialog create or refresh.
 */
public class UpdateManager {
    public static UpdateManager instance;

    public DeviceInfo deviceInfo;
    public boolean isQA;
    public String stageName;
    public int applicationId;
    public String packageName;
    /**
     * Each instance has its own sender, and its endpoint URL is null until it is set. Until then,
     * flush keeps the events queued.
     */
    public EventSender sender = new EventSender();

    public UpdateManager(DeviceInfo deviceInfo, boolean isQA, String stageName, int applicationId, String packageName) {
        this.deviceInfo = deviceInfo;
        this.isQA = isQA;
        this.stageName = stageName;
        this.applicationId = applicationId;
        this.packageName = packageName;
    }

    public JSONObject createEvent(String name, String source, String type) {
        JSONObject event = new JSONObject();
        try {
            event.put("name", name);
            event.put("source", source);
            event.put("type", type);
            // The time is taken in milliseconds when the event is created, not when it is sent, so
            // batching does not change it.
            event.put("time", System.currentTimeMillis());
            event.put("stage", stageName);
            event.put("package", packageName);
            event.put("applicationId", applicationId);
            // Without deviceInfo, the event has no sdkAndroidId or vendor field.
            if (deviceInfo != null) {
                event.put("sdkAndroidId", deviceInfo.getSdkAndroidId());
                event.put("vendor", deviceInfo.getVendor());
            }
        } catch (JSONException e) {
            // The JSONException is rethrown unchecked, so callers do not have to declare or catch
            // it.
            throw new IllegalArgumentException(e);
        }
        return event;
    }

    /**
     * immediately posts the queue at once instead of waiting for a full batch.
     */
    public void sendEvent(JSONObject event, boolean immediately) {
        sender.send(event, immediately);
    }

    public void trackEvent(String name, String source, String message, EventType type, boolean immediately) {
        JSONObject event = createEvent(name, source, type.value);
        // A null message leaves the "message" key out instead of storing null.
        if (message != null) {
            try {
                event.put("message", message);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        sendEvent(event, immediately);
    }
}
