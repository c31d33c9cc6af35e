/*
 * Fills each row of the comment list with one comment's content, user name and creation day. The
 * collection given to the constructor is passed to ArrayAdapter and is also read directly by
 * position in LoadData. So a caller that changes that same collection object and then calls
 * notifyDataSetChanged sees the change in the list. Row views are reused through a ViewHolder kept
 * in each view's tag.
 */
package com.brisaza.HZDInHand.Gen.Comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.Comment.Comment;
import sense.support.v1.DataProvider.Comment.CommentCollections;
import sense.support.v1.Tools.DateTimeHelper;

public class CommentListAdapter extends ArrayAdapter<Comment> {
    private Context _context;
    private int _resource;
    private CommentCollections _commentCollections;
    private boolean mBusy = false;

    /**
     * Holds the three TextViews of a row so that a reused row does not repeat findViewById.
     */
    static class ViewHolder {
        TextView tvCommentContent;
        TextView tvCommentTime;
        TextView tvUserName;
    }

    public CommentListAdapter(Context context, int textViewResourceId, CommentCollections commentCollections) {
        super(context, textViewResourceId, commentCollections);
        _context = context;
        _resource = textViewResourceId;
        _commentCollections = commentCollections;

    }

    public void setFlagBusy(boolean busy) {
        this.mBusy = busy;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return LoadData(position, convertView, parent);
    }

    private View LoadData(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            // With attachToRoot false, the ListView adds the row itself while the parent still
            // supplies its layout params.
            view = LayoutInflater.from(_context)
                    .inflate(_resource, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvCommentContent = (TextView) view.findViewById(R.id.comment_content);
            viewHolder.tvCommentTime = (TextView) view.findViewById(R.id.comment_time);
            viewHolder.tvUserName = (TextView) view.findViewById(R.id.user_name);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            // A reused row always carries the ViewHolder set when it was first inflated, so the
            // tag cast holds.
            viewHolder = (ViewHolder) view.getTag();
        }
        Comment comment = _commentCollections.get(position);
        viewHolder.tvCommentContent.setText(comment.getContent());
        viewHolder.tvUserName.setText(comment.getUserName());
        // With the pattern yyyy-MM-dd only the day is shown; the time of day is dropped.
        String strDate = DateTimeHelper.FormatToString(_commentCollections.get(position).getCreateDate(), "yyyy-MM-dd");
        viewHolder.tvCommentTime.setText(strDate);
        return view;
    }
}
