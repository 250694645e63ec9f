package universum.bi;

/**
 * Stand-in for the game engine's API: an event sent to a being, or the action a being returns.
 * Arguments that the kind does not take are null.
 */
public record Event(EventKind kind, Integer id, Float amount, Location location, BeingParams params) {
    public Event(EventKind kind, float amount) {
        this(kind, null, amount, null, null);
    }

    public Event(EventKind kind, BeingParams params) {
        this(kind, null, null, null, params);
    }

    public Event(EventKind kind, Location location) {
        this(kind, null, null, location, null);
    }

    public Event(EventKind kind, Integer id, Float amount) {
        this(kind, id, amount, null, null);
    }

    @Override
    public String toString() {
        String res = kind.name();
        for (Object arg : new Object[] {id, amount, location, params}) {
            if (arg != null) res += " " + arg;
        }
        return res;
    }
}
