// Stand-in for androidx BiometricPrompt.PromptInfo and its builder.
package prompt;

public class PromptInfoBuilder {
    public CharSequence title;
    public CharSequence subtitle;
    public CharSequence negativeText;
    public int authenticators;

    /**
     * Copies the fields with no checks, whereas the androidx build() throws when the title is
     * empty.
     */
    public PromptInfoBuilder build() {
        PromptInfoBuilder info = new PromptInfoBuilder();
        info.title = title;
        info.subtitle = subtitle;
        info.negativeText = negativeText;
        info.authenticators = authenticators;
        return info;
    }
}
