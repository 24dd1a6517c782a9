// Stand-in for the Matomo Android SDK's TrackMe, merged into app code (app/handlers/RequestResultTask.kt type 19): bare declarations, no behaviour.
package analytics;

public class TrackingEventBuilder {

    public TrackingEventBuilder set(TrackingKeys key, String value) {
        return this;
    }
}
