package app.processor;

import java.util.ArrayList;
import java.util.List;

/** Part of the product tracker (app.analytics.Tracker, issue 22): only the members Tracker and its push plugin use, so they compile; the tracker itself is not configured yet. */
public class ProcessorList {
    public final List<Object> processors = new ArrayList<>();

    public ProcessorList(int kind) {
    }
}
