/*
 * Hands the whole response to PPSResponse first. It then copies each entry of the optional
 * "products" array into a list as a string.
 */
package com.melravo.pras.sdk.network.models;

import com.melravo.pras.sdk.update.network.PPSResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Product details answered by the billing server, built from its JSON: the response code and a
 * "products" array whose items are kept as JSON strings.
 */
public class Products extends PPSResponse {
    private final ArrayList<String> products = new ArrayList<>();

    public Products(JSONObject response) throws JSONException {
        super(response);
        // optJSONArray gives null when "products" is missing or is not an array, and the list then
        // stays empty instead of the constructor failing.
        JSONArray items = response.optJSONArray("products");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                // getString turns an object item into its JSON text, for example
                // {"productId":"gems_100","price":"0.99"}.
                products.add(items.getString(i));
            }
        }
    }

    /**
     * The list itself is returned, so a caller that changes it also changes this object.
     */
    public ArrayList<String> getProducts() {
        return products;
    }
}
