// Stand-in for Kotlin's parameter null checks.
package checks;

public final class ParamChecks {
    private ParamChecks() {}

    public static void checkNotNull(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
