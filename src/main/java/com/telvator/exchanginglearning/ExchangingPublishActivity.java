/*
 * Screen for writing a new question. It reads the account ids, titles the bar and wires the
 * publish button to a check of the two input fields. A missing title or content raises a toast and
 * keeps the screen open. When both are filled it shows a success toast and finishes, sending no
 * request from here.
 */
package com.telvator.exchanginglearning;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telvator.resgister_load.AccountManager;
import com.telvator.tky.R;

public class ExchangingPublishActivity extends Activity {
	
	private ImageButton back_img_btn;
	private TextView text_title_content;
	Context context;
	
	private String userid;
	private String usercode;
	
	private EditText editText_question_publish_title;
	private EditText editText_question_publish_content;
    private Button button_question_publish;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchanging_publish);
        context = this;
        defaultDataInit();
		viewInit("交流中心");
		dataInit();
    }

   public void dataInit(){
	   editText_question_publish_title = (EditText)findViewById(R.id.editText_question_publish_title);
	   editText_question_publish_content = (EditText)findViewById(R.id.editText_question_publish_content);
	   button_question_publish = (Button)findViewById(R.id.button_question_publish);
	   button_question_publish.setOnClickListener(publishOnClickListener);
   }
     //输入框检测
      private View.OnClickListener publishOnClickListener = new View.OnClickListener() {
	
	   @Override
	  public void onClick(View v) {
		// Text is taken exactly as typed; only a completely empty field fails, so a title made of
		// spaces passes.
		String title = editText_question_publish_title.getText().toString();
		String content = editText_question_publish_content.getText().toString();
		// The title is checked first, so with both fields empty only the title prompt appears.
		if (("" == title)||(title.equals(""))) 
		{
			Toast.makeText(context, "请填写标题", Toast.LENGTH_SHORT).show();
		}else if(""== content||(content.equals("")))
		{
			Toast.makeText(context, "请填写内容", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context, "发表成功", Toast.LENGTH_SHORT).show();
			// finish runs here without overridePendingTransition, unlike the back button, so the
			// fade animation is not applied on this path.
			finish();
		}
		
	}
};
public void defaultDataInit(){
	userid = AccountManager.getinstance().getUserId();
	usercode = AccountManager.getinstance().getUserCode();
}
/**
 * Sets the bar title and binds the back button, which must exist in activity_exchanging_publish or
 * the lookups return null.
 */
public void viewInit(String activityName){
	back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
	text_title_content = (TextView) findViewById(R.id.text_title_content);
	text_title_content.setText(activityName);
	
	back_img_btn.setOnClickListener(onClickListener);
}


private View.OnClickListener onClickListener = new View.OnClickListener() {

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.back_img_btn:
				finish();
				overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
				break;
		}
		
	}
};


/**
 * Back is consumed so it closes with the same fade as the title-bar button; any other key returns
 * false and is not passed to Activity's own handling.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) 
{
    boolean consumed = false;
    switch (keyCode) 
    {
    	case KeyEvent.KEYCODE_BACK:
    		finish();
    		 overridePendingTransition(R.anim.alpha_have_no,R.anim.alpha_no_have);
    		consumed = true;
    		break;
    }
    return consumed;
}	

@Override
protected void onDestroy() 
{
	super.onDestroy();
}



}
