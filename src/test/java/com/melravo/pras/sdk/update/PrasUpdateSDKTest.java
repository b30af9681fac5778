/*
 * Robolectric tests of PrasUpdateSDK's check and preload calls against a local UpdateServer that
 * serves the temporary folder. Each test resets the SDK's process-wide state and starts a fresh
 * server. The answer helper passes a handler that stores the response bundle, then runs the main
 * looper until that bundle arrives. The tests cover an update being offered, no update, an
 * unreachable server, preload results, and the event batches posted to the server.
 */
package com.melravo.pras.sdk.update;

import static com.melravo.pras.sdk.update.UpdateTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;


import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.json.JSONArray;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.atomic.AtomicReference;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class PrasUpdateSDKTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private UpdateServer server;

    @Before
    public void startServer() throws Exception {
        // Without the reset, singletons and FileProvider roots from an earlier test would point at
        // another files dir and server.
        UpdateTestSupport.resetSdk();
        // Port 0 lets the server take any free port; server.url() gives the address chosen.
        server = new UpdateServer(0, folder.getRoot().toPath());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Bundle answer(java.util.function.Consumer<PrasUpdateSDK.ResponseHandler> call) {
        AtomicReference<Bundle> response = new AtomicReference<>();
        // The handler is the reference's setter, so the first response fills it; await then runs
        // the main looper until that happens or 20 s pass.
        call.accept(response::set);
        await(() -> response.get() != null);
        return response.get();
    }

    @Test
    public void checkOffersTheNewerApkTheServerHolds() throws Exception {
        // Version 3 on the server is newer, so the bundle reports it with the version name "3.0"
        // derived from the file name.
        UpdateTestSupport.writeApk(folder.getRoot().toPath(), "bb.app.pras", 3, 5000);
        Bundle bundle = answer(PrasUpdateSDK.create(context, server.url())::checkAppUpdate);
        assertEquals(0, bundle.getInt("RESPONSE_CODE"));
        assertEquals(1, bundle.getInt("UPDATE_AVAILABLE"));
        assertEquals(3, bundle.getInt("APP_UPDATE_VERSION_CODE"));
        assertEquals("3.0", bundle.getString("APP_UPDATE_VERSION_NAME"));
    }

    @Test
    public void checkReportsNoUpdateWhenTheServerHoldsNothingNewer() throws Exception {
        // The server holds version 1, which is not newer; the code is still reported while
        // UPDATE_AVAILABLE stays 0.
        UpdateTestSupport.writeApk(folder.getRoot().toPath(), "bb.app.pras", 1, 5000);
        Bundle bundle = answer(PrasUpdateSDK.create(context, server.url(), "test")::checkAppUpdate);
        assertEquals(0, bundle.getInt("RESPONSE_CODE"));
        assertEquals(0, bundle.getInt("UPDATE_AVAILABLE"));
        assertEquals(1, bundle.getInt("APP_UPDATE_VERSION_CODE"));
    }

    @Test
    public void checkAnswersErrorWhenTheServerCannotBeReached() {
        String url = server.url();
        // The URL is taken before stopping, so the SDK calls a port with nothing listening and
        // answers code 6 without the update keys.
        server.stop();
        Bundle bundle = answer(PrasUpdateSDK.create(context, url)::checkAppUpdate);
        assertEquals(6, bundle.getInt("RESPONSE_CODE"));
        assertTrue(!bundle.containsKey("UPDATE_AVAILABLE"));
    }

    @Test
    public void preloadLeavesTheServersApkInTheFilesDir() throws Exception {
        Path apk = UpdateTestSupport.writeApk(folder.getRoot().toPath(), "bb.app.pras", 3, 20000);
        Bundle bundle = answer(PrasUpdateSDK.create(context, server.url())::preloadUpdate);
        assertEquals(0, bundle.getInt("RESPONSE_CODE"));
        // The preloaded copy is named packageName_versionCode.apk, here "bb.app.pras_3.apk", and
        // must match the served bytes exactly.
        File preloaded = new File(context.getFilesDir(), "bb.app.pras_3.apk");
        assertArrayEquals(Files.readAllBytes(apk), Files.readAllBytes(preloaded.toPath()));
    }

    @Test
    public void preloadAnswersErrorWhenTheApkLengthDiffersFromTheGivenSize() throws Exception {
        Path apk = UpdateTestSupport.writeApk(folder.getRoot().toPath(), "bb.app.pras", 3, 20000);
        AtomicReference<Bundle> response = new AtomicReference<>();
        PrasUpdateSDK.create(context, server.url()).preloadUpdate(response::set);
        // The check's answer waits on the main looper; the APK grows before the download starts.
        await(() -> !shadowOf(Looper.getMainLooper()).isIdle());
        // Appending 100 bytes makes the file 20100 bytes long, while the check reported 20000, so
        // the download fails the length check and answers code 6.
        Files.write(apk, new byte[100], StandardOpenOption.APPEND);
        await(() -> response.get() != null);
        assertEquals(6, response.get().getInt("RESPONSE_CODE"));
    }

    @Test
    public void eventsReachTheServerInBatches() throws Exception {
        answer(PrasUpdateSDK.create(context, server.url())::checkAppUpdate);
        // Events are posted separately from the answer, so the test waits again until the server
        // has received at least one batch.
        await(() -> !server.eventPosts.isEmpty());
        JSONArray batch = new JSONArray(server.eventPosts.get(0));
        // One check gives a batch of two events: the method call, then the success event carrying
        // the package name.
        assertEquals(2, batch.length());
        assertEquals("result_update_api_method_call", batch.getJSONObject(0).getString("name"));
        assertEquals("result_update_api_success", batch.getJSONObject(1).getString("name"));
        assertEquals("bb.app.pras", batch.getJSONObject(1).getString("package"));
    }
}
