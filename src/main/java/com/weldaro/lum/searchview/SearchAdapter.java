/*
 * Filters the full book list by title and renders the matches as rows with an image, the title and
 * a has_ques text view. mList holds every book and is only read; data holds the current matches,
 * starts empty and is swapped by the Filter's publishResults, which then refreshes the list.
 * Tapping a row's image saves that book's fields through SPUtils and posts a clickToShowDialog
 * event over EventBus for a subscriber to act on.
 */
package com.weldaro.lum.searchview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.ImageLoaderUtils;
import com.weldaro.lum.R;
import com.weldaro.lum.bean.clickToShowDialog;
import com.weldaro.lum.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchAdapter extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;
    private List<SearchDataBean.BooksBean> data;
    private boolean ellipsize;
    /**
     * Not copied: the adapter searches the very list the caller passed in.
     */
    private List<SearchDataBean.BooksBean> mList;
    private Context context;

    public SearchAdapter(Context context, boolean ellipsize,List<SearchDataBean.BooksBean> mList) {
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
        this.ellipsize = ellipsize;
        this.mList=mList;
        this.context=context;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults results = new FilterResults();

                // An empty query leaves values null, so publishResults keeps the previous matches
                // instead of clearing them.
                if (!TextUtils.isEmpty(constraint)) {

                    List<SearchDataBean.BooksBean> searchData = new ArrayList<>();

                    for (int i = 0; i < mList.size(); i++) {
                        // Case-insensitive substring match on bn, e.g. query "SEA" matches "The
                        // sea wolf" because both sides are lowercased.
                        if (mList.get(i).bn.toLowerCase()
                                .contains(constraint.toString().toLowerCase())) {
                            searchData.add(mList.get(i));
                        }
                    }

                    results.values = searchData;
                    results.count = searchData.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                if (results.values != null) {
                    data = (List<SearchDataBean.BooksBean>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the current matches, so the same book can get a different id after
        // each filter.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SuggestionsViewHolder viewHolder;
        // Child views are looked up once per newly inflated row and cached in its tag; recycled
        // rows reuse them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_tea_section_content, parent, false);
            viewHolder = new SuggestionsViewHolder();

            viewHolder.mImageView = (ImageView) convertView.findViewById(R.id.iv);
            viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv);
            viewHolder.mHasQues=(TextView) convertView.findViewById(R.id.has_ques);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (SuggestionsViewHolder) convertView.getTag();
        }
        final SearchDataBean.BooksBean currentListData = (SearchDataBean.BooksBean) getItem(position);

        // The image URL is the fixed bucket base with the book's i appended; the same URL is saved
        // on tap.
        ImageLoaderUtils.display(context, viewHolder.mImageView, "http://s3.cn-north-1.amazonaws.com.cn/example-bucket"+ currentListData.i,"111");
        viewHolder.mTextView.setText(currentListData.bn);
        // A new listener per bind captures this row's book and position.
        viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The book is saved before the event is posted, since the subscriber reads bookId
                // back from preferences.
                SPUtils.put(context, "bookId", currentListData.b);
                SPUtils.put(context, "book_task_name",currentListData.bn);
                SPUtils.put(context, "bookimg_task","http://s3.cn-north-1.amazonaws.com.cn/example-bucket"+ currentListData.i);
                SPUtils.put(context, "bookauthor_task",currentListData.a);
                // Position is the index in the filtered matches, not in mList.
                EventBus.getDefault().post(new clickToShowDialog(currentListData.q, position,currentListData.canPublish));
            }
        });

        // Login type "1" always hides has_ques; otherwise it is shown unless q is "0".
        if(SPUtils.getString(context,"last_login_type","").equals("1")){
            viewHolder.mHasQues.setVisibility(View.GONE);
        }else if(currentListData.q.equals("0")){
            viewHolder.mHasQues.setVisibility(View.GONE);
        }else {
            viewHolder.mHasQues.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class SuggestionsViewHolder {
        ImageView mImageView;
        TextView mTextView;
        TextView mHasQues;
    }
}
