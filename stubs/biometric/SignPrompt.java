// Stand-in: the activity type the biometric prompt is shown on (one link of the activity chain).
package biometric;

import androidx.fragment.app.FragmentActivity;

public class SignPrompt extends FragmentActivity {}
