package app.pen;

import app.ads.ResultCallback;

import com.app.newziyou.aebn.SealShapeInfo;

import java.util.ArrayList;

/**
 * 画笔面板所需的画笔状态
 */
public interface PenConfig {

    /** 彩虹笔：0 不提供，1 已领取，2 需通过签到领取 */
    int getBrushMode();

    /** 印章形状列表 */
    void loadShapes(ResultCallback<ArrayList<SealShapeInfo>> callback);
}
