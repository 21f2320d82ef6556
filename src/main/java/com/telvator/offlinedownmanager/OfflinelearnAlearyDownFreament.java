/*
 * Shows the offline-learning items already downloaded for one ldid in a list, with the total
 * cached size and the free space below it. Data comes from the offline database into resData
 * through setdata, which hands it to the adapter and then calls getAllsize to sum the sizes. In
 * checkbox mode, item clicks and the select-all button fill selectData with file paths. deleteData
 * removes the files and database rows for those paths on a background task and then reloads from
 * the database. The handler is shared with the adapter: it relabels the select-all button and
 * carries out the adapter's single-item delete request.
 */
package com.telvator.offlinedownmanager;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.baseclass.TkyApp;
import com.telvator.tky.R;
import com.prinevo.list.custom.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ValidFragment is suppressed because of the constructor that takes ldid; that value is kept only
 * in a field, not in the fragment's arguments bundle.
 */
@SuppressLint({"ValidFragment", "ResourceAsColor"})
public class OfflinelearnAlearyDownFreament extends Fragment {
    private ListView offlineListView;
    private DownEedResAdapter downEedResAdapter;
    private View view;
    private Context context;
    private String ldid;

    private LinearLayout liner_del;
    private Button seletall_btn, del_btn;
    private TextView phonesdsizestate, nodataview_textview;
    private GetPhoneSdCardAvailableSize sd;
    // True while the list is in checkbox mode; item clicks change the selection only when it is
    // set.
    private boolean isshow = false;
    private List<DownEndModel> resData;//已下载的数据
    // 被选中的删除文件路径
    private List<String> selectData;

    public OfflinelearnAlearyDownFreament() {

    }

