/*
 * Shows a list of comments in a RecyclerView, one comment_list_item row per Comment, with content,
 * author name and creation date. Rows that have no user name show a fixed placeholder name.
 */
package com.brisaza.HZDInHand.Gen.Live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.Comment.Comment;
import sense.support.v1.DataProvider.Comment.CommentCollections;
import sense.support.v1.Tools.DateTimeHelper;

public class LiveCommentListAdapter extends RecyclerView.Adapter<LiveCommentListAdapter.VideoHolder> {

    private Context context;
    private CommentCollections commentCollections;

    /**
     * The collection is used as given; the count and each bind read it directly.
     */
    LiveCommentListAdapter(Context context, CommentCollections collections) {
        this.context = context;
        this.commentCollections = collections;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
        return new VideoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, final int position) {
        Comment comment = commentCollections.get(position);
        holder.tvCommentContent.setText(comment.getContent());
        // A null or empty user name shows the fixed placeholder name in its place.
        if (comment.getUserName() == null || comment.getUserName().equals("")) {
            holder.tvUserName.setText("网友");
        } else {
            holder.tvUserName.setText(comment.getUserName());
        }
        // The date is formatted as yyyy-MM-dd, dropping the time of day.
        String time = DateTimeHelper.FormatToString(commentCollections.get(position).getCreateDate(), "yyyy-MM-dd");
        holder.tvCommentTime.setText(time);
    }


    @Override
    public int getItemCount() {
        return commentCollections.size();
    }


    /**
     * Holds the three text views of a row, so each bind only sets their text.
     */
    class VideoHolder extends RecyclerView.ViewHolder {
        TextView tvCommentContent, tvCommentTime, tvUserName;

        VideoHolder(View itemView) {
            super(itemView);
            tvCommentContent = itemView.findViewById(R.id.comment_content);
            tvCommentTime = itemView.findViewById(R.id.comment_time);
            tvUserName = itemView.findViewById(R.id.user_name);
        }

    }

}
