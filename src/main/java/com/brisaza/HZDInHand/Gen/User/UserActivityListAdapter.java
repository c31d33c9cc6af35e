package com.brisaza.HZDInHand.Gen.User;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.DocumentNews.DocumentNews;
import sense.support.v1.DataProvider.DocumentNews.DocumentNewsCollections;
import sense.support.v1.Tools.DateTimeHelper;

public class UserActivityListAdapter extends ArrayAdapter<DocumentNews> {
    private int _resource;
    private Context _context;
    private DocumentNewsCollections _documentNewsCollections;

    public UserActivityListAdapter(Context context, int textViewResourceId, DocumentNewsCollections objects) {
        super(context, textViewResourceId, objects);
        this._context = context;
        this._resource = textViewResourceId;
        this._documentNewsCollections = objects;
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
        DocumentNews documentNews = _documentNewsCollections.get(position);
        holder.tvTitle.setText(documentNews.getDocumentNewsTitle());
        holder.tvSubtitle.setText(documentNews.getDocumentNewsIntro());
        holder.tvTime.setText(DateTimeHelper.FormatToString(documentNews.getPublishDate(), "yyyy-MM-dd"));
        return view;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvTime;
    }
}