    // Stores the ldid that setdata uses for its query; with the no-argument constructor it stays
    // null.
    public OfflinelearnAlearyDownFreament(String ldid) {
        this.ldid = ldid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        sd = new GetPhoneSdCardAvailableSize(context);
        // The adapter gets the handler so that it can post 202 deletes and other messages back to
        // this fragment.
        downEedResAdapter = new DownEedResAdapter(context,handler);
        selectData = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.offlinealeraydown_fragment_layout, null);
        viewInit(view);
        return view;
    }

    public void viewInit(View view) {
        offlineListView = (ListView) view.findViewById(R.id.offlineListView);
        liner_del = (LinearLayout) view.findViewById(R.id.liner_del);
        seletall_btn = (Button) view.findViewById(R.id.seletall_btn);
        del_btn = (Button) view.findViewById(R.id.del_btn);
        phonesdsizestate = (TextView) view.findViewById(R.id.phonesdsizestate);
        phonesdsizestate.setVisibility(View.VISIBLE);
        //点击全选
        seletall_btn.setOnClickListener(onClickListener);
        //点击删除
        del_btn.setOnClickListener(onClickListener);
        //点击item
        offlineListView.setOnItemClickListener(onItemClickListener);

        // 无数据提示
        nodataview_textview = (TextView) view.findViewById(R.id.nodataview_textview);
        // setdata is called here because it returns without doing anything while view is still
        // null.
        setdata(false, ldid);//加载数据
    }

    // isloadingdata true skips the query and redraws the current resData; false reloads from the
    // offline database for ldid. Nothing happens before onCreateView has stored the view.
    public void setdata(boolean isloadingdata, String ldid) {
        if (view != null) {
            // 查询数据
            if (!isloadingdata) {
                resData = TkyApp.getInstance().offLineDb.queryOfflineLearningDownEndData(ldid);
            }

            if (resData != null && resData.size() > 0) {
                nodataview_textview.setVisibility(View.GONE);
                downEedResAdapter.setResData(resData);
                offlineListView.setAdapter(downEedResAdapter);
            } else {
                // An empty but non-null result is still passed to the adapter, so rows from an
                // earlier load are dropped once the last item is deleted.
                if (resData != null) downEedResAdapter.setResData(resData);
                nodataview_textview.setVisibility(View.VISIBLE);
                nodataview_textview.setText("暂无离线学习缓存");
            }
            // It needs resData, phonesdsizestate and sd, which exist once the view does.
            getAllsize();
        }
    }

    /**
     * 是否显示选择框及删除栏
     *
     * @param isshow
     */
    public void isShowCheckBox(boolean isshow) {
        if (downEedResAdapter != null)
            downEedResAdapter.setIsshowCheckBox(isshow);
        this.isshow = isshow;

        // Requires the view to exist, because phonesdsizestate and liner_del are used without a
        // null check. The size line and the delete bar take turns in the same area.
        if (isshow) {
            phonesdsizestate.setVisibility(View.GONE);
            liner_del.setVisibility(View.VISIBLE);
        } else {

            phonesdsizestate.setVisibility(View.VISIBLE);
            liner_del.setVisibility(View.GONE);
        }

    }

    //全选、删除按钮点击
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.seletall_btn://全选或全不选
                    select_allOrNoSelect_all();
                    break;
                case R.id.del_btn://删除
                    if (selectData != null && selectData.size() > 0) {
                        deleteData();
                    } else {
                        MyToast.showMyToast(context, "请选择删除的内容！", Toast.LENGTH_SHORT);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 707:
                    // Sent from onItemClick when at least one row is unticked.
                    seletall_btn.setText("全选");
                    break;
                case 708:
                    seletall_btn.setText("取消全选");
                    break;
                case 202:
                    // The adapter sends 202 to delete a single item: only that item's path is
                    // selected, whatever was ticked before.
                    DownEndModel model = (DownEndModel) msg.obj;
                    selectData.clear();
                    selectData.add(model.getPath() );
                    //删除
                    deleteData();
                    break;
            }
        }
    };
    //点击全选或全不选
    @SuppressLint("ResourceAsColor")
    public void select_allOrNoSelect_all() {
        Message msg = Message.obtain();
        // The button's label acts as the mode: "全选" means no rows or only some rows are selected,
        // so this branch selects every row; otherwise every row is cleared. Row index i is used
        // for both the adapter and resData, so their counts must match.
        if (seletall_btn.getText().equals("全选")) {// 表示该点击的全选的操作
            for (int i = 0; i < downEedResAdapter.getCount(); i++) {
                downEedResAdapter.selectedMap.put(i, true);
                downEedResAdapter.delResIdSet.add(resData.get(i).getPath() );

                // select keeps selectData free of duplicates when some rows were already ticked;
                // with 3 rows and row 1 ticked, only rows 0 and 2 are added, which gives 3 paths.
                if (!select(resData.get(i).getPath())) {
                    selectData.add(resData.get(i).getPath());
                }
            }
            // arg1 carries the new selection count.
            msg.what = 711;
            msg.arg1 = selectData.size();
            handler.sendMessage(msg);
            seletall_btn.setText("取消全选");
        } else {
            //全不选操作
            seletall_btn.setText("全选");
            for (int i = 0; i < downEedResAdapter.getCount(); i++) {
                downEedResAdapter.selectedMap.put(i, false);
            }
            downEedResAdapter.delResIdSet.clear();
            selectData.clear();
        }
        downEedResAdapter.notifyDataSetChanged();

    }

    public void deleteData() {

        final ProgressDialog progressDialog = ProgressDialog.show(context, "提示", "正在删除中...", true, false);

        // The background loop removes entries from this fresh copy, not from the list object that
        // was last passed to setResData.
        resData = new ArrayList<DownEndModel>(resData);
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                for (int i = 0; i < selectData.size(); i++) {
                    // 根据文件路径找出pos；
                    String path = selectData.get(i);
                    // The index is looked up again for each path, because each removal shifts the
                    // later entries of resData down by one.
                    int r = delete(path);
                    if (-1 != r) {// 校验是否存在该文件
                        // 删除数据,连同下载队列记录,以便可以重新下载
                        TkyApp.getInstance().offLineDb.deleteOffLineLearningCache(resData.get(r).getName(), resData.get(r).getLdid());
                        deleteFileDb(path);
                        resData.remove(r);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                Message msg = Message.obtain();
                progressDialog.dismiss();
                // The selection is cleared before the message is sent, so 712 always carries a
                // count of 0.
                selectData.clear();
                msg.what = 712;
                msg.arg1 = selectData.size();
                handler.sendMessage(msg);
                // Reloads from the database, so the list and the size line show what remains after
                // the deletes.
                setdata(false, ldid);
            }
        };
        task.execute();

    }

    // 查询列表数据中该文件路径的位置，不存在返回-1；
    public int delete(String path) {
        // Returns the index of the first entry whose path equals the argument, or -1 when none
        // does or the list is empty.
        int j;
        int r = -1;
        for (j = 0; j < resData.size(); j++) {
            String t = resData.get(j).getPath() ;
            if (t.equals(path)) {
                r = j;
                return r;
            }
        }
        return r;
    }

    // 删除文件
    public void deleteFileDb(String path) {
        File file = new File(path);
        // isFile is false for a missing path or a directory, so only an existing regular file is
        // removed; the database record below is deleted either way.
        if (file.isFile()) {
            file.delete();
        }
        // 删除数据库记录
        TkyApp.getInstance().offLineDb.deleteOffLineDownEndInfo(path);
    }

    //是否已存在选中的路径
    public boolean select(String path) {

        for (int i = 0; i < selectData.size(); i++) {
            if (selectData.get(i).equals(path)) {
                return true;
            }
        }
        return false;
    }

    // item选择事件
    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicks change nothing here outside checkbox mode.
            if (isshow) {
                DownEedResAdapter.ViewHoder views = (DownEedResAdapter.ViewHoder) view.getTag();
                views.checkBox_view.toggle();
                downEedResAdapter.selectedMap.put(position, views.checkBox_view.isChecked());
                //判断是否被选中
                if (!select(resData.get(position).getPath())) {
                    selectData.add(resData.get(position).getPath());
                } else {
                    selectData.remove(resData.get(position).getPath());
                }
                downEedResAdapter.notifyDataSetChanged();

                Message msg = Message.obtain();
                // 全选/全不选
                if (downEedResAdapter.selectedMap.containsValue(false)) {
                    msg.what = 707;
                    msg.arg1 = selectData.size();
                    handler.sendMessage(msg);
                } else {
                    msg.what = 708;
                    msg.arg1 = selectData.size();
                    handler.sendMessage(msg);
                }
                // 删除按钮是否可用
                if (downEedResAdapter.selectedMap.containsValue(true)) {
                    handler.sendEmptyMessage(709);
                } else {
                    handler.sendEmptyMessage(710);
                }
            }
        }
    };

    //获取所有数据的大小
    public void getAllsize() {
        // Each file size is Tools.getfileSize text, a whole number of "KB" or "MB".
        int count = resData.size();
        long filesize = 0;
        for (int i = 0; i < count; i++) {
            String fs = resData.get(i).getFilesize();
            // The last two characters are the unit: "12MB" gives 12 × 1048576 = 12582912 bytes,
            // and "300KB" gives 300 × 1024 = 307200 bytes.
            filesize += Long.parseLong(fs.substring(0, fs.length() - 2)) * (fs.endsWith("MB") ? 1024 * 1024 : 1024);
        }
        // formatFileSize turns the byte total back into a readable size for the cached figure.
        phonesdsizestate.setText("已缓存：" + Formatter.formatFileSize(context, filesize) + "  可用容量：" + sd.getSDAvailableSize());
    }

    //跳转页面
    public void skip_myclassView(Class<?> who, int ldid,String headimg) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), who);
        intent.putExtra("ldid", ldid);
        intent.putExtra("headimg", headimg);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
