/*
 * Reads feature switches and values from Analytics.getString with the application context, each
 * with a built-in default. Most boolean switches and the diamond price are parsed once and kept in
 * public static fields, so later remote changes go unseen in this process unless a field is set
 * back to null. The ad switches, the string values and shouldShowAd read afresh on every call.
 * Cached switches treat the integer 1 as on, any other integer as off, and an unparsable value as
 * on.
 */
package app.util;

import app.analytics.Analytics;
import app.task.LaunchStats;
import com.model.base.BaseApp;

/**
 * 远程配置开关统一访问。
 */
public class RemoteConfig {

    // ———— 布尔标志（带本地缓存）————
    public static Boolean openNoAds;
    /**
     * Each field stays null until its getter first runs, and null is the only thing that makes the
     * getter read again.
     */
    public static Boolean openMainAnima;
    public static Boolean openGlParticle;
    public static Boolean openAlbumLottie;
    public static Boolean openClickSound;
    public static Boolean openDiyAnim;
    public static Boolean openGlAnim;
    public static Boolean openSigninAnim;
    public static Boolean openSigninFunction;
    public static Boolean newRewardStyle;
    public static Boolean showRating;
    public static Boolean showSendGold;
    public static Boolean showSendGoldFunction;

    // ———— 数值类（带缓存，解析失败默认 80）————
    public static int getPriceToDiamond() {
        // The default "80" is given to Analytics and repeated as the parse fallback, so a missing
        // or malformed value both end at 80. Example: "120" gives 120, "abc" gives 80 and prints a
        // stack trace, and an explicit "0" is kept as 0.
        if (priceToDiamond == null) {
            String priceToDiamStr = Analytics.getString(BaseApp.app(), "PriceToDiam", "80");
            Integer parsed = StringUtils.parseIntOrNull(priceToDiamStr);
            priceToDiamond = parsed != null ? parsed : 80;
        }
        return priceToDiamond;
    }

    /**
     * Cache for getPriceToDiamond. Null means it has not been read yet.
     */
    public static Integer priceToDiamond;

    public static String getLimitedTime() {
        // Returns the remote string as it is. An absent value gives the empty string.
        return Analytics.getString(BaseApp.app(), "limitedTime", "");
    }

    public static String getFashionDeepUrl() {
        // Falls back to a built-in identifier when no remote value exists, and is not cached.
        return Analytics.getString(BaseApp.app(), "fashionDeepUrl", "glitter.color.beauty.coloring.games");
    }

    public static String getCureDeepUrl() {
        return Analytics.getString(BaseApp.app(), "cureDeepUrl", "cute.color.coloring.puzzle");
    }

    // ———— 广告开关（每次实时读取）————
    public static boolean isCureAdOpen() {
        // This is an exact string comparison, so only "1" is on. Values such as "01" or " 1" are
        // off here, while the cached switches would treat both as on, one by parsing and one by
        // the unparsable default.
        return "1".equals(Analytics.getString(BaseApp.app(), "isOpenAdCureDrawing", "0"));
    }

    public static boolean isAnimeAdOpen() {
        return "1".equals(Analytics.getString(BaseApp.app(), "isOpenAdAnimeArt", "0"));
    }

    public static boolean isFashionAdOpen() {
        return "1".equals(Analytics.getString(BaseApp.app(), "isOpenAdFashion", "0"));
    }

    // ———— 功能开关（带缓存）————
    public static boolean isNoAdsOpen() {
        if (openNoAds == null) {
            // Example: "1" enables, "0" or "2" disable, and a non-numeric value such as "yes"
            // enables while parseIntOrNull prints a stack trace.
            String s = Analytics.getString(BaseApp.app(), "isOpenNoAds", "1");
            Integer v = StringUtils.parseIntOrNull(s);
            if (v != null) {
                openNoAds = (v == 1);
            } else {
                openNoAds = true; // 默认开启
            }
        }
        return openNoAds;
    }

    public static boolean isMainAnimaOpen() {
        if (openMainAnima == null) {
            // Same rule as isNoAdsOpen: the first read decides the value for the rest of the
            // process.
            String s = Analytics.getString(BaseApp.app(), "isOpenMainAnima", "1");
            Integer v = StringUtils.parseIntOrNull(s);
            if (v != null) {
                openMainAnima = (v == 1);
            } else {
                openMainAnima = true; // 默认开启
            }
        }
        return openMainAnima;
    }

    public static boolean isGlParticleOpen() {
        if (openGlParticle == null) {
            String s = Analytics.getString(BaseApp.app(), "isOpenGLParticle", "1");
            Integer v = StringUtils.parseIntOrNull(s);
            if (v != null) {
                openGlParticle = (v == 1);
            } else {
                openGlParticle = true; // 默认开启
            }
        }
        return openGlParticle;
    }

    public static boolean isAlbumLottieOpen() {
        if (openAlbumLottie == null) {
            String s = Analytics.getString(BaseApp.app(), "isOpenAlbumLottie", "1");
            Integer v = StringUtils.parseIntOrNull(s);
            if (v != null) {
                openAlbumLottie = (v == 1);
            } else {
                openAlbumLottie = true; // 默认开启
            }
        }
        return openAlbumLottie;
    }

    public static boolean isEnabledAlways() {
        // 恒为 true
        return true;
    }

