// Stand-in declaration of the RelevantBox (Xennio) tracker SDK class that app.analytics.Tracker builds, under the name the merged code uses; no behaviour.
package app.processor;

import java.util.ArrayList;

public class ProcessorList {
    public final Object processors = new ArrayList<Object>();

    public ProcessorList(int kind) {
    }
}
