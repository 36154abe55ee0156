/*
 * Mutable bean holding one store product's display price, price in micros, currency code and
 * product id. Each setter stores its value, each getter returns it unchanged, and toString prints
 * all four.
 */
package com.daltara.lib.bean;

/**
 * Plain holder for one product's price details, set from the store's product details. The
 * snake_case field names follow the keys of the store's product JSON.
 */
public class GoogleProductInfo {
    private String price;
    /**
     * Price in millionths of a currency unit, following the store's micros convention, so 1990000
     * means 1.99 in price_currency_code.
     */
    private long price_amount_micros;
    private String price_currency_code;
    private String productId;

    public GoogleProductInfo() {
    }

    public String getPrice() {
        return price;
    }

    public long getPrice_amount_micros() {
        return price_amount_micros;
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }

    public String getProductId() {
        return productId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_amount_micros(long price_amount_micros) {
        this.price_amount_micros = price_amount_micros;
    }

    public void setPrice_currency_code(String price_currency_code) {
        this.price_currency_code = price_currency_code;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * String fields are printed quoted and the micros value bare, and a string that was never set
     * prints as null.
     */
    @Override
    public String toString() {
        return "{" +
                "productId='" + productId + '\'' +
                ", price='" + price + '\'' +
                ", price_amount_micros=" + price_amount_micros +
                ", price_currency_code='" + price_currency_code + '\'' +
                '}';
    }
}
