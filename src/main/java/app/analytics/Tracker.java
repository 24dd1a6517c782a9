package app.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.shopify.ErrorLogger;

import app.notification.NotificationSupport;

import app.events.EventHandler;
import app.push.PushTokenManager;
import app.session.ListenerRegistry;
import app.session.PrefsStore;
import app.session.SessionState;
import app.session.SessionStatus;

import io.relevantbox.android.event.inappnotification.InAppNotificationProcessorHandler;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.core.DeviceInfo;
import app.core.EventQueue;
import app.core.RequestEncoder;

import app.request.RequestBuilder;

import app.sender.EventSender;

import app.collector.EventCollector;

import app.inapp.InAppManager;

import app.config.SdkConfig;

import app.executor.LimitedExecutor;

import app.event.EventType;

import app.processor.ProcessorList;

import app.codec.ValueCodec;

/**
 * Wires the tracking components together and holds the configured instance.
 */
public final class Tracker {
  private final static String LOG_KEY = "RB";

  public static Tracker instance;

  public SessionState session;
  public EventQueue primaryQueue;
  public EventQueue secondaryQueue;
  public EventCollector collector;
  public EventSender sender;
  public DeviceInfo deviceInfo;
  public RequestBuilder requestFactory;
  public ListenerRegistry listeners;
  public PrefsStore prefsStore;
  public InAppManager inAppManager;
  public InAppNotificationProcessorHandler notificationHandler;

  /**
   * Constructs a tracker instance with your own {@linkplain Context} and {@linkplain SdkConfig}.
   *
   * @param context
   *   valid Android context which is a {@link Context}
   * @param config
   *   default values for SDK which is a {@link SdkConfig}
   */
  public Tracker(Context context, SdkConfig config) {
    prefsStore = new PrefsStore(
      context.getSharedPreferences(
        "RB_PREFS",
        Context.MODE_PRIVATE
      )
    );
    session = new SessionState();

    // Each queue gets its own single-thread executor, so events sent on one queue keep their order
    // and do not wait on the other.
    primaryQueue = new EventQueue(
      new LimitedExecutor(1),
      config.sdkKey,
      config.collectorUrl,
      config.primaryQueueOption
    );
    secondaryQueue = new EventQueue(
      new LimitedExecutor(1),
      config.sdkKey,
      config.collectorUrl,
      config.secondaryQueueOption
    );

    requestFactory = new RequestBuilder(
      new RequestEncoder(),
      new ValueCodec(2)
    );
    ProcessorList queuePreProcessors = new ProcessorList(1);
    collector = new EventCollector(
      prefsStore,
      session,
      primaryQueue,
      requestFactory,
      queuePreProcessors
    );
    deviceInfo = new DeviceInfo(context);
    sender = new EventSender(
      prefsStore,
      session,
      primaryQueue,
      requestFactory,
      deviceInfo
    );

    inAppManager = new InAppManager(collector);
    notificationHandler = new InAppNotificationProcessorHandler(
      collector,
      prefsStore,
      session,
      secondaryQueue,
      new NotificationSupport(1),
      config,
      deviceInfo
    );

    listeners = new ListenerRegistry();
    /* The in-app notification handler joins the queue pre-processors when page views trigger it */
    if (config.inAppTrigger == EventType.PageViewEvent) {
      queuePreProcessors.processors.add(notificationHandler);
    }
  }

  /**
   * Creates the tracker with the store's SDK key and collector URL, makes it the instance and
   * starts its push plugin.
   *
   * @return the configured {@link Tracker}
   */
  public static Tracker configure(Context context, String sdkKey, String collectorUrl) {
    SdkConfig config = new SdkConfig();
    config.sdkKey = sdkKey;
    config.collectorUrl = collectorUrl;
    instance = new Tracker(context, config);
    PushTokenManager push = new PushTokenManager();
    instance.listeners.handlers.put("push", push);
    push.onStart(context);
    return instance;
  }

  /**
   * Tracks a named event with its values in the current session.
   */
  public void logEvent(String name, Map<String, ?> params) {
    startSessionAndGetCollector().trackEvent(name, params);
  }

  /**
   * Passes the given context map to the current session.
   *
   * @param context
   *   request context which is a {@link Map<String, Object>}
   */
  public static void trackEvent(Map<String, Object> context) {
    getInstance().session.putContext(context);
  }

