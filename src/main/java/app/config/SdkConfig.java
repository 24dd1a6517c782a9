package app.config;

import app.event.EventType;

/** Part of the product tracker (app.analytics.Tracker, issue 22): only the members Tracker and its push plugin use, so they compile; the tracker itself is not configured yet. */
public class SdkConfig {
    public String sdkKey;
    public String collectorUrl;
    public String accountId;
    public Object primaryQueueOption;
    public Object secondaryQueueOption;
    public EventType inAppTrigger;
}
