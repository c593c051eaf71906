/*
 * A product record stored as map entries under fixed string keys, with typed getters and setters
 * over its parent map class. The get override adds computed keys: "fmtname", "fmtprice", "fmtqty"
 * and "fmtpromotion" build display text on every lookup, and "smallpic" falls back to a
 * placeholder URI when empty. So any code that reads this map by key gets formatted values. The
 * list getters create and store an empty list when the key is missing.
 */
package com.sollanex.order;

import android.text.Html;
import android.text.Spanned;

import com.sollanex.util.AppUtils;
import com.velnevel.mbase.http.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class Product extends LazyMap {

	public static final String codeKey = "code";
	public static final String nameKey = "name";
	public static final String priceKey = "price";
    public static final String totalPriceKey = "totalprice";
	public static final String unitKey = "unit";
    public static final String quantityKey = "quantity";
	public static final String promotionsKey = "promotions";
	public static final String smallPicKey = "smallpic";
	public static final String bigPicsKey = "bigpics";

	public static final String fmtNameKey = "fmtname";
	public static final String fmtPriceKey = "fmtprice";
	public static final String fmtQtyKey = "fmtqty";
	public static final String fmtPromotionKey = "fmtpromotion";

	public static final String giveAwayKey = "giveAway";

	public void setCode(String code) {
		put(codeKey, code);
	}

	public String getCode() {
		return Utils.toStringOrEmpty(get(codeKey));
	}

	public void setName(String name) {
		put(nameKey, name);
	}

	public String getName() {
		return Utils.toStringOrEmpty(get(nameKey));
	}

	public void setPromotions(List<String> promotions) {
		put(promotionsKey, promotions);
	}

	@SuppressWarnings({ "unchecked" })
	public List<String> getPromotions() {
		// A missing list is stored before it is returned, so items added to the returned list stay
		// in the product.
		List<String> list = (List<String>) get(promotionsKey);
		if (list == null) {
			setPromotions(list = new ArrayList<String>());
		}
		return list;
	}

	public void setPrice(String price) {
		put(priceKey, price);
	}

	public String getPrice() {
		return Utils.toStringOrEmpty(get(priceKey));
	}

	public void setTotalPrice(String price) {
		put(totalPriceKey, price);
	}

	public String getTotalPrice() {
		return Utils.toStringOrEmpty(get(totalPriceKey));
	}

	public void setUnit(String unit) {
		put(unitKey, unit);
	}

	public String getUnit() {
		return Utils.toStringOrEmpty(get(unitKey));
	}

	public void setQuantity(String qty) {
		put(quantityKey, qty);
	}

	public String getQuantity() {
		return Utils.toStringOrEmpty(get(quantityKey));
	}
	
	public void setSmallPic(String url) {
		put(smallPicKey, url);
	}

	public String getSmallPic() {
		// Reads the delegate directly because get(smallPicKey) routes back to this method and
		// would call itself forever.
		String url =  Utils.toStringOrEmpty(getDelegate().get(smallPicKey));
		if(url.isEmpty()){
			url = AppUtils.getPlaceholderUri();
		}
		return url;
	}

	public void setGiveAway(String give){
		put(giveAwayKey, give);
	}
	public String getGiveAway(){
		return Utils.toStringOrEmpty(get(giveAwayKey));
	}
	
	public void setBigPics(List<String> picList) {
		put(bigPicsKey, picList);
	}

	@SuppressWarnings("unchecked")
	public List<String> getBigPics() {
		List<String> picList = (List<String>) get(bigPicsKey);
		if (picList == null) {
			setBigPics(picList = new ArrayList<String>());
		}
		return picList;
	}
	
	@Override
	public Object get(Object key) {
		Object obj = null;

		// The key must not be null, since equals is called on it.
		if (key.equals(fmtNameKey)) {
			obj = formatName();
		} else if (key.equals(fmtPromotionKey)) {
			obj = formatPromotion();
		} else if (key.equals(fmtPriceKey)) {
			obj = formatPrice();
		} else if (key.equals(fmtQtyKey)) {
            obj = formatQuantity();
		} else if (key.equals(smallPicKey)) {
			obj = getSmallPic();
		} else {
			obj = super.get(key);
		}

		return obj;
	}
    /**
     * Compared with compareTo, so any scale counts: "0.00" equals zero.
     */
    public static BigDecimal zeroValue = new BigDecimal("0");
	public String formatPrice() {
		try {
			// Example: a price of "1,200.50" loses the commas, parses to 1200.50 and yields
			// "1,200.50/" plus the unit. The unmodified price string is used.
			String price = Utils.toStringOrDefault(getPrice(), "0");
			if (price.isEmpty()) {
				price = "0";
			}
			if (price.startsWith("\u00a5")) {
				price = price.substring(1);
			}
			// Give-away items return a fixed label before parsing, so their price is never
			// checked.
			if("true".equals(getGiveAway())){
				return "\u514d\u8d39";
			}
			BigDecimal bd = new BigDecimal(price.replaceAll(",", ""));
            // Zero or negative prices produce an empty string. Unparsable prices fall into the
            // catch and return the raw price.
            if(bd.compareTo(zeroValue) <= 0){
                return "";
            }
		} catch (Exception e) {
			e.printStackTrace();
			return getPrice();
		}
		return getPrice() + "/" + getUnit();
	}

	public Spanned formatName() {
		// Example: code "A1" and name "Tea" give "[A1] Tea", with the bracketed code in the
		// #333333 font color.
		return Html.fromHtml("<font color='#333333'>[" + getCode()
				+ "]</font> " + getName());
	}

	public String formatQuantity() {
		// There is no separator: "12" and "box" give "12box".
		return getQuantity() + getUnit();
	}

	public String formatPromotion() {
		String promotion = "";
		List<String> pros = getPromotions();
		if (pros != null) {
			for (String anUie : pros) {
				// Each promotion gets a leading space, so ["a","b"] gives " a b". The list is
				// never null here, because getPromotions creates one.
				promotion += " " + anUie;
			}
		}
		return promotion;
	}


}
