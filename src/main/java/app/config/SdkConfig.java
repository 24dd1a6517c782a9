package app.config;

import app.event.EventType;

/** Part of the product tracker (app.analytics.Tracker): the members Tracker and its push plugin use. */
public class SdkConfig {
    public String sdkKey;
    public String collectorUrl;
    public String accountId;
    public Object primaryQueueOption;
    public Object secondaryQueueOption;
    public EventType inAppTrigger;
}
