/*
 * Keeps chat contacts in the SQLite table "contacts" of "chat_contacts.db" at version 1, keyed by
 * username. ChatActivity saves the peer when a chat opens with a name, and ChatAllHistoryAdapter
 * reads the name and avatar for each row. Each call opens the database and closes it before
 * returning.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chatuidemo.domain.User;

/**
 * Local chat contacts, one row per chat account, in their own database.
 */
public class UserDao {
	private static final String TABLE = "contacts";
	private final SQLiteOpenHelper helper;

	public UserDao(Context context) {
		// The application context keeps the helper from holding the Activity that was passed in.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), "chat_contacts.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// saveContact writes the header column, but getContact reads only nick and avatar.
				db.execSQL("CREATE TABLE " + TABLE
						+ " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT, header TEXT)");
			}

			// With the version fixed at 1, this runs only if that number is raised.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * Saves the contact, replacing the one with the same username.
	 */
	public void saveContact(User user) {
		ContentValues values = new ContentValues();
		values.put("username", user.getUsername());
		values.put("nick", user.getNick());
		values.put("avatar", user.getAvatar());
		values.put("header", user.getHeader());
		SQLiteDatabase db = helper.getWritableDatabase();
		// Because username is the primary key, saving the same username again replaces the whole
		// row, so a null avatar clears a stored one.
		db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}

	/**
	 * The contact saved for username, or null.
	 */
	public User getContact(String username) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(TABLE, new String[] { "nick", "avatar" }, "username = ?",
				new String[] { username }, null, null, null);
		// When no row matches, moveToFirst is false and the method answers null.
		User user = null;
		if (cursor.moveToFirst()) {
			user = new User();
			user.setUsername(username);
			user.setNick(cursor.getString(0));
			user.setAvatar(cursor.getString(1));
		}
		cursor.close();
		db.close();
		return user;
	}
}
