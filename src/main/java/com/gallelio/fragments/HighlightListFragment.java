/*
 * Lists the book's stored highlights and notes, reloading them from the highlight table on every
 * resume so that changes made in the note screen show when the user comes back. Each row shows the
 * highlighted text, or a fixed note label when there is none, above the date and the note. The
 * list field is shared by the adapter and both click handlers, which look entries up by list
 * position.
 */
package com.gallelio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gallelio.add_api.BookmarkShowActivity;
import com.gallelio.add_api.Frag_selectedEvent;
import com.gallelio.add_api.SPUtils_folio;
import com.gallelio.model.Highlight;
import com.gallelio.sqlite.DbAdapter;
import com.gallelio.sqlite.HighLightTable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The book's highlights and notes. A highlight opens its place in the book
 * (Frag_selectedEvent("highlight_selected")); a note without highlighted text, or a long press on
 * any entry, opens the note (BookmarkShowActivity, from which it can be edited or deleted).
 */
public class HighlightListFragment extends Fragment {
    private static final String BOOK_TITLE = "book_title";
    private static final String BOOK_ID = "book_id";

    /**
     * Filled only in onResume; the adapter and both listeners read it by list position.
     */
    private final List<Highlight> mHighlights = new ArrayList<>();
    private BaseAdapter mAdapter;

    public static Fragment newInstance(String bookTitle, String bookId) {
        HighlightListFragment fragment = new HighlightListFragment();
        Bundle args = new Bundle();
        args.putString(BOOK_TITLE, bookTitle);
        args.putString(BOOK_ID, bookId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mHighlights.size();
            }

            @Override
            public Object getItem(int position) {
                return mHighlights.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false);
                Highlight highlight = mHighlights.get(position);
                // A missing date leaves only the note on the second line; the two spaces separate
                // the date from the note.
                String date = highlight.getDate() == null ? "" : DateFormat.format("yyyy-MM-dd HH:mm", highlight.getDate()) + "  ";
                ((TextView) view.findViewById(android.R.id.text1)).setText(
                        TextUtils.isEmpty(highlight.getContent()) ? "笔记" : highlight.getContent());
                ((TextView) view.findViewById(android.R.id.text2)).setText(
                        date + (highlight.getNote() == null ? "" : highlight.getNote()));
                return view;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Highlight highlight = mHighlights.get(position);
                // An empty content means there is no text in the chapter to go to, so the entry is
                // opened as a note instead.
                if (TextUtils.isEmpty(highlight.getContent())) {
                    showNote(highlight);
                } else {
                    EventBus.getDefault().post(new Frag_selectedEvent("highlight_selected", highlight.getChapter(), highlight));
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showNote(mHighlights.get(position));
                // Returning true consumes the long press, so no tap is reported after it.
                return true;
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the static database handle is not set yet, a DbAdapter is created before the table
        // is queried.
        if (DbAdapter.mDatabase == null) {
            new DbAdapter(getActivity());
        }
        // The list is cleared first so that repeated resumes do not stack duplicate rows.
        mHighlights.clear();
        mHighlights.addAll(HighLightTable.getAllHighlights(getArguments().getString(BOOK_ID)));
        mAdapter.notifyDataSetChanged();
    }

    private void showNote(Highlight highlight) {
        Intent intent = new Intent(getActivity(), BookmarkShowActivity.class);
        intent.putExtra("intent_selectedTv", highlight.getContent());
        intent.putExtra("intent_bookName", getArguments().getString(BOOK_TITLE));
        intent.putExtra("intent_note", highlight.getNote());
        intent.putExtra("intent_bid", highlight.getBookId());
        intent.putExtra("intent_hightId", highlight.getHighlightId());
        // The token comes from the reader's own preferences, empty when none is stored, because
        // this fragment gets no token in its arguments.
        intent.putExtra("intent_jwt", SPUtils_folio.getString(getActivity(), "intent_jwt", ""));
        intent.putExtra("intent_isCreated", "text");
        startActivity(intent);
    }
}
