/*
 * Shows a chapter list built from the epub's top-level contents entries, colouring the entry at
 * the given position and scrolling to it. The epub is reopened each time the view is created and
 * closed as soon as the entries are read. A read failure is logged and leaves an empty list. A tap
 * sends the entry's list position to EventBus subscribers.
 */
package com.gallelio.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gallelio.add_api.Frag_selectedEvent;

import net.sf.jazzlib.ZipFile;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.domain.TOCReference;
import nl.siegmann.epublib.epub.EpubReader;

/**
 * The book's table of contents (top level, read from the epub file) with the current chapter
 * marked. Picking an entry posts Frag_selectedEvent("chapter_selected", its index).
 */
public class ContentsFragment extends Fragment {
    private static final String BOOK_FILE_PATH = "book_file_path";
    private static final String SELECTED_CHAPTER_POSITION = "selected_chapter_position";

    public static Fragment newInstance(String bookFilePath, int selectedChapterPosition) {
        ContentsFragment fragment = new ContentsFragment();
        Bundle args = new Bundle();
        args.putString(BOOK_FILE_PATH, bookFilePath);
        args.putInt(SELECTED_CHAPTER_POSITION, selectedChapterPosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The marked index is compared with list positions, so it must count over the same
        // top-level entries.
        final int selected = getArguments().getInt(SELECTED_CHAPTER_POSITION);
        List<String> titles = new ArrayList<>();
        for (TOCReference reference : readToc(getArguments().getString(BOOK_FILE_PATH))) {
            titles.add(reference.getTitle());
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(position == selected ? Color.parseColor("#2196F3") : Color.parseColor("#333333"));
                return view;
            }
        });
        // Scrolls the list so the current chapter is in view when it opens.
        listView.setSelection(selected);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventBus.getDefault().post(new Frag_selectedEvent("chapter_selected", position, null));
            }
        });
        return listView;
    }

    private static List<TOCReference> readToc(String bookFilePath) {
        try {
            ZipFile zipFile = new ZipFile(bookFilePath);
            try {
                // Lazy reading defers loading resource contents, so little more than the structure
                // needed for the contents list is read.
                Book book = new EpubReader().readEpubLazy(zipFile, "UTF-8");
                return book.getTableOfContents().getTocReferences();
            } finally {
                // Closed in finally, also when reading throws, before the exception reaches the
                // catch below.
                zipFile.close();
            }
        } catch (Exception e) {
            Log.e("ContentsFragment", "cannot read contents of " + bookFilePath, e);
            return new ArrayList<>();
        }
    }
}
