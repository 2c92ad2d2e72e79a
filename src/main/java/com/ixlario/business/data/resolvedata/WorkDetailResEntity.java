package com.ixlario.business.data.resolvedata;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail response for a work.
 */
public class WorkDetailResEntity {
	public BaseEntity status;
	public Result result;

	public class Result {

		/**
		 * The layout list starts empty, never null.
		 */
		public List<LayoutM> layout = new ArrayList<LayoutM>();

		public String work_id;// ：作品id
		public String work_name;// ：作品名称
		public String community;// ：小区
		/**
		 * Size category.
		 */
		public String size;// 평수
		public String style;// 스타일
		public String style_id;// 스타일id
		public String bedroom;// 방수
		public String bedroom_name;// 방수 이름
		public String audio;// 작품 음성
		public String profile;// 작품 설명

	}
}
