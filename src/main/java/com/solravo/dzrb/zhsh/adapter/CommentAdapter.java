/*
 * Fills a list with comment rows that show a formatted creation time, the content, the author name
 * and a fixed user photo. Data comes through the constructor or setData, and getCount and getItem
 * treat a null or empty list as no rows. getView inflates comment_list_item, attaches a
 * CommentViewCache as the row's tag and fills the views from the Comment at that position. The
 * cache looks up each child view once and then keeps it.
 */
package com.solravo.dzrb.zhsh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.bean.Comment;
import com.solravo.dzrb.zhsh.common.DateUtils;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
	private ArrayList<Comment> dataList;
	private LayoutInflater mInflater;
	private Context context;


	public CommentAdapter(Context context,ArrayList<Comment> data) {
		// The list is kept by reference, so later changes to it show only after
		// notifyDataSetChanged.
		this.dataList = data;
		this.context = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
        /**
         * Leaves dataList null, so the adapter reports 0 rows until setData is called.
         */
        public CommentAdapter(Context context) {
		
		this.context = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return dataList != null && dataList.size() > 0 ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList != null && dataList.size() > 0 ? dataList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// rowView starts null and convertView is not read, so every call takes the first branch
		// and inflates a fresh row with a new cache.
		View rowView = null;
		Comment mComment = new Comment();
		CommentViewCache commentViewCache;
		String strCommentTime, strCommentContent, strCommentAuthor;
		if (rowView == null) {
			// 导入布局并赋值给convertview
			rowView = mInflater.inflate(R.layout.comment_list_item, parent,
					false);
			// 创建一个viewCache对象，并把convertview传入
			commentViewCache = new CommentViewCache(rowView);

			// 把commentViewCache和view对象绑定到一起
			rowView.setTag(commentViewCache);
		} else {
			// 取出绑定的viewCache对象
			commentViewCache = (CommentViewCache) rowView.getTag();
		}

		// getItem returns null only for an empty or null list, and then getCount is 0, so no row
		// is requested.
		mComment = (Comment) getItem(position);
		TextView textCommentTime = commentViewCache.getTextCommentTime();
		TextView textCommentContent = commentViewCache.getTextCommentContent();
		TextView textCommentAuthor = commentViewCache.getTextCommentAuthor();
		ImageView userPhoto = commentViewCache.getUserPhoto();

		// 评论时间、内容和作者
		strCommentTime = mComment.getCreated();
		// The raw created string is passed to DateUtils.getFormatTime2, which decides the
		// displayed format.
		textCommentTime.setText(DateUtils.getFormatTime2(strCommentTime));
		strCommentContent = mComment.getContent();
		textCommentContent.setText(strCommentContent);
		strCommentAuthor = mComment.getUserName();
		textCommentAuthor.setText(strCommentAuthor);
		// Every row shows the bundled userphoto drawable. There is no per-user image.
		userPhoto.setImageResource(R.drawable.userphoto);
		return rowView;
	}

	// 保存控件
	static class CommentViewCache {
		private View baseView;
		private TextView textCommentTime;
		private TextView textCommentContent;
		private TextView textCommentAuthor;
		private ImageView userphoto;

		public CommentViewCache(View view) {
			this.baseView = view;
		}

		/**
		 * Each getter looks the child up only while its field is still null, so findViewById runs
		 * once per child per row.
		 */
		private TextView getTextCommentAuthor() {
			if (textCommentAuthor == null) {
				textCommentAuthor = (TextView) baseView
						.findViewById(R.id.text_comment_author);
			}

			return textCommentAuthor;
		}
		private TextView getTextCommentTime() {
			if (textCommentTime == null) {
				textCommentTime = (TextView) baseView
						.findViewById(R.id.text_comment_time);
			}

			return textCommentTime;
		}

		private TextView getTextCommentContent() {
			if (textCommentContent == null) {
				textCommentContent = (TextView) baseView.findViewById(R.id.text_comment_content);
			}

			return textCommentContent;
		}

		private ImageView getUserPhoto() {
			if (userphoto == null) {
				userphoto = (ImageView) baseView.findViewById(R.id.user_photo);
			}

			return userphoto;
		}
	}
	/**
	 * Replaces the list. The caller must call notifyDataSetChanged for the list view to redraw.
	 */
	public void setData(ArrayList<Comment>data){
		dataList=data;
	}

}
