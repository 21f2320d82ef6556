/*
 * Lets the user pick a two-level column pair and then opens ColumnSmallActivity with the chosen
 * names. A two-row list starts with the placeholder labels "1级栏目:" and "2级栏目:". Tapping a row
 * opens a dialog and sends a request for that level, and the shared callback fills the dialog's
 * list. Choosing an entry writes its name and id into the tapped row. The second-level request
 * sends the id stored on row 0, so row 0 has to be chosen first. dataDialogs and dialogAdapter are
 * replaced on every tap and read by the callback, so a response always lands in the dialog opened
 * last.
 */
package com.telvator.exchanginglearning;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.baseclass.BaseActivity;
import com.telvator.customclass.CustomToast;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

public class ColumnnClassifyActivity extends BaseActivity {

	Context context;

	// title
	private ImageButton back_img_btn;
	private TextView text_title_content;
	// body
	private ListView listView_columnClassify;
	// adapter
	private ColumnnClassifyAdapter classifyAdapter;

	// DialogAdapter
	private ColumnClassifDialogAdapter dialogAdapter;

	// net
	private ColumnClassifyScenes classifyScenes;

	// data
	private List<ColumnClassifyModel> datas;
	private List<ColumnClassifyModel> dataDialogs;

	// tools
	private String userid;
	private String usercode;
	private int curPage = 1;
	private boolean isFrist = false;

	private Button button_columnclassify;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_columnn_classify);
		context = this;
		// The user id and code are read once here and sent with every column request.
		userid = AccountManager.getinstance().getUserId();
		usercode = AccountManager.getinstance().getUserCode();
		viewInit();
		dataInit();
	}

	/**
	 * Collects the row labels in order and checks them before starting the next screen with the
	 * labels as the "column" string-array extra.
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intentColumn = new Intent(context,
					ColumnSmallActivity.class);
			Bundle bundleColumn = new Bundle();
			ArrayList<String> column = new ArrayList<String>();
			for (int i = 0; i < datas.size(); i++) {
				String columnName = datas.get(i).getColumnName();
				column.add(columnName);
			}
			// This relies on datas holding exactly the two rows built in dataInit. For example, if
			// only row 0 has been chosen, column.get(1) is still "2级栏目:", so the toast shows and
			// nothing starts.
			if ("1级栏目:".equals(column.get(0))||"2级栏目:".equals(column.get(1))) {
				Toast.makeText(context, "栏目选择有误，请重新选择栏目", 0).show();
			} else {
				bundleColumn.putStringArrayList("column", column);
				intentColumn.putExtras(bundleColumn);
				startActivity(intentColumn);
			}

		}
	};

	public void dataInit() {
		listView_columnClassify = (ListView) findViewById(R.id.listView_columnClassify);
		button_columnclassify = (Button) findViewById(R.id.button_columnclassify);
		button_columnclassify.setOnClickListener(btnOnClickListener);
		classifyAdapter = new ColumnnClassifyAdapter(context);

		datas = new ArrayList<ColumnClassifyModel>();
		// Runs for i = 1 and 2, giving the two placeholder rows that the button listener compares
		// against.
		for (int i = 1; i < 3; i++) {
			ColumnClassifyModel classifyModel = new ColumnClassifyModel();
			classifyModel.setColumnName(i + "级栏目:");
			datas.add(classifyModel);
		}

		classifyAdapter.setDatas(datas);
		listView_columnClassify.setAdapter(classifyAdapter);

		listView_columnClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, final int numColumn, long id) {
								// 弹出弹窗
								final ColumnMyDialog columnMyDialog = new ColumnMyDialog(
										context);
								// numColumn is zero-based, so tapping row 1 titles the dialog
								// "2级栏目选择".
								columnMyDialog.setTitle((numColumn + 1)+ "级栏目选择");
								// dialog的数据以及adapter
								dataDialogs = new ArrayList<ColumnClassifyModel>();
								dialogAdapter = new ColumnClassifDialogAdapter(context);
								// The dialog starts empty; the request's columns fill it.
								dialogAdapter.setDialogData(dataDialogs);
								columnMyDialog.setListMsg(dialogAdapter);
								// A chosen column replaces the label of the level row tapped, and its id is kept there.
								((ListView) columnMyDialog.findViewById(R.id.listView_column_dialog)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> p, View v, int position, long i) {
										datas.get(numColumn).setColumnName(dataDialogs.get(position).getColumnName());
										datas.get(numColumn).setColumnId(dataDialogs.get(position).getColumnId());
										classifyAdapter.notifyDataSetChanged();
										columnMyDialog.dismiss();
									}
								});
								// 网络请求: row 0 asks for the top-level columns, row 1 for the columns under the one
								// chosen on row 0 (whose id is still null before that choice).
								classifyScenes = new ColumnClassifyScenes(context,handler);
								if (numColumn == 0) {
									classifyScenes.OnColumnClassifyRequst0(callback,userid, usercode);
								} else {
									classifyScenes.OnColumnClassifyRequst1(callback,userid, usercode, datas.get(0).getColumnId());
								}
								columnMyDialog.show();

							}
						});

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	// 服务器返回的数据
	private AjaxCallBack<ColumnClassifyDataModel> callback = new AjaxCallBack<ColumnClassifyDataModel>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// On failure the server's message is shown, and the dialog stays open with an empty
			// list.
			CustomToast.showToast(context, strMsg);
			handler.sendEmptyMessage(100);
		}

		@Override
		public void onSuccess(ColumnClassifyDataModel result) {
			super.onSuccess(result);
			result.errorMsg.toString();
			ArrayList<ColumnClassifyDM> records = result.columnRecord;
			// An empty or missing record list leaves the dialog empty; only the isFrist flag
			// changes.
			if (records == null || records.size() <= 0) {
				if (!isFrist) {
					isFrist = true;
				}
			} else {
				// Returned column names and ids fill the open dialog's list.
				for (int i = 0; i < records.size(); i++) {
					ColumnClassifyDM columnClassifyDM = records.get(i);
					ColumnClassifyModel columnClassifyModel = new ColumnClassifyModel();
					columnClassifyModel.setColumnName(columnClassifyDM.columnNAME);
					columnClassifyModel.setColumnId(columnClassifyDM.ID);
					// dataDialogs is the same list handed to dialogAdapter, so notifying the
					// adapter shows the appended rows.
					dataDialogs.add(columnClassifyModel);
				}
				dialogAdapter.notifyDataSetChanged();
			}
		};

	};

	public void viewInit() {

		// title
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		text_title_content = (TextView) findViewById(R.id.text_title_content);
		text_title_content.setText("交流中心");
		back_img_btn.setOnClickListener(onClickListener);
	}

	/**
	 * The title's back button closes the screen with the same fade pair that onKeyDown uses.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v.getId() == R.id.back_img_btn) {
				finish();
				overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true. Other keys return false without calling the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
