/*
 * Order record whose fields live as entries of its own map under the keys declared below, filled
 * from a server order by ResponseMapper.toOrder. String getters pass the stored value through
 * Utils.toStringOrEmpty, list getters cast whatever is stored, and get is overridden so the
 * formatted bill number key is computed from the bill-number list instead of being stored. Since
 * only get is overridden, containsKey, size, entrySet and toString never show that computed key.
 */
package com.sollanex.order;

import com.velnevel.mbase.http.Utils;

import java.util.List;

public class Order extends LazyMap {
    /**
     * Keys of this map, not of the server response; ResponseMapper translates between them, e.g.
     * the response's 'statusInChinese' is stored under statusdesc and its 'created' under
     * orderdate.
     */
    public static final String ORDER_DATE_KEY = "orderdate";
    public static final String ORDER_EMP_NAME_KEY = "orderempname";
    public static final String CODE_KEY = "code";
    public static final String SAP_ORDER_NO_KEY = "saporderno";
    public static final String TOTAL_PRICE_KEY = "totalprice";
    public static final String STATUS_KEY = "status";
    public static final String STATUS_DESC_KEY = "statusdesc";
    public static final String RECEIVER_ADDRESS_KEY = "receiveraddress";
    public static final String RECEIVER_NAME_KEY = "receivername";
    public static final String RECEIVER_PHONE_KEY = "receiverphone";
    /**
     * Some keys are camelCase and some lowercase; map lookups are case-sensitive, so
     * 'agentcustomer' would not find this entry.
     */
    public static final String AGENT_CUSTOMER_KEY = "agentCustomer";
    public static final String APPROVER_KEY = "approver";
    public static final String PRODUCTS_KEY = "products";
    public static final String DELIVERYS_KEY = "deliverys";
    public static final String BILL_NOS_KEY = "billnos";
    /**
     * get never returns a stored value for this key; it always returns getFormattedBillNo().
     */
    public static final String FMT_BILL_NO_KEY = "fmtbillno";
    public static final String DELIVERY_FEE_KEY = "deliveryfee";
    /**
     * ResponseMapper fills deliveryfee from the cost's 'formattedValue' and this key from its
     * plain 'value'.
     */
    public static final String DELIVERY_FEE_NO_SIGN_KEY = "deliveryfeenosign";
    public static final String SHIP_CODE_KEY = "shipcode";
    public static final String DELIVERY_DATE_KEY = "deliveryDate";
    public static final String PURCHASE_ORDER_NUMBER_KEY = "purchaseOrderNumber";
    public static final String MEMO_KEY = "memo";

    public void setCode(String code){
        // Setters overwrite any earlier value; null is kept as a value, since the delegate of a
        // new Order is a HashMap.
        put(CODE_KEY, code);
    }

    public String getCode(){
        return Utils.toStringOrEmpty(get(CODE_KEY));
    }

    public void setOrderDate(String orderDate){
        put(ORDER_DATE_KEY, orderDate);
    }

    public String getOrderDate(){
        return Utils.toStringOrEmpty(get(ORDER_DATE_KEY));
    }

    public void setOrderEmpName(String orderEmpName){
        put(ORDER_EMP_NAME_KEY, orderEmpName);
    }

    public String getOrderEmpName(){
        return Utils.toStringOrEmpty(get(ORDER_EMP_NAME_KEY));
    }

    public void setSapOrderNo(String sapOrderNo){
        put(SAP_ORDER_NO_KEY, sapOrderNo);
    }

    public String getSapOrderNo(){
        return Utils.toStringOrEmpty(get(SAP_ORDER_NO_KEY));
    }

    public void setTotalPrice(String totalPrice){
        put(TOTAL_PRICE_KEY, totalPrice);
    }

    public String getTotalPrice(){
        return Utils.toStringOrEmpty(get(TOTAL_PRICE_KEY));
    }

    public void setStatus(String status){
        put(STATUS_KEY, status);
    }

    public String getStatus(){
        return Utils.toStringOrEmpty(get(STATUS_KEY));
    }

    public void setStatusDesc(String statusDesc){
        put(STATUS_DESC_KEY, statusDesc);
    }

    public String getStatusDesc(){
        return Utils.toStringOrEmpty(get(STATUS_DESC_KEY));
    }

    public void setReceiverAddress(String receiverAddress){
        put(RECEIVER_ADDRESS_KEY, receiverAddress);
    }

