/*
 * Shows an array of filter labels as tappable text rows, with at most one highlighted. Each
 * label's TextView carries its position as tag. A tap reports that position to the registered
 * OnItemClickListener, then stores it as selectedPosition and refreshes so getView redraws the
 * highlight. The listener has to be set before any row is tapped. clear drops the selection back
 * to -1, which matches no row.
 */
package com.ixlario.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.util.LogUtil;

/**
 * 礼品可搜索的类型
 */
public class GiftFilterAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    private String[] filters;
    private OnItemClickListener filterListener;
    private int selectedColor;
    /**
     * Index of the highlighted label; -1 means none is highlighted.
     */
    private int selectedPosition = -1;

    public GiftFilterAdapter(Context context, String[] filters) {
        this.context = context;
        // Held by reference; a null array simply gives an empty list.
        this.filters = filters;
        inflater = LayoutInflater.from(this.context);
        selectedColor = this.context.getResources().getColor(R.color.rede8362a);
    }

    /**
     * Only the highlight is reset; the labels stay.
     */
    public void clear() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filters == null ? 0 : filters.length;
    }

    @Override
    public String getItem(int position) {
        return filters[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_gift_filter, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.filterText = (TextView) convertView.findViewById(R.id.txt_gift_filter);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String item = getItem(position);
        viewHolder.filterText.setText(item);
        // The position tag and the shared listener are reapplied on every bind, so a recycled view
        // reports the row it now shows.
        viewHolder.filterText.setTag(position);
        viewHolder.filterText.setOnClickListener(this);
        // Both branches set color and background, so a recycled view never keeps the previous
        // row's highlight.
        if (position == selectedPosition) {
            viewHolder.filterText.setTextColor(context.getResources().getColor(R.color.rede8362a));
            viewHolder.filterText.setBackgroundResource(R.drawable.screen_price_bg_p);
        } else {
            viewHolder.filterText.setTextColor(Color.WHITE);
            viewHolder.filterText.setBackgroundResource(R.drawable.gift_filter_press);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before selectedPosition changes, so during the callback the previous
        // choice is still stored; tapping the highlighted label reports it again and keeps it
        // highlighted.
        filterListener.onItemClick((Integer) v.getTag());
        selectedPosition = (Integer) v.getTag();
        notifyDataSetChanged();
        LogUtil.d("LogUtil", "onClick = " + v.getTag());
    }

    /**
     * selectedPosition is kept across the swap, so the same index stays highlighted in the new
     * array; an index at or past its length highlights nothing.
     */
    public void setData(String[] filters) {
        if (filters != null) {
            this.filters = filters;
            notifyDataSetChanged();
        }
    }

    public void setFilterOnItemClickListener(OnItemClickListener listener) {
        filterListener = listener;
    }

    class ViewHolder {
        public TextView filterText;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
