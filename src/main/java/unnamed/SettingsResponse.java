package unnamed;

/** The answer to a location settings check: the result it wraps carries the states. */
public final class SettingsResponse {
    public final Result source;

    public SettingsResponse(LocationStates states) {
        this.source = new Result(states);
    }

    public static final class Result {
        public final LocationStates states;

        Result(LocationStates states) {
            this.states = states;
        }
    }
}
