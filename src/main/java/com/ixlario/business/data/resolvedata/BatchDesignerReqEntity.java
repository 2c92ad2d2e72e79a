/*
 * Holds a single public string, uids, whose format is not checked here.
 */
package com.ixlario.business.data.resolvedata;

/**
 * 批量获取用户简要信息 请求数据封装类
 */
public class BatchDesignerReqEntity {
    public String uids;// （1,2,3）
}
