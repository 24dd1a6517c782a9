package app.config;

import app.event.EventType;

/** The tracker's settings: SDK key, collector URL, account id, the two queues' options and when in-app notifications are asked for. */
public class SdkConfig {
    public String sdkKey;
    public String collectorUrl;
    public String accountId;
    public Object primaryQueueOption;
    public Object secondaryQueueOption;
    public EventType inAppTrigger;
}
