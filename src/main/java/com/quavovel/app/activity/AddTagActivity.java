/*
 * Collects the text of one picture tag whose kind, chosen by the "type" extra, sets the title, the
 * input hint and the suggestion rows. A TagLengthWatcher is attached to the input. measureLength
 * gives a length in which non-ASCII characters count double. Finish returns the trimmed text to
 * the caller as the activity result.
 */
package com.quavovel.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovel.app.R;
import com.quavovel.app.base.BaseActivity;

/**
 * Text of a picture tag. The "type" extra picks the kind: 1 tag, 2 person, 3 place. A non-empty
 * text goes back to the caller in the "text" extra.
 */
public class AddTagActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Indexed by kind, which is the type minus 1.
	 */
	private static final String[] TITLES = { "添加标签", "添加人物", "添加地点" };
	/**
	 * One suggestion list per kind, in the same order as TITLES.
	 */
	private static final String[][] SUGGESTIONS = {
			{ "病例分享", "手术", "影像", "查房", "学术会议" },
			{ "医生", "护士", "患者" }, { "门诊", "手术室", "病房" } };

	EditText tagInput;
	/**
	 * Kept in a field after it is added to the input.
	 */
	TextWatcher tagWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_tag);
		// An unknown type is shown as a plain tag.
		int type = getIntent().getIntExtra("type", 1);
		// Example: type 3 gives kind 2, with the place title and suggestions. A missing extra
		// reads as 1, and out-of-range types such as 0 or 7 fall back to kind 0.
		int kind = type >= 1 && type <= 3 ? type - 1 : 0;
		((TextView) findViewById(R.id.title)).setText(TITLES[kind]);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.finish).setOnClickListener(this);
		tagInput = (EditText) findViewById(R.id.tag_input);
		tagInput.setHint(TITLES[kind]);
		tagWatcher = new TagLengthWatcher(this);
		tagInput.addTextChangedListener(tagWatcher);
		tagInput.setOnKeyListener(new TagKeyListener(this));
		LinearLayout suggestions = (LinearLayout) findViewById(R.id.tag_suggestions);
		String[] tags = SUGGESTIONS[kind];
		for (int i = 0; i < tags.length; i++) {
			TextView row = (TextView) getLayoutInflater().inflate(R.layout.tag_suggestion_item, suggestions, false);
			row.setText(tags[i]);
			row.setOnClickListener(new TagClickListener(this, tags, i));
			suggestions.addView(row);
		}
	}

	/** A character outside ASCII counts 2, so 12 allows 12 letters or 6 Chinese characters. */
	int measureLength(String text) {
		int length = 0;
		// Counts UTF-16 chars, so "ab中" measures 4, and an emoji made of a surrogate pair measures
		// 4.
		for (int i = 0; i < text.length(); i++)
			length += text.charAt(i) < 128 ? 1 : 2;
		return length;
	}

	@Override
	public void onClick(View v) {
		// The text is trimmed, so spaces alone return nothing.
		String text = tagInput.getText().toString().trim();
		// Back, or finish with nothing typed, closes without a result.
		if (v.getId() == R.id.finish && !text.isEmpty()) {
			Intent intent = new Intent();
			intent.putExtra("text", text);
			// Set before finish, so the caller gets RESULT_OK with the text. Without it the caller
			// gets the default canceled result.
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}
}
