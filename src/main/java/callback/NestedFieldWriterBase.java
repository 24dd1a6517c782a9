package callback;

/** Shared state of the nested selection writers: the state a writer starts in. */
public final class NestedFieldWriterBase {
    public static final int DEFAULT_STATE = 0;

    private NestedFieldWriterBase() {
    }
}
