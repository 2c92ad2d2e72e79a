/*
 * Shows the signed-in user's favorited pictures in a pull-to-refresh list and lets the user
 * un-favorite one or open it in a preview. onCreate and onRefresh both post a first-page request
 * (page "1", size 10) to the favorites list endpoint and hand the reply to FavoritesCallback. The
 * user id and session token travel in one fastjson "param" value. addPhotos turns PictureInfo
 * entries into the PhotoItem list that item clicks send to PhotoPreviewActivity. Tapping a like
 * control first opens a confirm dialog, and toggleFavorite posts the work id with action "2" to
 * the favorite endpoint, with CancelCollectCallback receiving the reply.
 */
package com.ixlario.business.activity.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.activity.MainActivity;
import com.ixlario.business.activity.finddesigner.PhotoPreviewActivity;
import com.ixlario.business.adapter.InspirationPictureAdapter;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.GiftReqEntity;
import com.ixlario.business.data.resolvedata.InspirateResEntity;
import com.ixlario.business.data.resolvedata.OrderListReqEntity;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.view.photoselector.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 我的收藏
 */
public class FavoritesActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbOnListViewListener, InspirationPictureAdapter.OnSelectLikeListener {

    private AbPullListView listView;
    LinearLayout emptyLayout;
    int pageIndex;
    /** 页索引 */
    private int pageNo = 1;
    /** 每页大小 */
    private final int pageSize = 10;

    InspirationPictureAdapter adapter;
    /**
     * Created empty in onCreate before the first request and filled only by addPhotos. It is
     * passed whole as a Serializable to the preview screen.
     */
    ArrayList<PhotoItem> photos;

    private Button collectGiftButton;

    /**
     * Packs the user id, session token and the page values, kept as strings, into an
     * OrderListReqEntity and serializes it into one query parameter named "param". Page "1" and
     * size "10" both go inside that JSON string, not as separate parameters.
     */
    private RequestParams buildListRequest(String page, String size) {
        OrderListReqEntity order = new OrderListReqEntity();
        order.user_id = UserInfoUtil.getUserId(this);
        order.uss = UserInfoUtil.getUss(this);
        order.pageNo = page;
        order.pageSize = size;

        RequestParams params = new RequestParams();
        String json = JSON.toJSONString(order);
        params.addQueryStringParameter("param", json);
        LogUtil.d("json", "json = param=" + json);
        return params;
    }

    private void initPhotos() {
        photos = new ArrayList<PhotoItem>();
    }

    /**
     * Rebuilds photos from a server page, clearing it first on a refresh. Each picture becomes a
     * PhotoItem with its URL, favorite flag, image id and running position, so a refresh of 10
     * pictures gives positions 0 to 9. photos must already exist, which initPhotos guarantees once
     * onCreate has run.
     */
    void addPhotos(List<InspirateResEntity.PictureInfo> list, boolean isRefresh) {
        PhotoItem item = null;
        if (isRefresh) {
            photos.clear();
        }
        int i = photos.size();
        for (InspirateResEntity.PictureInfo pic : list) {
            item = new PhotoItem();
            // Only the exact string "1" counts as checked. A null or any other favorite value
            // leaves the item unchecked without throwing.
            item.setChecked("1".equals(pic.favorite));
            item.setOriginalPath(pic.img_url);
            item.setFavorite(pic.favorite);
            item.setWorkId(pic.image_id);
            // Positions go on from the items already in the list, so appended pages continue them.
            item.setPosition(i);
            photos.add(item);
            i++;
        }
    }

    @Override
    public void onSelectLike(final String workId, final int position) {
        // Nothing is removed here. The dialog's DeleteFavoriteListener receives the position and
        // work id and acts on the user's answer.
        DialogUtil.showDialog(this, getString(R.string.app_tip), getString(R.string.favorite_sure),
                new DeleteFavoriteListener(this, position, workId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_work_detail);
        // Must run before loadFavorites so that photos is not null when the reply is turned into
        // items.
        initPhotos();
        initTitle();
        initViews();

        loadFavorites("1", String.valueOf(pageSize), false);
    }

    /**
     * 收藏操作
     */
    void toggleFavorite(String workId, final int position) {
        RequestParams params = new RequestParams();
        GiftReqEntity order = new GiftReqEntity(UserInfoUtil.getUserId(this), UserInfoUtil.getUss(this), workId, "2");

        String json = JSON.toJSONString(order);
        params.addQueryStringParameter("param", json);
        ApiClient.getInstances().postRequest(params, "/udc2/inspirate/favorite", new CancelCollectCallback(this));
        LogUtil.d("json", "json = param=" + json);
    }

    /**
     * 加载收藏数据
     */
    private void loadFavorites(String page, String size, boolean append) {
        ApiClient.getInstances().postRequest(buildListRequest(page, size), "/udc2/inspirate/myList",
                new FavoritesCallback(this, append));
    }

    private void initTitle() {
        getTitleText().setText(getString(R.string.collect_title));
        getTitleLeftImageView().setOnClickListener(this);
    }
    private void initViews() {
        listView = (AbPullListView) findViewById(R.id.ListView);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_monty_empty);
        collectGiftButton = (Button) findViewById(R.id.btn_collect_gift);
        listView.showHeaderView();
        // Pull-to-load is switched off and onLoadMore is empty, so every request in this class
        // asks for page 1.
        listView.setPullLoadEnable(false);
        listView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        listView.setAbOnListViewListener(this);
        listView.setOnItemClickListener(this);
        collectGiftButton.setOnClickListener(this);

        adapter = new InspirationPictureAdapter(this);
        adapter.setOnSelectLikeListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Stops the pull-down spinner. It is package-private, so other classes in this package can
     * call it.
     */
    final void finishRefresh() {
        listView.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Resets the paging counters and reloads page 1 with append false, so the list is replaced
        // rather than extended.
        pageNo = 1;
        pageIndex = 0;
        loadFavorites("1", String.valueOf(pageSize), false);
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.btn_collect_gift:
                Bundle bundle = new Bundle();
                bundle.putInt("tab", 1);
                startActivity(MainActivity.class, bundle);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("photos", photos);
        // The list position is shifted down by one to index photos, allowing for the pull header
        // shown above the rows. A tap at list position 3 opens photo 2.
        bundle.putInt("position", position - 1);
        startActivity(PhotoPreviewActivity.class, bundle);
    }

}
