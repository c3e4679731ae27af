/*
 * Adapts a StringBuilder to IntConsumer, handing every accepted int together with the same builder
 * to DownloadService.appendToBuilder.
 */
package ee.talteza.capacitor_updater;

import java.util.function.IntConsumer;

public final class StringBuilderProgressConsumer implements IntConsumer {
    public final StringBuilder builder;

    public StringBuilderProgressConsumer(StringBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void accept(int value) {
        DownloadService.appendToBuilder(this.builder, value);
    }
}
