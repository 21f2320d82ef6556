/*
 * Shows the logged-in user's learning-record courses in a pull-to-refresh list, fetched from the
 * server in pages of 20 sorted by DateCreated ascending. The constructor builds the adapter and an
 * empty row list, binds the views and listeners, then sends the first request. Pull-down and
 * load-more send the same request from a different start index. One shared AjaxCallBack turns each
 * returned page into PortfolioListModel rows, appending them or, on refresh, replacing the list,
 * and reads the REFUSH_LOADMORE_DATA mode to choose which completion message to post. A Handler
 * turns those messages into ending the list's spinners, showing toasts, and opening
 * VideoPlayActivity for a chosen course.
 */
package com.telvator.learnrecord;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvator.onlinestudy.OnCourseAppActionScenes;
import com.telvator.onlinestudy.OnLineLearnListAdapter;
import com.telvator.onlinestudy.PortfolioListItems;
import com.telvator.onlinestudy.PortfolioListModel;
import com.telvator.onlinestudy.StudyLearnDataItems;
import com.telvator.onlinestudy.VideoPlayActivity;
import com.telvator.resgister_load.AccountManager;
import com.telvator.search.SearchView;
import com.telvator.tky.R;
import com.prinevo.list.custom.CustomListView;
import com.prinevo.list.custom.MyToast;
import com.toolkit.toolkit.net.http.AjaxCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习档案的课堂列表展示
 */

public class LearnRecordList {
    private View view = null;
    /**
     * These are the what values of messages sent to handler; handleMessage picks its branch by
     * matching them.
     */
    private static final int LOADING_FAIL = 100;
    private static final int LOADING_SUCCESSFUL = 101;
    private static final int REFUSH_DATA_FAIL = 102;
    private static final int REFUSH_DATA_SUCCESSFUL = 103;
    private static final int LOAD_DATA_FAIL = 104;
    private static final int LOAD_DATA_SUCCESSFUL = 105;
    private static final int NOMOREDATA = 106;
    private  OnLineLearnListAdapter onLineLearnListAdapter;
    private List<PortfolioListModel> courseListData;   //学习档案课堂列表的数据
    private OnCourseAppActionScenes onCourseAppActionScenes;
    LearnningRecordActivity context;
    private SearchView searchView;

    /**
     * Set true after the first rows arrive or after the first failure; onFailure reads it so that
     * only the first failure hides the progress view.
     */
    private boolean fristload;
    private LinearLayout dataprogressview;
    private TextView nodataview_textview;
    /**判断学习档案课堂列表的数据是否是第一次加载*/
    private boolean isfristLoadData;
    /**
     * The user id and code are read once, at construction, and every page request reuses them.
     */
    private String userid;
    private String usercode;
    private CustomListView listView;
    private int type;
    /**分页请求的起始位置*/
    private int startIndex=0;

    /**用来控制刷新或者加载更多的值：0刷新，1加载更多，-1无*/
    private int REFUSH_LOADMORE_DATA= -1;

    /**
     * The order matters. dataInit needs the adapter from defaultDataInit and the views from
     * viewInit. The field initializers (handler, callbacks, listeners) run before this body, so
     * they already exist when these calls use them.
     */
    public LearnRecordList(View view,LearnningRecordActivity context){
        this.view=view;
        this.context=context;
        defaultDataInit();
        viewInit();
        dataInit();
    }

    /**
     * 初步化为空的数据
     */
    public void defaultDataInit(){
        userid= AccountManager.getinstance().getUserId();
        usercode= AccountManager.getinstance().getUserCode();
        onLineLearnListAdapter=new OnLineLearnListAdapter(context,1);
        courseListData=new ArrayList<>();
    }

    public void viewInit(){
        listView= (CustomListView) view.findViewById(R.id.onlinestudy_listview);
        listView.setOnItemClickListener(onItemClickListener);
        dataprogressview=(LinearLayout)view.findViewById(R.id.dataprogressview);
        nodataview_textview=(TextView)view.findViewById(R.id.nodataview_textview);
        listView.setOnRefreshListener(onRefreshListener);
        listView.setOnLoadListener(onLoadMoreListener);
    }

