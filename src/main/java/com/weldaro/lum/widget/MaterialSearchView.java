package com.weldaro.lum.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weldaro.lum.R;
import com.weldaro.lum.searchview.SearchAdapter;
import com.weldaro.lum.searchview.SearchDataBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Book search box: a text field and, under it, the books whose names contain the typed text
 * (SearchAdapter filters the list given with setBookSuggestions).
 */
public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText mSearchSrcTextView;
    private final ListView mSuggestionsListView;
    private final TextView mEmptyView;
    private List<SearchDataBean.BooksBean> mBooks = new ArrayList<>();
    private SearchAdapter mAdapter;
    private boolean ellipsize;
    private OnQueryTextListener mOnQueryChangeListener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);

        mSearchSrcTextView = new EditText(context);
        mSearchSrcTextView.setHint("请输入书名");
        mSearchSrcTextView.setSingleLine(true);
        mSearchSrcTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchSrcTextView.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * density);
        mSearchSrcTextView.setPadding(pad, pad, pad, pad);
        column.addView(mSearchSrcTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mSuggestionsListView = new ListView(context);
        column.addView(mSuggestionsListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Shown in place of the list when typed text matches no book.
        mEmptyView = new TextView(context);
        mEmptyView.setText(R.string.stu_no_data);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setPadding(pad, pad * 4, pad, pad);
        mEmptyView.setVisibility(GONE);
        column.addView(mEmptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(GONE);

        mSearchSrcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            private void onTextChanged(CharSequence newText) {
                if (mOnQueryChangeListener != null) {
                    mOnQueryChangeListener.onQueryTextChange(newText.toString());
                }
                if (mAdapter != null) {
                    mSuggestionsListView.setEmptyView(newText.length() > 0 ? mEmptyView : null);
                    if (newText.length() == 0) {
                        mEmptyView.setVisibility(GONE);
                    }
                    mAdapter.getFilter().filter(newText);
                }
            }
        });
        mSearchSrcTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String query = v.getText().toString();
                if (mOnQueryChangeListener != null && query.trim().length() > 0) {
                    return mOnQueryChangeListener.onQueryTextSubmit(query);
                }
                return false;
            }
        });
    }

    /**
     * The cursor drawable of the search field.
     */
    public void setCursorDrawable(int drawable) {
        if (Build.VERSION.SDK_INT >= 29) {
            mSearchSrcTextView.setTextCursorDrawable(drawable);
        } else {
            try {
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(mSearchSrcTextView, drawable);
            } catch (Exception ignored) {
            }
        }
    }

    public void setBookSuggestions(List<SearchDataBean.BooksBean> books) {
        mBooks = books;
    }

    /**
     * Makes the suggestion list from the books given with setBookSuggestions.
     */
    public void setSuggestions() {
        mAdapter = new SearchAdapter(getContext(), ellipsize, mBooks);
        mSuggestionsListView.setAdapter(mAdapter);
        CharSequence text = mSearchSrcTextView.getText();
        if (text.length() > 0) {
            mAdapter.getFilter().filter(text);
        }
    }

    public void setEllipsize(boolean ellipsize) {
        this.ellipsize = ellipsize;
    }

    /**
     * Shows the search box and focuses its field.
     */
    public void showSearch(boolean animate) {
        setVisibility(VISIBLE);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).start();
        }
        mSearchSrcTextView.requestFocus();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryChangeListener = listener;
    }
}
