/*
 * Opens the detail screen for a tapped order in Tab5's list. The list position is shifted to an
 * adapter index, and an activity is picked by order type: type 1 opens MeasureActivity, types 2
 * and 3 open MeasurementsActivity, and any other type does nothing. Order id, numeric status and
 * designer id go into the extras, with the designer's avatar and nickname added when known.
 */
package com.ixlario.business.activity.tab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ixlario.business.activity.order.MeasureActivity;
import com.ixlario.business.activity.order.MeasurementsActivity;
import com.ixlario.business.data.resolvedata.BatchDesignerResEntity;
import com.ixlario.business.db.model.OrderInfo;
import com.ixlario.business.util.LogUtil;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    private final Tab5 tab;

    OrderItemClickListener(Tab5 tab) {
        this.tab = tab;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no orders loaded, any tap, including one on the header, is ignored.
        if (tab.adapter.getCount() == 0) {
            return;
        }
        // 由于added headerView 所以索引值要减1
        LogUtil.d("LogUtil", "arg2 = " + position);
        // E.g. tapping list position 3 reads adapter item 2; the designer lookup uses the same
        // shifted index.
        OrderInfo order = tab.adapter.getItem(position - 1);
        // 获取设计师信息
        BatchDesignerResEntity.Designer designer = tab.adapter.getItemDesigherInfo(position - 1);

        Intent intent = null;
        // 跳转到相对应的页面
        if (order.order_type == 1) {
            intent = new Intent(tab.getActivity(), MeasureActivity.class);

        } else if (order.order_type == 2 || order.order_type == 3) {
            intent = new Intent(tab.getActivity(), MeasurementsActivity.class);
        }
        if (intent == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("order_id", order.order_id); // 订单id
        // The status string is parsed to an int; a non-numeric status throws NumberFormatException
        // here.
        bundle.putInt("state", Integer.parseInt(order.status));
        // 订单详情传入头像和昵称
        if (designer != null && !TextUtils.isEmpty(designer.headimg)) {
            bundle.putString("headimg", designer.headimg);
            bundle.putString("name", designer.nickname);
        }
        bundle.putString("designer_id", order.user_id); // 设计师id
        intent.putExtras(bundle);
        tab.startActivity(intent);
    }
}
