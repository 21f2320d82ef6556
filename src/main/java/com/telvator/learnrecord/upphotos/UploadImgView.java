/*
 * Lets the user choose between the album and the camera for an image. The choice goes to the
 * caller's Handler as an empty message whose what is 0 for album or 1 for camera. showView opens a
 * simple AlertDialog whose buttons send the message at once. viewInit instead inflates a custom
 * layout whose buttons record the choice and send it only on confirm, through uploadBy. viewInit
 * must run before any click on that layout, since it creates myDialog, which the listener
 * dismisses.
 */
package com.telvator.learnrecord.upphotos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvator.customview.MyDialog;
import com.telvator.tky.R;

public class UploadImgView {
    /**
     * These two values are also the message codes sent to the handler.
     */
    private static final int BY_UP_LOAD_IMG = 0;
    private static final int BY_UP_LOAD_TAKEPHOTOS = 1;
    private ImageButton uploading_btn; // 上传图片
    private ImageButton takephotos_upload_img; // 拍照上传
    private Button sureTakePhotos; //确定
    private Button cannelTakePhotos; //取消
    private TextView leftarrowcancel;
    Context context;
    private Handler handler;
    /**
     * If confirm is pressed with no choice made, the album code is sent.
     */
    private int markChooseUplaodImgBy = BY_UP_LOAD_IMG; //标记用户是从（0、相册选择 1、拍照上传）
    private MyDialog myDialog;
    private View view;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The two image buttons only record the choice; nothing is sent until the confirm
            // button.
            switch (view.getId()) {
                //上传图片
                case R.id.upload_img_btn:
                    markChooseUplaodImgBy = BY_UP_LOAD_IMG;
                    break;
                //拍照上传
                case R.id.takephotos_upload_img:
                    markChooseUplaodImgBy = BY_UP_LOAD_TAKEPHOTOS;
                    break;
                case R.id.sure_takephotos:
                    // Sends the message before the dialog is dismissed.
                    uploadBy();
                    myDialog.dismiss();
                    break;
                // Cancel and the back arrow share the same branch and close the dialog without
                // sending anything.
                case R.id.cannel_takephotos:
                case R.id.leftarrowcancel:
                    myDialog.dismiss();
                    break;
            }
        }
    };

    public UploadImgView(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void viewInit() {
        view = LayoutInflater.from(context).inflate(R.layout.takephotos_dialog_view, null);
        uploading_btn = (ImageButton) view.findViewById(R.id.upload_img_btn);
        takephotos_upload_img = (ImageButton) view.findViewById(R.id.takephotos_upload_img);
        cannelTakePhotos = (Button) view.findViewById(R.id.cannel_takephotos);
        sureTakePhotos = (Button) view.findViewById(R.id.sure_takephotos);
        leftarrowcancel = (TextView) view.findViewById(R.id.leftarrowcancel);
        uploading_btn.setOnClickListener(onClickListener);
        takephotos_upload_img.setOnClickListener(onClickListener);
        cannelTakePhotos.setOnClickListener(onClickListener);
        sureTakePhotos.setOnClickListener(onClickListener);
        leftarrowcancel.setOnClickListener(onClickListener);
        myDialog = new MyDialog(context, R.style.lookmode, 0);
    }

    /**
     * Only num 1 builds and shows a dialog; any other value shows nothing.
     */
    public void dialogShow(int num) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setIcon(R.drawable.ic_launcher);
        switch (num) {
            case 1:
                alertDialog.setTitle("提示");
                alertDialog.setMessage("上传用户头像可通过手机相册和相机拍照获得图像资源!");
                alertDialog.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The positive button means camera and the negative button means album;
                        // AlertDialog closes itself after either one.
                        handler.sendEmptyMessage(BY_UP_LOAD_TAKEPHOTOS);
                    }
                });
                alertDialog.setNegativeButton("相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.sendEmptyMessage(BY_UP_LOAD_IMG);
                    }
                });
                alertDialog.create().show();
                break;
        }

    }

    public void showView() {
        dialogShow(1);
    }

    /**
     * 根据用户点击的方式来进行启动相应的进程
     */
    public void uploadBy() {
        // Each case sends the stored value, so this forwards the recorded choice unchanged as the
        // message what.
        switch (markChooseUplaodImgBy) {
            case BY_UP_LOAD_IMG:
                handler.sendEmptyMessage(BY_UP_LOAD_IMG);
                break;
            case BY_UP_LOAD_TAKEPHOTOS:
                handler.sendEmptyMessage(BY_UP_LOAD_TAKEPHOTOS);
                break;
        }
    }
}
