/*
 * Maps the location plugin's numeric error codes 1 to 6 onto their code names and messages, and
 * maps a preferences value case to an ordinal.
 */
package unnamed;

/** The location plugin's error codes, numbered from 1, with their messages. */
public final class Codes {
    /** The ordinal of a preferences value's case, by the number of the field that is set. */
    public static int ordinal(int valueCase) {
        // Case 0, no field set, maps to 8, and field numbers shift down by one: case 3 gives 2,
        // case 1 gives 0.
        return valueCase == 0 ? 8 : valueCase - 1;
    }

    /**
     * Codes outside 1 to 6 throw IllegalArgumentException instead of returning a fallback name.
     */
    public static String errorCode(int code) {
        switch (code) {
            case 1: return "ACTIVITY_MISSING";
            case 2: return "ERROR_WHILE_ACQUIRING_POSITION";
            case 3: return "LOCATION_SERVICES_DISABLED";
            case 4: return "PERMISSION_DEFINITIONS_NOT_FOUND";
            case 5: return "PERMISSION_DENIED";
            case 6: return "PERMISSION_REQUEST_IN_PROGRESS";
            default: throw new IllegalArgumentException("Unknown error code " + code);
        }
    }

    /**
     * The numbering matches errorCode, so errorCode(n) and errorMessage(n) describe the same
     * error.
     */
    public static String errorMessage(int code) {
        switch (code) {
            case 1: return "Activity is missing. This might happen when running a certain function from the background that requires a UI element (e.g. requesting permissions or enabling the location services).";
            case 2: return "An unexpected error occurred while trying to acquire the device's position.";
            case 3: return "Location services are disabled. To receive location updates the location services should be enabled.";
            case 4: return "No location permissions are defined in the manifest. Make sure at least ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION are defined in the manifest.";
            case 5: return "User denied permissions to access the device's location.";
            case 6: return "Already listening for location updates. If you want to restart listening please cancel other subscriptions first";
            default: throw new IllegalArgumentException("Unknown error code " + code);
        }
    }
}
