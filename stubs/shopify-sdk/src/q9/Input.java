// Stand-in for the Buy SDK's input wrapper (graphql support `Input<T>`): a value plus a "defined" flag.
package q9;

/** An input field value; {@code a}/{@code value} hold it, {@code i} says whether it is sent at all. */
public final class Input<T> {
    public final T a;
    public final T value;
    public final boolean i;

    private Input(T value, boolean defined) {
        this.a = value;
        this.value = value;
        this.i = defined;
    }

    /** Optional: defined only when the value is not null. */
    public static <T> Input<T> a(T value) {
        return new Input<>(value, value != null);
    }

    /** Always defined, so a null value is sent as an explicit {@code null}. */
    public static <T> Input<T> c(T value) {
        return new Input<>(value, true);
    }
}
