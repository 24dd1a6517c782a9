// Stand-in declaration of the RelevantBox (Xennio) tracker SDK class that app.analytics.Tracker builds, under the name the merged code uses; no behaviour.
package io.relevantbox.android.event.inappnotification;

import app.collector.EventCollector;
import app.config.SdkConfig;
import app.core.DeviceInfo;
import app.core.EventQueue;
import app.notification.NotificationSupport;
import app.session.PrefsStore;
import app.session.SessionState;

public class InAppNotificationProcessorHandler {
    public InAppNotificationProcessorHandler(EventCollector collector, PrefsStore prefsStore, SessionState session, EventQueue queue,
                                             NotificationSupport support, SdkConfig config, DeviceInfo deviceInfo) {
    }
}