  /**
   * Sends a SessionStart event if the session has not been started yet and returns the
   * {@link EventCollector} to track events.
   *
   * @return {@link EventCollector}, a builder to have tracking capability
   */
  public static EventCollector startSessionAndGetCollector() {
    SessionState session = getInstance().session;
    // Runs only once per session; any later call just returns the collector.
    if (session.status != SessionStatus.SESSION_STARTED) {
      EventSender sender = getInstance().sender;
      try {
        RequestBuilder event = RequestBuilder.newEvent("SS", sender.prefsStore.persistentId, sender.session.getSessionId());
        event.header.put("sv", "3.3.3");
        event.addUserId(sender.session.userId);
        event.body.put("os", "Android");
        String release = Build.VERSION.RELEASE;
        event.body.put("osv", release == null ? "UNKNOWN" : release);
        String manufacturer = Build.MANUFACTURER;
        event.body.put("mn", manufacturer == null ? "UNKNOWN" : manufacturer);
        String brand = Build.BRAND;
        event.body.put("br", brand == null ? "UNKNOWN" : brand);
        String model = Build.MODEL;
        event.body.put("md", model == null ? "UNKNOWN" : model);
        // The operator name can be empty on devices without a SIM; a missing telephony service
        // throws and the outer catch drops the whole start event.
        String networkOperatorName = ((TelephonyManager) sender.deviceInfo.context
          .getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        event.body.put("op", networkOperatorName);
        DeviceInfo senderDeviceInfo = sender.deviceInfo;
        String appVersion = null;
        // Any failure looking up the package leaves the app version null and still sends the
        // event.
        try {
          appVersion = senderDeviceInfo.context.getPackageManager()
            .getPackageInfo(senderDeviceInfo.context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        event.body.put("av", appVersion);
        int rawOffset = new GregorianCalendar().getTimeZone().getRawOffset();
        event.body.put("zn", Long.toString(TimeUnit.HOURS.convert(rawOffset, TimeUnit.MILLISECONDS)));
        Integer screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        event.body.put("sw", screenWidth);
        Integer screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        event.body.put("sh", screenHeight);
        event.body.put("ln", Locale.getDefault().getDisplayLanguage());
        // "rt" is true for every session after the first install session.
        Boolean returning = !sender.prefsStore.newInstallation;
        event.body.put("rt", returning);
        event.appendExtra(sender.session.extraParameters);
        Map<String, Object> map = event.toMap();
        String payload = sender.requestFactory.serialize(map);
        sender.queue.enqueue(payload);
      } catch (Exception e) {
        ErrorLogger.appendAndLog(e, android.support.v4.media.e_2.a("Session start error: "), LOG_KEY);
      }
      // Marked started even when building or enqueuing the start event failed, so a failed start
      // is not retried.
      session.status = SessionStatus.SESSION_STARTED;
      /*
       * The new installation event is sent once, after the session start event
       */
      if (getInstance().prefsStore.newInstallation) {
        try {
          RequestBuilder event = RequestBuilder.newEvent("NI", sender.prefsStore.persistentId, sender.session.getSessionId());
          event.addUserId(sender.session.userId);
          Map<String, Object> map = event.toMap();
          String payload = sender.requestFactory.serialize(map);
          sender.queue.enqueue(payload);
        } catch (Exception e) {
          ErrorLogger.appendAndLog(e, android.support.v4.media.e_2.a("New Installation error: "), LOG_KEY);
        }
        getInstance().prefsStore.newInstallation = false;
      }
    }

    return getInstance().collector;
  }

  /**
   * Returns the tracker instance.
   *
   * @return {@link Tracker} instance
   * @throws IllegalStateException
   *   if no instance has been configured
   */
  public static Tracker getInstance() {
    // Every static entry point goes through here, so all of them throw until instance has been
    // assigned.
    if (instance == null) {
      throw new IllegalStateException(
        "Xennio.configure(Context context, String sdkKey, String collectorUrl) must be called before getting instance"
      );
    }
    return instance;
  }

  /**
   * Sets the user id of the current session and notifies the registered handlers when it changes.
   *
   * @param userId user id
   */
  public static void setUserId(final String userId) {
    final Tracker instance = getInstance();
    // Null, empty or unchanged ids are ignored, so handlers are notified only on a real change.
    if (userId != null && !"".equals(userId) && !userId.equals(instance.session.userId)) {
      instance.session.userId = userId;
      instance.session.onUserIdChanged();
      // Handlers are notified after the session has already stored the new id.
      for (Map.Entry<String, EventHandler> entry : instance.listeners.handlers.entrySet()) {
        entry.getValue().onUserIdChanged();
      }
    }
  }

  /**
   * Returns the registry of listeners for the current session.
   *
   * @return current listeners registry.
   */
  public static ListenerRegistry getListeners() {
      return getInstance().listeners;
  }

  /**
   * Returns {@link InAppManager} for the current session.
   *
   * @return {@link InAppManager} instance
   */
  public static InAppManager getInAppManager() {
    return getInstance().inAppManager;
  }
}
