// Stand-in declaration of the RelevantBox (Xennio) tracker SDK class that app.analytics.Tracker builds, under the name the merged code uses; no behaviour.
package app.request;

import java.util.HashMap;
import java.util.Map;

import app.codec.ValueCodec;
import app.core.RequestEncoder;

public class RequestBuilder {
    public Object header = new HashMap<String, Object>();
    public Object body = new HashMap<String, Object>();

    public RequestBuilder() {
    }

    public RequestBuilder(RequestEncoder encoder, ValueCodec codec) {
    }

    public static RequestBuilder newEvent(String name, String persistentId, String sessionId) {
        return new RequestBuilder();
    }

    public void addUserId(String userId) {
    }

    public void appendExtra(Map<String, Object> extra) {
    }

    public Map<String, Object> toMap() {
        return new HashMap<>();
    }

    public String serialize(Map<String, Object> map) {
        return null;
    }
}
