/*
 * Keeps the local record of purchases, cached product prices and the bundled product list, loading
 * each lazily. Purchases and prices are persisted as JSON in PrefsStore. Buy records live in one
 * in-memory GooglePayAllBuyInfo whose list is shared by the buy-record methods, so their changes
 * are visible at once but reach storage only when saveBuyInfo runs. createOrder, finishOrder,
 * markOrderFailed, removeOrder and updateSubscription2 save; addBuyInfo, markItemPurchased and
 * markPurchased leave saving to the caller. Records carry a numeric buyStatues set at different
 * points to 10, 19, 21, 22 or 29, and 29 is the value getAllUnFinishOrderIds checks for.
 */
package com.model.pay;

import android.content.Context;
import android.text.TextUtils;

import app.task.ConfigUtil;
import app.task.JsonUtils;
import app.task.Logger;
import app.task.PrefsStore;

import com.android.billingclient.api.ProductDetails;
import com.google.gson.reflect.TypeToken;
import com.model.base.bean.GooglePayPriceInfoBean;
import com.model.pay.net.PayRequestCreateResult;
import com.model.pay.net.PayRequestManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import callback.RequestCallback;

public class GooglePayStore {
    /**
     * Lazily loaded cache; go through getBuyInfoData so it is read from prefs on first use.
     */
    public GooglePayAllBuyInfo buyInfoData;
    public ArrayList<GooglePayProductBean> productBeans;
    /**
     * Null until getPriceInfoList first reads it; savePriceList writes prefs but does not refresh
     * this field.
     */
    public ArrayList<GooglePayPriceInfoBean> priceInfoList;

    public void createOrder(GooglePayProductBean productBean, final PurchaseCallback callback) {
        // With a null callback no server request is made at all.
        if (callback != null) {
            PayRequestManager.getInstance().createOrder(productBean.productId, new RequestCallback() {
                @Override
                public void onSuccess(String data) {
                    if (TextUtils.isEmpty(data)) {
                        callback.onFail("");
                    } else {
                        try {
                            String json = data;
                            // The response is parsed into PayRequestCreateResult and its order_id
                            // becomes the local record's orderId. A parse error, or an exception
                            // thrown by callback.onSuccess, ends in the catch and reports onFail.
                            PayRequestCreateResult createResult = JsonUtils.fromJson(json, PayRequestCreateResult.class);
                            String orderId = createResult.order_id;
                            ArrayList<GooglePayAllBuyInfo.BuyInfo> allBuyInfoList = getBuyInfoList();
                            GooglePayAllBuyInfo.BuyInfo buyInfo = createBuyInfo(
                                    productBean.productId,
                                    orderId,
                                    productBean.type,
                                    productBean.subPeriod);
                            // The record is added with status 10 from createBuyInfo and then moved
                            // to 19. Because the list is the shared one, setting the status after
                            // adding still updates the stored entry.
                            allBuyInfoList.add(buyInfo);
                            buyInfo.buyStatues = 19;
                            // The caller hears of success before the record is written, so
                            // saveBuyInfo is skipped if onSuccess throws.
                            callback.onSuccess(orderId);
                            saveBuyInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onFail("");
                        }
                    }
                }

                @Override
                public void onFailure(int code, String error) {
                    callback.onFail("");
                }
            });
        }
    }

    /**
     * Builds a record in status 10 without adding it to the list or saving it.
     */
    public GooglePayAllBuyInfo.BuyInfo createBuyInfo(String productId, String orderId, int type, String subPeriod) {
        GooglePayAllBuyInfo.BuyInfo buyInfo = new GooglePayAllBuyInfo.BuyInfo();
        buyInfo.productId = productId;
        buyInfo.orderId = orderId;
        buyInfo.type = type;
        buyInfo.subPeriod = subPeriod;
        buyInfo.buyStatues = 10;
        return buyInfo;
    }

    public GooglePayAllBuyInfo getBuyInfoData() {
        // Reads prefs once. An empty value, or JSON that parses to null, falls back to an empty
        // GooglePayAllBuyInfo, so this never returns null.
        if (buyInfoData == null) {
            String response = PrefsStore.getInstance().getString("GooglePayAllBuyInfo", "");
            if (!TextUtils.isEmpty(response)) {
                buyInfoData = JsonUtils.fromJson(response, GooglePayAllBuyInfo.class);
            }
            if (buyInfoData == null) {
                buyInfoData = new GooglePayAllBuyInfo();
            }
        }
        return buyInfoData;
    }

    public ArrayList<GooglePayAllBuyInfo.BuyInfo> getBuyInfoList() {
        ArrayList<GooglePayAllBuyInfo.BuyInfo> allBuyInfoList = getBuyInfoData().allBuyInfoList;
        // A stored object without a list gets an empty one attached, so callers can add to the
        // result and have it saved.
        if (allBuyInfoList == null) {
            allBuyInfoList = new ArrayList<>();
            getBuyInfoData().allBuyInfoList = allBuyInfoList;
        }
        return allBuyInfoList;
    }

