/*
 * Pairs a BaseEntity status with a Result describing one work: its name, community, size, style,
 * bedroom and audio as strings, plus a list of LayoutM layouts that starts empty.
 */
package com.ixlario.business.data.resolvedata;

import java.util.ArrayList;
import java.util.List;

public class WorkDetailResEntity {
	public BaseEntity status;
	public Result result;

	/**
	 * Result is an inner class, so creating one needs a WorkDetailResEntity instance.
	 */
	public class Result {

		public List<LayoutM> layout = new ArrayList<LayoutM>();

		public String work_id;// ：作品id
		public String work_name;// ：作品名称
		public String community;// ：小区
		public String size;// 面积
		public String style;// 风格
		public String style_id;// 风格id
		public String bedroom;// 居室
		public String bedroom_name;// 居室名称
		public String audio;// 作品语音
		public String profile;// 作品说明

	}
}
