/*
 * Lists wallet entries with a title, a signed amount, a time and a status label. One sign, "+" or
 * "-", is shared by all rows; the constructor sets it and each setData or addData call sets it
 * again. setData replaces the list, addData appends to it and clearData empties it, each followed
 * by notifyDataSetChanged. addData and clearData need a list already set by setData.
 */
package com.ixlario.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.wallet.WalletIncomeResEntity;

import java.util.List;

/**
 * 钱包列表Adapter
 */
public class WalletIncomeAdapter extends BaseAdapter {

	/**
	 * 列表数据
	 */
	private List<WalletIncomeResEntity.InCome> incomes;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Prefix for every amount. The latest setData or addData call decides it for all rows,
	 * including those loaded earlier.
	 */
	private String sign;

	public WalletIncomeAdapter(Context context,boolean isIncome) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		if (isIncome) {
			sign = "+";
		} else {
			sign = "-";
		}
	}

	@Override
	public int getCount() {
		// Zero until setData has supplied a list.
		return incomes == null ? 0 : incomes.size();
	}

	@Override
	public WalletIncomeResEntity.InCome getItem(int position) {
		return incomes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) { // 第一次加载行
			convertView = inflater.inflate(
					R.layout.list_item_wallet, parent, false);
			holder = new ViewHolder();
			holder.content = (TextView) convertView.findViewById(R.id.txt_wallet_item_content);
			holder.time = (TextView) convertView.findViewById(R.id.txt_wallet_item_time);
			holder.money = (TextView) convertView.findViewById(R.id.txt_wallet_item_money);
			holder.stateIng = (TextView) convertView.findViewById(R.id.item_state_ing);
			holder.stateReceived = (TextView) convertView.findViewById(R.id.item_state_received);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WalletIncomeResEntity.InCome item = getItem(position);
        holder.content.setText(item.title);
		// Joins the sign, the get_money_tag string and the price, so sign "-" and price "20" give
		// "-", then the tag text, then "20".
		holder.money.setText(sign + context.getString(R.string.get_money_tag) + item.price);
		holder.time.setText(item.add_time);

		// Flag "1" shows only the in-progress label and "5" only the received label; any other
		// value, null included, hides both. All three branches set both views, so recycled rows
		// are reset.
		if ("1".equals(item.flag)) {
			holder.stateIng.setVisibility(View.VISIBLE);
			holder.stateReceived.setVisibility(View.GONE);
		} else if ("5".equals(item.flag)) {
			holder.stateIng.setVisibility(View.GONE);
			holder.stateReceived.setVisibility(View.VISIBLE);
		} else {
			holder.stateIng.setVisibility(View.GONE);
			holder.stateReceived.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 行布局绑定
	 */
	class ViewHolder {
		/**
		 * 钱包内容
		 */
        TextView content;
		/**
		 * 钱包金额
		 */
		TextView money;
		/**
		 * 钱包时间
		 */
		TextView time;
		/**
		 * 钱包状态（正在进行）
		 */
		TextView stateIng;
		/**
		 * 钱包状态（已入账）
		 */
		TextView stateReceived;
	}

	/**
	 * 设置适配器数据
	 *
	 */
	public void setData(List<WalletIncomeResEntity.InCome> incomList,boolean isIncome) {
		// A null list is ignored, and both the data and the sign stay unchanged.
		if (incomList != null) {
			if (isIncome) {
				sign = "+";
			} else {
				sign = "-";
			}
			this.incomes = incomList;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 追加数据
	 * @param incomList
	 * @param isIncome
     */
	public void addData(List<WalletIncomeResEntity.InCome> incomList,boolean isIncome) {
		if (incomList != null) {
			if (isIncome) {
				sign = "+";
			} else {
				sign = "-";
			}
			// Copies the new entries into the held list, then empties the caller's list, so the
			// caller's list no longer holds them afterwards.
			incomes.addAll(incomList);
			incomList.clear();
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 清空数据
	 */
	public void clearData() {
		// Empties the held list in place, so the list that was passed to setData is cleared for
		// everyone else who holds it too.
		incomes.clear();
		this.notifyDataSetChanged();
	}

}
