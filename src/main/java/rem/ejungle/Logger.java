package rem.ejungle;

/**
 * Writes the beings' messages to standard error.
 */
public class Logger {
    private Logger() {
    }

    public static void log(String message) {
        System.err.println(message);
    }
}
