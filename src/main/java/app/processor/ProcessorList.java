package app.processor;

import java.util.ArrayList;
import java.util.List;

/** The tracker's queue pre-processors (the in-app notification handler joins them when page views trigger it). */
public class ProcessorList {
    /**
     * Final, but the list itself is mutable; it starts empty and gets its entries after
     * construction.
     */
    public final List<Object> processors = new ArrayList<>();

    public ProcessorList(int kind) {
    }
}
