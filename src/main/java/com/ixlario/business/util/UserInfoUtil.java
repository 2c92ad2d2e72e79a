package com.ixlario.business.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ixlario.business.R;
import com.ixlario.business.data.resolvedata.userinfo.Honor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The signed-in designer's data, kept in the private preferences file "ixlario". "user_id" and
 * "uss" are also read and written there directly (BaseActivity.getSharedPre/setSharedPre,
 * NoticePushHandler), so those key names must stay. Getters answer "" when a value is absent.
 * Styles, honors and service areas are stored as names each followed by "/", e.g. "A/B/"; honor
 * ids are stored the same way, in step with the honor names.
 */
public class UserInfoUtil {

	private static SharedPreferences prefs(Context c) {
		// One file for all keys, shared with the direct readers named above.
		return c.getSharedPreferences("ixlario", Context.MODE_PRIVATE);
	}

	private static String get(Context c, String key) {
		// An absent key answers "", never null.
		return prefs(c).getString(key, "");
	}

	private static void set(Context c, String key, String value) {
		// commit writes synchronously, so the value is stored when set returns.
		prefs(c).edit().putString(key, value).commit();
	}

	public static String getUserId(Context c) {
		return get(c, "user_id");
	}

	public static void setUserId(Context c, String value) {
		set(c, "user_id", value);
	}

	public static String getUss(Context c) {
		return get(c, "uss");
	}

	public static void setUss(Context c, String value) {
		set(c, "uss", value);
	}

	public static String getPhone(Context c) {
		return get(c, "phone");
	}

	public static void setPhone(Context c, String value) {
		set(c, "phone", value);
	}

	public static String getName(Context c) {
		return get(c, "name");
	}

	public static void setName(Context c, String value) {
		set(c, "name", value);
	}

	public static String getHeadImg(Context c) {
		return get(c, "head_img");
	}

	public static void setHeadImg(Context c, String value) {
		set(c, "head_img", value);
	}

	public static String getArea(Context c) {
		return get(c, "area");
	}

	public static void setArea(Context c, String value) {
		set(c, "area", value);
	}

	public static String getCompany(Context c) {
		return get(c, "company");
	}

	public static void setCompany(Context c, String value) {
		set(c, "company", value);
	}

	public static String getProfessional(Context c) {
		return get(c, "professional");
	}

	public static void setProfessional(Context c, String value) {
		set(c, "professional", value);
	}

	public static String getProfile(Context c) {
		return get(c, "profile");
	}

	public static void setProfile(Context c, String value) {
		set(c, "profile", value);
	}

	public static String getWorkTime(Context c) {
		return get(c, "work_time");
	}

	public static void setWorkTime(Context c, String value) {
		set(c, "work_time", value);
	}

	public static String getServiceType(Context c) {
		return get(c, "service_type");
	}

	public static void setServiceType(Context c, String value) {
		set(c, "service_type", value);
	}

	public static void setAudio(Context c, String value) {
		set(c, "audio", value);
	}

	public static void setVideo(Context c, String value) {
		set(c, "video", value);
	}

	public static void setVisitVard(Context c, String value) {
		set(c, "visit_card", value);
	}

	public static void setService(Context c, String value) {
		set(c, "service", value);
	}

	public static void setChatUserId(Context c, String value) {
		set(c, "chat_user_id", value);
	}

	public static void setChatUserPsw(Context c, String value) {
		set(c, "chat_user_psw", value);
	}

	/**
	 * Style names, each followed by "/".
	 */
	public static String getExperm(Context c) {
		return get(c, "experm");
	}

	/**
	 * Takes the "A/B" names from ExpermSelectActivity.
	 */
	public static void setExperm(Context c, String names) {
		set(c, "experm", TextUtils.isEmpty(names) ? "" : names + "/");
	}

	/**
	 * Takes the server's style ids (JSON text such as "[1,4]", 1-based into R.array.experm_style).
	 */
	public static void setExpermShow(Context c, String serverExperm) {
		String[] styles = c.getResources().getStringArray(R.array.experm_style);
		StringBuilder sb = new StringBuilder();
		// Null or empty input clears the stored styles to "".
		if (!TextUtils.isEmpty(serverExperm)) {
			for (Integer id : JSON.parseArray(serverExperm, Integer.class)) {
				// Ids are 1-based: "[1,4]" stores the first and fourth names as "A/D/". An id of 0
				// or past the array's end throws.
				sb.append(styles[id - 1]).append("/");
			}
		}
		set(c, "experm", sb.toString());
	}

	/**
	 * Maps "A/B" style names to their ids, the 1-based index into R.array.experm_style.
	 */
	public static List<String> getExperm(Context c, String names) {
		List<String> styles = Arrays.asList(c.getResources().getStringArray(R.array.experm_style));
		List<String> ids = new ArrayList<String>();
		// split drops the trailing empty piece, so "A/B/" and "A/B" both give A and B.
		for (String name : names.split("/")) {
			int index = styles.indexOf(name);
			if (index >= 0) {
				// Names not in the array are skipped: if B is the second entry, "B/X/" gives
				// ["2"].
				ids.add(String.valueOf(index + 1));
			}
		}
		return ids;
	}

	public static String getHonor(Context c) {
		return get(c, "honor");
	}

	public static void setHonor(Context c, String value) {
		set(c, "honor", value);
	}

	public static String getHonorID(Context c) {
		return get(c, "honor_id");
	}

	public static void setHonorId(Context c, String value) {
		set(c, "honor_id", value);
	}

	/**
	 * Takes the server's honors (JSON text such as [{"id":"3","name":"金奖"}]) and stores their names
	 * and ids in step.
	 */
	public static void setHonorShow(Context c, String serverHonor) {
		// [{"id":"3","name":"金奖"},{"id":"5","name":"A/B"}] stores honor "金奖/A／B/" and honor_id
		// "3/5/".
		StringBuilder names = new StringBuilder();
		StringBuilder ids = new StringBuilder();
		// Null or empty input clears both names and ids to "".
		if (!TextUtils.isEmpty(serverHonor)) {
			for (Honor honor : JSON.parseArray(serverHonor, Honor.class)) {
				// A "/" inside a name is kept as "／" so the names split in step with the ids.
				names.append(String.valueOf(honor.name).replace("/", "／")).append("/");
				ids.append(honor.id).append("/");
			}
		}
		set(c, "honor", names.toString());
		set(c, "honor_id", ids.toString());
	}

	public static String getServiceArea(Context c) {
		return get(c, "service_area");
	}

	public static void setServiceArea(Context c, String value) {
		set(c, "service_area", value);
	}

	/**
	 * Takes the server's service areas (JSON text such as ["北京","上海"]).
	 */
	public static void setServiceAreaShow(Context c, String serverArea) {
		StringBuilder sb = new StringBuilder();
		// ["北京","上海"] stores "北京/上海/"; null or empty input stores "".
		if (!TextUtils.isEmpty(serverArea)) {
			for (String area : JSON.parseArray(serverArea, String.class)) {
				sb.append(area).append("/");
			}
		}
		set(c, "service_area", sb.toString());
	}
}
