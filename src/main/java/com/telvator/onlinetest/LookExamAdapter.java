/*
 * Shows a list of preformatted result strings, one per row, with part of each row coloured orange.
 * setData swaps in the list and calls notifyDataSetChanged. getView then picks a colouring method
 * and offsets by row position: rows 0 to 2 stay plain, rows 3 to 6 use fixed start offsets with a
 * trimmed end, and every later row is coloured from offset 5 to its end.
 */
package com.telvator.onlinetest;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvator.tky.R;

import java.util.List;

/***
 * 查看考试成绩
 * 
 */

public class LookExamAdapter extends BaseAdapter {

	LayoutInflater layoutInflater;
	Context context;
	/**
	 * Null until setData is called; getCount and getItem read it directly, so setData must run
	 * before the list asks for rows.
	 */
	private List<String> data;

	public LookExamAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public void setData(List<String> data) {
		this.data = data;
		this.notifyDataSetChanged();
	};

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused: every call inflates a new row with no parent.
		View inflate = layoutInflater.inflate(R.layout.look_eaxm_item, null);

		TextView textView1 = (TextView) inflate.findViewById(R.id.textView1);
		if (position < 3) {

			textView1.setText(data.get(position));
		} else if (position == 3) {
			String str = data.get(position);
			// Row 3 ends its span two characters early when the text contains 钟 and runs to the
			// end otherwise; a 10-character string with 钟 is coloured at indices 5 to 7.
			if (str.contains("钟")) {
				textView1.setText(setTextContentColor_(str, 1, 5, 1));
			} else {
				textView1.setText(setTextContentColor_(str, 1, 5, 0));
			}

		} else if (position == 4 || position == 5) {
			// Rows 4 and 5 start at offset 6 and stop one character before the end; a 10-character
			// string is coloured at indices 6 to 8.
			textView1.setText(setTextContentColor(data.get(position), 1, 6, 1));
		} else if (position == 6) {
			textView1.setText(setTextContentColor(data.get(position), 1, 5, 1));
		} else {
			textView1.setText(setTextContentColor_(data.get(position), 5));
		}

		return inflate;
	}

	/**
	 * Only type 1 depends on tiem: with tiem 0 the span runs from site to the end, otherwise it
	 * stops two characters short; any other type colours from site to the end. The computed end
	 * must not fall before site, or setSpan throws.
	 */
	public SpannableStringBuilder setTextContentColor_(String str, int type, int site, int tiem) {
		int num2 = 0;
		num2 = str.length();
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		ForegroundColorSpan foregroundColorSpan;
		if (type == 1) {
			if (tiem == 0) {
				foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fd8300"));
				builder.setSpan(foregroundColorSpan, site, num2, 33);
			} else {
				foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fd8300"));
				builder.setSpan(foregroundColorSpan, site, num2 - 2, 33);
			}
		} else {
			if (tiem == 0) {
				foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fd8300"));
				builder.setSpan(foregroundColorSpan, site, num2, 33);
			} else {
				foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fd8300"));
				builder.setSpan(foregroundColorSpan, site, num2, 33);
			}
		}
		return builder;
	}

	/**
	 * Same shape as the four-argument setTextContentColor_, but with type 1 the span always stops
	 * one character before the end, whatever tiem is; other types colour from site to the end.
	 */
	public SpannableStringBuilder setTextContentColor(String str, int type, int site, int tiem) {
		int num2 = 0;
		num2 = str.length();
		SpannableStringBuilder builder = new SpannableStringBuilder(str);
		ForegroundColorSpan foregroundColorSpan;
		if (type == 1) {
			if (tiem == 0) {
				foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fd8300"));
				builder.setSpan(foregroundColorSpan, site, num2 - 1, 33);
			} else {
				foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fd8300"));
				builder.setSpan(foregroundColorSpan, site, num2 - 1, 33);
			}
		} else {
			if (tiem == 0) {
				foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fd8300"));
				builder.setSpan(foregroundColorSpan, site, num2, 33);
			} else {
				foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fd8300"));
				builder.setSpan(foregroundColorSpan, site, num2, 33);
			}
		}
		return builder;
	}

	/**
	 * Colours from site to the end; the 不及格 test chooses between two branches that set the same
	 * colour and range, so the result is the same either way.
	 */
	public SpannableStringBuilder setTextContentColor_(String str, int site) {
		int num2 = 0;
		num2 = str.length();
		SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(str);
		ForegroundColorSpan foregroundColorSpan;
		if (str.contains("不及格")) {

			int str_color = Color.parseColor("#fd8300");
			foregroundColorSpan = new ForegroundColorSpan(str_color);
			localSpannableStringBuilder.setSpan(foregroundColorSpan, site, num2, 33);
		} else {
			foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fd8300"));
			localSpannableStringBuilder.setSpan(foregroundColorSpan, site, num2, 33);
		}

		return localSpannableStringBuilder;
	}

}
