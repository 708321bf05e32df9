/*
 * Builds BannerCardBase bids from a JSON object, from three strings, or from an ad-view JSON with
 * a controller, and tests bundles or strings for the bid keys amznbdr, sdkb and impUrl. Each
 * public builder first calls hasInvalidArguments, which asks ArgumentValidator. On a rejection it
 * either rethrows or logs a FATAL error and makes the caller return null, and throwOnInvalidArgs
 * decides which. The two create methods look up the bidder's adapter in BidderRegistry and then
 * return null.
 */
package aps.bridge;

import android.content.Context;
import android.os.Bundle;

import com.amazon.aps.ads.model.a_2;
import com.amazon.aps.ads.util.adview.i_2;
import com.amazon.device.ads.AdType;

import callback.AdCallback;

import util.StringUtils;

import mediation.AdLoadResult;
import mediation.AdResult;
import mediation.BidderRegistry;

import logging.ApsErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

import reporting.ErrorCode;
import reporting.LogLevel;

import validation.ArgumentValidator;

public class BidFactory {
    /**
     * Decides whether validation failures are rethrown or logged; it is false once the class has
     * loaded.
     */
    private static boolean throwOnInvalidArgs;

    static {
        // Runs the private constructor once at class load, which sets throwOnInvalidArgs to false.
        new BidFactory();
    }

    private BidFactory() {
        throwOnInvalidArgs = false;
    }

    /**
     * Returns true when ArgumentValidator rejects objs; every caller treats true as a signal to
     * return null.
     */
    public static boolean hasInvalidArguments(Object... objs) {
        try {
            ArgumentValidator.validate(objs);
            return false;
        } catch (IllegalArgumentException e) {
            if (throwOnInvalidArgs) {
                throw e;
            }
            ApsErrorLogger.logException(LogLevel.FATAL, ErrorCode.EXCEPTION, "Invalid argument for calling the method", e);
            return true;
        }
    }

    /*default*/ static void reportError(String str) {
        // Uses the same flag as hasInvalidArguments to choose between throwing and logging at
        // ERROR level.
        if (isThrowOnInvalidArgs()) {
            throw new IllegalStateException(str);
        }
        ApsErrorLogger.log(LogLevel.ERROR, ErrorCode.EXCEPTION, str);
    }

    /**
     * Returns null in both branches; the only other effect is the BidderRegistry lookup for the
     * card's bidder.
     */
    public static AdLoadResult createAdLoadResult(Context context, BannerCardBase bannerCardBase,
                                                  AdCallback adCallback) {
        if (hasInvalidArguments(context, bannerCardBase, adCallback)) {
            return null;
        }
        BidderRegistry.getInstance().findAdapter(bannerCardBase.getBidder());
        return null;
    }

    public static AdResult createAdRequestResult(Context context, BannerCardBase bannerCardBase,
                                                 AdCallback adCallback) {
        if (hasInvalidArguments(context, bannerCardBase, adCallback)) {
            return null;
        }
        BidderRegistry.getInstance().findAdapter(bannerCardBase.getBidder());
        return null;
    }

    public static boolean isThrowOnInvalidArgs() {
        return throwOnInvalidArgs;
    }

    /**
     * A missing key, or an sdkb value that is not an object, makes getString or getJSONObject
     * throw JSONException.
     */
    public static BannerCardBase parseBid(a_2 adRequest2, JSONObject jSONObject)
            throws JSONException {
        if (hasInvalidArguments(adRequest2, jSONObject)) {
            return null;
        }
        BannerCardBase bannerCardBase = new BannerCardBase("", adRequest2);
        bannerCardBase.setBidder(jSONObject.getString("amznbdr"));
        bannerCardBase.setBridgingBidderExtra(jSONObject.getJSONObject("sdkb"));
        bannerCardBase.setImpressionUrl(jSONObject.getString("impUrl"));
        return bannerCardBase;
    }

    /**
     * Expects strArr in the order bidder, sdkb JSON text, impression URL. Fewer than three
     * elements throws ArrayIndexOutOfBoundsException, and bad JSON at index 1 throws
     * JSONException.
     */
    public static BannerCardBase parseBidFromStrings(a_2 adRequest2, String... strArr)
            throws JSONException {
        if (hasInvalidArguments(adRequest2, strArr)) {
            return null;
        }
        BannerCardBase bannerCardBase = new BannerCardBase("", adRequest2);
        bannerCardBase.setBidder(strArr[0]);
        bannerCardBase.setBridgingBidderExtra(new JSONObject(strArr[1]));
        bannerCardBase.setImpressionUrl(strArr[2]);
        return bannerCardBase;
    }

    public static BannerCardBase parseBidForAdView(JSONObject jSONObject, i_2 adViewController) throws JSONException {
        if (hasInvalidArguments(jSONObject, adViewController)) {
            return null;
        }
        // The size comes from the JSON's height and width strings, passed height first; for
        // example, height "50" and width "320" become create(DISPLAY, 50, 320). Non-numeric text
        // throws NumberFormatException.
        BannerCardBase bannerCardBase = new BannerCardBase("",
                AdSizeFactory.create(AdType.DISPLAY, Integer.parseInt(jSONObject.getString("height")),
                        Integer.parseInt(jSONObject.getString("width"))));
        bannerCardBase.setBidder(jSONObject.getString("amznbdr"));
        bannerCardBase.setBridgingBidderExtra(jSONObject.getJSONObject("sdkb"));
        bannerCardBase.setImpressionUrl(jSONObject.getString("impUrl"));
        // Unlike the other two parsers, this card also keeps the ad view controller.
        bannerCardBase.setAdViewController(adViewController);
        return bannerCardBase;
    }

    /**
     * True only for a non-null, non-empty bundle that holds all three keys; their values are not
     * checked.
     */
    public static boolean hasBidKeys(Bundle bundle) {
        return bundle != null && !bundle.isEmpty() && bundle.containsKey("amznbdr") &&
                bundle.containsKey("sdkb") && bundle.containsKey("impUrl");
    }

    /**
     * This is a plain substring test, so for example "amznbdr,sdkb,impUrl" passes even though it
     * holds no values.
     */
    public static boolean hasBidKeysInString(String key) {
        return !StringUtils.Companion.isNullOrEmpty(key) && key.contains("amznbdr") && key
                .contains("sdkb") && key.contains("impUrl");
    }
}
