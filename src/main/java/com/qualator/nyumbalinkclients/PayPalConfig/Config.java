/*
 * Exposes a single static PayPal client ID constant for other code.
 */
package com.qualator.nyumbalinkclients.PayPalConfig;

public class Config {
    /**
     * As a compile-time constant, callers inline it, so changing it requires recompiling them.
     */
    public static final String PAYPAL_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";

}
