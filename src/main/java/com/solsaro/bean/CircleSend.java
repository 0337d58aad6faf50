/*
 * Plain two-field holder with no behaviour.
 */
package com.solsaro.bean;

public class CircleSend {
    public String circleId;//家园圈ID
    public String toUserId;//回复的用户ID
}
