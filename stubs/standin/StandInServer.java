/*
 * Stand-in for the app's ordering server (the maker's backend, which can't be had here), written
 * from the app's requests: a small HTTP server on this machine that keeps customers, products,
 * carts, orders, messages and finance records in memory and computes each answer from what it
 * stores and what it is sent. Paths are those of src/main/res/xml/app_conf.xml under /rest; the
 * bank's payment pages (a stand-in too) are under /bank, and each picture under /medias is one
 * solid colour made from its code.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {
    public static final int PORT = 9001;

    /** Raised to answer with an error body and a status. */
    static class Failure extends RuntimeException {
        final int status;
        final String type;

        Failure(int status, String type, String message) {
            super(message);
            this.status = status;
            this.type = type;
        }
    }

    static class User {
        String uid, password, name, mobile, address;
        boolean customer, firstLogin;
        BigDecimal balance = BigDecimal.ZERO;
        final List<Map<String, Object>> addresses = new ArrayList<Map<String, Object>>();
        final List<Entry> cart = new ArrayList<Entry>();
        final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> payments = new ArrayList<Map<String, Object>>();
    }

    static class Product {
        String code, name, unit, category, saleOrg;
        BigDecimal price;
        /** Buy this many, get one free; 0 for none. */
        int giftPer;
    }

    static class Entry {
        Product product;
        int quantity;

        Entry(Product product, int quantity) {
            this.product = product;
            this.quantity = quantity;
        }
    }

    static class Order {
        String code, uid, status, created, shipType, poNumber, memo, deliveryDate, saleOrg;
        String approver = "";
        BigDecimal fee = BigDecimal.ZERO;
        Map<String, Object> address;
        final List<Entry> entries = new ArrayList<Entry>();
        final List<String[]> deliveries = new ArrayList<String[]>();
    }

    private static final String[][] STATUSES = {{"CREATED", "已创建"}, {"PENDING_APPROVAL", "待审批"}, {"APPROVED", "已审批"},
            {"REJECTED", "已驳回"}, {"CANCELLED", "已取消"}, {"COMPLETED", "已完成"}};

    private final HttpServer server;
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Product> products = new LinkedHashMap<String, Product>();
    private final Map<String, String> categories = new LinkedHashMap<String, String>();
    private final Map<String, String> saleOrgs = new LinkedHashMap<String, String>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, String> verifyCodes = new HashMap<String, String>();
    private final Map<String, String> pushBindings = new HashMap<String, String>();
    private int sequence = 1000;

    public StandInServer() throws IOException {
        seed();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this);
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last verification code sent to this mobile, as the SMS would show it. */
    public synchronized String sentVerifyCode(String mobile) {
        return verifyCodes.get(mobile);
    }

    /** Ends every session, as the server does when tokens expire. */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    /** The client id bound to a user for push, or null. */
    public synchronized String pushBinding(String uid) {
        return pushBindings.get(uid);
    }

    // ---------------------------------------------------------------- data

    private void seed() {
        categories.put("C01", "饮料");
        categories.put("C02", "零食");
        categories.put("C03", "日用品");
        saleOrgs.put("S100", "华东销售部");
        saleOrgs.put("S200", "华南销售部");
        product("P1001", "矿泉水 550ml", "24.00", "箱", "C01", "S100", 10);
        product("P1002", "绿茶 500ml", "36.00", "箱", "C01", "S100", 0);
        product("P1003", "橙汁 1L", "48.00", "箱", "C01", "S200", 0);
        product("P1004", "可乐 330ml", "45.00", "箱", "C01", "S100", 0);
        product("P1005", "雪碧 330ml", "45.00", "箱", "C01", "S100", 0);
        product("P1006", "冰红茶 500ml", "36.00", "箱", "C01", "S200", 0);
        product("P1007", "酸梅汤 300ml", "42.00", "箱", "C01", "S200", 0);
        product("P1008", "苹果汁 1L", "52.00", "箱", "C01", "S100", 0);
        product("P1009", "椰汁 245ml", "60.00", "箱", "C01", "S200", 0);
        product("P1010", "咖啡 250ml", "72.00", "箱", "C01", "S100", 0);
        product("P1011", "苏打水 400ml", "40.00", "箱", "C01", "S100", 0);
        product("P1012", "纯牛奶 250ml", "58.00", "箱", "C01", "S200", 0);
        product("P2001", "苏打饼干", "15.50", "袋", "C02", "S100", 0);
        product("P2002", "牛肉干", "68.00", "盒", "C02", "S200", 0);
        product("P2003", "坚果礼盒", "128.00", "盒", "C02", "S200", 0);
        product("P3001", "抽纸 3层", "19.90", "提", "C03", "S100", 0);
        product("P3002", "洗衣液 2kg", "39.90", "瓶", "C03", "S200", 0);
        product("P3003", "洗洁精 1kg", "12.80", "瓶", "C03", "S100", 0);

        User c001 = user("c001", "张三商贸", "13800000001", "上海市浦东新区世纪大道1号", true, false);
        c001.balance = new BigDecimal("5000.00");
        address(c001, "A1", "张三", "13800000001", "上海市浦东新区世纪大道1号", true);
        address(c001, "A2", "王五", "13800000011", "上海市徐汇区漕溪北路88号", false);
        message(c001, "M1", "新品上架", "<p>坚果礼盒<b>新品上架</b>，欢迎订购。</p>", "2026-11-20T09:30:00.000+0800", "UNREAD");
        message(c001, "M2", "订单已发货", "<p>您的订单已发货，请注意查收。</p>", "2026-11-18T15:00:00.000+0800", "UNREAD");
        message(c001, "M3", "春节放假通知", "<p>春节期间暂停发货。</p>", "2026-11-01T10:00:00.000+0800", "READ");
        payment(c001, "PAY0001", "2026-10-15", "1200.00");
        payment(c001, "PAY0002", "2026-11-15", "800.00");
        User c002 = user("c002", "李四超市", "13800000002", "广州市天河区天河路2号", true, true);
        address(c002, "A3", "李四", "13800000002", "广州市天河区天河路2号", true);
        user("s001", "李经理", "13900000001", "上海市静安区南京西路3号", false, false);

        Order done = order(c001, "COMPLETED", "2026-11-10T10:00:00+0800", "60", c001.addresses.get(0));
        done.entries.add(new Entry(products.get("P1002"), 5));
        done.entries.add(new Entry(products.get("P2001"), 10));
        done.deliveries.add(new String[]{"D20261101", "已签收"});
        done.approver = "李经理";
    }

    private void product(String code, String name, String price, String unit, String category, String saleOrg, int giftPer) {
        Product p = new Product();
        p.code = code;
        p.name = name;
        p.price = new BigDecimal(price);
        p.unit = unit;
        p.category = category;
        p.saleOrg = saleOrg;
        p.giftPer = giftPer;
        products.put(code, p);
    }

    private User user(String uid, String name, String mobile, String address, boolean customer, boolean firstLogin) {
        User u = new User();
        u.uid = uid;
        u.password = "123456";
        u.name = name;
        u.mobile = mobile;
        u.address = address;
        u.customer = customer;
        u.firstLogin = firstLogin;
        users.put(uid, u);
        return u;
    }

    private static void address(User u, String pk, String name, String mobile, String address, boolean isDefault) {
        u.addresses.add(map("pk", pk, "receiverName", name, "receiverMobile", mobile, "receiverAddress", address,
                "isdefault", String.valueOf(isDefault)));
    }

    private static void message(User u, String pk, String title, String content, String date, String status) {
        u.messages.add(map("pk", pk, "title", title, "content", content, "date", date, "status", status));
    }

    private static void payment(User u, String code, String date, String amount) {
        u.payments.add(0, map("code", code, "paymentDate", date, "paymentAmount", money(new BigDecimal(amount))));
    }

    private Order order(User u, String status, String created, String shipType, Map<String, Object> address) {
        Order o = new Order();
        o.code = "SO" + (++sequence);
        o.uid = u.uid;
        o.status = status;
        o.created = created;
        o.shipType = shipType;
        o.address = address;
        o.poNumber = "";
        o.memo = "";
        o.deliveryDate = "";
        orders.put(o.code, o);
        return o;
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        String body;
        byte[] image = null;
        try {
            Map<String, List<String>> params = params(exchange);
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                if (path.startsWith("/medias/")) {
                    type = "image/png";
                    image = image(path.substring("/medias/".length()));
                    body = "";
                } else if (path.startsWith("/bank/")) {
                    type = "text/html;charset=UTF-8";
                    body = bank(path, params);
                } else if (path.equals("/rest/cmbpay")) {
                    type = "text/html;charset=UTF-8";
                    body = bankPage(first(params, "uid"), first(params, "amount"));
                } else {
                    body = JSON.toJSONString(route(exchange.getRequestMethod(), path.substring("/rest".length()), params));
                }
            }
        } catch (Failure f) {
            status = f.status;
            body = JSON.toJSONString(map("errors", Arrays.asList(map("type", f.type, "message", f.getMessage()))));
        }
        byte[] bytes = image != null ? image : body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        // One request a connection: a client keeps no connection to a server that has stopped.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The picture a media URL names (code.png): one solid colour made from the code. */
    private static byte[] image(String name) throws IOException {
        BufferedImage picture = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        int colour = name.replace(".png", "").hashCode() & 0xFFFFFF;
        for (int x = 0; x < picture.getWidth(); x++)
            for (int y = 0; y < picture.getHeight(); y++)
                picture.setRGB(x, y, colour);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    /**
     * The query's and the form body's parameters. Query values come URL-encoded; the app sends
     * form bodies as plain text, so a value may hold "&name=" to repeat a name.
     */
    private static Map<String, List<String>> params(HttpExchange exchange) throws IOException {
        Map<String, List<String>> params = new HashMap<String, List<String>>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null)
            parse(params, query, true);
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            body.write(buffer, 0, n);
        if (body.size() > 0)
            parse(params, body.toString("UTF-8"), false);
        return params;
    }

    private static void parse(Map<String, List<String>> params, String text, boolean encoded) throws IOException {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0)
                continue;
            String name = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (encoded)
                value = URLDecoder.decode(value, "UTF-8");
            if (!params.containsKey(name))
                params.put(name, new ArrayList<String>());
            params.get(name).add(value);
        }
    }

    private static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    private static int number(Map<String, List<String>> params, String name, int fallback) {
        try {
            return Integer.parseInt(first(params, name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The signed-in user, or null for a guest; a token that is sent but unknown has expired. */
    private User session(Map<String, List<String>> params, boolean required) {
        String token = first(params, "access_token");
        if (token.isEmpty()) {
            if (required)
                throw new Failure(401, "UnauthorizedError", "请先登录");
            return null;
        }
        String uid = tokens.get(token);
        if (uid == null)
            throw new Failure(401, "InvalidTokenError", "Invalid access token: " + token);
        return users.get(uid);
    }

    private Object route(String method, String path, Map<String, List<String>> p) {
        String[] parts = path.substring(1).split("/");
        if (path.equals("/login"))
            return login(p);
        if (path.equals("/oauth/token"))
            return token(p);
        if (path.equals("/password/verifycode"))
            return verifyCode(p);
        if (path.equals("/password/reset"))
            return resetPassword(session(p, true), p);
        if (path.equals("/push/bind")) {
            User u = session(p, false);
            if (u != null)
                pushBindings.put(u.uid, first(p, "deviceCode"));
            return map("result", "true");
        }
        if (path.equals("/push/unbind")) {
            User u = session(p, false);
            if (u != null)
                pushBindings.remove(u.uid);
            return map("result", "true");
        }
        if (path.equals("/banners"))
            return banners();
        if (path.equals("/products/history"))
            return history(session(p, false), number(p, "pageSize", 8));
        if (path.equals("/products/new"))
            return newProducts(number(p, "quantity", 8));
        if (path.equals("/categories") || (parts.length == 3 && parts[0].equals("users") && parts[2].equals("categories"))) {
            List<Object> list = new ArrayList<Object>();
            for (Map.Entry<String, String> c : categories.entrySet())
                list.add(map("code", c.getKey(), "name", c.getValue()));
            return map("categories", list);
        }
        if (parts.length >= 3 && parts[parts.length - 1].equals("products") && parts[parts.length - 3].equals("categories"))
            return categoryProducts(parts[parts.length - 2], p);
        if (path.equals("/products/search"))
            return search(first(p, "query"), p);
        if (parts.length == 2 && parts[0].equals("products"))
            return productDetail(parts[1]);
        if (parts.length == 3 && parts[0].equals("users") && parts[1].equals("products")) {
            session(p, true);
            return productDetail(parts[2]);
        }
        if (path.startsWith("/cart"))
            return cart(session(p, true), path, p);
        if (path.equals("/addresses/default")) {
            User u = session(p, true);
            for (Map<String, Object> a : u.addresses)
                if ("true".equals(a.get("isdefault")))
                    return map("customerRecAddrConfData", a);
            return map();
        }
        if (path.equals("/addresses"))
            return map("customerRecAddrConfDatas", session(p, true).addresses);
        if (path.equals("/orders") && method.equals("POST"))
            return createOrders(session(p, true), p);
        if (path.equals("/orders/update"))
            return updateOrder(session(p, true), p);
        if (parts.length >= 3 && parts[0].equals("users") && parts[2].equals("orders"))
            return orders(session(p, true), parts, p);
        if (parts.length == 3 && parts[0].equals("users") && parts[2].equals("approvals"))
            return approvals(session(p, true), p);
        if (path.equals("/approvals"))
            return approve(session(p, true), p);
        if (path.startsWith("/messages"))
            return messages(session(p, true), path, p);
        if (path.equals("/payments")) {
            User u = session(p, true);
            Map<String, Object> page = page(u.payments, p, "paymentTransactionDatas");
            page.put("totalSize", u.payments.size());
            return page;
        }
        if (path.equals("/debt"))
            return map("balance", money(session(p, true).balance));
        if (path.equals("/bills"))
            return bills(session(p, true), p);
        if (path.equals("/bills/detail"))
            return billDetail(session(p, true), first(p, "dateYm"), p);
        if (path.equals("/deliveries/items"))
            return deliveryItems(session(p, true), first(p, "vchrNo"), p);
        if (path.equals("/plans"))
            return plans(session(p, true), p);
        if (path.equals("/plans/detail"))
            return planDetail(session(p, true), first(p, "planYm"), p);
        throw new Failure(404, "UnknownResourceError", "没有这个接口: " + path);
    }

    // ---------------------------------------------------------------- account

    private Object login(Map<String, List<String>> p) {
        User u = users.get(first(p, "uid"));
        if (u == null || !u.password.equals(first(p, "password")))
            throw new Failure(400, "LoginError", "用户名或密码错误");
        return map("customerInfoData", map("uid", u.uid, "firstName", u.name, "contactMobile", u.mobile,
                "companyAddress", u.address, "isCustomer", String.valueOf(u.customer), "isFirstLogin", String.valueOf(u.firstLogin)));
    }

    private Object token(Map<String, List<String>> p) {
        User u = users.get(first(p, "username"));
        if (!"password".equals(first(p, "grant_type")) || u == null || !u.password.equals(first(p, "password")))
            throw new Failure(400, "InvalidGrantError", "Bad credentials");
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.uid);
        // The token never lapses after the 3600 seconds this answer gives; here it ends only when
        // expireTokens clears every session.
        return map("access_token", token, "token_type", "bearer", "expires_in", 3600);
    }

    private Object verifyCode(Map<String, List<String>> p) {
        String mobile = first(p, "mobile");
        if (mobile.isEmpty())
            throw new Failure(400, "ValidationError", "手机号不能为空");
        String code = String.valueOf(100000 + (Math.abs(UUID.randomUUID().hashCode()) % 900000));
        verifyCodes.put(mobile, code);
        return map("result", "true");
    }

    private Object resetPassword(User u, Map<String, List<String>> p) {
        String code = verifyCodes.get(first(p, "mobile"));
        if (code == null || !code.equals(first(p, "verifycode")) || !u.mobile.equals(first(p, "mobile")))
            throw new Failure(400, "VerifyCodeError", "验证码不正确");
        if (!u.password.equals(first(p, "oldPassword")))
            throw new Failure(400, "PasswordMismatchError", "原密码不正确");
        u.password = first(p, "newPassword");
        u.firstLogin = false;
        verifyCodes.remove(u.mobile);
        return map("result", "true", "uid", u.uid, "isFirstLogin", "false");
    }

    // ---------------------------------------------------------------- products

    private Object banners() {
        List<Object> images = new ArrayList<Object>();
        for (Map.Entry<String, String> org : saleOrgs.entrySet())
            images.add(map("imageUrl", imageUrl(org.getKey()), "unitCode", org.getKey(), "unitName", org.getValue()));
        return map("images", images);
    }

    private static String imageUrl(String code) {
        return "http://localhost:" + PORT + "/medias/" + code + ".png";
    }

    private static Map<String, Object> price(Product product, BigDecimal value) {
        return map("formattedValue", money(value), "value", value.toPlainString(), "unit", product.unit);
    }

    /** A product as search results, histories and new products list it. */
    private static Map<String, Object> listed(Product p) {
        return map("code", p.code, "name", p.name, "price", price(p, p.price),
                "images", Arrays.asList(map("url", imageUrl(p.code), "format", "product")));
    }

    private Object history(User u, int size) {
        List<Object> list = new ArrayList<Object>();
        List<String> seen = new ArrayList<String>();
        if (u != null) {
            List<Order> mine = new ArrayList<Order>(orders.values());
            for (int i = mine.size() - 1; i >= 0; i--)
                for (Entry e : mine.get(i).entries)
                    if (mine.get(i).uid.equals(u.uid) && !seen.contains(e.product.code) && seen.size() < size) {
                        seen.add(e.product.code);
                        list.add(listed(e.product));
                    }
        }
        return map("products", list);
    }

    private Object newProducts(int quantity) {
        List<Object> list = new ArrayList<Object>();
        List<Product> all = new ArrayList<Product>(products.values());
        for (int i = all.size() - 1; i >= 0 && list.size() < quantity; i--)
            list.add(listed(all.get(i)));
        return map("products", list);
    }

    private Object categoryProducts(String category, Map<String, List<String>> p) {
        List<Object> list = new ArrayList<Object>();
        for (Product product : products.values())
            if (product.category.equals(category))
                list.add(map("code", product.code, "name", product.name, "url", imageUrl(product.code), "price", price(product, product.price)));
        return page(list, p, "products");
    }

    /** A keyword in the name or the code, or "::saleOrg:CODE" for one sale organisation. */
    private Object search(String query, Map<String, List<String>> p) {
        List<Object> list = new ArrayList<Object>();
        for (Product product : products.values()) {
            boolean match = query.startsWith("::saleOrg:") ? product.saleOrg.equals(query.substring("::saleOrg:".length()))
                    : product.name.contains(query) || product.code.toUpperCase().contains(query.toUpperCase());
            if (match)
                list.add(listed(product));
        }
        return page(list, p, "products");
    }

    private Object productDetail(String code) {
        Product p = products.get(code);
        if (p == null)
            throw new Failure(404, "UnknownIdentifierError", "商品不存在: " + code);
        List<String> promotions = new ArrayList<String>();
        if (p.giftPer > 0)
            promotions.add(giftText(p));
        return map("productCode", p.code, "name", p.name, "price", p.price.toPlainString(), "symbol", "¥", "unitName", p.unit,
                "galleryImagesUrl", Arrays.asList(imageUrl(p.code)), "thumbnailImageUrl", imageUrl(p.code), "promotionList", promotions,
                "saleOrg", p.saleOrg);
    }

    private static String giftText(Product p) {
        return "买" + p.giftPer + p.unit + "送1" + p.unit;
    }

    // ---------------------------------------------------------------- cart and orders

    private Object cart(User u, String path, Map<String, List<String>> p) {
        if (path.equals("/cart/add") || path.equals("/cart/update")) {
            Product product = products.get(first(p, "productCode"));
            int qty = number(p, "qty", 0);
            if (product == null)
                throw new Failure(404, "UnknownIdentifierError", "商品不存在");
            if (qty <= 0 || qty > 99999)
                throw new Failure(400, "ValidationError", "数量必须在1到99999之间");
            Entry entry = null;
            for (Entry e : u.cart)
                if (e.product == product)
                    entry = e;
            if (entry == null)
                u.cart.add(new Entry(product, qty));
            else
                entry.quantity = path.equals("/cart/add") ? Math.min(99999, entry.quantity + qty) : qty;
        } else if (path.equals("/cart/delete")) {
            List<String> codes = Arrays.asList(first(p, "delbody").split("-"));
            for (Iterator<Entry> it = u.cart.iterator(); it.hasNext(); )
                if (codes.contains(it.next().product.code))
                    it.remove();
        }
        return cartData(u.cart);
    }

    /**
     * Entries with their totals, one free entry a product on a buy-N-get-1 promotion, and the
     * promotion told on the entry it comes from.
     */
    private static Map<String, Object> entriesData(List<Entry> entries, String imageKey) {
        List<Object> list = new ArrayList<Object>();
        List<Object> promotions = new ArrayList<Object>();
        int number = 0;
        for (Entry e : entries) {
            int entryNumber = number++;
            Map<String, Object> product = map("code", e.product.code, "name", e.product.name);
            if (imageKey.equals("images"))
                product.put("images", Arrays.asList(map("url", imageUrl(e.product.code), "format", "product")));
            else
                product.put(imageKey, imageUrl(e.product.code));
            list.add(map("entryNumber", entryNumber, "product", product, "basePrice", price(e.product, e.product.price),
                    "quantity", e.quantity, "giveAway", "false", "totalPrice", price(e.product, e.product.price.multiply(new BigDecimal(e.quantity)))));
            int free = e.product.giftPer > 0 ? e.quantity / e.product.giftPer : 0;
            if (free > 0) {
                list.add(map("entryNumber", number++, "product", product, "basePrice", price(e.product, BigDecimal.ZERO),
                        "quantity", free, "giveAway", "true", "totalPrice", price(e.product, BigDecimal.ZERO)));
                promotions.add(map("promotion", map("description", giftText(e.product)),
                        "consumedEntries", Arrays.asList(map("orderEntryNumber", entryNumber))));
            }
        }
        return map("entries", list, "appliedProductPromotions", promotions);
    }

    private static BigDecimal total(List<Entry> entries) {
        BigDecimal total = BigDecimal.ZERO;
        for (Entry e : entries)
            total = total.add(e.product.price.multiply(new BigDecimal(e.quantity)));
        return total;
    }

    private static Map<String, Object> cartData(List<Entry> cart) {
        int count = 0;
        for (Entry e : cart)
            count += e.quantity;
        return map("carts", Arrays.asList(entriesData(cart, "cartImageUrl")),
                "totalPrice", map("formattedValue", money(total(cart))), "totalCount", count);
    }

    /** One order for each sale organisation of the cart's products; the cart is emptied. */
    private Object createOrders(User u, Map<String, List<String>> p) {
        if (u.cart.isEmpty())
            throw new Failure(400, "CartError", "购物车是空的");
        Map<String, Object> address = null;
        if ("60".equals(first(p, "shipType"))) {
            for (Map<String, Object> a : u.addresses)
                if (a.get("pk").equals(first(p, "receiverPk")))
                    address = a;
            if (address == null)
                throw new Failure(400, "ValidationError", "请选择收货地址");
        }
        Map<String, Order> byOrg = new LinkedHashMap<String, Order>();
        for (Entry e : u.cart) {
            Order o = byOrg.get(e.product.saleOrg);
            if (o == null) {
                o = order(u, "PENDING_APPROVAL", now(), first(p, "shipType"), address);
                o.saleOrg = e.product.saleOrg;
                o.poNumber = first(p, "purchaseOrderNumber");
                o.memo = first(p, "memo");
                byOrg.put(e.product.saleOrg, o);
            }
            o.entries.add(new Entry(e.product, e.quantity));
        }
        u.cart.clear();
        List<String> codes = new ArrayList<String>(byOrg.size());
        for (Order o : byOrg.values())
            codes.add(o.code);
        return map("allOrderCodes", codes);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date());
    }

    private static String statusText(String status) {
        for (String[] s : STATUSES)
            if (s[0].equals(status))
                return s[1];
        return status;
    }

    private Map<String, Object> orderData(Order o) {
        Map<String, Object> data = entriesData(o.entries, "images");
        BigDecimal total = total(o.entries).add(o.fee);
        List<Object> deliveries = new ArrayList<Object>();
        List<Object> invoices = new ArrayList<Object>();
        for (String[] d : o.deliveries) {
            deliveries.add(map("deliveryNo", d[0], "statusDec", d[1]));
            invoices.add(map("invoiceNo", "FP" + d[0].substring(1)));
        }
        Map<String, Object> address = o.address == null ? map() : o.address;
        data.putAll(map("code", o.code, "sapOrderNo", o.status.equals("COMPLETED") || o.status.equals("APPROVED") ? "45" + o.code.substring(2) : "",
                "status", o.status, "statusInChinese", statusText(o.status), "created", o.created, "placed", o.created,
                "shipAddress", address.get("receiverAddress"), "shipCustomerName", address.get("receiverName"), "shipMobileNo", address.get("receiverMobile"),
                "agentCustomer", users.get(o.uid).name, "approver", o.approver, "purchaseOrderNumber", o.poNumber, "memo", o.memo,
                "deliveryDate", o.deliveryDate, "totalPrice", map("formattedValue", money(total)), "total", map("formattedValue", money(total)),
                "deliveryCost", map("formattedValue", money(o.fee), "value", o.fee.toPlainString()), "shipType", map("code", o.shipType),
                "user", map("uid", o.uid), "erpDeliveries", deliveries, "erpInvoices", invoices));
        return data;
    }

    private Order order(User u, String code) {
        Order o = orders.get(code);
        if (o == null || (u.customer && !o.uid.equals(u.uid)))
            throw new Failure(404, "UnknownIdentifierError", "订单不存在: " + code);
        return o;
    }

    private Object orders(User u, String[] parts, Map<String, List<String>> p) {
        if (parts.length == 3) {
            String code = first(p, "orderCode");
            String month = first(p, "date");
            List<Object> list = new ArrayList<Object>();
            List<Order> all = new ArrayList<Order>(orders.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Order o = all.get(i);
                boolean monthMatch = !month.matches("\\d{6}") || o.created.startsWith(month.substring(0, 4) + "-" + month.substring(4));
                if (o.uid.equals(u.uid) && o.code.contains(code) && monthMatch)
                    list.add(orderData(o));
            }
            return page(list, p, "orders");
        }
        Order o = order(u, parts[3]);
        if (parts.length == 5 && parts[4].equals("cancel")) {
            if (!o.status.matches("CREATED|PENDING_APPROVAL|REJECTED"))
                throw new Failure(400, "OrderStatusError", "订单" + statusText(o.status) + "，不能取消");
            o.status = "CANCELLED";
        }
        return orderData(o);
    }

    private Object approvals(User u, Map<String, List<String>> p) {
        List<Object> list = new ArrayList<Object>();
        if (!u.customer)
            for (Order o : orders.values())
                if (o.status.equals("PENDING_APPROVAL"))
                    list.add(map("workflowActionModelCode", "WF" + o.code, "b2bOrderData", map("code", o.code,
                            "statusInChinese", statusText(o.status), "purchaseOrderNumber", o.poNumber, "created", o.created, "user", map("uid", o.uid))));
        return page(list, p, "orderApprovals");
    }

    private Object approve(User u, Map<String, List<String>> p) {
        Order o = orders.get(first(p, "workFlowCode").replaceFirst("^WF", ""));
        if (u.customer || o == null || !o.status.equals("PENDING_APPROVAL"))
            return map("code", "ERROR", "name", "该订单不在待审批状态");
        boolean approved = "APPROVE".equals(first(p, "selectDecision"));
        o.status = approved ? "APPROVED" : "REJECTED";
        o.approver = u.name;
        if (!approved)
            o.memo = (o.memo.isEmpty() ? "" : o.memo + "；") + "驳回：" + first(p, "comments");
        message(users.get(o.uid), "M" + (++sequence), "订单" + o.code + statusText(o.status),
                "<p>订单" + o.code + "已由" + u.name + statusText(o.status) + "。</p>", now(), "UNREAD");
        return map("code", o.status, "name", statusText(o.status));
    }

    /** Fee, delivery date (yyyyMMdd) and "code-quantity" line changes of an order to approve. */
    private Object updateOrder(User u, Map<String, List<String>> p) {
        if (u.customer)
            throw new Failure(403, "ForbiddenError", "没有权限");
        Order o = order(u, first(p, "orderCode"));
        String fee = first(p, "isChangeDeliveryAmount");
        if (!fee.isEmpty())
            o.fee = new BigDecimal(fee);
        String date = first(p, "isChangeDeliveryDate");
        if (!date.isEmpty())
            o.deliveryDate = date;
        List<String> changes = p.get("isChangeProductQuantity");
        for (int i = 0; changes != null && i < changes.size(); i++) {
            String[] change = changes.get(i).split("-");
            for (Entry e : o.entries)
                if (change.length == 2 && e.product.code.equals(change[0]) && change[1].matches("\\d+") && Integer.parseInt(change[1]) > 0)
                    e.quantity = Integer.parseInt(change[1]);
        }
        return orderData(o);
    }

    // ---------------------------------------------------------------- messages

    private Object messages(User u, String path, Map<String, List<String>> p) {
        if (path.equals("/messages/count")) {
            int count = 0;
            for (Map<String, Object> m : u.messages)
                if ("UNREAD".equals(m.get("status")))
                    count++;
            return map("count", count);
        }
        if (path.equals("/messages"))
            return page(u.messages, p, "notificationCenterDatas");
        Map<String, Object> message = null;
        for (Map<String, Object> m : u.messages)
            if (m.get("pk").equals(first(p, "code")))
                message = m;
        if (message == null)
            throw new Failure(404, "UnknownIdentifierError", "消息不存在");
        if (path.equals("/messages/update")) {
            if ("DELETE".equals(first(p, "status")))
                u.messages.remove(message);
            else
                message.put("status", first(p, "status"));
            return map("result", "true");
        }
        return map("notificationCenterData", message);
    }

    // ---------------------------------------------------------------- finance

    /** The customer's delivered orders grouped by month (yyyyMM). */
    private Map<String, List<Order>> deliveredByMonth(User u) {
        Map<String, List<Order>> months = new LinkedHashMap<String, List<Order>>();
        for (Order o : orders.values())
            if (o.uid.equals(u.uid) && !o.deliveries.isEmpty()) {
                String month = o.created.substring(0, 4) + o.created.substring(5, 7);
                if (!months.containsKey(month))
                    months.put(month, new ArrayList<Order>());
                months.get(month).add(o);
            }
        return months;
    }

    private static boolean inRange(String month, Map<String, List<String>> p) {
        String start = first(p, "startYm");
        String end = first(p, "endYm");
        return (start.isEmpty() || month.compareTo(start) >= 0) && (end.isEmpty() || month.compareTo(end) <= 0);
    }

    private Object bills(User u, Map<String, List<String>> p) {
        List<Object> list = new ArrayList<Object>();
        for (Map.Entry<String, List<Order>> month : deliveredByMonth(u).entrySet()) {
            if (!inRange(month.getKey(), p))
                continue;
            BigDecimal delivered = BigDecimal.ZERO;
            for (Order o : month.getValue())
                delivered = delivered.add(total(o.entries));
            BigDecimal paid = BigDecimal.ZERO;
            for (Map<String, Object> pay : u.payments)
                if (pay.get("paymentDate").toString().replace("-", "").startsWith(month.getKey()))
                    paid = paid.add(amount(pay.get("paymentAmount")));
            list.add(map("billYM", month.getKey(), "currentDeliveryAmount", money(delivered), "currentCostConfirm", money(delivered),
                    "currentCostProcess", money(BigDecimal.ZERO), "currentPaymentAmount", money(paid),
                    "currentBalance", money(delivered.subtract(paid)), "currency", map("isocode", "CNY")));
        }
        return page(list, p, "customerStatementDatas");
    }

    private Object billDetail(User u, String month, Map<String, List<String>> p) {
        List<Object> list = new ArrayList<Object>();
        List<Order> delivered = deliveredByMonth(u).get(month);
        for (int i = 0; delivered != null && i < delivered.size(); i++)
            for (String[] d : delivered.get(i).deliveries) {
                BigDecimal amount = total(delivered.get(i).entries);
                list.add(map("deliveryNo", d[0], "vchrNo", "V" + d[0].substring(1), "fmtBillDate", delivered.get(i).created.substring(0, 10),
                        "deliveryAmt", money(amount), "confirmAmt", money(amount), "discount", money(BigDecimal.ZERO), "balance", money(amount)));
            }
        return page(list, p, "customerStatementDetailDatas");
    }

    private Object deliveryItems(User u, String voucher, Map<String, List<String>> p) {
        List<Object> list = new ArrayList<Object>();
        for (Order o : orders.values())
            for (String[] d : o.deliveries)
                if (o.uid.equals(u.uid) && voucher.equals("V" + d[0].substring(1)))
                    for (Entry e : o.entries)
                        list.add(map("productName", e.product.name, "productCode", e.product.code, "price", money(e.product.price),
                                "qty", e.quantity + e.product.unit, "amt", money(e.product.price.multiply(new BigDecimal(e.quantity))),
                                "deliveryNo", d[0], "sapOrderNo", "45" + o.code.substring(2)));
        return page(list, p, "statementDeliveryDetailDatas");
    }

    /**
     * A plan of 2000.00 a month, newest first: each month of the range asked for, or without one
     * the twelve months up to this one; what was ordered (not cancelled) in a month is its actual.
     */
    private Object plans(User u, Map<String, List<String>> p) {
        List<Object> list = new ArrayList<Object>();
        String start = first(p, "startYm");
        String end = first(p, "endYm");
        int ym = Integer.parseInt(end.isEmpty() ? now().substring(0, 4) + now().substring(5, 7) : end);
        for (int n = 0; start.isEmpty() ? n < 12 : ym >= Integer.parseInt(start); n++, ym = ym % 100 == 1 ? ym - 89 : ym - 1) {
            String month = String.valueOf(ym);
            BigDecimal scheduled = new BigDecimal("2000.00");
            BigDecimal actual = BigDecimal.ZERO;
            for (Map<String, Object> line : planLines(u, month))
                actual = actual.add(amount(line.get("actualPurchasing")));
            list.add(map("date", month, "scheduledPurchasing", money(scheduled), "actualPurchasing", money(actual),
                    "percent", actual.multiply(new BigDecimal(100)).divide(scheduled, 0, BigDecimal.ROUND_HALF_UP).toPlainString()));
        }
        return page(list, p, "annualProcurementPlanDatas");
    }

    private List<Map<String, Object>> planLines(User u, String month) {
        Map<String, BigDecimal> actual = new LinkedHashMap<String, BigDecimal>();
        for (Order o : orders.values())
            if (o.uid.equals(u.uid) && !o.status.equals("CANCELLED") && o.created.startsWith(month.substring(0, 4) + "-" + month.substring(4)))
                for (Entry e : o.entries) {
                    BigDecimal before = actual.containsKey(e.product.code) ? actual.get(e.product.code) : BigDecimal.ZERO;
                    actual.put(e.product.code, before.add(e.product.price.multiply(new BigDecimal(e.quantity))));
                }
        List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, BigDecimal> line : actual.entrySet()) {
            BigDecimal scheduled = new BigDecimal("500.00");
            lines.add(map("productCode", line.getKey(), "productName", products.get(line.getKey()).name, "date", month,
                    "createTime", month.substring(0, 4) + "-01-01", "scheduledPurchasing", money(scheduled), "actualPurchasing", money(line.getValue()),
                    "percent", line.getValue().multiply(new BigDecimal(100)).divide(scheduled, 0, BigDecimal.ROUND_HALF_UP).toPlainString()));
        }
        return lines;
    }

    private Object planDetail(User u, String month, Map<String, List<String>> p) {
        return page(planLines(u, month), p, "monthlyProcuremenPlanDatas");
    }

    // ---------------------------------------------------------------- the bank (a stand-in)

    /** The bank's payment page for an amount; paying goes to the bank, not to this server's /rest. */
    private String bankPage(String uid, String amount) {
        return "<html><body><h3>招商银行（模拟）</h3><p>付款金额：" + amount + "</p>"
                + "<a href=\"http://127.0.0.1:" + PORT + "/bank/pay?uid=" + uid + "&amount=" + amount + "\">确认支付</a></body></html>";
    }

    private String bank(String path, Map<String, List<String>> p) {
        if (path.equals("/bank/pay")) {
            User u = users.get(first(p, "uid"));
            BigDecimal amount = new BigDecimal(first(p, "amount"));
            if (u == null || amount.signum() <= 0)
                throw new Failure(400, "PaymentError", "付款失败");
            u.balance = u.balance.subtract(amount);
            payment(u, "PAY" + (++sequence), now().substring(0, 10), amount.toPlainString());
            return "<html><body><p>支付成功</p><a href=\"http://localhost:" + PORT + "/rest/cmbpay/return\">返回商户</a>"
                    + "<script>location.href='http://127.0.0.1:" + PORT + "/bank/MB_EUserP_PayOK';</script></body></html>";
        }
        return "<html><body><p>支付成功</p><a href=\"http://localhost:" + PORT + "/rest/cmbpay/return\">返回商户</a></body></html>";
    }

    // ---------------------------------------------------------------- helpers

    /** One page of a list: pageNo (or currentPage) from 0, pageSize rows, and the total. */
    private static Map<String, Object> page(List<?> list, Map<String, List<String>> p, String key) {
        int size = number(p, "pageSize", list.size() == 0 ? 1 : list.size());
        int pageNo = number(p, "pageNo", number(p, "currentPage", 0));
        int from = Math.min(list.size(), pageNo * Math.max(size, 1));
        int to = Math.min(list.size(), from + Math.max(size, 1));
        return map(key, new ArrayList<Object>(list.subList(from, to)), "pagination",
                map("currentPage", pageNo, "pageSize", size, "totalResults", list.size()));
    }

    static String money(BigDecimal value) {
        return "¥" + new DecimalFormat("#,##0.00").format(value);
    }

    private static BigDecimal amount(Object money) {
        return new BigDecimal(money.toString().replace("¥", "").replace(",", ""));
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < pairs.length; i += 2)
            map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }
}
