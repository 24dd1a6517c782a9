// Stand-in declaration of the RelevantBox (Xennio) tracker SDK class that app.analytics.Tracker builds, under the name the merged code uses; no behaviour.
package app.config;

import app.event.EventType;

public class SdkConfig {
    public String sdkKey;
    public String collectorUrl;
    public Object primaryQueueOption;
    public Object secondaryQueueOption;
    public EventType inAppTrigger;
}
