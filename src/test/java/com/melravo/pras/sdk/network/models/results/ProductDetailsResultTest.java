/*
 * Builds Products from a JSON response and checks that ProductDetailsResult copies the response
 * code and each product, as a JSON string, into the bundle.
 */
package com.melravo.pras.sdk.network.models.results;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.melravo.pras.sdk.network.models.Products;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailsResultTest {
    @Test
    public void bundleHoldsTheResponseCodeAndTheProductDetails() throws Exception {
        Products products = new Products(new JSONObject(
                "{\"responseCode\":0,\"products\":[{\"productId\":\"gems\"},{\"productId\":\"coins\"}]}"));
        Bundle bundle = new ProductDetailsResult(products).toBundle();
        assertEquals(0, bundle.getInt("RESPONSE_CODE"));
        ArrayList<String> details = bundle.getStringArrayList("DETAILS_LIST");
        assertEquals(2, details.size());
        // Index 1 holding "coins" shows that the products keep their order from the response
        // array.
        assertEquals("coins", new JSONObject(details.get(1)).getString("productId"));
    }
}
