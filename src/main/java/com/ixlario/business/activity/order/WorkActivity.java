/*
 * Shows one work's layouts in a list, filtered by the category passed in the "size" extra. When
 * BrowerHead is true it requests the work detail directly; otherwise it first requests the
 * designer's public info, and that callback then requests the detail. WorkListCallback hands each
 * response to handleWorkResponse, which turns empty JSON objects into arrays, parses the result
 * and gives the matching layouts to the adapter.
 */
package com.ixlario.business.activity.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.http.ResponseInfo;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.adapter.WorkLayoutAdapter;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.LayoutM;
import com.ixlario.business.data.resolvedata.WorkDetailReqEntity;
import com.ixlario.business.data.resolvedata.WorkDetailResEntity;
import com.ixlario.business.data.resolvedata.userinfo.DesignerInfoResEntity;
import com.ixlario.business.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;
import com.ixlario.business.util.share.ShareHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class WorkActivity extends BaseActivity implements OnClickListener, AbOnListViewListener {

    private AbPullListView listView;
    private WorkLayoutAdapter adapter;
    private ShareHelper shareHelper;
    private String workId;
    /**
     * Package-private so DesignerInfoCallback can set it after parsing the designer response. It
     * stays null until that succeeds and is not requested on the BrowerHead path.
     */
    DesignerInfoResEntity designerInfo;
    private String userId;
    /**
     * Read from the "BrowerHead" extra with a default of false; true skips the designer-info
     * request.
     */
    private boolean browseHead = false;
    private DisplayImageOptions imageOptions;
    /**
     * Category code from the "size" extra. The values "1", "2" and "90" pick the title and which
     * layout_id values handleWorkResponse keeps.
     */
    private String sizeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_work_detail);
        initData();
        setupTitle();
        initViews();
        // initData must run first, because setupTitle reads sizeType and both requests read workId
        // and userId.
        if (browseHead) {
            requestWorkDetail();
        } else {
            requestDesignerInfo();
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            workId = bundle.getString("work_id");
            sizeType = bundle.getString("size");
            userId = bundle.getString("user_id");
            browseHead = bundle.getBoolean("BrowerHead", false);
        }

        // Uses the designer-head drawable for empty, loading and failed images, caches on disk and
        // decodes as RGB_565 to halve memory per pixel compared with ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.designer_head_bg)
                .showImageOnLoading(R.drawable.designer_head_bg).showImageOnFail(R.drawable.designer_head_bg)
                .resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(0))
                .build();
    }

    private void setupTitle() {
        getTitleLayout().setBackgroundColor(getResources().getColor(R.color.black333333));
        getTitleRightTextView().setOnClickListener(this);
        TextView titleText = getTitleText();
        if (sizeType.equals("1")) {// 1 : 效果图/软装搭配图
            titleText.setText("效果图/软装搭配图");
        } else if (sizeType.equals("2")) {// 2 : 施工图
            titleText.setText("施工图");
        } else if (sizeType.equals("90")) {// 90：主材列表
            titleText.setText("主材列表");
        }
        titleText.setTextColor(getResources().getColor(R.color.white));
        getTitleLeftImageView().setOnClickListener(this);
        getTitleRightImageView().setOnClickListener(this);

    }

    private void initViews() {
        listView = (AbPullListView) findViewById(R.id.ListView);
        // 获取ListView对象
        listView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        listView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        // Pull-to-refresh starts disabled and the footer shows state 2 during the first load.
        // stopListLoading later reverses this, enabling refresh and disabling load-more.
        listView.setPullRefreshEnable(false);
        listView.getFooterView().setState(2);
        listView.getFooterView().show();
        listView.setAbOnListViewListener(this);

        adapter = new WorkLayoutAdapter(this, mScreenWidth);
        listView.setAdapter(adapter);
        shareHelper = new ShareHelper(this);
    }

    @Override
    public void onRefresh() {
        requestWorkDetail();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Called after every response or failure, so the list stops showing progress whichever
     * animation was active.
     */
    final void stopListLoading() {
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    private void requestDesignerInfo() {
        RequestParams params = buildDesignerParams();

        ApiClient.getInstances().postRequest(params, "/udc2/designer/getPubInfo", new DesignerInfoCallback(this));
    }

    private RequestParams buildDesignerParams() {
        RequestParams params = new RequestParams();
        String json = JSON.toJSONString(new UserInfoReqEntity(userId, null));
        params.addQueryStringParameter("param", json);
        return params;
    }

    final void requestWorkDetail() {
        RequestParams params = new RequestParams();
        // Unlike the designer request, this one sends the logged-in user's id from UserInfoUtil
        // alongside workId, not the user_id extra.
        String json = JSON.toJSONString(new WorkDetailReqEntity(workId, UserInfoUtil.getUserId(this)));
        params.addQueryStringParameter("param", json);

        ApiClient.getInstances().postRequest(params, "/udc2/works/showDetail", new WorkListCallback(this));
        LogUtil.d("json", "json = param=" + json);

    }

    /**
     * Returns true only for a non-zero server status, after showing its reason and stopping the
     * list. A null result returns false without touching the adapter.
     */
    boolean handleWorkResponse(ResponseInfo<String> responseInfo) {
        String jsonString = responseInfo.result;
        // The server can send {} where a list is expected, so these are rewritten to [] before
        // fastjson binds them to List fields. The match is textual and only catches the exact form
        // with no spaces.
        jsonString = jsonString.replace("\"layout\":{}", "\"layout\":[]");
        jsonString = jsonString.replace("\"items\":{}", "\"items\":[]");
        Log.i("TAG", "作品列表" + jsonString);
        WorkDetailResEntity entity = JSON.parseObject(jsonString, WorkDetailResEntity.class);
        if (entity.status.getStatus_code() != 0) {
            showToast(entity.status.getStatus_reason(), Toast.LENGTH_SHORT);
            stopListLoading();
            return true;
        }

        if (entity.result == null) {
            return false;
        }

        List<LayoutM> layouts = entity.result.layout;
        List<LayoutM> newLayouts = new ArrayList<LayoutM>();
        // Example: with layout_ids "1", "5", "2" and "90", sizeType "1" keeps only "5", "2" keeps
        // "2", and "90" keeps "90". Category "1" acts as the catch-all for ids other than 1, 2 and
        // 90.
        for (int i = 0; i < layouts.size(); i++) {
            Log.i("TAG", sizeType + "id====" + layouts.get(i).layout_id);
            if ("1".equals(sizeType) && !layouts.get(i).layout_id.equals("1") &&
                    !layouts.get(i).layout_id.equals("90") && !layouts.get(i).layout_id.equals("2")) {
                newLayouts.add(layouts.get(i));
            }
            if ("2".equals(sizeType) && layouts.get(i).layout_id.equals("2")) {
                newLayouts.add(layouts.get(i));
            }
            if ("90".equals(sizeType) && layouts.get(i).layout_id.equals("90")) {
                newLayouts.add(layouts.get(i));
            }

        }
        adapter.setData(newLayouts);
        handleWorkDetail(entity);
        return false;
    }

    private void handleWorkDetail(WorkDetailResEntity entity) {
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is handled. The right text and image views also route here
        // but fall through to default.
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

}
