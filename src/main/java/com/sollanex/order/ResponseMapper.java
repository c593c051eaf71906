/*
 * Converts server responses, already parsed into nested Maps and Lists, into this package's
 * LazyMap records: orders, carts, product details, product lists and search results. Fields are
 * copied into each record's own keys, mostly as strings from Utils.getMapString, and lists missing
 * from the response are looped over as empty. Order and cart entries share one pattern: products
 * are built in server order with an index from entry number to position, which applyPromotions
 * then uses to attach promotion texts. loadShoppingCart starts the cart request that CartCallback
 * maps through toShoppingCart.
 */
package com.sollanex.order;

import com.sollanex.b2b.BaseActivity;
import com.sollanex.util.AppUtils;
import com.velnevel.mbase.http.HttpUtil;
import com.velnevel.mbase.http.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponseMapper {

    /**
     * The two steps read disjoint response keys and write disjoint Order keys, so their order does
     * not matter.
     */
    public static Order toOrder(Map response) {
        Order result = new Order();
        fillOrderFields(result, response);

        fillOrderEntries(result, response);

        return result;
    }

    private static void fillOrderFields(Order result, Map response) {
        result.setCode(Utils.getMapString(response, "code"));
        result.setSapOrderNo(Utils.getMapString(response, "sapOrderNo"));
        result.setStatus(Utils.getMapString(response, "status"));
        result.setSapOrderNo(Utils.getMapString(response, "sapOrderNo"));
        result.setStatusDesc(Utils.getMapString(response, "statusInChinese"));
        // deliveryDate below uses the two-argument formatDate instead.
        result.setOrderDate(Utils.formatDate(Utils.getMapString(response, "created")));
        result.setReceiverAddress(Utils.getMapString(response, "shipAddress"));
        result.setReceiverName(Utils.getMapString(response, "shipCustomerName"));
        result.setReceiverPhone(Utils.getMapString(response, "shipMobileNo"));
        result.setAgentCustomer(Utils.getMapString(response, "agentCustomer"));
        result.setApprover(Utils.getMapString(response, "approver"));
        result.setPurchaseOrderNumber(Utils.getMapString(response, "purchaseOrderNumber"));
        result.setMemo(Utils.getMapString(response, "memo"));
        result.setDeliveryDate(Utils.formatDate(Utils.getMapString(response, "deliveryDate"), "-"));
        // totalPrice is a nested object; only its 'formattedValue' string is kept.
        result.setTotalPrice(Utils.getMapString((Map) response.get("totalPrice"), "formattedValue"));

        // Each delivery map is wrapped, not copied: the OrderDelivery uses the response's own map
        // as delegate, and a null element gets a fresh empty map.
        List<Map> resultObj = (List<Map>) response.get("erpDeliveries");
        List<OrderDelivery> deliveries = new ArrayList<>();
        // With no erpDeliveries the Order still gets an empty list, never null; the same holds for
        // bill numbers below.
        for (int i = 0; null != resultObj && i < resultObj.size(); i++) {
            Map map = resultObj.get(i);
            deliveries.add(new OrderDelivery(map));
        }
        result.setDeliverys(deliveries);

        // Only each invoice's 'invoiceNo' is kept, in server order; Order joins these into its
        // formatted bill number.
        resultObj = (List<Map>) response.get("erpInvoices");
        List<String> billNos = new ArrayList<>();
        for (int i = 0; null != resultObj && i < resultObj.size(); i++) {
            Map map = resultObj.get(i);
            billNos.add(Utils.getMapString(map, "invoiceNo"));
        }
        result.setBillNos(billNos);

        // One deliveryCost object supplies both the formatted fee and its plain 'value'.
        Map tempObj = (Map) response.get("deliveryCost");
        result.setDeliveryFee(Utils.getMapString(tempObj, "formattedValue"));
        result.setDeliveryFeeNoSign(Utils.getMapString(tempObj, "value"));

        tempObj = (Map) response.get("shipType");
        result.setShipCode(Utils.getMapString(tempObj, "code"));

        tempObj = (Map) response.get("user");
        // The user's 'uid' is what is stored as the ordering employee name.
        result.setOrderEmpName(Utils.getMapString(tempObj, "uid"));
    }

    /**
     * Builds one Product per element of 'entries', in server order, then lets applyPromotions
     * attach promotion texts by entry number.
     */
    private static void fillOrderEntries(Order result, Map response) {
        /*
         * product
         * giveAway
         * quantity
         */
        List<Product> products = new ArrayList<>();
        List<Map> resultObj = (List<Map>) response.get("entries");
        Map<String, Integer> productsPosMap = new HashMap<>();
        for (int i = 0; null != resultObj && i < resultObj.size(); i++) {
            Map map = resultObj.get(i);

            // The index key is the string form of entryNumber; applyPromotions looks up each
            // consumed entry's 'orderEntryNumber' string, so both must render alike for a match.
            String entryNumber = Utils.toStringOrEmpty(map.get("entryNumber"));

            Map tempObj = (Map) map.get("product");
            Product product = new Product();
            product.setCode(Utils.getMapString(tempObj, "code"));
            product.setName(Utils.getMapString(tempObj, "name"));
            // Order entries choose their picture from the product's images list, cart entries from
            // 'cartImageUrl'; extractImageUrl needs a non-null product map, since it calls get on
            // it.
            product.setSmallPic(extractImageUrl(tempObj));
            // basePrice supplies both the unit price string and the unit.
            tempObj = (Map) map.get("basePrice");
            product.setPrice(Utils.getMapString(tempObj, "formattedValue"));
            product.setUnit(Utils.getMapString(tempObj, "unit"));
            // Quantity and giveAway come from the entry itself, not from product or basePrice.
            product.setQuantity(Utils.getMapString(map, "quantity"));
            product.setGiveAway(Utils.getMapString(map, "giveAway"));
            tempObj = (Map) map.get("totalPrice");
            product.setTotalPrice(Utils.getMapString(tempObj, "formattedValue"));
            products.add(product);

            // If two entries share an entry number, the later index replaces the earlier, so
            // promotions for it attach only to the later product.
            productsPosMap.put(entryNumber, i);
        }
        /*
        appliedProductPromotions
        -- promotion
        -- consumedEntries
        */
        applyPromotions(productsPosMap, response, products);

        result.setProducts(products);
    }

    /**
     * For each applied promotion, appends its description to the promotions of every product whose
     * entry number is listed in consumedEntries; numbers missing from the index are skipped.
     * Example: a promotion 'X' consuming entries '0' and '2' adds 'X' to the products indexed
     * under '0' and '2', and a product consumed by two promotions gets both texts in promotion
     * order. Product.getPromotions must return a modifiable list, or add throws.
     */
    private static void applyPromotions(Map<String, Integer> productsPosMap,
                                        Map response, List<Product> products) {
        List<Map> activities = (List<Map>) response.get("appliedProductPromotions");
        for (int i = 0; null != activities && i < activities.size(); i++) {
            Map entry = activities.get(i);
            Map promotion = (Map) entry.get("promotion");
            // Read once per promotion and shared by all entries it consumed.
            String text = Utils.getMapString(promotion, "description");

            List<Map> persists = (List<Map>) entry.get("consumedEntries");
            for (int j = 0; null != persists && j < persists.size(); j++) {
                Map consumedEntry = persists.get(j);
                String entryName = Utils.getMapString(consumedEntry, "orderEntryNumber");
                if (productsPosMap.containsKey(entryName)) {
                    products.get(productsPosMap.get(entryName)).getPromotions().add(text);
                }
            }
        }
    }

    /**
     * Detail mapper: reads 'productCode' rather than 'code' and builds the price string itself
     * instead of using a server-formatted value.
     */
    public static Product toProduct(Map<String, Object> jsonResponse) {
        Product result = new Product();
        result.setCode(Utils.getMapString(jsonResponse, "productCode"));
        result.setName(Utils.getMapString(jsonResponse, "name"));
        String priceStr = Utils.getMapString(jsonResponse, "price");
        priceStr = Utils.toStringOrDefault(priceStr, "0");
        // Rounded half-up to two decimals, e.g. "12.345" gives 12.35 and "5" gives 5.00; a
        // non-numeric string makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal priceBD = new BigDecimal(priceStr).setScale(2, BigDecimal.ROUND_HALF_UP);
        // The 'symbol' string is prefixed unchanged, e.g. "$" and 5.00 give "$5.00".
        result.setPrice(Utils.getMapString(jsonResponse, "symbol") + priceBD.toString());
        result.setUnit(Utils.getMapString(jsonResponse, "unitName"));

        // This is the response's own list object, so when it exists but is empty, adding the
        // thumbnail below also changes the response map's list.
        List<String> pics = (List<String>) jsonResponse.get("galleryImagesUrl");
        String thumbNail = Utils.getMapString(jsonResponse, "thumbnailImageUrl");
        if (null == pics) {
            pics = new ArrayList<>();
        }
        // The thumbnail is only a fallback for a missing or empty gallery and is skipped when
        // empty.
        if (pics.size() == 0 && !Utils.isEmpty(thumbNail)) {
            pics.add(thumbNail);
        }
        result.setBigPics(pics);
        result.setPromotions((List) jsonResponse.get("promotionList"));
        return result;
    }

    /**
     * Flattens the entries of every cart in 'carts' into one product list; total price and count
     * come from the top level of the response.
     */
    public static ShoppingCart toShoppingCart(Map jsonResponse) {
        ShoppingCart result = new ShoppingCart();
        result.setProducts(collectCartEntries(jsonResponse));
        result.setTotalPrice(Utils.getMapString((Map) jsonResponse.get("totalPrice"), "formattedValue"));
        result.setTotalCount(Utils.getMapString(jsonResponse, "totalCount"));
        return result;
    }

    /**
     * Carts are mapped one by one, so promotions are matched within each cart, using that cart's
     * own entry-number index and appliedProductPromotions.
     */
    private static List<Product> collectCartEntries(Map jsonResponse) {
        List<Product> result = new ArrayList<>();
        List<Map> entries = (List<Map>) jsonResponse.get("carts");
        for (int i = 0; null != entries && i < entries.size(); i++) {
            Map item = entries.get(i);
            result.addAll(toCartEntries(item));
        }
        return result;
    }

    /**
     * Same steps as fillOrderEntries, for one cart map, except that the small picture is the
     * product's 'cartImageUrl'.
     */
    private static List<Product> toCartEntries(Map response) {
        List<Product> products = new ArrayList<>();
        List<Map> resultObj = (List<Map>) response.get("entries");
        Map<String, Integer> productsPosMap = new HashMap<>();
        for (int i = 0; null != resultObj && i < resultObj.size(); i++) {
            Map map = resultObj.get(i);

            String entryNumber = Utils.toStringOrEmpty(map.get("entryNumber"));

            Map tempObj = (Map) map.get("product");
            Product product = new Product();
            product.setCode(Utils.getMapString(tempObj, "code"));
            product.setName(Utils.getMapString(tempObj, "name"));
            product.setSmallPic(Utils.getMapString(tempObj, "cartImageUrl"));
            tempObj = (Map) map.get("basePrice");
            product.setPrice(Utils.getMapString(tempObj, "formattedValue"));
            product.setUnit(Utils.getMapString(tempObj, "unit"));
            product.setQuantity(Utils.getMapString(map, "quantity"));
            product.setGiveAway(Utils.getMapString(map, "giveAway"));
            tempObj = (Map) map.get("totalPrice");
            product.setTotalPrice(Utils.getMapString(tempObj, "formattedValue"));
            products.add(product);

            productsPosMap.put(entryNumber, i);
        }
        /*
        appliedProductPromotions
        -- promotion
        -- consumedEntries
        */
        applyPromotions(productsPosMap, response, products);

        return products;
    }

    /**
     * List entries carry only code, name, small picture from 'url', and price string and unit from
     * 'price'; no quantity or promotions.
     */
    public static ProductList toProductList(Map<String, Object> jsonResponse) {
        List<Product> products = new ArrayList<>();
        List<Map> resultObj = (List<Map>) jsonResponse.get("products");
        for (int i = 0; null != resultObj && i < resultObj.size(); i++) {
            Map map = resultObj.get(i);
            Product proxy = new Product();
            proxy.setCode(Utils.getMapString(map, "code"));
            proxy.setName(Utils.getMapString(map, "name"));
            proxy.setSmallPic(Utils.getMapString(map, "url"));
            Map tempObj = (Map) map.get("price");
            proxy.setPrice(Utils.getMapString(tempObj, "formattedValue"));
            proxy.setUnit(Utils.getMapString(tempObj, "unit"));
            products.add(proxy);
        }
        ProductList result = new ProductList();
        result.setProducts(products);
        return result;
    }

    /**
     * Like toProductList, except that the picture comes from extractImageUrl, so a product without
     * images gets the placeholder.
     */
    public static ProductSearchResult toProductSearchResult(Map<String, Object> jsonResponse) {
        List<Product> products = new ArrayList<>();
        List<Map> resultObj = (List<Map>) jsonResponse.get("products");
        for (int i = 0; null != resultObj && i < resultObj.size(); i++) {
            Map map = resultObj.get(i);
            Product proxy = new Product();
            proxy.setCode(Utils.getMapString(map, "code"));
            proxy.setName(Utils.getMapString(map, "name"));
            proxy.setSmallPic(extractImageUrl(map));
            Map tempObj = (Map) map.get("price");
            proxy.setPrice(Utils.getMapString(tempObj, "formattedValue"));
            proxy.setUnit(Utils.getMapString(tempObj, "unit"));
            products.add(proxy);
        }
        ProductSearchResult result = new ProductSearchResult();
        result.setProducts(products);
        return result;
    }

    // Picks the image of format "product", else the last image, else the placeholder
    private static String extractImageUrl(Map jsonObj) {
        List<Map> images = (List<Map>) jsonObj.get("images");
        String url = "";
        // Each image overwrites url, so the fallback is the last image even when its url is empty,
        // e.g. urls "a" then "" with no 'product' format give the placeholder.
        for (int i = 0; null != images && i < images.size(); i++) {
            Map imgEntry = images.get(i);
            url = Utils.getMapString(imgEntry, "url");
            if ("product".equals(Utils.getMapString(imgEntry, "format"))) {
                break;
            }
        }
        return url.isEmpty() ? AppUtils.getPlaceholderUri() : url;
    }

    /**
     * Only starts the request; CartCallback, given the activity as its Context, later maps the
     * response and posts the cart with this id on the default EventBus.
     */
    public static void loadShoppingCart(String id, BaseActivity activity) {
        HttpUtil.requestWithDefaultParams("getshoppingcart", new CartCallback(activity, id));
    }

}
