package com.solravo.dzrb.zhsh.comment;

/**
 * The comment list CommentActivity shows for the article its extras name, as
 * CommentCommentListFragment shows it.
 */
public class CommentFragment extends CommentCommentListFragment {
}
