/*
 * Lists wallet income entries with a title, a time and an amount that is always prefixed with "+"
 * and the get_money_tag string. setData replaces the list and addData appends to it; both refresh
 * the view. addData needs setData to have run first. getDataSize reports the count and returns
 * zero when no list is set.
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
public class WalletIncomeListAdapter extends BaseAdapter {

	/**
	 * 列表数据
	 */
	private List<WalletIncomeResEntity.InCome> incomes;
	private LayoutInflater inflater;
	private Context context;

	public WalletIncomeListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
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
			// Uses the same row layout as WalletIncomeAdapter but binds only three of its views,
			// so this adapter never touches the status labels.
			convertView = inflater.inflate(
					R.layout.list_item_wallet, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.txt_wallet_item_content);
			holder.time = (TextView) convertView.findViewById(R.id.txt_wallet_item_time);
			holder.money = (TextView) convertView.findViewById(R.id.txt_wallet_item_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WalletIncomeResEntity.InCome item = getItem(position);
        holder.title.setText(item.title);
		// Sign is fixed, so price "15" shows as "+", then the tag text, then "15".
		holder.money.setText("+" + context.getString(R.string.get_money_tag) + item.price);
		holder.time.setText(item.add_time);
		return convertView;
	}

	/**
	 * 行布局绑定
	 */
	class ViewHolder {
        TextView title;
		TextView money;
		TextView time;
	}

	/**
	 * 设置适配器数据
	 *
	 */
	public void setData(List<WalletIncomeResEntity.InCome> incomList) {
		// A null list is ignored and the previous data stays.
		if (incomList != null) {
			this.incomes = incomList;
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 追加数据
	 *
	 * @param incomList
	 */
	public void addData(List<WalletIncomeResEntity.InCome> incomList) {
		if (incomList != null) {
			// Copies the new entries into the held list, then empties the caller's list, so the
			// caller's list no longer holds them afterwards.
			incomes.addAll(incomList);
			incomList.clear();
			this.notifyDataSetChanged();
		}
	}

	public int getDataSize() {
		// Null-safe count, unlike addData, which needs a list to exist.
		return incomes != null ? incomes.size() : 0;
	}

}