    /**
     * On the first call this creates the request helper that refreshData and loadData rely on, and
     * requests page one. Any later call only re-binds the adapter to the current rows, with no
     * network request.
     */
    public void dataInit(){
        dataprogressview.setVisibility(View.VISIBLE);
        if(!isfristLoadData){
            onCourseAppActionScenes=new OnCourseAppActionScenes(context,handler);
            // startIndex is 0 here, so this asks for rows 0 to 19.
            onCourseAppActionScenes.OnCourseAppLearnlistActionRequst(learnlistcallback,userid,usercode,"",startIndex+"","20","DateCreated","asc");
            onLineLearnListAdapter.setData(courseListData);
            listView.setAdapter(onLineLearnListAdapter);
            isfristLoadData=true;
        }
        else{
            onLineLearnListAdapter.setData(courseListData);
            listView.setAdapter(onLineLearnListAdapter);
        }
    }

    public void showSearchView(){
        // The dialog is created once and reused; the handler passed here lets it post messages
        // back to this class.
        if(searchView==null){
            searchView=new SearchView(context,handler,3);
        }
        // The current list is handed over on each call because a refresh swaps courseListData for
        // a new object.
        searchView.setCourselearnListDataDataInfo("学习档案搜索",courseListData);
        searchView.showDailog();

    }

    /**
     * 结束下拉刷新
     */
    public void endUpData(){
        listView.onRefreshComplete();
    }

    /**
     * 结束加载更多
     */
    public void endLoadMoreData(){
        listView.onLoadMoreComplete();
    }

