/*
 * Drives one group's grid of numbered answer buttons, built like the single-list answer card but
 * able to sit inside a list of several groups. For questionnaires, setResearchData stores the
 * group's questions with its index and list id and shifts the button numbers by the group's
 * offset. It checks the questionnaire database once per question and saves each result in a list
 * parallel to the data. getView then colours questionnaire buttons from that saved list without
 * querying again, so the colours match the header count written at the same time; the exam path
 * (style 1) still queries on every draw.
 */
package com.telvator.onlinetest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvator.baseclass.TkyApp;
import com.telvator.questionnaires.work.ResearchAppContentData;
import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;

import java.util.ArrayList;
import java.util.List;

public class DatiCardChildAdapter extends BaseAdapter{

	private int currentStyle=1;//1为考试，2为问卷
    private List<DoTestModel> data;
    private List<ResearchAppContentData> researchData;
	Context context;
	private LayoutInflater layoutInflater;

	private int alreadyEaxmTotlaCount=0;
	private TextView exam_info_textview;
	private String userid;;
	public int isfinish;
	private int childItemIndex=0;
	/**
	 * Parallel to researchData: each index holds the question's QTID as text if an answer was
	 * found, or "" if not.
	 */
	private ArrayList<String> aleardyDowork;
	/**
	 * Offset added to every button number in this group.
	 */
	private int currentsize;
	/**
	 * List id passed to the questionnaire lookup in place of a user id.
	 */
	private String cidpid;
	public DatiCardChildAdapter(Context context,TextView exam_info_textview){
		this.context=context;
		this.exam_info_textview=exam_info_textview;
		aleardyDowork=new ArrayList<String>();
		layoutInflater=LayoutInflater.from(context);
		 userid=AccountManager.getinstance().getUserId();
	}
	public void setCurrentStyle(int currentStyle){
		this.currentStyle=currentStyle;
		notifyDataSetChanged();
	}
	
	public void setData(List<DoTestModel> data,boolean istrue){
		alreadyEaxmTotlaCount=0;
		this.data=data;
	     if (istrue) {//是否为答题情况卡
		    for(int i=0;i<data.size();i++){
			  if(isDoing(String.valueOf(data.get(i).getId()))==true){
				 alreadyEaxmTotlaCount++;
			  }
		   }
		   exam_info_textview.setText("共"+data.size()+"道题，已做"+alreadyEaxmTotlaCount+"道题");
	    }
	    notifyDataSetChanged();
    }
	
	public void setResearchData(List<ResearchAppContentData> data,int childItemIndex,String cidpid){
		this.researchData=data;
		this. childItemIndex=childItemIndex;
		this.cidpid=cidpid;
		// The offset is the group index times this group's size; group 2 with 10 questions gives
		// 20, so its buttons read 21 to 30.
		currentsize=childItemIndex*data.size();
		alreadyEaxmTotlaCount=0;
		// Cleared before refilling so that its entries line up with the positions of the new list.
		aleardyDowork.clear();
		for(int i=0,size=data.size();i<size;i++){
			ResearchAppContentData ra=data.get(i);
			if(isQuestionDoing(String.valueOf(ra.getQTID()),cidpid)){
				alreadyEaxmTotlaCount++;
				aleardyDowork.add(ra.getQTID()+"");
			}else{
				aleardyDowork.add("");
			}
		}
		exam_info_textview.setText("共"+data.size()+"道题，已做"+alreadyEaxmTotlaCount+"道题");
		notifyDataSetChanged();
    }
	
	
	public void setIsfinish(int isfinish){
		this.isfinish=isfinish;
		notifyDataSetChanged();
		alreadyEaxmTotlaCount=0;
	}
	@Override
	public int getCount() {
		// Style 1 needs setData and style 2 needs setResearchData to have run first, since the
		// matching list is otherwise null; any other style gives an empty grid.
		if(currentStyle==1){
			return data.size();
		}else if(currentStyle==2){
			return researchData.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(currentStyle==1){
			return data.get(position);
		}else if(currentStyle==2){
			return researchData.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh item view is inflated for each position; any recycled view passed in is
		// replaced.
		convertView=layoutInflater.inflate(R.layout.daticard_item, null);
		Button card_btn=(Button) convertView.findViewById(R.id.daticard_item_btn);
		// The number shown is position+1 plus the group offset; with currentsize 20, position 0
		// shows 21.
		card_btn.setText(""+(position+1+currentsize));	
		if(currentStyle==1){
			DoTestModel model=data.get(position);
			// The mark "1" takes priority over an answer, so a marked question shows the uncertain
			// icon even when answered.
			if(TkyApp.getInstance().examHistorySqliteDb.queryAllHistoryMark(String.valueOf(model.getId()), userid).equals("1")){//是否模棱两可
				card_btn.setBackgroundResource(R.drawable.icon_incertitude);
			}else if(isDoing(String.valueOf(model.getId()))){
				card_btn.setBackgroundResource(R.color.light_blue);
			}else{
				card_btn.setBackgroundResource(R.color.white);
			}
		}else{
			ResearchAppContentData model=researchData.get(position);
			// The button is blue only when the saved entry at this position equals the row's QTID,
			// so aleardyDowork must have been filled by setResearchData for this same list.
			if(String.valueOf(model.getQTID()).equals(aleardyDowork.get(position))){
				card_btn.setBackgroundResource(R.color.light_blue);
			}else{
				card_btn.setBackgroundResource(R.color.white);
			}
		}
		
		return convertView;
	}
	public boolean isDoing(String TKID){
		boolean istrue=false;
		// String.valueOf turns a null result into "null", which counts as not answered, like an
		// empty record.
		String record=String.valueOf(TkyApp.getInstance().examHistorySqliteDb.queryHistoryInfo(TKID, userid));
		if(record!=null){
			if(!record.equals("")&&!record.equals("null")&&record.length()>0){
				return true;
			}
		}
		return istrue;
	}
	
	/**
	 * True only for a stored mark of exactly "1"; the userid argument is used here, not the field.
	 */
	public boolean isMarkIncertitudeDoing(String TKID,String userid){//添加判断是否为模棱两可的题
		boolean istrue=false;
		String mark=String.valueOf(TkyApp.getInstance().examHistorySqliteDb.queryAllHistoryMark(TKID,userid));
		if(mark!=null){
			if(!mark.equals("")&&!mark.equals("null")&&mark.length()>0){
				if(mark.equals("1")){//模棱两可
					return true;
				}
				return false;
			}
			
		}
		return istrue;
	}

	public boolean isQuestionDoing(String TKID,String cidpid){
		boolean istrue=false;
		// The second lookup argument is the group's cidpid, so answers are matched per group
		// rather than with a fixed key.
		String record=String.valueOf(TkyApp.getInstance().questionnairesSqliteDb.queryHistoryInfo(TKID,cidpid));
		if(record!=null){
			if(!record.equals("")&&!record.equals("null")&&record.length()>0){
				return true;
			}
		}
		return istrue;
	}
	
}
