/*
 * Shows the inspiration picture feed: a paged pull-to-refresh list with a filter popup and a like
 * toggle on each picture. loadList posts the page number, size, user id, sign and an optional
 * style or space filter to the list endpoint, with a Tab2ListCallback that is told whether to
 * append. selectedPhotos mirrors the loaded pictures in list order. onItemClick passes it to
 * PhotoPreviewActivity; when the tab shows again, onVisible copies the favorites back from the
 * activity's extras and restores the scroll offset. A filter choice resets paging to page 1 and
 * reloads, and onLoadMore asks for another page only when resultCount equals the page size.
 */
package com.ixlario.business.activity.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.activity.MainActivity;
import com.ixlario.business.activity.finddesigner.PhotoPreviewActivity;
import com.ixlario.business.adapter.InspirationPictureAdapter;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.GiftReqEntity;
import com.ixlario.business.data.resolvedata.InspirateReqEntity;
import com.ixlario.business.data.resolvedata.InspirateResEntity;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.view.GiftFilterPanel;
import com.ixlario.business.view.photoselector.model.PhotoItem;
import com.ixlario.business.view.tab.HideAndShowFragment;

import java.util.ArrayList;
import java.util.List;

public class Tab2 extends HideAndShowFragment implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, AbOnListViewListener, InspirationPictureAdapter.OnSelectLikeListener,
		GiftFilterPanel.FilterCallback {

	private TextView titleText;

	private AbPullListView listView;

	/**
	 * The 1-based page last requested; refresh and every filter change reset it to 1, and
	 * onLoadMore increments it.
	 */
	private int pageNo = 1;

	/**
	 * Sent with every request and compared with resultCount to decide whether more pages may
	 * exist.
	 */
	private final int pageSize = 10;

	InspirationPictureAdapter adapter;

	/**
	 * At most one filter is set at a time: asStyle clears spaceId, asSpace clears styleId, and
	 * both null means unfiltered.
	 */
	private String styleId;
	private String spaceId;

	MainActivity activity;

	/**
	 * The last settled scroll offset, recorded in onScrollStateChanged and reapplied in onVisible
	 * after restoreScroll is set by opening a preview.
	 */
	private int scrollX;
	private int scrollY;
	private boolean restoreScroll;

	/**
	 * Pictures passed to the preview; index i matches adapter item i, which onSelectLike and
	 * onVisible rely on.
	 */
	private ArrayList<PhotoItem> selectedPhotos;

	private PopupWindow filterPopup;

	/**
	 * Serializes the entity with fastjson into one param query value; by default fastjson leaves
	 * out null fields, so an unset filter is absent from the JSON.
	 */
	private RequestParams buildListRequest(String pageNo, String pageSize, String style_id,
			String layout_id) {
		InspirateReqEntity inspirateReqEntity = new InspirateReqEntity();
		inspirateReqEntity.pageNo = pageNo;
		inspirateReqEntity.pageSize = pageSize;
		inspirateReqEntity.user_id = UserInfoUtil.getUserId(activity);
		inspirateReqEntity.uss = UserInfoUtil.getUss(activity);
		inspirateReqEntity.style_id = style_id;
		inspirateReqEntity.layout_id = layout_id;
		RequestParams params = new RequestParams();
		String param = JSON.toJSONString(inspirateReqEntity);
		params.addQueryStringParameter("param", param);
		LogUtil.d("json", "json = " + "param=" + param);
		return params;
	}

	/**
	 * Flag 1 adds a like and flag 2 removes it, as chosen in onSelectLike; the flag and list
	 * position go to a FavoriteCallback along with this fragment.
	 */
	private void requestFavorite(String workId, final int position, final String flag) {
		String url = "/udc2/inspirate/favorite";
		RequestParams params = new RequestParams();
		String param = JSON.toJSONString(new GiftReqEntity(UserInfoUtil.getUserId(activity),
				UserInfoUtil.getUss(activity), workId, flag));
		params.addQueryStringParameter("param", param);
		ApiClient.getInstances().postRequest(params, url,
				new FavoriteCallback(this, flag, position));
		LogUtil.d("json", "json = " + "param=" + param);
	}

	/**
	 * 加载灵感列表
	 */
	private void loadList(String pageNo, String pageSize, String style_id, String layout_id,
			boolean append) {
		ApiClient.getInstances().postRequest(
				buildListRequest(pageNo, pageSize, style_id, layout_id),
				"/udc2/inspirate/getList", new Tab2ListCallback(this, append));
	}

	/**
	 * Size of the most recent page, read by onLoadMore; onRefresh sets it to 0 so a stale full
	 * page cannot trigger a load-more during the reload.
	 */
	int resultCount;

	/**
	 * 保存当前列表的图片列表，用于大图预览 position,favorite,workid,originalpath 5个字段有用
	 * 
	 * @param pictureInfos
	 * @param isRefresh
	 */
	final void appendPictures(List<InspirateResEntity.PictureInfo> pictureInfos, boolean isRefresh) {
		// A refresh replaces the list, so numbering restarts at 0; an append continues after the
		// existing items, so with 10 already held, the next page's items get positions 10 to 19.
		if (isRefresh) {
			selectedPhotos.clear();
		}
		int p = selectedPhotos.size();
		LogUtil.d("LogUtil", "saveDataToSelect  mSelected.size(1) =" + selectedPhotos.size());
		for (InspirateResEntity.PictureInfo info : pictureInfos) {
			PhotoItem item = new PhotoItem();
			// Only a favorite of exactly "1" marks the item checked; any other value, including
			// null, leaves it unchecked.
			item.setChecked("1".equals(info.favorite));
			item.setOriginalPath(info.img_url);
			item.setFavorite(info.favorite);
			item.setWorkId(info.image_id);
			item.setPosition(p);
			selectedPhotos.add(item);
			p++;
		}
		LogUtil.d("LogUtil", "saveDataToSelect  mSelected.size(2) =" + selectedPhotos.size());
	}

	private void initSelected() {
		selectedPhotos = new ArrayList<PhotoItem>();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		ImageView back = (ImageView) findViewById(R.id.title_back);
		titleText = (TextView) findViewById(R.id.title_text);
		// The title's back button doubles as the filter button: it gets the filter icon and uses
		// this fragment as its click handler.
		back.setImageResource(R.drawable.inspiration_ic_filter);
		back.setOnClickListener(this);
		titleText.setText(getString(R.string.tab_2));
	}

	/**
	 * 初始化列表
	 */
	private void initList() {
		listView = (AbPullListView) findViewById(R.id.ListView);
		listView.showHeaderView();
		listView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		listView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		listView.setAbOnListViewListener(this);
		listView.setOnItemClickListener(this);
		adapter = new InspirationPictureAdapter(activity);
		adapter.setOnSelectLikeListener(this);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);

		// The panel reports choices through asSpace, asStyle, clearFilter and close; its popup
		// fills the screen and is created non-focusable.
		GiftFilterPanel filterPanel = new GiftFilterPanel(getActivity());
		filterPanel.setFilterOnClickListener(this);
		filterPopup = new PopupWindow(filterPanel.getView(), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
	}

	/**
	 * Stops both spinners and keeps refresh enabled; load-more is left as it was.
	 */
	final void finishRefresh() {
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.tab2;
	}

	@Override
	public void asSpace(String space, String d) {
		// Choosing a space drops any style filter, reloads page 1 without appending, and shows the
		// chosen label d after the tab title.
		styleId = null;
		spaceId = space;
		pageNo = 1;
		listView.showHeaderView();
		loadList(pageNo + "", pageSize + "", styleId, spaceId, false);
		filterPopup.dismiss();
		titleText.setText(getString(R.string.tab_2) + getString(R.string.designer_point) + d);
	}

	@Override
	public void asStyle(String style, String d) {
		styleId = style;
		spaceId = null;
		pageNo = 1;
		listView.showHeaderView();
		loadList(pageNo + "", pageSize + "", styleId, spaceId, false);
		filterPopup.dismiss();
		titleText.setText(getString(R.string.tab_2) + getString(R.string.designer_point) + d);
	}

	@Override
	protected void initViews() {
		activity = (MainActivity) getActivity();
		initSelected();
		initTitle();
		initList();
		// First load: page 1, no filter, replacing the list contents.
		loadList("1", pageSize + "", null, null, false);
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		// onItemClick sets this flag, so this block runs only on the first show after opening a
		// preview.
		if (restoreScroll) {
			// 查看大图后重新设置点赞状态
			Bundle bundle = activity.getIntent().getExtras();
			if (bundle != null) {
				// The photos returned in the activity's extras become the new selectedPhotos, and
				// each photo's favorite is copied into the adapter item at the same index.
				ArrayList<PhotoItem> photos = (ArrayList<PhotoItem>) bundle.getSerializable("photos");
				if (photos != null && photos.size() != 0) {
					selectedPhotos = photos;
					int i = 0;
					for (PhotoItem item : photos) {
						adapter.getData().get(i).favorite = item.getFavorite();
						i++;
					}
				}
			}
			adapter.notifyDataSetChanged();
			// Reapplies the offset saved when scrolling last stopped, then clears the flag so
			// later shows leave the list as it is.
			listView.scrollTo(scrollX, scrollY);
			restoreScroll = false;
		}
	}

	@Override
	public void clearFilter() {
		styleId = null;
		spaceId = null;
		pageNo = 1;
		listView.showHeaderView();
		loadList(pageNo + "", pageSize + "", styleId, spaceId, false);
		filterPopup.dismiss();
		titleText.setText(getString(R.string.tab_2));
	}

	@Override
	public void close() {
		filterPopup.dismiss();
	}

	@Override
	public ViewGroup getMainBlurParentLayout() {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back:
				// 过滤
				filterPopup.showAtLocation(findViewById(R.id.title_back), Gravity.BOTTOM, 0, 0);
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
		LogUtil.d("LogUtil", "onItemClick  mSelected.seize =" + selectedPhotos.size());
		LogUtil.d("LogUtil", "onItemClick position =" + position);
		restoreScroll = true;
		Bundle bundle = new Bundle();
		bundle.putSerializable("photos", selectedPhotos);
		// 去掉头部偏差
		bundle.putInt("position", position - 1);
		bundle.putBoolean("showGift", true);
		activity.startActivity(PhotoPreviewActivity.class, bundle);
	}

	@Override
	public void onLoadMore() {
		LogUtil.d("LogUtil", "mResultDataSize = " + resultCount);
		// Another page is requested only when the last one was full: with 10 results, page 2 is
		// loaded and appended; with 7, loading stops.
		if (resultCount == pageSize) {
			// 可能还有数据
			pageNo++;
			loadList(pageNo + "", pageSize + "", styleId, spaceId, true);
		} else {
			listView.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		// Restarts at page 1 with the current filters and replaces the list contents.
		pageNo = 1;
		resultCount = 0;
		loadList("1", pageSize + "", styleId, spaceId, false);
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Offsets are recorded only once scrolling has stopped.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			scrollX = listView.getScrollX();
			scrollY = listView.getScrollY();
		}
	}

	@Override
	public void onSelectLike(String workId, int position) {
		// Reads the current state from the adapter item, sends the opposite flag, and updates the
		// matching selectedPhotos entry right away without waiting for the response.
		if ("1".equals(adapter.getItem(position).favorite)) {
			// 取消
			requestFavorite(workId, position, "2");
			selectedPhotos.get(position).setFavorite("0");
		} else {
			selectedPhotos.get(position).setFavorite("1");
			requestFavorite(workId, position, "1");
		}
	}
}
