/*
 * Extends the billing bundle by adding the product list under "DETAILS_LIST", next to the response
 * code the parent writes.
 */
package com.melravo.pras.sdk.network.models.results;

import android.os.Bundle;

import com.melravo.pras.sdk.network.models.Products;

public class ProductDetailsResult extends BillingResult {
    public ProductDetailsResult(Products response) {
        super(response);
    }

    @Override
    public Bundle getBundle() {
        final Bundle responseBundle = super.getBundle();

        // The cast holds because the only constructor passes a Products to the parent.
        final Products items = (Products) getResponse();
        if (items != null) {
            responseBundle.putStringArrayList("DETAILS_LIST", items.getProducts());
        }

        return responseBundle;
    }
}
