/*
 * Names the ad placement kinds, including a server-side video scene.
 */
package com.model.base.constant;

public enum AdFormat {
    BANNER,
    INTER,
    VIDEO,
    OPEN,
    FOLD_BANNER,
    /**
     * 服务端广告场景
     */
    API_VIDEO
}
