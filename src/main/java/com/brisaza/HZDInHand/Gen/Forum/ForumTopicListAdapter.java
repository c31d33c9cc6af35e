/*
 * Binds each ForumTopic of a ForumTopicCollections to a row with title, author, posting time and
 * reply count. Rows are inflated only when the list has none to recycle; the looked-up text views
 * travel with the row as a ViewHolder in its tag.
 */
package com.brisaza.HZDInHand.Gen.Forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.Forum.ForumTopic;
import sense.support.v1.DataProvider.Forum.ForumTopicCollections;
import sense.support.v1.Tools.DateTimeHelper;

/**
 * 论坛主题列表的行：标题、发表人、发表时间、回复数。
 */
public class ForumTopicListAdapter extends ArrayAdapter<ForumTopic> {
    private int _resource;
    private Context _context;
    /**
     * The same collection is given to the super constructor, so rows read here follow whatever
     * ArrayAdapter counts and notifies on.
     */
    private ForumTopicCollections _forumTopicCollections;

    public ForumTopicListAdapter(Context context, int textViewResourceId, ForumTopicCollections objects) {
        super(context, textViewResourceId, objects);
        this._context = context;
        this._resource = textViewResourceId;
        this._forumTopicCollections = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A null convertView means a new row: it is inflated and its four views are looked up
        // once; a recycled row gets them back from its tag.
        if (convertView == null) {
            view = LayoutInflater.from(_context).inflate(_resource, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) view.findViewById(R.id.forum_topic_item_title);
            holder.tvUserName = (TextView) view.findViewById(R.id.forum_topic_item_user_name);
            holder.tvPostTime = (TextView) view.findViewById(R.id.forum_topic_item_post_time);
            holder.tvReplyCount = (TextView) view.findViewById(R.id.forum_topic_item_reply_count);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        ForumTopic forumTopic = _forumTopicCollections.get(position);
        holder.tvTitle.setText(forumTopic.getForumTopicTitle());
        holder.tvUserName.setText(forumTopic.getUserName());
        // Minute precision in the pattern "yyyy-MM-dd HH:mm".
        holder.tvPostTime.setText(DateTimeHelper.FormatToString(forumTopic.getPostTime(), "yyyy-MM-dd HH:mm"));
        // The count is joined to the word, so 3 replies shows "3回复".
        holder.tvReplyCount.setText(forumTopic.getReplyCount() + "回复");
        return view;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvUserName;
        TextView tvPostTime;
        TextView tvReplyCount;
    }
}