    public String getAllUnFinishOrderIds() {
        ArrayList<GooglePayAllBuyInfo.BuyInfo> allBuyInfoList = getBuyInfoList();
        StringBuilder strOrderIds = new StringBuilder();
        for (int i = 0; i < allBuyInfoList.size(); i++) {
            GooglePayAllBuyInfo.BuyInfo buyInfo = allBuyInfoList.get(i);
            // Only records that are not consumed and have status 29 are listed. A comma goes
            // before each pair and the leading one is stripped afterwards, e.g. records (o1,p1)
            // and (o2,p2) give "o1:p1,o2:p2"; no records give an empty string.
            if (!buyInfo.isConsume && buyInfo.buyStatues == 29) {
                strOrderIds.append(",");
                strOrderIds.append(buyInfo.orderId);
                strOrderIds.append(":");
                strOrderIds.append(buyInfo.productId);
            }
        }
        String strOrderIds2 = strOrderIds.toString();
        if (strOrderIds2.startsWith(",")) {
            strOrderIds2 = strOrderIds2.substring(1);
        }
        Logger.logDebug("AppGooglePay8", "getAllUnFinishOrderID db:" + strOrderIds2);
        return strOrderIds2;
    }

    /**
     * Appends an unconsumed status-29 record without checking for an existing one with the same
     * ids, and does not save.
     */
    public void addBuyInfo(String productId, String orderId, int type) {
        GooglePayAllBuyInfo.BuyInfo buyInfo = new GooglePayAllBuyInfo.BuyInfo();
        buyInfo.productId = productId;
        buyInfo.type = type;
        buyInfo.buyStatues = 29;
        buyInfo.orderId = orderId;
        buyInfo.isConsume = false;
        ArrayList<GooglePayAllBuyInfo.BuyInfo> allBuyInfoList = getBuyInfoList();
        allBuyInfoList.add(buyInfo);
    }

    /**
     * Every record with this productId is set to 29, not just the first. A new consumed type-2
     * record is added only when none matched.
     */
    public void markItemPurchased(String productId, String orderId) {
        ArrayList<GooglePayAllBuyInfo.BuyInfo> allBuyInfoList = getBuyInfoList();
        boolean finish = false;
        for (GooglePayAllBuyInfo.BuyInfo buyInfo : allBuyInfoList) {
            if (buyInfo.productId.equals(productId)) {
                buyInfo.buyStatues = 29;
                finish = true;
            }
        }
        if (!finish) {
            GooglePayAllBuyInfo.BuyInfo buyInfo = new GooglePayAllBuyInfo.BuyInfo();
            buyInfo.productId = productId;
            buyInfo.type = 2;
            buyInfo.buyStatues = 29;
            buyInfo.orderId = orderId;
            buyInfo.isConsume = true;
            allBuyInfoList.add(buyInfo);
        }
    }

    public void finishOrder(String orderId) {
        ArrayList<GooglePayAllBuyInfo.BuyInfo> buyInfoList = getBuyInfoList();
        for (GooglePayAllBuyInfo.BuyInfo buyInfo : buyInfoList) {
            if (orderId.equals(buyInfo.orderId)) {
                buyInfo.buyStatues = 29;
                // Only the first record with this orderId is changed. Type-1 records keep their
                // isConsume flag; all other types become consumed.
                if (buyInfo.type != 1) {
                    buyInfo.isConsume = true;
                }
                break;
            }
        }
        saveBuyInfo();
    }

    /**
     * Same as markItemPurchased, except that a new record gets type 3. Returns true when an
     * existing record was updated and false when one was added.
     */
    public boolean markPurchased(String productId, String orderId) {
        ArrayList<GooglePayAllBuyInfo.BuyInfo> allBuyInfoList = getBuyInfoList();
        boolean finish = false;
        for (GooglePayAllBuyInfo.BuyInfo buyInfo : allBuyInfoList) {
            if (buyInfo.productId.equals(productId)) {
                buyInfo.buyStatues = 29;
                finish = true;
            }
        }
        if (!finish) {
            GooglePayAllBuyInfo.BuyInfo buyInfo = new GooglePayAllBuyInfo.BuyInfo();
            buyInfo.productId = productId;
            buyInfo.type = 3;
            buyInfo.buyStatues = 29;
            buyInfo.orderId = orderId;
            buyInfo.isConsume = true;
            allBuyInfoList.add(buyInfo);
        }
        return finish;
    }

