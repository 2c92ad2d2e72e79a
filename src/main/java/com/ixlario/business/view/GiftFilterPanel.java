/*
 * Builds a filter panel with two grids, one of style names and one of space names taken from
 * string arrays, and routes selections and the clear and close buttons to a FilterCallback.
 * getView creates both adapters and gives each an item-click listener that calls back into this
 * panel's listener and adapters. A callback must be set through setFilterOnClickListener, and
 * getView must have run, before any click arrives.
 */
package com.ixlario.business.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.adapter.GiftFilterAdapter;

public class GiftFilterPanel implements View.OnClickListener {
    /**
     * Package-visible so the item-click listeners can reach both adapters; replaced on every
     * getView call.
     */
    GiftFilterAdapter spaceAdapter;
    GiftFilterAdapter styleAdapter;
    FilterCallback listener;
    private Context context;

    public GiftFilterPanel(Context context) {
        this.context = context;
    }

    /**
     * Each call inflates a new view and creates new adapters, replacing the references kept from
     * an earlier call.
     */
    public View getView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_gift_filter, null);

        GridView filterStyle = (GridView) view.findViewById(R.id.gridView);
        GridView filterSpace = (GridView) view.findViewById(R.id.gridView2);

        // 装修类型
        String[] styleNames = context.getResources().getStringArray(R.array.experm_style);
        styleAdapter = new GiftFilterAdapter(context, styleNames);

        filterStyle.setAdapter(styleAdapter);

        // style item click event
        styleAdapter.setFilterOnItemClickListener(new StyleItemClickListener(this, styleNames));

        // 面积
        String[] spaceNames = context.getResources().getStringArray(R.array.filter_space);
        spaceAdapter = new GiftFilterAdapter(context, spaceNames);

        filterSpace.setAdapter(spaceAdapter);
        // space item click event
        spaceAdapter.setFilterOnItemClickListener(new SpaceItemClickListener(this, spaceNames));

        TextView clearButton = (TextView) view.findViewById(R.id.txt_filter_clear);
        ImageView closeButton = (ImageView) view.findViewById(R.id.txt_filter_close);
        // Both buttons share this panel's onClick, which tells them apart by view id.
        clearButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_filter_close:
                listener.close();
                break;
            // Clear notifies the callback first, then calls clear on both adapters.
            case R.id.txt_filter_clear:
                listener.clearFilter();
                spaceAdapter.clear();
                styleAdapter.clear();
                break;
            default:
                break;
        }
    }

    public void setFilterOnClickListener(FilterCallback listener) {
        this.listener = listener;
    }

    /**
     * asSpace and asStyle receive a numeric id as a string plus the chosen display name; the
     * item-click listeners derive the ids from grid positions.
     */
    public interface FilterCallback {
        void asSpace(String id, String filterSpace);

        void asStyle(String id, String filterStyle);

        void clearFilter();

        void close();
    }
}
