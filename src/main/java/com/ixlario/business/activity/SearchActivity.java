/*
 * Search screen for works that switches one pull-to-refresh list between two adapters. When it
 * opens, or when cancel is tapped, it shows saved history from SearchDao with pulling turned off.
 * A search requires non-empty text; it saves that text as history, switches to
 * DesignerWorkListAdapter and posts page 1 to "/udc2/works/search" with pulling turned on. Refresh
 * restarts at page 1, and load-more moves to the next page only after a full page. Deleting one
 * history entry or clearing all of them goes through a confirmation dialog whose listener receives
 * this activity.
 */
package com.ixlario.business.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.base.http.RequestParams;
import com.base.view.listener.AbOnListViewListener;
import com.base.view.pullview.AbPullListView;
import com.ixlario.business.R;
import com.ixlario.business.adapter.DesignerWorkListAdapter;
import com.ixlario.business.adapter.SearchHistoryAdapter;
import com.ixlario.business.api.ApiClient;
import com.ixlario.business.data.resolvedata.SearchReqEntity;
import com.ixlario.business.db.model.SearchDao;
import com.ixlario.business.db.model.SearchHistoryInfo;
import com.ixlario.business.util.DialogUtil;
import com.ixlario.business.util.LogUtil;

import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity implements AbOnListViewListener, View.OnClickListener,
		SearchHistoryAdapter.RemoveListener {

	/**
	 * Current result page, 1-based; set back to 1 by a new search and by refresh.
	 */
	private int pageNo = 1;
	/**
	 * Sent as the page size and matched by the 10 in onLoadMore.
	 */
	private final int pageSize = 10;
	private AbPullListView listView;
	private EditText edtSearch;
	// 清除历史记录
	private TextView btn_search_clear;
	// 搜索
	private TextView txt_search;
	// 取消
	ImageView btn_search_cancel;
	// 搜索历史
	private TextView txt_search_history;
	SearchHistoryAdapter historyAdapter;
	DesignerWorkListAdapter adapter;

	/**
	 * Created by loadHistory, so saveHistory needs showHistory to have run first, as it does from
	 * initViews.
	 */
	SearchDao searchDao;
	List<SearchHistoryInfo> mListHistory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_seatch);
		initViews(); // 初始化所有控件
	}

	private void initViews() {
		listView = (AbPullListView) findViewById(R.id.ListView);
		edtSearch = (EditText) findViewById(R.id.edt_search);
		btn_search_clear = (TextView) findViewById(R.id.btn_search_clear);
		txt_search = (TextView) findViewById(R.id.txt_search);
		btn_search_cancel = (ImageView) findViewById(R.id.btn_search_cancel);
		txt_search_history = (TextView) findViewById(R.id.txt_search_history);
		adapter = new DesignerWorkListAdapter(this);
		historyAdapter = new SearchHistoryAdapter(this);
		historyAdapter.setOnRemoveSearchHistory(this);
		btn_search_clear.setOnClickListener(this);
		txt_search.setOnClickListener(this);
		btn_search_cancel.setOnClickListener(this);
		listView.setAbOnListViewListener(this);
		addTextWatcher(edtSearch);
		showHistory();
	}

	@Override
	public void onRefresh() {
		pageNo = 1;
		// Resetting the count means load-more will not go on from the previous results until a new
		// count is recorded.
		itemCount = 0;
		requestSearch(pageNo);
	}

	/**
	 * Compared against 10 to decide whether another page may exist.
	 */
	int itemCount;

	@Override
	public void onLoadMore() {
		// For example, if 10 items came back, page 1 becomes page 2 and is requested; if 7 came
		// back, the list stops loading.
		if (itemCount == 10) {
			pageNo++;
			requestSearch(pageNo);
		} else {
			listView.stopLoadMore();
		}
	}

	private void requestSearch(int page) {
		RequestParams params = buildSearchParams(page);
		// The flag tells the callback whether this page is being appended (page > 1) or replaces
		// the list (page 1).
		ApiClient.getInstances().postRequest(params, "/udc2/works/search", new SearchResultCallback(this, page > 1));
	}

	private void addTextWatcher(EditText editText) {
		editText.addTextChangedListener(new SearchTextWatcher(this));
	}

	private void saveHistory(String s) {
		// 保存搜索历史到数据库
		SearchHistoryInfo info = new SearchHistoryInfo();
		info.setHistory(s);
		// Opens a writable database before inserting; the false argument is passed unchanged to
		// the DAO.
		searchDao.startWritableDatabase(false);
		searchDao.insert(info);
	}

	private RequestParams buildSearchParams(int page) {
		RequestParams params = new RequestParams();
		// Page and size are sent as strings and the keyword is the raw text of the box; fastjson
		// serializes the entity into the single "param" query value.
		SearchReqEntity reqEntity = new SearchReqEntity("" + page, "" + pageSize, edtSearch.getText().toString());
		String json = JSON.toJSONString(reqEntity);
		params.addQueryStringParameter("param", json);
		LogUtil.d("json", "json = param=" + json);
		return params;
	}

	private void showHistory() {
		// Clearing the box first means the history view never shows next to an old keyword.
		edtSearch.setText("");
		mListHistory = loadHistory();
		LogUtil.d("LogUtil", "mListHistory.size = " + mListHistory.size());
		listView.setAdapter(historyAdapter);
		historyAdapter.setData(mListHistory);
		if (mListHistory != null && mListHistory.size() > 0) {
			txt_search_history.setVisibility(View.VISIBLE);
			btn_search_clear.setVisibility(View.VISIBLE);
		} else {
			txt_search_history.setVisibility(View.GONE);
			btn_search_clear.setVisibility(View.GONE);
		}
		// History is a fixed list, so both pull gestures are turned off until a search turns them
		// on again.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
	}

	private void doSearch() {
		if (TextUtils.isEmpty(edtSearch.getText().toString())) {
			showToast("输入内容不能为空",Toast.LENGTH_SHORT);
			return;
		}
		// The progress dialog is shown before the request; closing it is left to the rest of the
		// result handling.
		DialogUtil.showProgressDialog(this, "正在加载……");
		saveHistory(edtSearch.getText().toString());
		// The adapter is swapped before the request so results go into the works list, not the
		// history list.
		listView.setAdapter(adapter);
		pageNo = 1;
		requestSearch(pageNo);
		txt_search_history.setVisibility(View.GONE);
		btn_search_clear.setVisibility(View.GONE);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_search:
			doSearch();
			break;
		case R.id.btn_search_cancel:
			showHistory();
			break;
		case R.id.btn_search_clear:
			confirmClearAll();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRemove(final int index) {
		// The index is handed to the dialog listener so only the chosen entry is deleted after
		// confirmation.
		DialogUtil.showDialog(this, getString(R.string.alert), getString(R.string.search_mes_deleteone),
				new DeleteHistoryItemListener(this, index));
	}

	// 清空所有历史记录
	private void confirmClearAll() {
		DialogUtil.showDialog(this, getString(R.string.alert), getString(R.string.search_mes_deleteall),
				new ClearHistoryListener(this));
	}

	/**
	 * 停止刷新和加载
	 */
	final void finishLoading() {
		// Refresh is turned back on and both pull indicators are stopped, whichever one started
		// the load.
		listView.setPullRefreshEnable(true);
		listView.stopLoadMore();
		listView.stopRefresh();
	}

	/**
	 * 读取历史记录
	 */
	final List<SearchHistoryInfo> loadHistory() {
		// A new SearchDao is created on each call, replacing the one that saveHistory will use.
		searchDao = new SearchDao(getBaseContext());
		searchDao.startReadableDatabase(false);
		List<SearchHistoryInfo> list = searchDao.queryList();
		return list;
	}
}