    public void markOrderFailed(String productId, String orderId) {
        ArrayList<GooglePayAllBuyInfo.BuyInfo> buyInfoList = getBuyInfoList();
        for (GooglePayAllBuyInfo.BuyInfo buyInfo : buyInfoList) {
            // The first record with this orderId gets status 21; the save runs even when nothing
            // matched.
            if (orderId.equals(buyInfo.orderId)) {
                buyInfo.buyStatues = 21;
                break;
            }
        }
        saveBuyInfo();
    }

    public void removeOrder(String productId, String orderId) {
        ArrayList<GooglePayAllBuyInfo.BuyInfo> buyInfoList = getBuyInfoList();
        for (GooglePayAllBuyInfo.BuyInfo buyInfo : buyInfoList) {
            // The break right after remove matters: continuing the for-each over the list it just
            // changed could throw ConcurrentModificationException.
            if (orderId.equals(buyInfo.orderId)) {
                buyInfo.buyStatues = 22;
                buyInfoList.remove(buyInfo);
                break;
            }
        }
        saveBuyInfo();
    }

    /**
     * Searches newest first. A match on orderId anywhere in the list wins; only if none matches is
     * the same string compared with productId, again from the end. Returns null when neither
     * matches.
     */
    public GooglePayAllBuyInfo.BuyInfo findByOrderOrProductId(String orderId) {
        ArrayList<GooglePayAllBuyInfo.BuyInfo> buyInfoList = getBuyInfoList();
        GooglePayAllBuyInfo.BuyInfo buyInfo;
        for (int i = buyInfoList.size() - 1; i >= 0; i--) {
            buyInfo = buyInfoList.get(i);
            if (buyInfo.orderId.equals(orderId)) {
                return buyInfo;
            }
        }
        for (int i = buyInfoList.size() - 1; i >= 0; i--) {
            buyInfo = buyInfoList.get(i);
            if (buyInfo.productId.equals(orderId)) {
                return buyInfo;
            }
        }
        return null;
    }

    /**
     * Mirror of findByOrderOrProductId with productId tried first, so the last-added record for a
     * product wins, e.g. two records for p1 return the later one.
     */
    public GooglePayAllBuyInfo.BuyInfo findByProductOrOrderId(String productId) {
        ArrayList<GooglePayAllBuyInfo.BuyInfo> buyInfoList = getBuyInfoList();
        GooglePayAllBuyInfo.BuyInfo buyInfo;
        for (int i = buyInfoList.size() - 1; i >= 0; i--) {
            buyInfo = buyInfoList.get(i);
            if (buyInfo.productId.equals(productId)) {
                return buyInfo;
            }
        }
        for (int i = buyInfoList.size() - 1; i >= 0; i--) {
            buyInfo = buyInfoList.get(i);
            if (buyInfo.orderId.equals(productId)) {
                return buyInfo;
            }
        }
        return null;
    }

    public String updateSubscription2(String productId, int subState, String expirationDateMs) {
        String date = "";
        ArrayList<GooglePayAllBuyInfo.BuyInfo> subsBuyInfoList = getBuyInfoList();
        boolean finish = false;
        // Every record with this productId is updated. date ends up as the expiry passed in, since
        // each match gets the same value.
        for (GooglePayAllBuyInfo.BuyInfo subsBuyInfo : subsBuyInfoList) {
            if (subsBuyInfo.productId.equals(productId)) {
                subsBuyInfo.buyStatues = 29;
                subsBuyInfo.subStatues = subState;
                subsBuyInfo.expiresDate = expirationDateMs;
                date = subsBuyInfo.expiresDate;
                finish = true;
            }
        }
        if (!finish) {
            // When nothing matches, a consumed type-3 record with an empty orderId is created. The
            // result is expirationDateMs, or "" when that is null or empty.
            GooglePayAllBuyInfo.BuyInfo subsBuyInfo = new GooglePayAllBuyInfo.BuyInfo();
            subsBuyInfo.productId = productId;
            subsBuyInfo.type = 3;
            subsBuyInfo.buyStatues = 29;
            subsBuyInfo.isConsume = true;
            subsBuyInfo.subStatues = subState;
            subsBuyInfo.expiresDate = expirationDateMs;
            subsBuyInfo.orderId = "";
            subsBuyInfoList.add(subsBuyInfo);
            date = subsBuyInfo.expiresDate;
        }
        saveBuyInfo();
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        return date;
    }

    /**
     * Matches on sku and returns that price bean as JSON, or null when no price list is cached or
     * the product is absent.
     */
    public String getPriceJson(String productId) {
        ArrayList<GooglePayPriceInfoBean> priceList = getPriceInfoList();
        if (priceList != null && !priceList.isEmpty()) {
            for (GooglePayPriceInfoBean info : priceList) {
                if (info.sku.equals(productId)) {
                    return JsonUtils.toJson(info);
                }
            }
        }
        return null;
    }

