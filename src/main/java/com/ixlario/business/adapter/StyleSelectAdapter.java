/*
 * Lists style names with a check icon on entries flagged in a parallel boolean array, and dims
 * unchecked names once limit reaches 5. The adapter keeps the caller's arrays by reference.
 * setData swaps in a new selection array and limit and redraws. The adapter registers no click
 * handling, so selection changes have to be made by the caller and pushed back through setData.
 */
package com.ixlario.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlario.business.R;

public class StyleSelectAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private String[] names;
	/**
	 * Indexed by the same positions as names, so it must be at least as long.
	 */
	private boolean[] selected;
	/**
	 * Only its relation to 5 matters here: at 5 or more, unselected names are grayed.
	 */
	private int limit;
    
    public StyleSelectAdapter(Context context, String[] names, boolean[] selected, int limit) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.names = names;
		this.selected = selected;
		this.limit = limit;
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.length;
    }

    @Override
    public String getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_experm, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_style_name);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.img_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String item = getItem(position);
        holder.nameText.setText(item);
        
		// Each branch sets both icon visibility and text color, so recycled rows keep no stale
		// state. With limit 5 an unchecked name is gray3 with the icon gone; with limit 4 it stays
		// gray2.
		if (selected[position]) {
			holder.selectedIcon.setVisibility(View.VISIBLE);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.gray2_333333));
		} else {
			holder.selectedIcon.setVisibility(View.GONE);
			if (limit >= 5) {
				holder.nameText.setTextColor(context.getResources().getColor(R.color.gray3_a0a0a0));
			} else {
				holder.nameText.setTextColor(context.getResources().getColor(R.color.gray2_333333));
			}
        }
        return convertView;
    }

    /**
     * The names array is left as it was; only the selection flags and limit change.
     */
    public void setData(boolean[] selected, int limit) {
        this.selected = selected;
        this.limit = limit;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView nameText;
        ImageView selectedIcon;
    }
}
