/*
 * Shows orders as rows that combine three sources. These are the OrderInfo list from setData,
 * designer details looked up by the order's user_id in a BatchDesignerResEntity map, and a new
 * flag read from the local order table through OrderDao on every bind. setData only stores the
 * list, so rows are redrawn when setDesingerInfo supplies designer data and calls
 * notifyDataSetChanged. Each status string is parsed as an integer to pick its text and icon, and
 * status "99" also selects a separate view type.
 */
package com.ixlario.business.adapter;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.data.resolvedata.BatchDesignerResEntity;
import com.ixlario.business.db.model.OrderDao;
import com.ixlario.business.db.model.OrderInfo;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private List<OrderInfo> orders;
	private BatchDesignerResEntity designerInfo;
	private LayoutInflater inflater;
	private Resources resources;
	private BaseActivity activity;

	public OrderAdapter(BaseActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		resources = this.activity.getResources();
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public OrderInfo getItem(int position) {
		LogUtil.d("LogUtil", "getItem position = " + position);
		// Returns null when the list is missing or empty. Any other out-of-range position still
		// throws from List.get.
		return orders == null || orders.size() == 0 ? null : orders.get(position);
	}

	/**
	 * designerInfo must be set before this is called; the result is null when the user has no
	 * designer entry.
	 */
	public BatchDesignerResEntity.Designer getItemDesigherInfo(int position) {
		return designerInfo.mapDesigner.get(orders.get(position).user_id);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions out of range fall back to type 0. Type 1 marks cancelled orders (status "99"),
		// and the list recycles views only within the same type, so a cancelled row's view is
		// never handed to an active order.
		if (position >= 0 && position < getCount()) {
			if("99".equals(orders.get(position).status)){
				return  1;
			} else {
				return  0;
			}
		} else {
			return 0;
		}
	}

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, here 0 and 1.
        return 2;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		OrderInfo orderInfo = getItem(position);
		ViewHolder holder = null;
		// status must be a numeric string, or parseInt throws NumberFormatException.
		int status = Integer.parseInt(orderInfo.status);

        if (convertView == null) { // 第一次加载行

			convertView = inflater.inflate(R.layout.list_item_order_list2, parent, false);
			holder = new ViewHolder();

			holder.avatar = (CircleImageView) convertView.findViewById(R.id.img1_head);
			holder.name = (TextView) convertView.findViewById(R.id.tv1_designer_name);
			holder.chatContent = (TextView) convertView.findViewById(R.id.tv1_chat_content);
			holder.newOrderIcon = (ImageView) convertView.findViewById(R.id.img1_order_new);
			holder.stateIcon = (ImageView) convertView.findViewById(R.id.img1_state);
			holder.time = (TextView) convertView.findViewById(R.id.tv_designer_time);

			holder.avatar.setBorderWidth(0);
			holder.avatar.setBorderColor(Color.WHITE);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		bindDesigner(holder, orderInfo.user_id, position);
		bindState(holder, orderInfo);
		bindNewFlag(holder, orderInfo);
		return convertView;
	}

	public void setData(List<OrderInfo> orderInfos) {
		// A null list is ignored. No notification is sent, so setDesingerInfo or
		// notifyDataSetChanged must follow for the rows to redraw.
		if (orderInfos != null) {
			this.orders = orderInfos;
		}
	}

	public void setDesingerInfo(BatchDesignerResEntity designerInfo) {
		if (designerInfo != null) {
			this.designerInfo = designerInfo;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Returns 1 when the local table has a row with this order id and new_state '1', else 0. Any
	 * exception is printed and also yields 0. It opens and closes a readable database on every
	 * call, which means once per bound row.
	 */
	private long queryNewOrderFlag(String currentOrderId) {
	   long newFlag=0;
		try {
			OrderDao dao = new OrderDao(activity);
			dao.startReadableDatabase(false);
			// 转义单引号，防止SQL注入
			List newOrders = dao.queryList(" order_id='"
					+ String.valueOf(currentOrderId).replace("'", "''") + "' and new_state='1'", null);
			dao.closeDatabase(false);
			LogUtil.d("order", "order number = " + newOrders);
			if (newOrders != null && newOrders.size() != 0) {
               newFlag=1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newFlag;
	}

	private void bindDesigner(ViewHolder holder, String userId, int position) {
		// Without designer data this returns early, so the row keeps the avatar, name and time it
		// showed before.
		if (designerInfo == null || designerInfo.mapDesigner == null) {
			return;
		}

		// Looks up the designer by the order's user_id. Both branches set the time from the order.
		BatchDesignerResEntity.Designer designer = designerInfo.mapDesigner.get(userId);
		if (designer != null) {
			ImageLoader.getInstance().displayImage(designer.headimg,
					holder.avatar);

			holder.name.setText(designer.nickname);
			holder.time.setText(orders.get(position).add_time);
		} else {
			// A user without a designer entry clears what the recycled row showed.
			ImageLoader.getInstance().displayImage(null, holder.avatar);
			holder.name.setText("");
			holder.time.setText(orders.get(position).add_time);
		}
	}

	private void bindNewFlag(ViewHolder holder, OrderInfo orderInfo) {
		LogUtil.d("order", "order_id = " + orderInfo.order_id);
		// The new icon is shown only when queryNewOrderFlag finds a matching row with new_state
		// '1'; otherwise it is removed from the layout.
		if (queryNewOrderFlag(orderInfo.order_id) > 0) {

			 holder.newOrderIcon.setVisibility(View.VISIBLE);
		} else {
			 holder.newOrderIcon.setVisibility(View.GONE);
		}
	}

	private void bindState(ViewHolder holder, OrderInfo orderInfo) {
		// Codes 2 to 6 share one in-progress text. Status "7", for example, gives the completed
		// text with the finish icon. A code not listed here leaves the text and icon from the
		// recycled row.
		switch (Integer.parseInt(orderInfo.status)) {
		case 0:
			holder.chatContent.setText("未支付");
			holder.stateIcon.setImageResource(R.drawable.waiting2x);
			break;
		case 1:
			holder.chatContent.setText("预约成功 ");
			holder.stateIcon.setImageResource(R.drawable.waiting2x);
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			holder.chatContent.setText("订单正在进行 ");
			holder.stateIcon.setImageResource(R.drawable.waiting2x);
			break;
		case 7:
			holder.chatContent.setText("订单完成 ");
			holder.stateIcon.setImageResource(R.drawable.finnish2x);
			break;
		case 99:
			holder.chatContent.setText("订单取消 ");
			holder.stateIcon.setImageResource(R.drawable.warning2x);
			break;
		default:
			break;
		}
	}

	class ViewHolder {
		public CircleImageView avatar;
		public TextView name;
		public TextView chatContent;
		public ImageView newOrderIcon;
		public ImageView stateIcon;
		public TextView time;
	}

}
