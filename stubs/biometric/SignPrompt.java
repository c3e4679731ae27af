// Stand-in: the activity type the biometric prompt is shown on (one link of the activity chain).
package biometric;

import androidx.fragment.app.C_2;

public class SignPrompt extends C_2 {}
