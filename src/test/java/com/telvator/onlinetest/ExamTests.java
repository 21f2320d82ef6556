package com.telvator.onlinetest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.telvator.baseclass.TkyApp;
import com.telvator.onlinetest.exam.ExamActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.Host;
import com.telvator.tky.R;

/** What the exam tests share: logging in, the notice of a paper, the exam it starts. */
final class ExamTests {

	private ExamTests() {
	}

	/** The notice of a paper, loaded, as the exam list opens it. */
	static TestZySxActivity notice(String tpid) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TestZySxActivity.class).putExtra("tpid", tpid)
				.putExtra("isofflineExam", 0);
		final TestZySxActivity a = Robolectric.buildActivity(TestZySxActivity.class, i).setup().get();
		Host.waitFor(() -> a.findViewById(R.id.dataprogressview).getVisibility() == View.GONE);
		return a;
	}

	/** The exam the notice's start button opens, with its paper loaded. */
	static ExamActivity exam(String tpid) throws Exception {
		TestZySxActivity n = notice(tpid);
		n.findViewById(R.id.startTest).performClick();
		Intent i = shadowOf(n).getNextStartedActivity();
		final ExamActivity a = Robolectric.buildActivity(ExamActivity.class, i).setup().get();
		Host.waitFor(() -> ((TextView) a.findViewById(R.id.dtCard_btn)).getText().toString().contains("/"));
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The saved answer of a question for the logged-in user. */
	static String answer(int id) {
		return TkyApp.getInstance().examHistorySqliteDb.queryHistoryInfo(String.valueOf(id), AccountManager.getinstance().getUserId());
	}
}
