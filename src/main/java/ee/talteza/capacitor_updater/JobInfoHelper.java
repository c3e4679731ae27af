/*
 * Static wrappers that each make a single JobInfo or LocaleList call and add no checks or
 * defaults, so callers get exactly the platform behaviour.
 */
package ee.talteza.capacitor_updater;

import android.app.job.JobInfo;
import android.net.Uri;
import android.os.LocaleList;

public abstract class JobInfoHelper {
    public static void noOp() {
    }

    /**
     * Flags go straight to TriggerContentUri, for example FLAG_NOTIFY_FOR_DESCENDANTS to also
     * trigger on changes under child URIs.
     */
    public static JobInfo.TriggerContentUri createTriggerContentUri(
        Uri uri,
        int flags
    ) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static void applyContentUpdateDelay(
        JobInfo.Builder builder,
        long delayMillis
    ) {
        builder.setTriggerContentUpdateDelay(delayMillis);
    }

    public static void applyContentMaxDelay(
        JobInfo.Builder builder,
        long delayMillis
    ) {
        builder.setTriggerContentMaxDelay(delayMillis);
    }

    public static void addContentUri(
        JobInfo.Builder builder,
        JobInfo.TriggerContentUri triggerContentUri
    ) {
        builder.addTriggerContentUri(triggerContentUri);
    }

    /**
     * Arguments are reversed relative to equals: localeList is the receiver, so a null localeList
     * throws NullPointerException while a null obj simply yields false.
     */
    public static boolean localeListEquals(
        Object obj,
        LocaleList localeList
    ) {
        return localeList.equals(obj);
    }
}