    /**
     * 是否开启签到功能
     *
     * @return true 开启，false 关闭
     */
    public static boolean isSigninFunctionOpen() {
        if (openSigninFunction == null) {
            // Falls back to on for both a missing key and an unparsable value.
            String s = Analytics.getString(BaseApp.app(), "isOpenSiginFunction", "1");
            Integer v = StringUtils.parseIntOrNull(s);
            if (v != null) {
                openSigninFunction = (v == 1);
            } else {
                openSigninFunction = true; // 默认开启
            }
        }
        return openSigninFunction;
    }

    /**
     * 是否开启新奖励样式
     *
     * @return true 开启，false 关闭
     */
    public static boolean isNewRewardStyle() {
        if (newRewardStyle == null) {
            String s = Analytics.getString(BaseApp.app(), "newRewardStyle", "1");
            Integer v = StringUtils.parseIntOrNull(s);
            if (v != null) {
                newRewardStyle = (v == 1);
            } else {
                newRewardStyle = true; // 默认开启
            }
        }
        return newRewardStyle;
    }

    /**
     * 是否显示评分
     *
     * @return true 开启，false 关闭
     */
    public static boolean isRatingShown() {
        if (showRating == null) {
            // Once cached as false, this stays false until showRating is reset to null, even if
            // the remote value later changes.
            String s = Analytics.getString(BaseApp.app(), "showRating", "1");
            Integer v = StringUtils.parseIntOrNull(s);
            if (v != null) {
                showRating = (v == 1);
            } else {
                showRating = true; // 默认开启
            }
        }
        return showRating;
    }

    /**
     * 返回固定包名。
     */
    public static String getDefaultPackage() {
        // This is a constant and is not read from Analytics.
        return "anime.coloring.art.book.design.puzzle.entertainment.table";
    }

    /**
     * 是否显示发送金币
     *
     * @return true 开启，false 关闭
     */
    public static boolean isSendGoldShown(){
        // Uses the same default-on rule as isSendGoldFunctionShown, but the two keys are cached on
        // their own, so the remote side can turn one on and the other off.
        if(showSendGold == null){
            String s = Analytics.getString(BaseApp.app(), "showSendGold", "1");
            Integer v = StringUtils.parseIntOrNull(s);
            if(v != null){
                showSendGold = (v == 1);
            }else{
                showSendGold = true;
            }
        }
        return showSendGold;
    }

    /**
     * 是否显示发送金币功能
     *
     * @return true 开启，false 关闭
     */
    public static boolean isSendGoldFunctionShown(){
        if(showSendGoldFunction == null){
            String s = Analytics.getString(BaseApp.app(), "showSendGoldFunction", "1");
            Integer v = StringUtils.parseIntOrNull(s);
            if(v != null){
                showSendGoldFunction = (v == 1);
            }else{
                showSendGoldFunction = true;
            }
        }
        return showSendGoldFunction;
    }

    /**
     * 是否开启点击音效
     *
     * @return true 开启，false 关闭
     */
    public static boolean isClickSoundOpen(){
        if(openClickSound == null){
            String s = Analytics.getString(BaseApp.app(), "isOpenClickSound", "1");
            Integer v = StringUtils.parseIntOrNull(s);
            if(v != null){
                openClickSound = (v == 1);
            }else{
                openClickSound = true;
            }
        }
        return openClickSound;
    }

    /**
     * 是否开启自定义动画
     *
     * @return true 开启，false 关闭
     */
    public static boolean isDiyAnimOpen(){
        if(openDiyAnim == null){
            String s = Analytics.getString(BaseApp.app(), "isOpenDiyAnim", "1");
            Integer v = StringUtils.parseIntOrNull(s);
            if(v != null){
                openDiyAnim = (v == 1);
            }else{
                openDiyAnim = true;
            }
        }
        return openDiyAnim;
    }

    /**
     * 是否开启 GL 动画
     *
     * @return true 开启，false 关闭
     */
    public static boolean isGlAnimOpen(){
        if(openGlAnim == null){
            // Cached on first read, like the other animation switches, so a change takes effect
            // only after the field is cleared or the process restarts.
            String s = Analytics.getString(BaseApp.app(), "isOpenGLAnim", "1");
            Integer v = StringUtils.parseIntOrNull(s);
            if(v != null){
                openGlAnim = (v == 1);
            }else{
                openGlAnim = true;
            }
        }
        return openGlAnim;
    }

    /**
     * 是否开启签到动画效果
     *
     * @return true 开启，false 关闭
     */
    public static boolean isSigninAnimOpen(){
        if(openSigninAnim == null){
            String s = Analytics.getString(BaseApp.app(), "isOpenSiginAnim", "1");
            Integer v = StringUtils.parseIntOrNull(s);
            if(v != null){
                openSigninAnim = (v == 1);
            }else{
                openSigninAnim = true;
            }
        }
        return openSigninAnim;
    }

    /**
     * Not cached: the launch day count and the Analytics flag are read on each call. Example: on
     * day 1 with the flag false it returns false, while on day 1 with the flag true, or on any
     * other day count, it returns true.
     */
    public static boolean shouldShowAd(){
        // 启动天数不为 1，或 Analytics 开关为真
        return LaunchStats.getInstance().getLaunchDays(BaseApp.getActivity()) != 1
                || Analytics.isAdEnabled();
    }
}
