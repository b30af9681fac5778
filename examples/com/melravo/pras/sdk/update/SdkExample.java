/*
 * Creates the update SDK for Robolectric's application against the given server. It then calls
 * checkAppUpdate, waits until the handler has stored a Bundle, and prints it. The same is done for
 * preloadUpdate, which therefore starts only after the check has answered. At the end it lists the
 * name and size of each file in the app's files directory.
 */
package com.melravo.pras.sdk.update;

import static com.melravo.pras.sdk.update.UpdateTestSupport.await;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The update SDK as a caller uses it, under Robolectric, against the server given with -Dserver:
 * checkAppUpdate, then preloadUpdate. Run (see README):
 * mvn -q test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false -Dserver=http://127.0.0.1:8080
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    @Test
    public void checkAndPreload() {
        Context context = RuntimeEnvironment.getApplication();
        IPrasUpdateSDK sdk = PrasUpdateSDK.create(context, System.getProperty("server", "http://127.0.0.1:8080"));

        AtomicReference<Bundle> check = new AtomicReference<>();
        // The handler may answer on another thread, and the AtomicReference carries its Bundle
        // over to the test thread. await then polls until the reference is non-null.
        sdk.checkAppUpdate(check::set);
        await(() -> check.get() != null);
        System.out.println("checkAppUpdate: " + UpdateTestSupport.text(check.get()));

        AtomicReference<Bundle> preload = new AtomicReference<>();
        sdk.preloadUpdate(preload::set);
        await(() -> preload.get() != null);
        System.out.println("preloadUpdate: " + UpdateTestSupport.text(preload.get()));
        for (File file : context.getFilesDir().listFiles()) {
            System.out.println("file: " + file.getName() + " (" + file.length() + " bytes)");
        }
    }
}
