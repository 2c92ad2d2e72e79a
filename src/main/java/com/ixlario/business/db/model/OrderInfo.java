/*
 * Order record stored in TOrderInfo, keyed by integer _id, with its status fields and timestamps
 * kept as strings.
 */
package com.ixlario.business.db.model;

import com.base.core.db.annotation.Column;
import com.base.core.db.annotation.Id;
import com.base.core.db.annotation.Table;

@Table(name = "TOrderInfo")
public class OrderInfo {

    @Id
    @Column(name = "_id")
    public int _id;
    @Column(name = "user_id")
    public String user_id; // 用户id
    @Column(name = "order_id")
    public String order_id;

    /**
     * designer_id and order_type are primitive ints, so an unset value reads as 0 rather than
     * null.
     */
    @Column(name = "designer_id")
    public int designer_id;//设计师id

    @Column(name = "update_time")
    public String update_time;// 更新时间

    @Column(name = "add_time")
    public String add_time;// 时间

    @Column(name = "status")
    public String status;// 状态

    @Column(name = "new_state")
    public String new_state;// 最新状态

    @Column(name = "order_type")
    public int order_type; // 订单类型
}
