// Stand-in: the activity type a splash screen is shown on (one link of the activity chain).
package ui;

import biometric.SignPrompt;

public class HostActivity extends SignPrompt {}
