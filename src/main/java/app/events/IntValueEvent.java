package app.events;

/**
 * Posted with an int value (a player's repeat mode).
 */
public class IntValueEvent {
    public int value;

    /**
     * This constructor leaves value at 0, indistinguishable from a real 0.
     */
    public IntValueEvent() {
    }

    public IntValueEvent(int value) {
        this.value = value;
    }
}
