/*
 * Draws a five-item bottom tab bar and reports selection changes to a single TabSelectionListener.
 * Clicks and setCurTabIndex follow the same order: restore the old tab's normal icon and grey
 * text, report it unselected, store the new index, report it selected, then apply the pressed icon
 * and red text. Tapping the tab that is already current only reports a reselection. Because of
 * this order, a listener that swaps fragments on selection, as TabManager does, still reaches the
 * old fragment during the unselected call.
 */
package com.ixlario.business.view.tab;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlario.business.R;

public class TabFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout tabLayout1;
    private LinearLayout tabLayout2;
    private RelativeLayout tabLayout3;
    private LinearLayout tabLayout4;
    private RelativeLayout tabLayout5;
    private ImageView tabIcon1;
    private ImageView tabIcon2;
    private ImageView tabIcon3;
    private ImageView tabIcon4;
    private ImageView tabIcon5;
    private TextView tabText1;
    private TextView tabText2;
    private TextView tabText3;
    private TextView tabText4;
    private TextView tabText5;

    private TabSelectionListener tabListener;

    private final int textSize = 18;

    private final int iconSize = 20;

    /**
     * Index 0–4 of the highlighted tab. -1 means none has been chosen yet, and the two styling
     * switches ignore it because no case matches.
     */
    private int curTabIndex = -1;

    private FragmentActivity activity;

    /**
     * Maps tab index 0–4 to its icon and text pair. Any other index, such as the initial -1,
     * changes nothing.
     */
    private void setTabNormal(int curTabIndex) {
        switch (curTabIndex) {
        case 0:
            tabIcon1.setImageResource(R.drawable.tab_hp);
            tabText1.setTextColor(getResources().getColor(R.color.tab_font_a0a0af));
            break;
        case 1:
            tabIcon2.setImageResource(R.drawable.tab_ic_gift);
            tabText2.setTextColor(getResources().getColor(R.color.tab_font_a0a0af));
            break;
        case 2:
            tabIcon3.setImageResource(R.drawable.tab_chat);
            tabText3.setTextColor(getResources().getColor(R.color.tab_font_a0a0af));
            break;
        case 3:
            tabIcon4.setImageResource(R.drawable.tab_self);
            tabText4.setTextColor(getResources().getColor(R.color.tab_font_a0a0af));
            break;
        case 4:
            tabIcon5.setImageResource(R.drawable.tab_list);
            tabText5.setTextColor(getResources().getColor(R.color.tab_font_a0a0af));
            break;
        }
    }

    /**
     * Uses the same index mapping as setTabNormal, with the pressed drawables and the red text
     * color.
     */
    private void setTabSelected(int curTabIndex) {
        switch (curTabIndex) {

        case 0:
            tabIcon1.setImageResource(R.drawable.tab_hp_p);
            tabText1.setTextColor(getResources().getColor(R.color.tab_font_e8362a));
            break;
        case 1:
            tabIcon2.setImageResource(R.drawable.tab_ic_gift_p);
            tabText2.setTextColor(getResources().getColor(R.color.tab_font_e8362a));
            break;
        case 2:
            tabIcon3.setImageResource(R.drawable.tab_chat_p);
            tabText3.setTextColor(getResources().getColor(R.color.tab_font_e8362a));
            break;
        case 3:
            tabIcon4.setImageResource(R.drawable.tab_self_p);
            tabText4.setTextColor(getResources().getColor(R.color.tab_font_e8362a));
            break;
        case 4:
            tabIcon5.setImageResource(R.drawable.tab_list_p);
            tabText5.setTextColor(getResources().getColor(R.color.tab_font_e8362a));
            break;
        }
    }

    public TabFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_fragment;
    }

    /**
     * Only the five container layouts take clicks; the icons and texts are just restyled.
     * Containers 3 and 5 are RelativeLayouts, so each cast must match its view in the layout file.
     */
    @Override
    protected void initViews() {
        tabLayout1 = (LinearLayout) findViewById(R.id.tab_layout1);
        tabLayout2 = (LinearLayout) findViewById(R.id.tab_layout2);
        tabLayout3 = (RelativeLayout) findViewById(R.id.tab_layout3);
        tabLayout4 = (LinearLayout) findViewById(R.id.tab_layout4);
        tabLayout5 = (RelativeLayout) findViewById(R.id.tab_layout5);
        tabIcon1 = (ImageView) findViewById(R.id.tab1);
        tabIcon2 = (ImageView) findViewById(R.id.tab2);
        tabIcon3 = (ImageView) findViewById(R.id.tab3);
        tabIcon4 = (ImageView) findViewById(R.id.tab4);
        tabIcon5 = (ImageView) findViewById(R.id.tab5);
        tabText1 = (TextView) findViewById(R.id.txt_design);
        tabText2 = (TextView) findViewById(R.id.txt_find);
        tabText3 = (TextView) findViewById(R.id.txt_chat);
        tabText4 = (TextView) findViewById(R.id.txt_my);
        tabText5 = (TextView) findViewById(R.id.txt_order);

        tabLayout1.setOnClickListener(this);
        tabLayout2.setOnClickListener(this);
        tabLayout3.setOnClickListener(this);
        tabLayout4.setOnClickListener(this);
        tabLayout5.setOnClickListener(this);
    }

    public int getCurTabIndex() {
        return curTabIndex;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored unless the fragment is resumed, so no tab switch starts while it is
        // paused or not yet shown.
        if (isResumed()) {
            switch (v.getId()) {
            case R.id.tab_layout1:
                // Tapping the highlighted tab reports a reselection and returns before any
                // restyling or index change.
                if (curTabIndex == 0) {
                    if (tabListener != null)
                        tabListener.onTabReselected(curTabIndex);
                    return;
                }
                // The old tab is restored and reported unselected while curTabIndex still holds
                // its index. Example: on tab 1, tapping tab_layout3 greys tab 1, reports
                // unselected 1, stores 2, reports selected 2, then highlights tab 2.
                setTabNormal(curTabIndex);
                if (tabListener != null)
                    tabListener.onTabUnselected(curTabIndex);
                curTabIndex = 0;
                break;
            case R.id.tab_layout2:
                if (curTabIndex == 1) {
                    if (tabListener != null)
                        tabListener.onTabReselected(curTabIndex);
                    return;
                }
                setTabNormal(curTabIndex);
                if (tabListener != null)
                    tabListener.onTabUnselected(curTabIndex);
                curTabIndex = 1;
                break;
            case R.id.tab_layout3:
                if (curTabIndex == 2 ) {
                    if (tabListener != null)
                        tabListener.onTabReselected(curTabIndex);
                    return;
                }
                setTabNormal(curTabIndex);
                if (tabListener != null)
                    tabListener.onTabUnselected(curTabIndex);
                curTabIndex = 2;
                break;
            case R.id.tab_layout4:
                if (curTabIndex == 3) {
                    if (tabListener != null)
                        tabListener.onTabReselected(curTabIndex);
                    return;
                }
                setTabNormal(curTabIndex);
                if (tabListener != null)
                    tabListener.onTabUnselected(curTabIndex);
                curTabIndex = 3;
                break;
            case R.id.tab_layout5:
                if (curTabIndex == 4) {
                    if (tabListener != null)
                        tabListener.onTabReselected(curTabIndex);
                    return;
                }
                setTabNormal(curTabIndex);
                if (tabListener != null)
                    tabListener.onTabUnselected(curTabIndex);
                curTabIndex = 4;
                break;
            }
            // Selection is reported before the new tab is styled, so the listener runs first.
            if (tabListener != null)
                tabListener.onTabSelected(curTabIndex);
            setTabSelected(curTabIndex);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume picks tab 0. With curTabIndex still -1, this reports
        // onTabUnselected(-1) before onTabSelected(0). Later resumes keep the stored index.
        if (curTabIndex == -1) {
            setCurTabIndex(0);
        }
    }

    /**
     * Works like a click but skips the isResumed check. An index outside 0–4 still reaches the
     * listener, while no view changes.
     */
    public void setCurTabIndex(int curTabIndex) {
        if (this.curTabIndex == curTabIndex) {
            if (tabListener != null)
                tabListener.onTabReselected(curTabIndex);
            return;
        }
        setTabNormal(this.curTabIndex);
        if (tabListener != null)
            tabListener.onTabUnselected(this.curTabIndex);
        this.curTabIndex = curTabIndex;
        if (tabListener != null)
            tabListener.onTabSelected(this.curTabIndex);
        setTabSelected(this.curTabIndex);
    }

    /**
     * Only one listener is kept: a later call replaces it, and null stops all callbacks.
     */
    public void setOnTabClickListener(TabSelectionListener listener) {
        this.tabListener = listener;
    }
}
