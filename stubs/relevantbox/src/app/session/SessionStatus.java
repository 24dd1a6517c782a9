// Stand-in declaration of the RelevantBox (Xennio) tracker SDK class that app.analytics.Tracker builds, under the name the merged code uses; no behaviour.
package app.session;

public enum SessionStatus {
    SESSION_INITIALIZED, SESSION_STARTED
}
