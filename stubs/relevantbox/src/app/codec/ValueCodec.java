// Stand-in declaration of the RelevantBox (Xennio) tracker SDK class that app.analytics.Tracker builds, under the name the merged code uses; no behaviour.
package app.codec;

public class ValueCodec {
    public ValueCodec(int kind) {
    }
}
