package unnamed;

/** Which location sources the phone's settings let the app use. */
public final class LocationStates {
    public final boolean locationUsable;
    public final boolean backgroundUsable;

    public LocationStates(boolean locationUsable, boolean backgroundUsable) {
        this.locationUsable = locationUsable;
        this.backgroundUsable = backgroundUsable;
    }
}
