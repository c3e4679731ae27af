// Stand-in for WorkManager's Logger.
package logging;

/**
 * Only get() exists here, while WorkManager's Logger also has debug, info, warning and error
 * methods.
 */
public class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger get() {
        return INSTANCE;
    }
}