    public String getReceiverAddress(){
        return Utils.toStringOrEmpty(get(RECEIVER_ADDRESS_KEY));
    }

    public void setReceiverName(String receiverName){
        put(RECEIVER_NAME_KEY, receiverName);
    }

    public String getReceiverName(){
        return Utils.toStringOrEmpty(get(RECEIVER_NAME_KEY));
    }

    public void setReceiverPhone(String receiverPhone){
        put(RECEIVER_PHONE_KEY, receiverPhone);
    }

    public String getReceiverPhone(){
        return Utils.toStringOrEmpty(get(RECEIVER_PHONE_KEY));
    }

    public void setAgentCustomer(String agentCustomer){
        put(AGENT_CUSTOMER_KEY, agentCustomer);
    }

    public String getAgentCustomer(){
        return Utils.toStringOrEmpty(get(AGENT_CUSTOMER_KEY));
    }

    public void setApprover(String approver){
        put(APPROVER_KEY, approver);
    }

    public String getApprover(){
        return Utils.toStringOrEmpty(get(APPROVER_KEY));
    }

    public void setProducts(List<Product> products){
        put(PRODUCTS_KEY, products);
    }

    public List<Product> getProducts(){
        // The cast checks only that the stored object is a List, and null passes; element types
        // are unchecked, so a wrong element type fails only where an element is used.
        return (List<Product>) get(PRODUCTS_KEY);
    }

    public void setBillNos(List<String> billNos){
        put(BILL_NOS_KEY, billNos);
    }

    public List<String> getBillNos(){
        // Holds invoice numbers in server order; getFormattedBillNo joins them.
        return (List<String>) get(BILL_NOS_KEY);
    }

    public void setDeliverys(List<OrderDelivery> deliverys){
        put(DELIVERYS_KEY, deliverys);
    }

    public List<OrderDelivery> getDeliverys(){
        // ResponseMapper always stores a list here, empty when the response has no erpDeliveries.
        return (List<OrderDelivery>) get(DELIVERYS_KEY);
    }

    public void setDeliveryFeeNoSign(String deliveryFeeNoSign){
        put(DELIVERY_FEE_NO_SIGN_KEY, deliveryFeeNoSign);
    }

    public String getDeliveryFeeNoSign(){
        return Utils.toStringOrEmpty(get(DELIVERY_FEE_NO_SIGN_KEY));
    }

    public void setDeliveryFee(String deliveryFee){
        put(DELIVERY_FEE_KEY, deliveryFee);
    }

    public String getDeliveryFee(){
        return Utils.toStringOrEmpty(get(DELIVERY_FEE_KEY));
    }

    public void setShipCode(String shipCode){
        put(SHIP_CODE_KEY, shipCode);
    }

    public String getShipCode(){
        return Utils.toStringOrEmpty(get(SHIP_CODE_KEY));
    }

    public void setMemo(String memo){
        put(MEMO_KEY, memo);
    }

    public String getMemo(){
        return Utils.toStringOrEmpty(get(MEMO_KEY));
    }

    // The formatted bill number is computed from the bill number list
    @Override
    public Object get(Object field){
        // Exact, case-sensitive match on the key; a null key throws NullPointerException here
        // rather than reaching the delegate.
        if(field.equals(FMT_BILL_NO_KEY)){
            // Built anew on each call, so it follows later setBillNos calls.
            return getFormattedBillNo();
        } else {
            return super.get(field);
        }
    }

    public String getFormattedBillNo(){
        // getBillNos asks get for BILL_NOS_KEY, which takes the else branch, so there is no
        // recursion.
        List<String> billNos = getBillNos();
        String str = "";
        // A null list yields an empty string; each number gets one leading space, e.g. ["A1",
        // "B2"] yields " A1 B2", and a null element appears as " null".
        for(int i = 0; null != billNos && i < billNos.size(); i++){
            str += " " + billNos.get(i);
        }
        return str;
    }

    public void setDeliveryDate(String deliveryDate){
        put(DELIVERY_DATE_KEY, deliveryDate);
    }

    public String getDeliveryDate(){
        return Utils.toStringOrEmpty(get(DELIVERY_DATE_KEY));
    }

    public void setPurchaseOrderNumber(String purchaseOrderNumber){
        put(PURCHASE_ORDER_NUMBER_KEY, purchaseOrderNumber);
    }

    public String getPurchaseOrderNumber(){
        return Utils.toStringOrEmpty(get(PURCHASE_ORDER_NUMBER_KEY));
    }

}
