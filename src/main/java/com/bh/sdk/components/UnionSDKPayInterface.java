/*
 * Lazily created singleton that forwards purchase requests to an IPay component taken from
 * ComponentFactory in init. UnionSDKPay does nothing until init has run.
 */
package com.bh.sdk.components;

import com.bh.sdk.ComponentFactory;
import com.bh.sdk.IPay;
import com.bh.sdk.LTProduct;

public class UnionSDKPayInterface {

    private static UnionSDKPayInterface instance;
    private IPay payComponent;

    private UnionSDKPayInterface() {

    }

    public static UnionSDKPayInterface getInstance() {

        if (instance == null) {

            instance = new UnionSDKPayInterface();
        }
        return instance;
    }

    public void init()
    {
        // The cast expects the factory to return an IPay for argument 2; any other type throws
        // ClassCastException here.
        payComponent = (IPay) ComponentFactory.getInstance().initComponent(2);
    }
    public void UnionSDKPay(LTProduct product) {


        // Null before init, so a purchase made then is dropped without any callback.
        if (payComponent == null) {
            return;
        }
        payComponent.pay(product);
    }
}