    private CustomListView.OnRefreshListener onRefreshListener=new CustomListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }
    };

    private CustomListView.OnLoadMoreListener onLoadMoreListener=new CustomListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The mode is set before the request so that the shared callback knows to append rows
            // and end the load-more footer.
            REFUSH_LOADMORE_DATA=1;
            loadData();
        }
    };
    public void refreshData(){
        REFUSH_LOADMORE_DATA=0;
        // Resetting to 0 makes the request fetch the first page again. onSuccess then replaces the
        // list and recomputes startIndex from it.
        startIndex=0;
        onCourseAppActionScenes.OnCourseAppLearnlistActionRequst(learnlistcallback,userid,usercode,"",startIndex+"","20","DateCreated","asc");
    }
    public void loadData(){
        // startIndex equals the number of rows already held, so the next page continues after
        // them. For example, after two full pages it is 40.
        onCourseAppActionScenes.OnCourseAppLearnlistActionRequst(learnlistcallback,userid,usercode,"",startIndex+"","20","DateCreated","asc");
    }
    private AjaxCallBack<StudyLearnDataItems> learnlistcallback=new AjaxCallBack<StudyLearnDataItems> (){
        //请求成功时调用
        @Override
        public void onSuccess(StudyLearnDataItems t) {
            super.onSuccess(t);
            dataprogressview.setVisibility(View.GONE);
            try {
                //errorMsg为空时抛出NullPointerException，按无数据处理
                t.errorMsg.toString();
                ArrayList<PortfolioListItems> courseList=t.portfolioList;
                if(courseList!=null&&courseList.size()>0) {
                    int count=courseList.size();
                    // In refresh mode the old rows are dropped, and the new page fills a fresh
                    // list. The mode goes back to -1 so that a later callback does not clear the
                    // list again.
                    if(REFUSH_LOADMORE_DATA==0){
                        courseListData=null;
                        courseListData=new ArrayList<>();
                        handler.sendEmptyMessage(REFUSH_DATA_SUCCESSFUL);
                        REFUSH_LOADMORE_DATA=-1;
                    }
                    else if(REFUSH_LOADMORE_DATA==1){
                        handler.sendEmptyMessage(LOAD_DATA_SUCCESSFUL);
                        REFUSH_LOADMORE_DATA=-1;
                    }
                    // A short page means the server has nothing more. For example, 12 rows hides
                    // the load-more footer, while exactly 20 keeps it because another page may
                    // exist.
                    if(count<20){
                        listView.setShowMore(false);
                    }
                    else{
                        listView.setShowMore(true);
                    }
                    for(int i=0;i<count;i++){
                        PortfolioListItems items=courseList.get(i);
                        PortfolioListModel portfolioListModel=new PortfolioListModel();
                        portfolioListModel.setLDID(items.LDID);
                        portfolioListModel.setLDNAME(items.LDNAME);
                        portfolioListModel.setCOURSEWARETYPE(items.COURSEWARETYPE);
                        portfolioListModel.setCEXAMGRADE(items.CEXAMGRADE);
                        portfolioListModel.setBEGINTIME(items.BEGINTIME);
                        portfolioListModel.setENDTIME(items.ENDTIME);
                        portfolioListModel.setBETIME(items.BETIME);
                        portfolioListModel.setHOURS(items.HOURS);
                        portfolioListModel.setCREDIT(items.CREDIT);
                        portfolioListModel.setHEADIMG(items.HEADIMG);
                        portfolioListModel.setICON(items.ICON);
                        portfolioListModel.setPNAMETEXT(items.PNAMETEXT);
                        portfolioListModel.setENDLEARNINGTYPE(items.ENDLEARNINGTYPE);
                        courseListData.add(portfolioListModel);
                    }
                    // For example, after a refresh that returns 20 rows, startIndex becomes 20.
                    startIndex=courseListData.size();
                    fristload=true;
                    // The adapter gets the list again because a refresh may have replaced the
                    // object it held.
                    onLineLearnListAdapter.setData(courseListData);
                    nodataview_textview.setVisibility(View.GONE);
                }
                else{
                    // An empty page still has to stop whichever spinner started the request, so it
                    // posts a success message for the current mode.
                    if(REFUSH_LOADMORE_DATA!=-1){
                        handler.sendEmptyMessage(REFUSH_LOADMORE_DATA==0?REFUSH_DATA_SUCCESSFUL:LOAD_DATA_SUCCESSFUL);
                        REFUSH_LOADMORE_DATA=-1;
                    }
                    nodataview_textview.setVisibility(View.VISIBLE);
                }
            }
            catch (NullPointerException e){
                nodataview_textview.setVisibility(View.VISIBLE);
            }
            handler.sendEmptyMessage(LOADING_SUCCESSFUL);
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            // Only the first failure, and only before any rows have arrived, shows the no-data
            // view and hides the progress view. Later failures leave the list as it is.
            if(!fristload){
                nodataview_textview.setVisibility(View.VISIBLE);
                dataprogressview.setVisibility(View.GONE);
                fristload=true;
            }
            // After a failed refresh, the old rows stay. startIndex is moved back from 0 to their
            // count so that load-more continues after them. The mode is not reset here; the next
            // refresh or load-more sets it again.
            if(REFUSH_LOADMORE_DATA==0){
                MyToast.showMyToast(context,"没有新更新",0);
                handler.sendEmptyMessage(REFUSH_DATA_FAIL);
                startIndex=courseListData.size();
            }
            else if(REFUSH_LOADMORE_DATA==1){
                handler.sendEmptyMessage(LOAD_DATA_FAIL);
            }
        }
    };


    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * object must be built on the UI thread for the spinner calls below to run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFUSH_DATA_SUCCESSFUL: //刷新成功
                    endUpData();
                    break;
                case REFUSH_DATA_FAIL:
                    MyToast.showMyToast(context,"更新失败!",0);
                    endUpData();
                    break;     //刷新失败
                case LOAD_DATA_SUCCESSFUL:
                    endLoadMoreData();
                    break;
                case LOAD_DATA_FAIL:
                    endLoadMoreData();
                    MyToast.showMyToast(context,"加载更多失败!",0);
                    break;
                case NOMOREDATA: //没有更多的数据
                    MyToast.showMyToast(context,"数据加载完毕!",0);
                    break;
                case 303:   //跳转到视频播放

                    // A 303 message must carry a PortfolioListModel in obj, or the cast fails. The
                    // course opens with an empty headimg.
                    PortfolioListModel listModel=(PortfolioListModel)msg.obj;
                    skip_myclassView(VideoPlayActivity.class, listModel.getLDID(),"");
                    break;

            }
        }
    };


    private AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //列表第0项为下拉刷新头部
            if(position>=1&&position<=courseListData.size()){
                // List position p maps to row p-1. For example, tapping position 3 opens
                // courseListData[2]. Taps outside 1 to size are ignored.
                skip_myclassView(VideoPlayActivity.class,courseListData.get(position-1).getLDID(),"");
            }
        }
    };



    /**
     * This overload finishes the record screen after starting the target, unlike the overload
     * below, which leaves it on the back stack.
     */
    public void skip_myclassView(Class<?> who){
        Intent intent=new Intent();
        intent.setClass(context, who);
        context.startActivity(intent);
        context.finish();
        context.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
    }
    /**
     * The target reads the course id from the int extra "ldid" and the image from "headimg". The
     * transition pair replaces the default animation for this start.
     */
    public void skip_myclassView(Class<?> who,int ldid,String headimg){
        Intent intent=new Intent();
        intent.setClass(context, who);
        intent.putExtra("ldid",ldid);
        intent.putExtra("headimg", headimg);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.alpha_have_no, R.anim.alpha_no_have);
    }
}