    public ArrayList<GooglePayPriceInfoBean> getPriceInfoList() {
        if (priceInfoList == null) {
            String json = PrefsStore.getInstance().getString("GooglePayDetailList", "");
            Type type = new TypeToken<ArrayList<GooglePayPriceInfoBean>>() {
            }.getType();
            priceInfoList = (ArrayList<GooglePayPriceInfoBean>) JsonUtils.fromJson(json, type);
        }
        return priceInfoList;
    }

    public void savePriceList(List<ProductDetails> priceList) {
        ArrayList<GooglePayPriceInfoBean> listBeans = new ArrayList<>();
        for (ProductDetails pd : priceList) {
            GooglePayPriceInfoBean priceBean = new GooglePayPriceInfoBean();
            priceBean.sku = pd.getProductId();
            if (pd.getOneTimePurchaseOfferDetails() != null) {
                String allPrice = pd.getOneTimePurchaseOfferDetails().getFormattedPrice();
                Logger.logDebug("AppGooglePay8", "saveProductDetailList google formattedPrice:" + allPrice);
                // The formatted price is split into digits with separators and everything else,
                // e.g. "$1,299.00" gives price "1,299.00" and priceCountryApiType "$". The numeric
                // amount comes from micros, e.g. 1299000000 / 1000000 = 1299.0.
                priceBean.price = allPrice.replaceAll("[^0-9,.]", "");
                priceBean.priceCountryApiType = allPrice.replaceAll("[0-9,.]", "");
                priceBean.priceCountryApiCode = pd.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                priceBean.priceNumber = (double) pd.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000;
            }
            // For subscriptions only the first pricing phase of the first offer is used. Because
            // this block runs second, its values would replace any set from one-time details.
            if (pd.getSubscriptionOfferDetails() != null) {
                List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = pd.getSubscriptionOfferDetails();
                if (!offerDetailsList.isEmpty()) {
                    ProductDetails.SubscriptionOfferDetails offerDetails = offerDetailsList.get(0);
                    ProductDetails.PricingPhases pricingPhases = offerDetails.getPricingPhases();
                    if (!pricingPhases.getPricingPhaseList().isEmpty()) {
                        ProductDetails.PricingPhase pricingPhase = (ProductDetails.PricingPhase) pricingPhases.getPricingPhaseList().get(0);
                        String allPrice = pricingPhase.getFormattedPrice();
                        Logger.logDebug("AppGooglePay8", "saveProductDetailList google formattedPrice:" + allPrice);
                        priceBean.price = allPrice.replaceAll("[^0-9,.]", "");
                        priceBean.priceCountryApiType = allPrice.replaceAll("[0-9,.]", "");
                        priceBean.priceCountryApiCode = pricingPhase.getPriceCurrencyCode();
                        priceBean.priceNumber = (double) pricingPhase.getPriceAmountMicros() / 1000000;
                    }
                }
            }
            // Every product gets a bean; one with neither kind of details has only sku set.
            listBeans.add(priceBean);
        }
        String json = JsonUtils.toJson(listBeans);
        Logger.logDebug("AppGooglePay8", "saveProductDetailList json:" + json);
        PrefsStore.getInstance().putString("GooglePayDetailList", json);
    }

    public void saveBuyInfo() {
        // Serializes the whole cached GooglePayAllBuyInfo, so in-memory changes made by any method
        // are written here.
        String json = JsonUtils.toJson(getBuyInfoData());
        Logger.logDebug("AppGooglePay8", "saveAllBuyInfo json:" + json);
        PrefsStore.getInstance().putString("GooglePayAllBuyInfo", json);
    }

    public ArrayList<GooglePayProductBean> getProductBeans(Context context) {
        // The bundled product_info.json is read once. A file that is empty or parses to null
        // leaves an empty list that is cached and not retried.
        if (productBeans == null) {
            String json = ConfigUtil.loadConfigFile(context, "product_info.json");
            Logger.logDebug("AppGooglePay8", "initProductBeans json:" + json);
            if (!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<ArrayList<GooglePayProductBean>>() {
                }.getType();
                productBeans = (ArrayList<GooglePayProductBean>) JsonUtils.fromJson(json, type);
                Logger.logDebug("AppGooglePay8", "productBeans productBeans:" + (productBeans != null ? productBeans.size() : 0));
            } else {
                Logger.logDebug("AppGooglePay8", "**************error******************product_info.json is empty");
            }
            if (productBeans == null) productBeans = new ArrayList<>();
        }
        return productBeans;
    }

    /**
     * Outcome of createOrder: onSuccess receives the server order id, and onFail receives an empty
     * string.
     */
    public interface PurchaseCallback {
        void onSuccess(String str);

        void onFail(String str);
    }
}
