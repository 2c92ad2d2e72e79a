package com.ixlario.business.data;

/**
 * 全局开关工具类
 */
public class GlobalFlags {

    /**
     * Set once a worker's data or head image has changed on the server; false until then.
     */
    public static boolean workerChanged;
}
