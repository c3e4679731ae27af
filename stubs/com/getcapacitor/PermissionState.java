// Stand-in for the Capacitor bridge's permission states.
package com.getcapacitor;

public enum PermissionState {
    GRANTED,
    DENIED,
    /**
     * Capacitor's enum also has PROMPT_WITH_RATIONALE, which this stub lacks.
     */
    PROMPT
}
