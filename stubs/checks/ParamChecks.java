// Stand-in for Kotlin's parameter null checks (the same check as runtime.Checks.checkParameter).
package checks;

import runtime.Checks;

public final class ParamChecks {
    private ParamChecks() {}

    public static void checkNotNull(String name, Object value) {
        Checks.checkParameter(name, value);
    }
}
