/*
 * Shows a five-page swipeable guide of full-screen images with five indicator dots, and reveals
 * the enter button on the last page. onCreate replaces the base layout with activity_focusmap,
 * then finds the pager, builds the empty page list, the indicator list and the adapter, and
 * finally setupPages attaches the adapter, creates the five pages, refreshes the adapter and
 * registers the page and button listeners. That order is required because setupPages uses
 * viewPager, pagerAdapter, layoutParams and enterButton. onPageSelected is the only place the dot
 * images and the button's visibility change.
 */
package com.ixlario.business.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.adapter.ImageViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页，最后一页显示进入按钮
 */
public class FocusmapActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	/** 页面集合 */
	private List<ImageView> pageViews;
	/** ViewPager适配器 */
	private ImageViewPagerAdapter pagerAdapter;
	/** 页面底部图标集合 */
	private List<ImageView> indicators;
	/** ImageView布局参数,通用 */
	private FrameLayout.LayoutParams layoutParams;
	/** 立即体验 */
	private TextView enterButton;
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.focus_viewpager);
	}
	private void initViews() {

		// The adapter is built on this same list object, so pages added later in setupPages reach
		// it once notifyDataSetChanged is called.
		pageViews = new ArrayList<ImageView>();
		indicators = new ArrayList<ImageView>();
		layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		enterButton = (TextView) findViewById(R.id.focus_tv);

		ImageView ic_one = (ImageView) findViewById(R.id.focusmap_img1);
		ImageView ic_two = (ImageView) findViewById(R.id.focusmap_img2);
		ImageView ic_three = (ImageView) findViewById(R.id.focusmap_img3);
		ImageView ic_four = (ImageView) findViewById(R.id.focusmap_img4);
		ImageView ic_five = (ImageView) findViewById(R.id.focusmap_img5);
		// Dots are stored in page order; onPageSelected uses the page position as the index into
		// this list.
		indicators.add(ic_one);
		indicators.add(ic_two);
		indicators.add(ic_three);
		indicators.add(ic_four);
		indicators.add(ic_five);
		pagerAdapter = new ImageViewPagerAdapter(pageViews);
	}


	private void setupPages() {
		// The adapter is attached while pageViews is still empty; the notifyDataSetChanged call
		// after the five pages are added is what makes them appear.
		viewPager.setAdapter(pagerAdapter);
		// Every page shares the single layoutParams instance and uses CENTER_CROP to fill the
		// pager.
		ImageView imageView1 = new ImageView(getApplicationContext());
		imageView1.setLayoutParams(layoutParams);
		imageView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView1.setImageResource(R.drawable.mid1);

		ImageView imageView2 = new ImageView(getApplicationContext());
		imageView2.setLayoutParams(layoutParams);
		imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView2.setImageResource(R.drawable.mid2);

		ImageView imageView3 = new ImageView(getApplicationContext());
		imageView3.setLayoutParams(layoutParams);
		imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView3.setImageResource(R.drawable.mid3);

		ImageView imageView4 = new ImageView(getApplicationContext());
		imageView4.setLayoutParams(layoutParams);
		imageView4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView4.setImageResource(R.drawable.mid4);

		ImageView imageView5 = new ImageView(getApplicationContext());
		imageView5.setLayoutParams(layoutParams);
		imageView5.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView5.setImageResource(R.drawable.mid5);
		
		pageViews.add(imageView1);
		pageViews.add(imageView2);
		pageViews.add(imageView3);
		pageViews.add(imageView4);
		pageViews.add(imageView5);
		pagerAdapter.notifyDataSetChanged();
		// Only page selection does any work; the scroll callbacks of this listener are empty.
		viewPager.setOnPageChangeListener(this);
		// The enter button's click goes to FocusmapBackClickListener, which is given this
		// activity.
		enterButton.setOnClickListener(new FocusmapBackClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_focusmap);
		initViewPager();
		initViews();
		setupPages();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The selected page's dot gets ic_btn and every other dot gets ic_btn_e; for example,
		// position 2 highlights the third dot.
		for (int i = 0; i < indicators.size(); i++) {
			if (position == i) {
				indicators.get(i).setImageResource(R.drawable.ic_btn);
			} else {
				indicators.get(i).setImageResource(R.drawable.ic_btn_e);
			}
			// Position 4 is the fifth and last page, so the button is shown there and hidden on
			// any other page.
			if (position == 4) {
				enterButton.setVisibility(View.VISIBLE);
			} else {
				enterButton.setVisibility(View.GONE);
			}
		}
	}

}
