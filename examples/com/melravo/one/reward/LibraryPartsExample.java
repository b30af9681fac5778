// Shows PopupJsBridge relaying page-script calls, a zv.a snapshot, and a billing bundle from JSON. Run: mvn -q -B test -Dtest=LibraryPartsExample -Dsurefire.failIfNoSpecifiedTests=false
package com.melravo.one.reward;

import android.os.Bundle;

import bo.app.zv;
import com.melravo.pras.sdk.network.models.Products;
import com.melravo.pras.sdk.network.models.results.ProductDetailsResult;
import j$.util.concurrent.ConcurrentHashMap;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsExample {
    @Test
    public void show() throws Exception {
        // The listener only prints, so the output shows which bridge call reached it and what
        // argument it carried.
        PopupJsBridge bridge = new PopupJsBridge(new PopupListener() {
            @Override public void onClosePopup() { System.out.println("listener: popup closed"); }
            @Override public void onPassData(String data) { System.out.println("listener: data " + data); }
        });
        // What the page's script does: window.bridge.passData(...), then window.bridge.closePopup().
        bridge.passData("{\"reward\":\"gems\",\"amount\":50}");
        bridge.closePopup();

        // Only Runnable has an entry, so the second zv.a call shows what comes back for a key that
        // is missing from the map.
        ConcurrentHashMap map = new ConcurrentHashMap();
        map.put(Runnable.class, new CopyOnWriteArraySet<>(Arrays.asList("sync", "upload", "flush")));
        ReentrantLock lock = new ReentrantLock();
        System.out.println("zv.a under Runnable: " + zv.a(map, Runnable.class, lock));
        // isLocked reports whether the lock is still held once zv.a has returned.
        System.out.println("zv.a under Thread (none stored): " + zv.a(map, Thread.class, lock)
                + ", lock held afterwards: " + lock.isLocked());

        // Each product is given as a JSON object, and Products keeps each one as its JSON text.
        Products products = new Products(new JSONObject("{\"responseCode\":0,\"products\":["
                + "{\"productId\":\"gems_100\",\"price\":\"0.99\"},{\"productId\":\"gems_500\",\"price\":\"3.99\"}]}"));
        // RESPONSE_CODE and every DETAILS_LIST entry are printed below, which shows what toBundle
        // put into the bundle.
        Bundle bundle = new ProductDetailsResult(products).toBundle();
        System.out.println("billing bundle: RESPONSE_CODE=" + bundle.getInt("RESPONSE_CODE"));
        // getStringArrayList returns null when the key is absent, and the loop would then throw a
        // NullPointerException.
        for (String detail : bundle.getStringArrayList("DETAILS_LIST")) {
            System.out.println("  DETAILS_LIST: " + detail);
        }
    }
}
