/*
 * Robolectric tests of the Mono peers using the stub runtime. TypeManager records each activation,
 * and Runtime records each registration. Before each test the activations are cleared, and
 * assertOnlyActivation checks and clears a single entry, so each assertion sees only the
 * activations since the previous one. One test starts the launcher activity; the other builds each
 * peer directly.
 */
package bb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;

import dallevo.PrasApplication;
import evrevia.AndroidView;
import io.sentry.SentryOptions;
import mivotro.SegfaultSuppressionCallback;
import mono.MonoPackageManager;
import mono.android.Runtime;
import mono.android.TypeManager;
import mono.android.TypeManager.Activation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void clearActivations() {
        // Only activations are cleared here; Runtime.registrations keeps entries from earlier
        // tests and class loads, which is why the launcher test matches with anyMatch.
        TypeManager.activations.clear();
    }

    /** Asserts that exactly one activation was recorded, with these values, and clears it. */
    private static void assertOnlyActivation(String type, String signature, Object instance, Object... args) {
        // The list itself is the failure message, so a wrong count shows every recorded
        // activation.
        assertEquals(TypeManager.activations.toString(), 1, TypeManager.activations.size());
        Activation a = TypeManager.activations.get(0);
        assertEquals(type, a.typeName);
        assertEquals(signature, a.signature);
        assertSame(instance, a.instance);
        assertArrayEquals(args, a.arguments);
        TypeManager.activations.clear();
    }

    @Test
    public void launcherEntryStartsAppEntryWhichActivatesPrasEntryActivityOnceAndRegistersIt() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Resolves the activity that the manifest marks as the launcher, so the test checks it is
        // AppEntry rather than assuming it.
        ActivityInfo info = context.getPackageManager().resolveActivity(launch, 0).activityInfo;
        assertEquals(AppEntry.class.getName(), info.name);

        Activity activity = Robolectric.buildActivity(AppEntry.class,
                launch.setComponent(new ComponentName(info.packageName, info.name))).setup().get();

        assertOnlyActivation("BB.Platforms.Android.Pras.Vip.PrasEntryActivity, BB.App.Pras", "", activity);
        // Registration runs in AppEntry's static block, so it must name the same managed type as
        // the activation above.
        assertTrue(Runtime.registrations.stream().anyMatch(r -> r.javaType == AppEntry.class
                && r.managedType.equals("BB.Platforms.Android.Pras.Vip.PrasEntryActivity, BB.App.Pras")));
    }

    @Test
    public void eachWrapperHandsTheRuntimeItsOwnTypeSignatureAndArguments() {
        PrasApplication app = new PrasApplication();
        // The test expects the application constructor to record no activation and still leave the
        // application in MonoPackageManager.context.
        assertEquals(TypeManager.activations.toString(), 0, TypeManager.activations.size());
        assertSame(app, MonoPackageManager.context);

        AndroidView view = new AndroidView(context);
        // With one constructor argument the signature is a single type, "Android.Content.Context,
        // Mono.Android"; the two-argument constructor below joins its two types with a colon.
        assertOnlyActivation("Monosyne.Platform.Android.AndroidView, Monosyne",
                "Android.Content.Context, Mono.Android", view, context);
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        view = new AndroidView(context, attrs);
        assertOnlyActivation("Monosyne.Platform.Android.AndroidView, Monosyne",
                "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", view, context, attrs);

        // A callback that returns the event unchanged, so the wrapper's activation argument can be
        // checked by identity.
        SentryOptions.BeforeSendCallback inner = (event, hint) -> event;
        SegfaultSuppressionCallback callback = new SegfaultSuppressionCallback(inner);
        assertOnlyActivation("Sentry.Android.Callbacks.SegfaultSuppressionCallback, Sentry",
                "Sentry.JavaSdk.SentryOptions+IBeforeSendCallback, Sentry.Bindings.Android", callback, inner);
    }
}
