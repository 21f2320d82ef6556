/*
 * Feeds an answer-sheet grid of numbered buttons, one per question, for either an exam (style 1, a
 * DoTestModel list) or a questionnaire (style 2, a ResearchAppContentData list). setData or
 * setResearchData stores the list and counts the questions that already have a saved answer in the
 * app's local history databases. It then writes "共N道题，已做M道题" into the TextView given at
 * construction and refreshes the grid. getView repeats the same database lookups for each button,
 * so colours follow the stored answers at draw time.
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

import java.util.List;

public class DatiCardAdapter extends BaseAdapter{

	private int currentStyle=1;//1为考试，2为问卷
    private List<DoTestModel> data;
    private List<ResearchAppContentData> researchData;
	Context context;
	private LayoutInflater layoutInflater;

	/**
	 * Number of questions found answered by the last setData or setResearchData; it is used only
	 * for the header text.
	 */
	private int alreadyEaxmTotlaCount=0;
	private TextView exam_info_textview;
	private String userid;;
	public int isfinish;
	public DatiCardAdapter(Context context,TextView exam_info_textview){
		this.context=context;
		this.exam_info_textview=exam_info_textview;
		layoutInflater=LayoutInflater.from(context);
		 // The user id is read once here, so exam lookups keep using the account that was logged
		 // in when the adapter was created.
		 userid=AccountManager.getinstance().getUserId();
	}
	public void setCurrentStyle(int currentStyle){
		this.currentStyle=currentStyle;
		notifyDataSetChanged();
	}
	
	public void setData(List<DoTestModel> data,boolean istrue){
		alreadyEaxmTotlaCount=0;
		this.data=data;
	     // When istrue is false, the list is stored but no lookups run and the header text is left
	     // as it was.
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
	
	public void setResearchData(List<ResearchAppContentData> data){
		alreadyEaxmTotlaCount=0;
		this.researchData=data;
		for(int i=0;i<data.size();i++){
			// Questions whose BASETYPE is 5 still get a button but are never counted; for example,
			// 4 answered items with one of BASETYPE 5 give 已做3.
			if(isQuestionDoing(String.valueOf(data.get(i).getQTID())) &&data.get(i).getBASETYPE()!=5){
				alreadyEaxmTotlaCount++;
			}
		}
		exam_info_textview.setText("共"+data.size()+"道题，已做"+alreadyEaxmTotlaCount+"道题");
		notifyDataSetChanged();
    }
	
	
	public void setIsfinish(int isfinish){
		this.isfinish=isfinish;
		notifyDataSetChanged();
		// The counter is cleared after the refresh and the header text is not rewritten; only
		// isfinish is kept for outside readers.
		alreadyEaxmTotlaCount=0;
	}
	@Override
	public int getCount() {
		// Style 1 needs setData and style 2 needs setResearchData to have run first, because the
		// matching list is otherwise null; any other style shows an empty grid.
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
		
		
		// A new item view is inflated for every position, replacing any recycled view passed in.
		convertView=layoutInflater.inflate(R.layout.daticard_item, null);
		Button card_btn=(Button) convertView.findViewById(R.id.daticard_item_btn);
		// Buttons are numbered from 1, so position 0 shows "1".
		card_btn.setText((position+1)+"");	
		if(currentStyle==1){
			DoTestModel model=data.get(position);
			// The mark check runs first, so a question with mark "1" shows the uncertain icon even
			// if it also has an answer; otherwise answered questions are light blue and the rest
			// white.
			if(TkyApp.getInstance().examHistorySqliteDb.queryAllHistoryMark(String.valueOf(model.getId()), userid).equals("1")){//是否模棱两可
				card_btn.setBackgroundResource(R.drawable.icon_incertitude);
			}else if(isDoing(String.valueOf(model.getId()))){
				card_btn.setBackgroundResource(R.color.light_blue);
			}else{
				card_btn.setBackgroundResource(R.color.white);
			}
		}else{
			ResearchAppContentData model=researchData.get(position);
			if(isQuestionDoing(String.valueOf(model.getQTID()))){
				card_btn.setBackgroundResource(R.color.light_blue);
			}else{
				card_btn.setBackgroundResource(R.color.white);
			}
		}
		
		return convertView;
	}
	public boolean isDoing(String TKID){
		boolean istrue=false;
		// String.valueOf turns a null query result into the text "null", which is handled like an
		// empty record; any other non-empty text counts as answered.
		String record=String.valueOf(TkyApp.getInstance().examHistorySqliteDb.queryHistoryInfo(TKID,userid));
		if(record!=null){
			if(!record.equals("")&&!record.equals("null")&&record.length()>0){
				return true;
			}
		}
		return istrue;
	}
	
	/**
	 * Returns true only when the stored mark is exactly "1"; an empty mark, "null" or any other
	 * mark gives false. It uses the userid argument, not the field.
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

	public boolean isQuestionDoing(String TKID){
		boolean istrue=false;
		// Questionnaire answers are looked up with the fixed second argument "0" rather than the
		// user id.
		String record=String.valueOf(TkyApp.getInstance().questionnairesSqliteDb.queryHistoryInfo(TKID,"0"));
		if(record!=null){
			if(!record.equals("")&&!record.equals("null")&&record.length()>0){
				return true;
			}
		}
		return istrue;
	}
	
}
