/*
 * Lists cities grouped by first letter, with a pinned section header and a check state for each
 * row. sectionIndexer maps between positions and sections. getView shows the letter on the first
 * row of each section, and getPinnedHeaderState and configurePinnedHeader give the header its
 * state and title. onScroll passes the first visible position to a PinnedHeaderListView so the
 * header follows scrolling.
 */
package com.ixlario.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.CityEntity;
import com.ixlario.business.view.pinnedhead.PinnedHeadAdapter;
import com.ixlario.business.view.pinnedhead.PinnedHeaderListView;
import com.ixlario.business.view.pinnedhead.PinnedHeaderListView.PinnedHeaderAdapter;

import java.util.List;

/**
 * 城市列表适配器
 */
public class CityListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PinnedHeaderAdapter {

	private List<CityEntity.City> cities;
	private LayoutInflater inflater;
	private PinnedHeadAdapter sectionIndexer;
	/**
	 * Holds one flag per city and is read on every bind to pick the checkbox image; its length is
	 * fixed to the list size at construction.
	 */
	public boolean[] checked;
	private int pinnedPosition = -1;

	public CityListAdapter(List<CityEntity.City> cities, PinnedHeadAdapter sectionIndexer, Context context) {

		this.cities = cities;
		this.sectionIndexer = sectionIndexer;
		inflater = LayoutInflater.from(context);
		// cities must be non-null here, since its size sets the length of the check array.
		checked = new boolean[cities.size()];
	}

	public static class CityViewHolder {
		public TextView letterView;
		public TextView nameView;
		public View lineView;
		public ImageView checkBox;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		// The header's letter text becomes the title of the section holding position.
		int section = sectionIndexer.getSectionForPosition(position);
		String title = (String) sectionIndexer.getSections()[section];
		((TextView) header.findViewById(R.id.txt_letter)).setText(title);
	}

	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	@Override
	public Object getItem(int postion) {
		return cities.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// 0: gone, 1: visible, 2: pushed up
		if (position < 0) {
			return 0;
		}
		if (pinnedPosition != -1 && pinnedPosition == position) {
			return 0;
		}
		pinnedPosition = -1;
		// Returns 2 on the last row of a section. If one section starts at 0 and the next at 5,
		// position 4 gives 2 and positions 0 to 3 give 1. A next-section position of -1 keeps the
		// result at 1.
		int section = sectionIndexer.getSectionForPosition(position);
		int nextSectionPosition = sectionIndexer.getPositionForSection(section + 1);
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) { // position在下个集合最大值-1时,top的标题显示和被覆盖下去的时候应该始终显示下个集合的标题
			return 2;
		}
		return 1;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_select_brand_item2, null);
			holder = new CityViewHolder();
			holder.letterView = (TextView) convertView.findViewById(R.id.txt_letter);
			holder.nameView = (TextView) convertView.findViewById(R.id.txt_brand_name);
			holder.lineView = convertView.findViewById(R.id.item_line);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}

		CityEntity.City city = cities.get(postion);
		int section = sectionIndexer.getSectionForPosition(postion);
		// Only the first row of a section shows its letter and hides the divider; e.g. for a
		// section spanning rows 0 to 4, only row 0 gets the letter.
		if (sectionIndexer.getPositionForSection(section) == postion) {
			holder.letterView.setVisibility(View.VISIBLE);
			holder.lineView.setVisibility(View.GONE);
			holder.letterView.setText(city.first_letter);
		} else {
			holder.letterView.setVisibility(View.GONE);
			holder.lineView.setVisibility(View.VISIBLE);
		}
		
		if (checked[postion]){
			holder.checkBox.setImageResource(R.drawable.icon_checkbox_selected);
		}else{
			holder.checkBox.setImageResource(R.drawable.icon_checkbox_default);
		}

		holder.nameView.setText(city.city);
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a PinnedHeaderListView is updated; other list views are ignored.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
