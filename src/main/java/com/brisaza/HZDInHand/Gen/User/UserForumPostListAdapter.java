package com.brisaza.HZDInHand.Gen.User;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.Forum.ForumPost;
import sense.support.v1.DataProvider.Forum.ForumPostCollections;
import sense.support.v1.Tools.DateTimeHelper;

/**
 * 我的参与列表的行：回复内容、所属话题、时间。
 */
public class UserForumPostListAdapter extends ArrayAdapter<ForumPost> {
    private int _resource;
    private Context _context;
    private ForumPostCollections _forumPostCollections;

    public UserForumPostListAdapter(Context context, int textViewResourceId, ForumPostCollections objects) {
        super(context, textViewResourceId, objects);
        this._context = context;
        this._resource = textViewResourceId;
        this._forumPostCollections = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(_context).inflate(_resource, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) view.findViewById(R.id.user_list_item_title);
            holder.tvSubtitle = (TextView) view.findViewById(R.id.user_list_item_subtitle);
            holder.tvTime = (TextView) view.findViewById(R.id.user_list_item_time);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        ForumPost forumPost = _forumPostCollections.get(position);
        holder.tvTitle.setText(forumPost.getForumPostContent());
        holder.tvSubtitle.setText(forumPost.getForumTopicTitle());
        holder.tvTime.setText(DateTimeHelper.FormatToString(forumPost.getPostTime(), "yyyy-MM-dd HH:mm"));
        return view;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvTime;
    }
}
