package app.processor;

import java.util.ArrayList;
import java.util.List;

/** Part of the product tracker (app.analytics.Tracker): the members Tracker and its push plugin use. */
public class ProcessorList {
    public final List<Object> processors = new ArrayList<>();

    public ProcessorList(int kind) {
    }
}
