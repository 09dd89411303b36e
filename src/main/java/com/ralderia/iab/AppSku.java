/*
 * Enumerates the purchasable products; each carries the store SKU string that toString returns and
 * billing calls send.
 */
package com.ralderia.iab;

public enum AppSku{
    TEST("android.test.purchased"),

    PUBKEY("certificate_protect"),
    DIGITALSIGNATURE("digital_signature"),
    PASSWORD("password_protect");

    private final String sku;

    AppSku(String sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        return sku;
    }
}
