/*
 * Renders a CommentCollections list as rows showing each comment's content, author name and
 * creation date formatted as yyyy-MM-dd. A row layout is inflated only when the ListView supplies
 * no recycled view. A ViewHolder stored in the view's tag saves repeated findViewById calls.
 */
package com.brisaza.HZDInHand.Gen.User;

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

public class UserCommentListAdapter extends ArrayAdapter<Comment> {
    private int _resource;
    private Context _context;
    /**
     * The same collection object is passed to ArrayAdapter and kept here. Rows are read from it by
     * position, so changes the caller makes to it appear after notifyDataSetChanged.
     */
    private CommentCollections _userCommentCollections;
    private boolean mBusy = false;

    public UserCommentListAdapter(Context context, int textViewResourceId,
                                  CommentCollections objects) {
        super(context, textViewResourceId, objects);
        this._context = context;
        this._resource = textViewResourceId;
        this._userCommentCollections = objects;
    }

    public void setFlagBusy(boolean flagBusy) {
        this.mBusy = flagBusy;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return LoadData(position, convertView, parent);
    }

    private View LoadData(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder = null;

        // A non-null convertView is a row this method built earlier, so its tag already holds a
        // ViewHolder with the three text views.
        if (convertView == null) {
            view = LayoutInflater.from(_context).inflate(_resource, parent, false);
            holder = new ViewHolder();
            holder.tvCommentContent = (TextView) view.findViewById(R.id.comment_content);
            holder.tvCommentTime = (TextView) view.findViewById(R.id.comment_time);
            holder.tvUserName = (TextView) view.findViewById(R.id.user_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // Every field is set again on every call. A recycled row would otherwise keep the previous
        // comment's text.
        Comment userComment = _userCommentCollections.get(position);

        holder.tvCommentContent.setText(userComment.getContent());
        holder.tvUserName.setText(userComment.getUserName());
        String dateTime = DateTimeHelper.FormatToString(_userCommentCollections.get(position).getCreateDate(), "yyyy-MM-dd");
        holder.tvCommentTime.setText(dateTime);

        return view;
    }

    static class ViewHolder {
        TextView tvCommentContent;
        TextView tvCommentTime;
        TextView tvUserName;
    }
}
