/*
 * Lists system notices, showing the locally stored copy first and fetching from the server on
 * pull-to-refresh. Opening the screen sets the "newNotice" shared preference to "0", broadcasts a
 * notice-check intent, and then reads all notices through NoticeDao into the adapter. A refresh
 * posts the user id, session token and apptype "Android" to the system message endpoint, with
 * NoticeListCallback receiving the reply. saveNotices and finishRefresh are package-private so
 * that code outside this class can store a fetched list and end the refresh. Tapping a row opens
 * NoticeAlertActivity with that notice's time and content.
 */
package com.ixlario.business.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.activity.BaseActivity;
import com.ixlario.business.adapter.NoticeAdapter;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.NoticeReqEntity;
import com.ixlario.business.db.model.NoticeDao;
import com.ixlario.business.db.model.NoticeInfo;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.util.UserInfoUtil;

import java.util.List;

public class NoticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbOnListViewListener {
    /** 适配器 */
    NoticeAdapter adapter;
    private AbPullListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_designer_details);
        markNoticesChecked();
        initTitle();
        initViews();
        loadNoticesFromDb();
    }

    /**
     * Runs in onCreate before the views are set up, so the flag is cleared and the broadcast sent
     * as soon as the screen opens.
     */
    private void markNoticesChecked() {
        setSharedPre("newNotice", "0");
        Intent intent = new Intent("com.ixlario.customer.notice.check");
        sendBroadcast(intent);
    }

    /**
     * 初始化title栏
     */
    private void initTitle() {
        getTitleLeftImageView().setOnClickListener(this);
        getTitleText().setText(getString(R.string.notice_title));
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        listView = (AbPullListView) findViewById(R.id.ListView);
        listView.showHeaderView();
        listView.setOnItemClickListener(this);
        listView.setAbOnListViewListener(this);
        listView.getHeaderView().setHeaderProgressBarDrawable(
                getResources().getDrawable(R.drawable.progress_circular));

        adapter = new NoticeAdapter(this, UserInfoUtil.getHeadImg(this));
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens the database read-only, queries the stored notices and closes it, then shows the rows
     * and stops the header spinner. Any exception is printed and the adapter keeps what it had.
     */
    private void loadNoticesFromDb() {
        try {
            listView.showHeaderView();
            NoticeDao dao = new NoticeDao(this);
            dao.startReadableDatabase(false);
            List<NoticeInfo> data = dao.queryList();
            dao.closeDatabase(false);

            adapter.setData(data);
            listView.stopRefresh();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onRefresh() {
        requestNotices();
    }

    /**
     * Unlike the initial database load, this also re-enables pull-to-refresh and stops the footer.
     */
    final void finishRefresh() {
        listView.setPullRefreshEnable(true);
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * 加载通知数据
     */
    private void requestNotices() {
        ApiClient.getInstances().postRequest(buildNoticeRequest(), "/udc2/message/getSysMessage",
                new NoticeListCallback(this));
    }

    private RequestParams buildNoticeRequest() {
        NoticeReqEntity notice = new NoticeReqEntity();
        notice.user_id = UserInfoUtil.getUserId(this);
        notice.uss = UserInfoUtil.getUss(this);
        notice.apptype = "Android";
        RequestParams params = new RequestParams();
        String json = JSON.toJSONString(notice);
        params.addQueryStringParameter("param", json);
        LogUtil.d("LogUtil", "json = param=" + json);
        return params;
    }

    /**
     * 保存通知到本地
     */
    final void saveNotices(List<NoticeInfo> data) {
        NoticeDao dao = new NoticeDao(this);
        dao.startWritableDatabase(false);
        dao.insertList(data);
        dao.closeDatabase(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:
            this.onBackPressed();
            break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taken from the parent rather than the adapter, so the item is resolved the way the list
        // view maps its own rows.
        NoticeInfo info = (NoticeInfo) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        bundle.putString("time", info.add_time);
        // The content goes under the key "cotent", which NoticeAlertActivity reads with the same
        // spelling.
        bundle.putString("cotent", info.content);
        startActivity(NoticeAlertActivity.class, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
