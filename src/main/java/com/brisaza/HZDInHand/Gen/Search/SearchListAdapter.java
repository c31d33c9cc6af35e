/*
 * Binds each DocumentNews from a search to a row with title, channel name and date. A new row is
 * inflated only when none is recycled; its text views travel with it as a ViewHolder in its tag.
 */
package com.brisaza.HZDInHand.Gen.Search;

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

/**
 * Rows of SearchListGen: title, channel name and date of a news document.
 */
public class SearchListAdapter extends ArrayAdapter<DocumentNews> {
    /**
     * Only the layout id is kept; items come from the collection given to the super constructor
     * through getItem.
     */
    private int _resource;

    static class ViewHolder {
        TextView tvTitle;
        TextView tvChannelName;
        TextView tvDate;
    }

    public SearchListAdapter(Context context, int resource, DocumentNewsCollections documentNewsCollections) {
        super(context, resource, documentNewsCollections);
        _resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        // A null convertView means a new row whose three views are looked up once; a recycled row
        // gets them back from its tag.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(_resource, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.search_item_title);
            viewHolder.tvChannelName = (TextView) view.findViewById(R.id.search_item_channel_name);
            viewHolder.tvDate = (TextView) view.findViewById(R.id.search_item_date);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // getItem reads the list handed to the constructor, which SearchListGen clears and extends
        // in place before calling notifyDataSetChanged.
        DocumentNews documentNews = getItem(position);
        viewHolder.tvTitle.setText(documentNews.getDocumentNewsTitle());
        viewHolder.tvChannelName.setText(documentNews.getChannelName());
        // Date only, in the pattern "yyyy-MM-dd".
        viewHolder.tvDate.setText(DateTimeHelper.FormatToString(documentNews.getShowFullDate(), "yyyy-MM-dd"));
        return view;
    }
}
