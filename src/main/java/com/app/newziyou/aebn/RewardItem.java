/*
 * Serializable check-in reward entry holding the resource path and name with status and required
 * day count.
 */
package com.app.newziyou.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class RewardItem implements Serializable {

    public String rewardResoucePath;//当前第某天的奖励资源 路径
    public String rewardResouceName;//当前第某天的奖励资源name
    public int siginStatus;// 签到状态
    public int siginUnlockDay;//签到解锁累计签到天数
}
