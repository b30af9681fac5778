/*
 * Plain JUnit tests of PopupJsBridge, which relays calls to a PopupListener, and of zv.a, called
 * with a map of sets, a key and a ReentrantLock.
 */
package com.melravo.one.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bo.app.zv;
import j$.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.Test;

public class LibraryPartsTest {
    @Test
    public void bridgeRelaysBothCallsToTheListener() {
        List<String> calls = new ArrayList<>();
        // The listener records each call in order, so the final list shows both the forwarding and
        // the call order.
        PopupJsBridge bridge = new PopupJsBridge(new PopupListener() {
            @Override public void onClosePopup() { calls.add("close"); }
            @Override public void onPassData(String data) { calls.add("data:" + data); }
        });
        bridge.passData("{\"reward\":5}");
        bridge.closePopup();
        assertEquals(Arrays.asList("data:{\"reward\":5}", "close"), calls);
    }

    @Test
    public void bridgeWithoutListenerDoesNothing() {
        // This test has no assertion; it passes as long as neither call throws with a null
        // listener.
        PopupJsBridge bridge = new PopupJsBridge(null);
        bridge.closePopup();
        bridge.passData("x");
    }

    @Test
    public void zvSnapshotsEveryElementAndFreesTheLock() {
        ConcurrentHashMap map = new ConcurrentHashMap();
        // The sets stored in the map are CopyOnWriteArraySet, and the test changes this one after
        // the call.
        CopyOnWriteArraySet<Object> stored = new CopyOnWriteArraySet<>(Arrays.asList("a", "b", "c"));
        map.put(String.class, stored);
        ReentrantLock lock = new ReentrantLock();

        HashSet snapshot = zv.a(map, String.class, lock);
        stored.add("d");
        stored.remove("a");

        assertEquals(new HashSet<>(Arrays.asList("a", "b", "c")), snapshot);
        // The lock must be free again after the call.
        assertFalse(lock.isLocked());
    }

    @Test
    public void zvGivesAnEmptySetForAMissingKeyAndFreesTheLock() {
        ReentrantLock lock = new ReentrantLock();
        Set result = zv.a(new ConcurrentHashMap(), Integer.class, lock);
        assertTrue(result.isEmpty());
        assertFalse(lock.isLocked());
    }
}
