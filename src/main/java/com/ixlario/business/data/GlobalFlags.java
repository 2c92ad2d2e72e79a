package com.ixlario.business.data;

/**
 * 全局开关工具类
 */
public class GlobalFlags {

    /**
     * Global switch, false until set.
     */
    public static boolean enabled;
}
