/*
 * Delivery record that wraps one server delivery map directly, so its getters read the server's
 * own keys and its setters write into that same map.
 */
package com.sollanex.order;

import com.velnevel.mbase.http.Utils;

import java.util.Map;

public class OrderDelivery extends LazyMap {
    public static final String DELIVERY_NO_KEY = "deliveryNo";
    /**
     * getStatusDesc finds a value only if the wrapped map uses exactly this key, which differs
     * from Order's statusdesc.
     */
    public static final String STATUS_DEC_KEY = "statusDec";

    public OrderDelivery(Map delegate){
        super(delegate);
    }

    public void setDeliveryNo(String deliveryNo){
        put(DELIVERY_NO_KEY, deliveryNo);
    }

    public String getDeliveryNo(){
        return Utils.toStringOrEmpty(get(DELIVERY_NO_KEY));
    }

    public void setStatusDesc(String statusDesc){
        put(STATUS_DEC_KEY, statusDesc);
    }

    public String getStatusDesc(){
        return Utils.toStringOrEmpty(get(STATUS_DEC_KEY));
    }

}
