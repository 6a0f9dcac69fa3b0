/*
 * Turns the Base64 text that a subclass supplies into raw bytes.
 */
package com.elrenor.winback;

import android.util.Base64;

abstract class EncodedPayload {
    protected abstract String getEncodedData();

    byte[] decodeData() {
        return Base64.decode(getEncodedData(), Base64.DEFAULT);
    }
}
