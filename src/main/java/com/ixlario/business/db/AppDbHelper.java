/*
 * Opens the app's SQLite database by passing its file name, version and the registered model
 * classes to BaseDbHelper. Each DAO in db.model builds its own AppDbHelper from the Context it is
 * given.
 */
package com.ixlario.business.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.base.core.db.BaseDbHelper;
import com.ixlario.business.db.model.ChatInfo;
import com.ixlario.business.db.model.ChatListInfo;
import com.ixlario.business.db.model.DesignerInfo;
import com.ixlario.business.db.model.NoticeInfo;
import com.ixlario.business.db.model.OrderInfo;
import com.ixlario.business.db.model.SearchHistoryInfo;
import com.ixlario.business.db.model.WorkInfo;

public class AppDbHelper extends BaseDbHelper {

	// 数据库版本号
	private static final int DATABASE_VERSION = 1;// 升版本号，比如:2、3、4...

	// 数据库名称
	private static final String DATABASE_NAME = "meijiakeb.db";

	// 所有表必须在此注册
	private static final Class<?>[] MODELS = new Class<?>[] {
			SearchHistoryInfo.class,// 搜索记录
			WorkInfo.class,
			ChatInfo.class,
			DesignerInfo.class,
			ChatListInfo.class,
			NoticeInfo.class,
			OrderInfo.class
	};

	public AppDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION, MODELS);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
		super.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
	}
}
