// Starts the app as Android does (launcher entry bb.AppEntry, then PrasApplication's constructor) and prints what the Mono runtime stand-in received. Run: mvn -q -B test -Dtest=AppStartExample -Dsurefire.failIfNoSpecifiedTests=false
package bb;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import dallevo.PrasApplication;
import mono.MonoPackageManager;
import mono.android.Runtime;
import mono.android.TypeManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartExample {
    @Test
    public void startTheApp() {
        // Robolectric's application supplies the package name, which limits the launcher query
        // below to this app's own activities.
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity returns null when no activity in the package declares MAIN and LAUNCHER,
        // and the field access then ends the test with a NullPointerException.
        ActivityInfo info = context.getPackageManager().resolveActivity(launch, 0).activityInfo;
        System.out.println("launcher entry of " + info.packageName + ": " + info.name);

        // setComponent changes launch itself, so the activity gets the same explicit intent a
        // launcher would send; AppEntry is built directly, whatever class info.name names.
        ActivityController<AppEntry> controller = Robolectric.buildActivity(AppEntry.class,
                launch.setComponent(new ComponentName(info.packageName, info.name)));
        // The lifecycle calls run in the order the system uses, and get returns the activity once
        // it is resumed.
        Activity activity = controller.create().start().resume().get();
        System.out.println("activity " + activity.getClass().getName() + " resumed: " + activity.isResumed());

        // Android constructs the application class before calling its onCreate (native: not called here).
        PrasApplication app = new PrasApplication();

        System.out.println("registered types:");
        // The static lists are read only after both the activity and PrasApplication exist, so
        // they include whatever registrations and activations those two constructions made.
        for (Runtime.Registration r : Runtime.registrations) {
            System.out.println("  " + r.javaType.getName() + " -> " + r.managedType + " [methods: \"" + r.methods + "\"]");
        }
        System.out.println("activated peers:");
        for (TypeManager.Activation a : TypeManager.activations) {
            System.out.println("  " + a.typeName + " on " + a.instance.getClass().getName()
                    + ", signature \"" + a.signature + "\", arguments " + Arrays.toString(a.arguments));
        }
        // The identity comparison shows whether constructing PrasApplication is what set
        // MonoPackageManager.context.
        System.out.println("context: " + MonoPackageManager.context.getClass().getName()
                + (MonoPackageManager.context == app ? " (the PrasApplication just constructed)" : ""));
    }
}
