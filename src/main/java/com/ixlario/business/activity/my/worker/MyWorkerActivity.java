/*
 * Lists the current designer's workers and opens EditWorkerActivity for a tapped one, or
 * AddWorkerActivity from the title's right text. The list is rebuilt on create, on each onResume
 * and on pull-to-refresh: the adapter is emptied, a designer-info request is posted with the user
 * id, and DesignerInfoCallback fills the adapter through showWorkers and ends the refresh through
 * stopRefreshing. Paging is off, so onLoadMore does nothing.
 */
package com.ixlario.business.activity.my.worker;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbListViewFooter;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.adapter.DesignerWorkerTimeAdapter;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.userinfo.Chiefman;
import com.ixlario.business.data.resolvedata.userinfo.DesignerInfoResEntity;
import com.ixlario.business.data.resolvedata.userinfo.UserInfoReqEntity;
import com.ixlario.business.util.UserInfoUtil;

import java.util.List;

public class MyWorkerActivity extends BaseActivity implements OnClickListener, AdapterView.OnItemClickListener,
                                                          AbOnListViewListener {

    private AbPullListView listView;
    private DesignerWorkerTimeAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_worker);
        parseIntent();
        setupTitleBar();
        initListView();
        // onResume, which runs right after onCreate, posts the same request again.
        loadDesignerInfo();
    }

    /** 解析传入参数 */
    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
        }
    }

    /** 初始化标题栏 */
    private void setupTitleBar() {
        getTitleText().setText(getString(R.string.my_workers));
        getTitleLeftImageView().setOnClickListener(this);
        TextView rightTextView = getTitleRightTextView();
        rightTextView.setText(getString(R.string.honor_add));
        rightTextView.setTextColor(getResources().getColor(R.color.yuyue_e8362a));
        rightTextView.setOnClickListener(this);
    }

    /** 初始化listview */
    private void initListView() {
        listView = (AbPullListView) findViewById(R.id.ListView);
        // 设置进度条的样式
        listView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        listView.getFooterView()
                .setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        listView.showHeaderView();  // 显示头部
        listView.setPullLoadEnable(false);// 去掉尾部的显示
        listView.getFooterView().setState(AbListViewFooter.STATE_LOADING); // 去掉尾部的加载更多
        // Pull-down refresh calls onRefresh on this activity; item taps go to onItemClick.
        listView.setAbOnListViewListener(this);
        listView.setOnItemClickListener(this);


        adapter = new DesignerWorkerTimeAdapter(this);
        listView.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.title_tvright: // 添加工长
                startActivity(AddWorkerActivity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty worker list leaves the adapter as it is, which after the clear in onRefresh
     * or onResume means an empty list.
     */
    final void showWorkers(DesignerInfoResEntity resEntity) {
        List<Chiefman> chiefmen = resEntity.info.chiefman;
        if (chiefmen != null && chiefmen.size() > 0) {
            adapter.setData(resEntity.info.chiefman);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row takes position 0, so tapping position 1 passes adapter item 0 under
        // "chief_man", the key EditWorkerActivity reads.
        Bundle bundle = new Bundle();
        bundle.putSerializable("chief_man", adapter.getItem(position - 1)); // 减去列表头部所占的位置
        startActivity(EditWorkerActivity.class, bundle);
    }

    /**
     * Called by DesignerInfoCallback after each answer; it re-enables pull refresh and ends both
     * the header and footer loading states.
     */
    final void stopRefreshing() {
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // Clearing before the request means the list stays empty if the request fails.
        adapter.clear();
        adapter.notifyDataSetChanged();
        loadDesignerInfo();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up changes made on the edit or add screens when the user returns to
        // this one.
        adapter.clear();
        adapter.notifyDataSetChanged();
        loadDesignerInfo();
    }

    private void loadDesignerInfo() {
        ApiClient.getInstances().postRequest(buildDesignerRequest(), "/udc2/designer/getPubInfo",
                new DesignerInfoCallback(this));
    }

    private RequestParams buildDesignerRequest() {
        RequestParams params = new RequestParams();
        // Only the user id is sent; the second field is null.
        UserInfoReqEntity infoEntity = new UserInfoReqEntity(UserInfoUtil.getUserId(this), null);
        params.addQueryStringParameter("param", JSON.toJSONString(infoEntity));
        return params;
    }
}
