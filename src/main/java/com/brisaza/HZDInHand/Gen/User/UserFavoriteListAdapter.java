package com.brisaza.HZDInHand.Gen.User;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.User.UserFavorite;
import sense.support.v1.DataProvider.User.UserFavoriteCollections;
import sense.support.v1.Tools.DateTimeHelper;

public class UserFavoriteListAdapter extends ArrayAdapter<UserFavorite> {
    private int _resource;
    private Context _context;
    private UserFavoriteCollections _userFavoriteCollections;

    public UserFavoriteListAdapter(Context context, int textViewResourceId, UserFavoriteCollections objects) {
        super(context, textViewResourceId, objects);
        this._context = context;
        this._resource = textViewResourceId;
        this._userFavoriteCollections = objects;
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
        UserFavorite userFavorite = _userFavoriteCollections.get(position);
        holder.tvTitle.setText(userFavorite.getUserFavoriteTitle());
        holder.tvSubtitle.setText(userFavorite.getUserFavoriteTag());
        holder.tvTime.setText(DateTimeHelper.FormatToString(userFavorite.getCreateDate(), "yyyy-MM-dd"));
        return view;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvTime;
    }
}
