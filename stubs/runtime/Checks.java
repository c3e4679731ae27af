// Stand-in for Kotlin's runtime checks.
package runtime;

import java.util.Objects;

public final class Checks {
    private Checks() {}

    /**
     * Message names only the parameter, unlike Kotlin, which adds the method.
     */
    public static void checkParameter(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkValue(String name, Object value) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
