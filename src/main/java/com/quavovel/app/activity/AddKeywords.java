/*
 * Lets the user enter one keyword, typed or picked from a fixed list of suggestion rows built in
 * onCreate, and returns it to the calling screen as the activity result. It reuses the tag-input
 * layout and replaces its title. The key listener and the suggestion listeners are separate
 * classes that are handed this activity.
 */
package com.quavovel.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.base.BaseActivity;

/**
 * A keyword for the post being published: typed or picked from the suggestions, it goes back in
 * the "text" extra.
 */
public class AddKeywords extends BaseActivity implements View.OnClickListener {

	/**
	 * Fixed suggestions, shown in this order, one row each.
	 */
	private static final String[] KEYWORDS = { "病例讨论", "临床经验", "科普", "医学影像", "手术视频" };

	EditText keywordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_tag);
		((TextView) findViewById(R.id.title)).setText("添加关键词");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.finish).setOnClickListener(this);
		keywordInput = (EditText) findViewById(R.id.tag_input);
		keywordInput.setOnKeyListener(new AddKeywordsKeyListener(this));
		LinearLayout suggestions = (LinearLayout) findViewById(R.id.tag_suggestions);
		for (int i = 0; i < KEYWORDS.length; i++) {
			// Each row is inflated against the suggestions container without attaching and then
			// added, so it takes that container's layout params.
			TextView row = (TextView) getLayoutInflater().inflate(R.layout.tag_suggestion_item, suggestions, false);
			row.setText(KEYWORDS[i]);
			// The listener gets the whole array and the index, not the text itself.
			row.setOnClickListener(new KeywordClickListener(this, KEYWORDS, i));
			suggestions.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		// The text is trimmed, so input of only spaces counts as empty.
		String text = keywordInput.getText().toString().trim();
		// Back, or finish with nothing typed, closes without a result.
		if (v.getId() == R.id.finish && !text.isEmpty()) {
			Intent intent = new Intent();
			intent.putExtra("text", text);
			// The result is set before finish so the caller receives RESULT_OK with the text.
			// Otherwise the caller gets the default canceled result.
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}
}
