/*
 * Activity without a title bar that shows the note passed in its intent extras. Tapping the note
 * logs the extras, hands them to CirclePublishActivity_prototype.startAction and finishes this
 * activity.
 */
package com.gallelio.add_api;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallelio.R;

public class BookmarkShowActivity extends Activity {

	private LinearLayout headerBar;
	String mSelectedText;
	String mBookName;
	private TextView editor;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_bookmark);

		//加载头部导航栏
		headerBar = (LinearLayout)findViewById(R.id.edit_bookmark_tabhost);
		editor = (TextView) findViewById(R.id.edit_bookmark_text);
		// Concatenating with an empty string turns a missing extra into the text "null" rather
		// than a null reference. The same applies to mBookName.
		mSelectedText  = ""+getIntent().getStringExtra("intent_selectedTv");
		mBookName = ""+getIntent().getStringExtra("intent_bookName");
		editor.setText(getIntent().getStringExtra("intent_note"));
		editor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("点击editor:", "\nbid--->"+getIntent().getStringExtra("intent_bid")+
						"\nintent_highlightId---->"+ getIntent().getStringExtra("intent_hightId")+
						"\nintent_note--->"+ getIntent().getStringExtra("intent_note")+
						"\nintent_selectedTv--->"+ mSelectedText+
						"\nintent_bookName--->"+ mBookName);
				// Most extras are read from the intent again at click time, while the book name
				// and selected text come from the fields set in onCreate.
				CirclePublishActivity_prototype.startAction(BookmarkShowActivity.this, mBookName,
						mSelectedText,getIntent().getStringExtra("intent_bid"),getIntent().getStringExtra("intent_jwt"),getIntent().getStringExtra("intent_isCreated"),
						getIntent().getStringExtra("intent_note"),getIntent().getStringExtra("intent_hightId"));
				finish();
			}
		});

	}

}
