/*
 * Binds a two-party chat history to a list with four row layouts: the other party's text and
 * picture messages, and the user's own text and picture messages. Each row's layout is chosen from
 * the numeric type field. getView picks the layout and builds or reuses its holder. It then fills
 * the avatar from the fixed URL for that side and the text or picture from content. updateTime and
 * updateSendState set the time label and the send-state indicators. The list passed in is held by
 * reference and replaced as a whole by setData.
 */
package com.ixlario.business.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlario.business.R;
import com.ixlario.business.db.model.ChatInfo;
import com.ixlario.business.util.AppUtil;
import com.ixlario.business.util.LogUtil;
import com.ixlario.business.view.tab.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Shared by both picture layouts; the other party's layout fills only the alert, avatar and
	 * picture fields, leaving failImage and progressBar null.
	 */
	public static class ImageMessageHolder {
		public TextView alertView;
		public CircleImageView avatarView;
		public ImageView contentImage;
		public ImageView failImage;
		public ProgressBar progressBar;
	}

	/**
	 * Text row for the other party, which has no send-state views.
	 */
	public static class DesignerMessageHolder {
		public TextView alertView;
		public TextView contentText;
		public CircleImageView avatarView;
	}

	/**
	 * Text row for the user's own messages, with a failure icon and a progress bar for the send
	 * state.
	 */
	public static class SelfMessageHolder {
		public TextView alertView;
		public TextView contentText;
		public CircleImageView avatarView;
		public ImageView failImage;
		public ProgressBar progressBar;
	}

	private Context context;
	private List<ChatInfo> chatInfos;
	private LayoutInflater inflater;
	private String designerAvatarUrl;
	private String selfAvatarUrl;
	private DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ChatMessageAdapter(Context context, List<ChatInfo> chatInfos, String selfAvatarUrl, String designerAvatarUrl) {
		this.context = context;
		this.chatInfos = chatInfos;
		this.selfAvatarUrl = selfAvatarUrl;
		this.designerAvatarUrl = designerAvatarUrl;

		inflater = LayoutInflater.from(this.context);
		// Empty, loading and failed loads all show hp_hd_130; images are cached on disk and
		// decoded as RGB_565.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.hp_hd_130).showImageOnLoading(R.drawable.hp_hd_130).showImageOnFail(R.drawable.hp_hd_130)
				.resetViewBeforeLoading(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(0)).build();
		// Together with setData, which ignores null, this keeps chatInfos non-null, so getCount
		// and isEmpty need no null check.
		if (this.chatInfos == null) {
			this.chatInfos = new ArrayList<ChatInfo>();
		}
	}

	@Override
	public int getCount() {
		return chatInfos.size();
	}

	@Override
	public ChatInfo getItem(int position) {
		return chatInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// type must parse as an integer from 0 to 3, matching getViewTypeCount; a non-numeric
		// value throws NumberFormatException here.
		if (position < 0 || position > getCount()) {
			return 0;
		} else {
			return Integer.parseInt(chatInfos.get(position).type);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChatInfo data = getItem(position);
		int talkType = getItemViewType(position);

		LogUtil.d("db", "getView taklType = " + talkType);
		LogUtil.d("db", "getView data.get(CONTENT) = " + data.content);
		LogUtil.d("db", "getView data.get(add_time) = " + data.add_time);

		DesignerMessageHolder designerHolder = null;
		ImageMessageHolder designerImgHolder = null;
		SelfMessageHolder selfHolder = null;
		ImageMessageHolder selfImgHolder = null;
		if (convertView == null) {
			switch (talkType) {
			case 0:
				// Inflating with a null parent means the layout's root layout params are not
				// applied.
				convertView = inflater.inflate(R.layout.list_item_chat_deisgner, null);
				designerHolder = new DesignerMessageHolder();
				designerHolder.alertView = (TextView) convertView.findViewById(R.id.text_talk_alert);
				designerHolder.contentText = (TextView) convertView.findViewById(R.id.text_talk_customer);
				designerHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.img_chat_persion);
				// Every avatar gets a 1-pixel opaque white border.
				designerHolder.avatarView.setBorderColor(Color.WHITE);
				designerHolder.avatarView.setBorderWidth(1);
				convertView.setTag(designerHolder);
				break;
			case 1:
				convertView = inflater.inflate(R.layout.list_item_chat_deisgner_img, null);
				designerImgHolder = new ImageMessageHolder();
				designerImgHolder.alertView = (TextView) convertView.findViewById(R.id.text_talk_alert);
				designerImgHolder.contentImage = (ImageView) convertView.findViewById(R.id.img_talk_customer);
				designerImgHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.img_chat_persion);
				designerImgHolder.avatarView.setBorderColor(Color.WHITE);
				designerImgHolder.avatarView.setBorderWidth(1);
				convertView.setTag(designerImgHolder);
				break;
			case 2:
				convertView = inflater.inflate(R.layout.list_item_chat_self, null);
				selfHolder = new SelfMessageHolder();
				selfHolder.alertView = (TextView) convertView.findViewById(R.id.text_talk_alert);
				selfHolder.contentText = (TextView) convertView.findViewById(R.id.text_talk_me);
				selfHolder.failImage = (ImageView) convertView.findViewById(R.id.img_talk_sendfail);
				selfHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar_talk);
				selfHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.img_chat_persion);
				selfHolder.avatarView.setBorderColor(Color.WHITE);
				selfHolder.avatarView.setBorderWidth(1);
				convertView.setTag(selfHolder);
				break;
			case 3:
				convertView = inflater.inflate(R.layout.list_item_chat_self_img, null);
				selfImgHolder = new ImageMessageHolder();
				selfImgHolder.alertView = (TextView) convertView.findViewById(R.id.text_talk_alert);
				selfImgHolder.contentImage = (ImageView) convertView.findViewById(R.id.text_talk_me_img);
				selfImgHolder.failImage = (ImageView) convertView.findViewById(R.id.img_talk_sendfail);
				selfImgHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar_talk);
				selfImgHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.img_chat_persion);
				selfImgHolder.avatarView.setBorderColor(Color.WHITE);
				selfImgHolder.avatarView.setBorderWidth(1);
				convertView.setTag(selfImgHolder);
				break;

			}
		} else {
			// Because getViewTypeCount reports four types, the list recycles a row only into a
			// position of the same type, so the tag can be cast to that type's holder.
			switch (talkType) {
			case 0:
				designerHolder = (DesignerMessageHolder) convertView.getTag();
				break;
			case 1:
				designerImgHolder = (ImageMessageHolder) convertView.getTag();
				break;
			case 2:
				selfHolder = (SelfMessageHolder) convertView.getTag();
				break;
			case 3:
				selfImgHolder = (ImageMessageHolder) convertView.getTag();
				break;
			}
		}

		// For types 0 to 3, only the holder matching talkType was set above.
		switch (talkType) {
		case 0:
			imageLoader.displayImage(designerAvatarUrl, designerHolder.avatarView, displayOptions);
			designerHolder.contentText.setText(data.content);
			updateTime(designerHolder.alertView, data);
			break;
		case 1:
			// For picture messages, content holds the image URL rather than text.
			imageLoader.displayImage(data.content, designerImgHolder.contentImage, displayOptions);
			imageLoader.displayImage(designerAvatarUrl, designerImgHolder.avatarView, displayOptions);
			updateTime(designerImgHolder.alertView, data);
			designerImgHolder.contentImage.setOnClickListener(this);
			// The row position is stored on the picture view and rewritten on each bind, so a
			// reused view carries its current row.
			designerImgHolder.contentImage.setTag(position);
			break;
		case 2:
			imageLoader.displayImage(selfAvatarUrl, selfHolder.avatarView, displayOptions);
			// Concatenating with "" shows a null content as the text null.
			selfHolder.contentText.setText("" + data.content);
			updateSendState(selfHolder.failImage, selfHolder.progressBar, data);
			updateTime(selfHolder.alertView, data);
			break;
		case 3:
			imageLoader.displayImage(selfAvatarUrl, selfImgHolder.avatarView, displayOptions);
			// No options are passed here, so the loader's configured defaults apply instead of
			// displayOptions.
			imageLoader.displayImage(data.content, selfImgHolder.contentImage);
			updateSendState(selfImgHolder.failImage, selfImgHolder.progressBar, data);
			updateTime(selfImgHolder.alertView, data);
			selfImgHolder.contentImage.setOnClickListener(this);
			selfImgHolder.contentImage.setTag(position);
			break;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, 0 to 3.
		return 4;
	}

	@Override
	public boolean isEmpty() {
		return chatInfos.isEmpty();
	}

	@Override
	public void onClick(View v) {

	}

	public void setData(List<ChatInfo> chatInfos) {
		if (chatInfos != null) {
			// The caller's list is kept, not copied, so later changes to it are shown after the
			// next notifyDataSetChanged.
			this.chatInfos = chatInfos;
			notifyDataSetChanged();
		}
	}

	private void updateSendState(ImageView failImage, ProgressBar progressBar, ChatInfo info) {

		// send_state "0" shows the failure icon, "2" shows the progress bar, and any other value,
		// including null, hides both.
		if ("0".equals(info.send_state)) {
			progressBar.setVisibility(View.GONE);
			failImage.setVisibility(View.VISIBLE);
		} else if ("2".equals(info.send_state)) {
			progressBar.setVisibility(View.VISIBLE);
			failImage.setVisibility(View.GONE);
		} else {
			failImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}

	}

	private void updateTime(TextView alertView, ChatInfo info) {

		// show_time "0" hides the time label; any other value, including null, shows add_time
		// formatted by AppUtil.strToTime.
		if ("0".equals(info.show_time)) {
			alertView.setVisibility(View.GONE);
		} else {
			alertView.setText(AppUtil.strToTime("" + info.add_time));
			alertView.setVisibility(View.VISIBLE);
		}
	}
}
