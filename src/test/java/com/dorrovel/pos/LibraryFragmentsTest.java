/*
 * Robolectric tests of small library pieces as the app wires them: the saved-state controller on
 * MainActivity, the back-navigation and insets compat wrappers, the JobInfo helpers and the CA
 * issuer lookup. Each test calls a wrapper and then reads the platform object back to check the
 * value arrived unchanged. The saved-state tests also pin the controller's ordering rules: restore
 * happens exactly once, and only before the owner is started.
 */
package com.dorrovel.pos;

import static org.junit.Assert.*;
import activity.BackCallback;
import android.app.job.JobInfo;
import android.content.*;
import android.graphics.Insets;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.window.*;
import app.bridge.InsetsCompat;
import app.compat.BackCompat;
import app.savedstate.RestorableClassesProvider;
import app.trust.CaIssuerLookup;
import ee.talteza.capacitor_updater.JobInfoHelper;
import java.security.cert.*;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LibraryFragmentsTest extends AppTest {
    @Test
    public void recreatedActivityGetsTheRegistryBundleBack() {
        // Recreating the activity saves and restores through the controller, so the new instance
        // must see the appcompat key in its restored state.
        MainActivity again = web.controller.recreate().get();
        assertTrue(again.savedStateController.owner.restoredState.containsKey("androidx:appcompat"));
    }

    @Test
    public void restoreIsAllowedOnceAndOnlyBeforeStarted() {
        // A created activity has already restored once, so a second restore fails.
        MainActivity created = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(assertThrows(IllegalStateException.class, () -> created.savedStateController.performRestore(null))
            .getMessage().contains("already restored"));
        // The test activity is RESUMED, which fails for a different reason, named at the end of
        // the message.
        assertTrue(assertThrows(IllegalStateException.class, () -> web.activity.savedStateController.performRestore(null))
            .getMessage().endsWith("owner is RESUMED"));
    }

    @Test
    public void restartProviderSavesClassesInInsertionOrder() {
        RestorableClassesProvider provider = new RestorableClassesProvider(web.activity.savedStateController.registry);
        ((Set<String>) provider.target).addAll(List.of("b.Second", "a.First"));
        Bundle out = new Bundle();
        web.activity.savedStateController.performSave(out);
        // The output is nested: the registry bundle key, then the Restarter key, then
        // classes_to_restore.
        assertEquals(List.of("b.Second", "a.First"), out.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")
            .getBundle("androidx.savedstate.Restarter").getStringArrayList("classes_to_restore"));
    }

    @Test
    public void backCompatHandsOnToThePlatform() {
        List<Object> registered = new ArrayList<>();
        BackCallback callback = new BackCallback(() -> {});
        BackCompat.registerBackCallback(new OnBackInvokedDispatcher() {
            @Override
            public void registerOnBackInvokedCallback(int priority, OnBackInvokedCallback c) {
                registered.add(priority);
                registered.add(c);
            }

            @Override
            public void unregisterOnBackInvokedCallback(OnBackInvokedCallback c) {}
        }, callback);
        // The callback is registered at PRIORITY_OVERLAY (1000000) and passed through without
        // being wrapped.
        assertEquals(List.of(1000000, callback), registered);
        assertSame(callback, BackCompat.asBackCallback(callback));
        ComponentName chosen = new ComponentName("p", "p.A");
        assertEquals(chosen, BackCompat.getChosenComponent(new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, chosen)));
        // A missing extra gives null rather than throwing.
        assertNull(BackCompat.getChosenComponent(new Intent()));
        assertEquals(0L, BackCompat.defaultPackageInfoFlags().getValue());
    }

    @Test
    public void insetsCompatHandsOnToThePlatform() {
        Insets insets = Insets.of(1, 2, 3, 4);
        WindowInsets.Builder builder = new WindowInsets.Builder();
        InsetsCompat.setInsets(builder, WindowInsets.Type.statusBars(), insets);
        assertEquals(insets, builder.build().getInsets(WindowInsets.Type.statusBars()));
        // The third argument becomes the animation duration in milliseconds.
        assertEquals(250, InsetsCompat.createAnimation(8, null, 250).getDurationMillis());
        assertEquals(insets, InsetsCompat.createBounds(Insets.NONE, insets).getUpperBound());
        WindowInsetsController controller = web.activity.getWindow().getInsetsController();
        // Bit 16 is set first so the next call can show that it gets cleared.
        controller.setSystemBarsAppearance(16, 16);
        // Only 8 remains afterwards, so the wrapper replaces the appearance bits instead of adding
        // to them, and bit 1 does not survive.
        InsetsCompat.setSystemBarsAppearance(controller, 8 | 1);
        assertEquals(8, controller.getSystemBarsAppearance());
    }

    @Test
    public void jobInfoHelperHandsOnToThePlatform() {
        JobInfo.TriggerContentUri trigger = JobInfoHelper.createTriggerContentUri(Uri.parse("content://media/x"), 1);
        assertEquals(1, trigger.getFlags());
        JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName("p", "p.S"));
        JobInfoHelper.addContentUri(builder, trigger);
        // Each delay lands in its own JobInfo field.
        JobInfoHelper.applyContentUpdateDelay(builder, 5);
        JobInfoHelper.applyContentMaxDelay(builder, 9);
        JobInfo job = builder.build();
        assertEquals(trigger, job.getTriggerContentUris()[0]);
        assertEquals(5, job.getTriggerContentUpdateDelay());
        assertEquals(9, job.getTriggerContentMaxDelay());
        assertTrue(JobInfoHelper.localeListEquals(LocaleList.forLanguageTags("ar"), LocaleList.forLanguageTags("ar")));
        // A null list never equals a non-null one.
        assertFalse(JobInfoHelper.localeListEquals(null, LocaleList.forLanguageTags("ar")));
    }

    @Test
    public void issuerIsTheCaWhoseKeyVerifiesAndEqualAnchorsMakeEqualLookups() throws Exception {
        // ca1 and ca2 share the subject CN=R with different keys; leaf (CN=L) is issued by ca1.
        X509Certificate[] certs = CertificateFactory.getInstance("X.509")
            .generateCertificates(getClass().getResourceAsStream("/trust.pem")).toArray(new X509Certificate[0]);
        // certs[1] is the CA with the matching subject but the wrong key; listing it first shows
        // that the key, not the subject, decides the issuer.
        CaIssuerLookup lookup = new CaIssuerLookup(certs[1], certs[0]);
        assertSame(certs[0], lookup.findIssuer(certs[2]));
        // A lookup holding only the wrong-key CA finds nothing, despite the matching subject.
        assertNull(new CaIssuerLookup(certs[1]).findIssuer(certs[2]));
        assertNull(new CaIssuerLookup(certs[2]).findIssuer(certs[0]));
        // Equality ignores the order of the anchors and repeated anchors.
        assertEquals(lookup, new CaIssuerLookup(certs[1], certs[0], certs[1]));
        assertNotEquals(lookup, new CaIssuerLookup(certs[0]));
    }
}
