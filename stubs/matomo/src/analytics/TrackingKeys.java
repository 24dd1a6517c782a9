// Stand-in for the Matomo Android SDK's QueryParams, merged into app code (app/handlers/RequestResultTask.kt type 19): bare declarations, no behaviour.
package analytics;

public enum TrackingKeys {
    EVENT_CATEGORY, EVENT_ACTION, ACTION_NAME, URL_PATH, DOWNLOAD, REFERRER
}
