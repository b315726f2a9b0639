/*
 * Serializable pair of a reward type code and a count, both set by the only constructor.
 */
package com.quarevio.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class RewardInfo implements Serializable {
    public int rewardType;
    public int rewardCount;

    public RewardInfo(int rewardType, int rewardCount) {
        this.rewardType = rewardType;
        this.rewardCount = rewardCount;
    }

    /**
     * Prints both fields inside a fixed label.
     */
    @Override
    public String toString() {
        return "Aebdrawernauggnauhcn{" +
                "rewardType=" + rewardType +
                ", rewardCount=" + rewardCount +
                '}';
    }
}
