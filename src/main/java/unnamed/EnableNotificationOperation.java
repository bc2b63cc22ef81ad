package unnamed;

/** Asks the radio to notify when its outbox has new data. */
public final class EnableNotificationOperation extends GattOperation {
    public static final EnableNotificationOperation INSTANCE = new EnableNotificationOperation();
}
