/*
 * Base adapter for the user lists. It inflates user_list_item, keeps the row's three TextViews in
 * a ViewHolder stored as the view's tag, and leaves filling them to the subclass's bind. Recycled
 * rows reuse the holder, so bind must set all three texts on every call, or text from an earlier
 * item stays on screen.
 */
package com.brisaza.HZDInHand.Gen.User;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brisaza.HZDInHand.R;

import java.util.List;

/**
 * user_list_item 的一行: 标题、副标题、时间.
 */
public abstract class UserListAdapter<T> extends ArrayAdapter<T> {

    public UserListAdapter(Context context, List<T> objects) {
        // The layout id passed up is the same one getView inflates; getView is overridden, so
        // ArrayAdapter's default single-text binding is never used.
        super(context, R.layout.user_list_item, objects);
    }

    /** 填写一行的三个文字 */
    protected abstract void bind(T item, TextView title, TextView subtitle, TextView time);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            // Inflated against parent for its layout params but not attached, because the ListView
            // adds the row itself.
            view = LayoutInflater.from(getContext()).inflate(R.layout.user_list_item, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) view.findViewById(R.id.user_list_item_title);
            holder.tvSubtitle = (TextView) view.findViewById(R.id.user_list_item_subtitle);
            holder.tvTime = (TextView) view.findViewById(R.id.user_list_item_time);
            view.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set when it was first inflated,
            // so no findViewById lookups are repeated.
            holder = (ViewHolder) view.getTag();
        }
        bind(getItem(position), holder.tvTitle, holder.tvSubtitle, holder.tvTime);
        return view;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvTime;
    }
}
