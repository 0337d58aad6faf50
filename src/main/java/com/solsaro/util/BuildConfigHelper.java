/*
 * Holds one global, mutable debug switch that starts as false.
 */
package com.solsaro.util;

/**
 * 平台统一管理类
 */

public final class BuildConfigHelper {
    public static boolean DEBUG = false;

}
