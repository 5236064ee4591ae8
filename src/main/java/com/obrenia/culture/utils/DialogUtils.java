/*
 * Builds and wires the app's dialogs: option wheels, a birthday picker, ask and share prompts,
 * result popups, a playback speed picker, agreement and permission prompts, and bottom timer bars.
 * Each builder makes a Dialog with MyDialogStyle, picks a layout, size and gravity, and stores the
 * dialog, listener and other objects as keyed view tags (R.id.text1 to text4) that its click
 * lambdas read back. Most builders show the dialog themselves, while showBirthDialog,
 * countDownDlg, timeDlg and timeDlg2 return it unshown. The shared singleton also keeps state
 * across calls: the dialog from show(), the last playback speed, and the Chronometer from each
 * timer dialog.
 */
package com.obrenia.culture.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obrenia.culture.R;
import com.obrenia.culture.view.MyTextView;
import com.obrenia.helper.activity.WebActivity;
import com.obrenia.helper.listener.OnClickListener;
import com.obrenia.helper.listener.OnDlg1ParamListener;
import com.obrenia.helper.listener.OnDlgListener;
import com.obrenia.helper.pickerview.TimePickerView;
import com.obrenia.helper.pickerview.adapter.ArrayWheelAdapter;
import com.obrenia.helper.pickerview.lib.WheelView;
import com.obrenia.helper.pickerview.view.WheelTime;
import com.obrenia.helper.util.StringUtil;
import com.obrenia.helper.util.ToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DialogUtils {

    /**
     * Lazily created shared instance; callers reach it only through getInstance().
     */
    private static DialogUtils instance;

    /**
     * Double-checked lazy creation: the outer null test skips locking once the instance exists,
     * and the inner test stops two threads that both passed the first check from each making an
     * instance.
     */
    public static DialogUtils getInstance() {
        if (instance == null) {
            // The lock is SharedPreferencesUtils' class object, not this class's, so this creation
            // is serialised with any other code locking on that same class.
            synchronized (SharedPreferencesUtils.class) {
                if (instance == null) {
                    instance = new DialogUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Dialog from the last show() call, kept so cancel() can close it; every other builder uses
     * its own local dialog instead.
     */
    private Dialog alertDialog;

    /**
     * Shows the centred dlg layout, which the user cannot close by touching outside; a null or
     * finishing Activity is skipped so no window is attached to a dead Activity. Each call
     * replaces the stored reference.
     */
    public void show(Activity context) {
        if (context == null || context.isFinishing())
            return;
        alertDialog = new Dialog(context, R.style.MyDialogStyle);
        Window win = alertDialog.getWindow();
        win.setGravity(Gravity.CENTER);
        win.setContentView(R.layout.dlg);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Cancels only the dialog from the most recent show() call and lets go of it. Safe to call
     * before any show().
     */
    public void cancel() {
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog = null;
        }
    }

    //底部弹窗
    public void showBottomDlg(Context context, String title, ArrayList<String> selectList, OnDlgListener listener) {
        // Slides up from the bottom at full width with a wheel of selectList and a title; an
        // outside touch closes it without calling the listener.
        Dialog alertDialog = new Dialog(context, R.style.MyDialogStyle);
        Window win = alertDialog.getWindow();
        alertDialog.setContentView(R.layout.dlg_bottom);
        alertDialog.setCanceledOnTouchOutside(true);
        win.setLayout(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.bottomAnim);
        alertDialog.show();

        WheelView wheelView = win.findViewById(R.id.wheelView);
        MyTextView tv_cancel = win.findViewById(R.id.tv_cancel);
        MyTextView tv_commit = win.findViewById(R.id.tv_commit);
        MyTextView tv_center = win.findViewById(R.id.tv_center);
        tv_center.setText(title);

        // selectList must not be empty, because commit reads selectList at the wheel's current
        // index.
        wheelView.setTextSize(18);
        wheelView.setAdapter(new ArrayWheelAdapter(selectList));
        wheelView.setCyclic(false);
        // Starts on the second entry when there are at least two, else the first; for example
        // ["A","B","C"] opens on "B" at index 1.
        wheelView.setCurrentItem(selectList.size() >= 2 ? 1 : 0);

        // The dialog and, for commit, the listener, wheel and list travel as tags on the buttons
        // under these four ids, and the lambdas read them back by the same ids.
        tv_cancel.setTag(R.id.text1, alertDialog);
        tv_cancel.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            dlg.dismiss();
        });

        tv_commit.setTag(R.id.text1, alertDialog);
        tv_commit.setTag(R.id.text2, listener);
        tv_commit.setTag(R.id.text3, wheelView);
        tv_commit.setTag(R.id.text4, selectList);
        // Commit dismisses first, then passes the wheel's current index and the string at that
        // index to the listener, which may be null.
        tv_commit.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            OnDlgListener listener1 = (OnDlgListener) v.getTag(R.id.text2);
            WheelView wheelView1 = (WheelView) v.getTag(R.id.text3);
            ArrayList<String> selectList1 = (ArrayList<String>) v.getTag(R.id.text4);
            dlg.dismiss();
            if (listener1 != null) {
                listener1.click(wheelView1.getCurrentItem(), selectList1.get(wheelView1.getCurrentItem()));
            }
        });
    }

    //生日弹窗
    public Dialog showBirthDialog(Context context, OnDlg1ParamListener listener) {

        // Bottom-anchored year-month-day picker, returned without being shown, so the caller must
        // call show() on it.
        Dialog dlg2 = new Dialog(context, R.style.MyDialogStyle);
        dlg2.setCanceledOnTouchOutside(true);
        Window window = dlg2.getWindow();
        window.setWindowAnimations(R.style.bottomAnim);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_select_time);
        window.setLayout(ViewPager.LayoutParams.MATCH_PARENT,
                ViewPager.LayoutParams.WRAP_CONTENT);

        LinearLayout timepicker = window.findViewById(R.id.timepicker);

        MyTextView tv_cancel = window.findViewById(R.id.tv_cancel);
        MyTextView tv_commit = window.findViewById(R.id.tv_commit);

        // WheelTime fills the timepicker container with YEAR_MONTH_DAY wheels; setTime(null, ...)
        // then starts them on today's date.
        WheelTime wheelTime = new WheelTime(timepicker, TimePickerView.Type.YEAR_MONTH_DAY);
        setTime(null, wheelTime);
        wheelTime.setCyclic(false);

        tv_cancel.setTag(R.id.text1, dlg2);
        tv_cancel.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            dlg.dismiss();
        });

        tv_commit.setTag(R.id.text1, dlg2);
        tv_commit.setTag(R.id.text2, wheelTime);
        tv_commit.setTag(R.id.text3, listener);
        tv_commit.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            WheelTime wheelTime1 = (WheelTime) v.getTag(R.id.text2);
            OnDlg1ParamListener listener1 = (OnDlg1ParamListener) v.getTag(R.id.text3);
            // When isDateOK() returns true, a toast is shown and the dialog stays open; otherwise
            // the listener gets wheelTime1.getTime() and the dialog closes.
            if (wheelTime1.isDateOK()) {
                ToastUtil.showToast(context, "请选择正确的日期");
            } else {
                if (listener1 != null)
                    listener1.click(wheelTime1.getTime());
                dlg.dismiss();
            }
        });
        return dlg2;
    }

    /**
     * Moves the wheels to the given date, or to now when date is null. The month is passed on
     * zero-based as Calendar gives it, so 15 March arrives as (year, 2, 15).
     */
    public static void setTime(final Date date, WheelTime wheelTime) {
        Calendar calendar = Calendar.getInstance();
        if (date == null)
            calendar.setTimeInMillis(System.currentTimeMillis());
        else
            calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);// 因为calendar获取月份是从0开始的
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        wheelTime.setPicker(year, month, day);
    }

    //询问弹窗
    public void showAskDlg(Context context, String title, String hint, String cancelStr,
                           OnDlg1ParamListener listener) {

        // Centred question dialog: title is the message, hint labels the confirm button and
        // cancelStr labels the cancel button.
        Dialog alertDialog = new Dialog(context, R.style.MyDialogStyle);
        Window win = alertDialog.getWindow();
        alertDialog.setContentView(R.layout.dlg_ask);
        alertDialog.setCanceledOnTouchOutside(true);
        win.setLayout(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.CENTER);
        alertDialog.show();

        MyTextView tv_content = win.findViewById(R.id.tv_content);
        MyTextView tv_cancel = win.findViewById(R.id.tv_cancel);
        MyTextView tv_commit = win.findViewById(R.id.tv_commit);

        tv_content.setText(title);
        tv_commit.setText(hint);
        tv_cancel.setText(cancelStr);

        // TextUtils.isEmpty is true for both null and "", so either value hides the cancel button
        // and leaves confirm, an outside touch or back as ways out.
        if (TextUtils.isEmpty(cancelStr)) {
            tv_cancel.setVisibility(View.GONE);
        }

        tv_cancel.setTag(R.id.text1, alertDialog);
        tv_cancel.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            dlg.dismiss();
        });

        tv_commit.setTag(R.id.text1, alertDialog);
        tv_commit.setTag(R.id.text2, listener);
        // The listener is called with an empty string, then the dialog is dismissed, so listener
        // code still runs while the dialog is up.
        tv_commit.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            OnDlg1ParamListener listener1 = (OnDlg1ParamListener) v.getTag(R.id.text2);
            if (listener1 != null) {
                listener1.click("");
            }
            dlg.dismiss();
        });
    }

    //放弃课程时间
    public void elapsedTimeDlg(String time, String hint, int buttonType, Context context, OnClickListener listener) {
        // Centred result popup that an outside touch cannot close. The retry, exit and close-icon
        // views all call the listener with 0 and then dismiss, so the caller tells them apart by
        // the clicked view passed as v.
        Dialog alertDialog = new Dialog(context, R.style.MyDialogStyle);
        Window win = alertDialog.getWindow();
        alertDialog.setContentView(R.layout.dlg_elapsed_time);
        alertDialog.setCanceledOnTouchOutside(false);
        win.setLayout(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.CENTER);
        alertDialog.show();

        MyTextView tv_content = win.findViewById(R.id.tv_content);
        MyTextView tv_again = win.findViewById(R.id.tv_again);
        MyTextView tv_exit = win.findViewById(R.id.tv_exit);
        MyTextView tv_hint = win.findViewById(R.id.tv_hint);
        ImageView iv_cancel = win.findViewById(R.id.iv_cancel);

        // With buttonType set to 1, the exit button is relabelled to share with friends. Its
        // click handling stays the same.
        if (buttonType == 1)
            tv_exit.setText("分享给好友");

        tv_content.setText(time);
        tv_hint.setText(hint);

        tv_again.setTag(R.id.text1, alertDialog);
        tv_again.setTag(R.id.text2, listener);
        // The listener runs before dismiss in each of the three handlers.
        tv_again.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            OnClickListener listener1 = (OnClickListener) v.getTag(R.id.text2);
            if (listener1 != null) {
                listener1.click(v, 0);
            }
            dlg.dismiss();
        });

        tv_exit.setTag(R.id.text1, alertDialog);
        tv_exit.setTag(R.id.text2, listener);
        tv_exit.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            OnClickListener listener1 = (OnClickListener) v.getTag(R.id.text2);
            if (listener1 != null) {
                listener1.click(v, 0);
            }
            dlg.dismiss();
        });

        iv_cancel.setTag(R.id.text1, alertDialog);
        iv_cancel.setTag(R.id.text2, listener);
        iv_cancel.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            OnClickListener listener1 = (OnClickListener) v.getTag(R.id.text2);
            if (listener1 != null) {
                listener1.click(v, 0);
            }
            dlg.dismiss();
        });
    }

    //分享弹窗
    public void showShareDlg(Context context, OnClickListener listener) {
        // Bottom share sheet; cancel only dismisses, while the two share targets call the listener
        // and then dismiss.
        Dialog alertDialog = new Dialog(context, R.style.MyDialogStyle);
        Window win = alertDialog.getWindow();
        alertDialog.setContentView(R.layout.dlg_share);
        alertDialog.setCanceledOnTouchOutside(true);
        win.setWindowAnimations(R.style.bottomAnim);
        win.setLayout(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.BOTTOM);
        alertDialog.show();

        MyTextView tv_circle = win.findViewById(R.id.tv_circle);
        MyTextView tv_cancel = win.findViewById(R.id.tv_cancel);
        MyTextView tv_wechat = win.findViewById(R.id.tv_wechat);

        tv_cancel.setTag(R.id.text1, alertDialog);
        tv_cancel.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            dlg.dismiss();
        });

        tv_wechat.setTag(R.id.text1, alertDialog);
        tv_wechat.setTag(R.id.text2, listener);
        // Chat share passes 0 as the second argument.
        tv_wechat.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            OnClickListener listener1 = (OnClickListener) v.getTag(R.id.text2);
            if (listener1 != null) {
                listener1.click(v, 0);
            }
            dlg.dismiss();
        });

        tv_circle.setTag(R.id.text1, alertDialog);
        tv_circle.setTag(R.id.text2, listener);
        // Circle share passes 1, which is the only value that separates the two share targets.
        tv_circle.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            OnClickListener listener1 = (OnClickListener) v.getTag(R.id.text2);
            if (listener1 != null) {
                listener1.click(v, 1);
            }
            dlg.dismiss();
        });
    }

    //问卷模式支付成功
    public void payCourseDlg(String content, Context context, OnClickListener listener) {
        // Centred popup with content text; the open button calls the listener with 0 and
        // dismisses, and the close icon only dismisses without notifying.
        Dialog alertDialog = new Dialog(context, R.style.MyDialogStyle);
        Window win = alertDialog.getWindow();
        alertDialog.setContentView(R.layout.dlg_pay_course);
        alertDialog.setCanceledOnTouchOutside(true);
        win.setLayout(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.CENTER);
        alertDialog.show();

        MyTextView tv_content = win.findViewById(R.id.tv_content);
        MyTextView tv_open = win.findViewById(R.id.tv_open);
        ImageView iv_cancel = win.findViewById(R.id.iv_cancel);

        tv_content.setText(content);

        tv_open.setTag(R.id.text1, alertDialog);
        tv_open.setTag(R.id.text2, listener);
        tv_open.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            OnClickListener listener1 = (OnClickListener) v.getTag(R.id.text2);
            if (listener1 != null) {
                listener1.click(v, 0);
            }
            dlg.dismiss();
        });

        // No listener tag is set here, since this handler only closes the dialog.
        iv_cancel.setTag(R.id.text1, alertDialog);
        iv_cancel.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            dlg.dismiss();
        });
    }

    //问卷说明弹窗
    public Dialog explainDlg(String title, String content, Context context, OnClickListener listener) {
        // Centred title and content popup that is shown and also returned, so the caller can close
        // it later.
        Dialog alertDialog = new Dialog(context, R.style.MyDialogStyle);
        Window win = alertDialog.getWindow();
        alertDialog.setContentView(R.layout.dlg_explain);
        alertDialog.setCanceledOnTouchOutside(true);
        win.setLayout(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.CENTER);
        alertDialog.show();

        MyTextView tv_title = win.findViewById(R.id.tv_title);
        MyTextView tv_content = win.findViewById(R.id.tv_content);
        MyTextView tvSure = win.findViewById(R.id.tv_sure);
        ImageView iv_cancel = win.findViewById(R.id.iv_cancel);

        tv_title.setText(title);
        tv_content.setText(content);

        tvSure.setTag(R.id.text1, alertDialog);
        tvSure.setTag(R.id.text2, listener);
        tvSure.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            OnClickListener listener1 = (OnClickListener) v.getTag(R.id.text2);
            if (listener1 != null) {
                listener1.click(v, 0);
            }
            dlg.dismiss();
        });

        iv_cancel.setTag(R.id.text1, alertDialog);
        iv_cancel.setTag(R.id.text2, listener);
        // Unlike payCourseDlg, the close icon here also calls the listener with 0, before
        // dismissing, so the caller is notified on both exits and must check v to tell them apart.
        iv_cancel.setOnClickListener(v -> {
            OnClickListener listener1 = (OnClickListener) v.getTag(R.id.text2);
            if (listener1 != null) {
                listener1.click(v, 0);
            }
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            dlg.dismiss();
        });
        // The returned dialog is already showing.
        return alertDialog;
    }

    //极速阅读分享弹窗
    public void fastReadDlg(String time, String hint, int buttonType, Context context, OnClickListener listener) {
        // Centred popup whose share button and close icon both call the listener with 0 and then
        // dismiss.
        Dialog alertDialog = new Dialog(context, R.style.MyDialogStyle);
        Window win = alertDialog.getWindow();
        alertDialog.setContentView(R.layout.dlg_fast_read);
        alertDialog.setCanceledOnTouchOutside(true);
        win.setLayout(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.CENTER);
        alertDialog.show();

        MyTextView tv_content = win.findViewById(R.id.tv_content);
        MyTextView tv_share = win.findViewById(R.id.tv_share);
        ImageView iv_cancel = win.findViewById(R.id.iv_cancel);

        tv_content.setText(time);
        // buttonType only changes the label: 0 gives the share text and any other value the
        // confirm text, and the click handling is the same either way.
        tv_share.setText(buttonType == 0 ? "分享给好友" : "确认");

        tv_share.setTag(R.id.text1, alertDialog);
        tv_share.setTag(R.id.text2, listener);
        tv_share.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            OnClickListener listener1 = (OnClickListener) v.getTag(R.id.text2);
            if (listener1 != null) {
                listener1.click(v, 0);
            }
            dlg.dismiss();
        });

        iv_cancel.setTag(R.id.text1, alertDialog);
        iv_cancel.setTag(R.id.text2, listener);
        iv_cancel.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            OnClickListener listener1 = (OnClickListener) v.getTag(R.id.text2);
            if (listener1 != null) {
                listener1.click(v, 0);
            }
            dlg.dismiss();
        });
    }

    //开始答题倒计时
    public Dialog countDownDlg(Context context) {
        // Builds the start-of-answering countdown dialog, which an outside touch cannot close.
        Dialog alertDialog = new Dialog(context, R.style.MyDialogStyle);
        Window win = alertDialog.getWindow();
        alertDialog.setContentView(R.layout.dlg_countdown);
        alertDialog.setCanceledOnTouchOutside(false);
        win.setLayout(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.CENTER);

        SimpleDraweeView sdv = win.findViewById(R.id.sdv);

        Uri uri = Uri.parse("res://com.liumai.culture/" + R.drawable.countdown);
        DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true) //设置加载图片完成后是否直接进行播放
                .build();
        sdv.setController(mDraweeController);

        // Returned unshown; the caller decides when to show and dismiss it.
        return alertDialog;
    }

    /**
     * Playback speed kept on the singleton, so the next playSpeedDlg opens on the last chosen
     * value. It starts at -1 until a choice or setSpeedNum sets it.
     */
    float speedNum = -1;

    public float getSpeedNum() {
        return speedNum;
    }

    public void setSpeedNum(float speedNum) {
        this.speedNum = speedNum;
    }

    //播放倍速弹窗
    public void playSpeedDlg(Context mContext, OnDlgListener listener) {

        // Centred speed picker with preset buttons for 0.5, 1.0 and 1.5, a seek bar and a live
        // label. An outside touch cannot close it, and only confirm reports speedNum to the
        // listener.
        Dialog alertDialog = new Dialog(mContext, R.style.MyDialogStyle);
        Window win = alertDialog.getWindow();
        alertDialog.setContentView(R.layout.dlg_play_speed);
        alertDialog.setCanceledOnTouchOutside(false);
        win.setLayout(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.CENTER);
        alertDialog.show();

        SeekBar seekBar = win.findViewById(R.id.seekBar);
        MyTextView tv_speed = win.findViewById(R.id.tv_speed);
        MyTextView tv_01 = win.findViewById(R.id.tv_01);
        MyTextView tv_02 = win.findViewById(R.id.tv_02);
        MyTextView tv_03 = win.findViewById(R.id.tv_03);
        MyTextView tv_sure = win.findViewById(R.id.tv_sure);
        ImageView iv_cancel = win.findViewById(R.id.iv_cancel);
        // The three checks pick which preset button is highlighted: below 1 highlights 0.5,
        // exactly 1 highlights 1.0 and above 1 highlights 1.5. The initial -1 falls into the first
        // branch.
        if (speedNum < 1) {
            tv_speed.setText(speedNum + "X");
            setSpeedSelected(mContext, tv_01, tv_02, tv_03);
        }
        if (speedNum == 1) {
            tv_speed.setText(speedNum + "X");
            setSpeedSelected(mContext, tv_02, tv_01, tv_03);
        }
        if (speedNum > 1) {
            tv_speed.setText(speedNum + "X");
            setSpeedSelected(mContext, tv_03, tv_01, tv_02);
        }

        // Maps speed to progress as (speed - 0.5) * 100, so 1.0 gives 50 and 1.5 gives 100,
        // matching the 0 to 100 range the bar uses.
        seekBar.setProgress((int) ((speedNum - 0.5) * 100));
        //进度的初始值，范围是0到100
        tv_01.setOnClickListener(v -> {
            setSpeedSelected(mContext, tv_01, tv_02, tv_03);
            speedNum = 0.5f;
            seekBar.setProgress(0);
            tv_speed.setText("0.5X");
        });

        // Each preset sets speedNum, highlight, bar position and label together so they agree.
        tv_02.setOnClickListener(v -> {
            setSpeedSelected(mContext, tv_02, tv_01, tv_03);
            speedNum = 1.0f;
            seekBar.setProgress(50);
            tv_speed.setText("1.0X");
        });

        tv_03.setOnClickListener(v -> {
            setSpeedSelected(mContext, tv_03, tv_02, tv_01);
            speedNum = 1.5f;
            seekBar.setProgress(100);
            tv_speed.setText("1.5X");
        });

        // Only onStopTrackingTouch acts, so speedNum and the label change when the finger is
        // lifted, not while dragging.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //当进度发生改变的时候回调
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //当手指触摸住seekbar的时候回调
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //当停止拖动seekbar的时候回调
                int n = seekBar.getProgress();    //获得该seekBar的值
                // Snaps the released position to the nearest multiple of 10, giving speed steps of
                // 0.1. Only 0, 50 and 100 move the button highlight, so other stops keep the
                // previous highlight.
                if (n >= 0 && n < 5) {
                    seekBar.setProgress(0);
                    setSpeedSelected(mContext, tv_01, tv_02, tv_03);
                } else if (n >= 5 && n < 15)
                    seekBar.setProgress(10);
                else if (n >= 15 && n < 25)
                    seekBar.setProgress(20);
                else if (n >= 25 && n < 35)
                    seekBar.setProgress(30);
                else if (n >= 35 && n < 45)
                    seekBar.setProgress(40);
                else if (n >= 45 && n < 55) {
                    seekBar.setProgress(50);
                    setSpeedSelected(mContext, tv_02, tv_01, tv_03);
                } else if (n >= 55 && n < 65)
                    seekBar.setProgress(60);
                else if (n >= 65 && n < 75)
                    seekBar.setProgress(70);
                else if (n >= 75 && n < 85)
                    seekBar.setProgress(80);
                else if (n >= 85 && n < 95)
                    seekBar.setProgress(90);
                else {
                    seekBar.setProgress(100);
                    setSpeedSelected(mContext, tv_03, tv_02, tv_01);
                }
                // Inverse of the earlier mapping: speed = progress / 100 + 0.5. For example,
                // releasing at 63 snaps to 60, which gives a speed of 1.1.
                speedNum = seekBar.getProgress() / 100f + 0.5f;
                tv_speed.setText(speedNum + "X");
            }
        });

        tv_sure.setTag(R.id.text1, alertDialog);
        tv_sure.setTag(R.id.text2, listener);
        // The listener receives index 0 and speedNum as a string; the close icon dismisses without
        // calling it, but speedNum keeps any change made in the dialog.
        tv_sure.setOnClickListener(v -> {
            Dialog dialog = (Dialog) v.getTag(R.id.text1);
            OnDlgListener listener1 = (OnDlgListener) v.getTag(R.id.text2);
            if (listener1 != null) {
                listener1.click(0, String.valueOf(speedNum));
            }
            dialog.dismiss();
        });

        iv_cancel.setTag(R.id.text1, alertDialog);
        iv_cancel.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            dlg.dismiss();
        });

    }

    /**
     * Highlights textView1 with white text on the selected background and resets the other two to
     * blue_56 on the normal background, so the argument order chooses the selected button.
     */
    private void setSpeedSelected(Context mContext, TextView textView1, TextView textView2, TextView textView3) {
        textView1.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        textView2.setTextColor(ContextCompat.getColor(mContext, R.color.blue_56));
        textView3.setTextColor(ContextCompat.getColor(mContext, R.color.blue_56));
        textView1.setBackgroundResource(R.drawable.bg_speen_s);
        textView2.setBackgroundResource(R.drawable.bg_speen_n);
        textView3.setBackgroundResource(R.drawable.bg_speen_n);
    }

    //获取权限
    public void quanxianDlg(Context context) {

        // Centred permission prompt; confirm dismisses and then runs the runtime permission
        // request.
        Dialog alertDialog = new Dialog(context, R.style.MyDialogStyle);
        Window win = alertDialog.getWindow();
        alertDialog.setContentView(R.layout.dlg_quanxian);
        alertDialog.setCanceledOnTouchOutside(true);
        win.setLayout(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.CENTER);
        alertDialog.show();

        Button btnSure = win.findViewById(R.id.iv_sure);
        btnSure.setTag(R.id.text1, alertDialog);
        btnSure.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            dlg.dismiss();
            // The cast requires the context to be an Activity, since requestPermissions needs one;
            // any other Context throws ClassCastException here.
            show2((Activity) context);
        });

        Button btnCancel = win.findViewById(R.id.iv_cancel);
        btnCancel.setTag(R.id.text1, alertDialog);
        btnCancel.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            dlg.dismiss();
        });
    }

    //获取权限
    public void quanxianDlg2(Context context) {

        // Same layout as quanxianDlg, but confirm opens this app's system details screen instead
        // of asking in place.
        Dialog alertDialog = new Dialog(context, R.style.MyDialogStyle);
        Window win = alertDialog.getWindow();
        alertDialog.setContentView(R.layout.dlg_quanxian);
        alertDialog.setCanceledOnTouchOutside(true);
        win.setLayout(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.CENTER);
        alertDialog.show();

        Button btnSure = win.findViewById(R.id.iv_sure);
        btnSure.setTag(R.id.text1, alertDialog);
        btnSure.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            dlg.dismiss();
            // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI built from getPackageName()
            // opens the settings page for this app.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        });

        Button btnCancel = win.findViewById(R.id.iv_cancel);
        btnCancel.setTag(R.id.text1, alertDialog);
        btnCancel.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            dlg.dismiss();
        });
    }

    /**
     * Centred agreement dialog with links to the privacy and user agreement pages, both local HTML
     * assets opened in WebActivity.
     */
    public void agreementDlg(Context mContext) {

        Dialog alertDialog = new Dialog(mContext, R.style.MyDialogStyle);
        Window win = alertDialog.getWindow();
        alertDialog.setContentView(R.layout.dlg_agreement);
        alertDialog.setCanceledOnTouchOutside(true);
        win.setLayout(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        win.setGravity(Gravity.CENTER);
        alertDialog.show();

        MyTextView tv_privacy = win.findViewById(R.id.tv_privacy);
        MyTextView tv_agreement = win.findViewById(R.id.tv_agreement);
        Button btnSure = win.findViewById(R.id.iv_sure);
        Button btnCancel = win.findViewById(R.id.iv_cancel);

        // Passes character ranges 9 to 15 and 0 to 1, each with a colour, to
        // StringUtil.changeTextColor on the two link views.
        StringUtil.changeTextColor(tv_privacy, 9, 15, ContextCompat.getColor(mContext, R.color.red_ff5));
        StringUtil.changeTextColor(tv_agreement, 0, 1, ContextCompat.getColor(mContext, R.color.black_33));

        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent privacy = new Intent(mContext, WebActivity.class);
                privacy.putExtra("flag", 0);
                privacy.putExtra("url", "file:///android_asset/privacy.html");
                privacy.putExtra("title", "隐私协议");
                mContext.startActivity(privacy);
            }
        });
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent agreement = new Intent(mContext, WebActivity.class);
                agreement.putExtra("flag", 0);
                agreement.putExtra("url", "file:///android_asset/agreement.html");
                agreement.putExtra("title", "用户协议");
                mContext.startActivity(agreement);
            }
        });

        // Accepting saves isfristshow as true in SharedPreferencesUtils, then opens the permission
        // prompt.
        btnSure.setTag(R.id.text1, alertDialog);
        btnSure.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            SharedPreferencesUtils.getInstance().putBoolean("isfristshow", true);
            dlg.dismiss();
            quanxianDlg(mContext);
        });

        btnCancel.setTag(R.id.text1, alertDialog);
        // Declining dismisses, opens the permission prompt and then calls System.exit(0), which
        // ends the process.
        btnCancel.setOnClickListener(v -> {
            Dialog dlg = (Dialog) v.getTag(R.id.text1);
            dlg.dismiss();
            quanxianDlg(mContext);
            System.exit(0);
        });
    }

    /**
     * Asks for the listed permissions on API 23 and above, skipped when the stored "permission"
     * flag is true; the result comes back to the Activity's onRequestPermissionsResult with
     * request code 100.
     */
    public void show2(Activity context) {
        boolean permissionAsked = SharedPreferencesUtils.getInstance().getBoolean("permission");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionAsked) {
            ActivityCompat.requestPermissions(context, new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.INTERNET,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_SETTINGS,
                            Manifest.permission.CHANGE_NETWORK_STATE,
                            Manifest.permission.WAKE_LOCK,
                            Manifest.permission.RECORD_AUDIO
                    },
                    100);
        }
    }

    /**
     * Bottom recording bar with a looping animation and a Chronometer, returned unshown. Starting
     * the timer is left to beginTimeDlg.
     */
    public Dialog timeDlg(Context context) {
        Dialog alertDialog = new Dialog(context, R.style.MyDialogStyle);
        Window win = alertDialog.getWindow();
        alertDialog.setContentView(R.layout.dlg_green);
        alertDialog.setCanceledOnTouchOutside(false);
        win.setLayout(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        // Assigning flags replaces all existing window flags with FLAG_NOT_FOCUSABLE, so the bar
        // takes no key focus and the screen behind keeps input; setAttributes below applies the
        // change.
        win.getAttributes().flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//设置不获取焦点
        win.setGravity(Gravity.BOTTOM);
        win.setDimAmount(0);
        // With no dim, no outside-touch cancel and no back-key cancel, tapping the animated image
        // is the only way the dialog closes itself.
        alertDialog.setCancelable(false);
        win.setAttributes(win.getAttributes());

        ImageView img = win.findViewById(R.id.img);
        // Stores this dialog's Chronometer on the singleton for beginTimeDlg; a later timeDlg call
        // replaces it.
        tv_time = win.findViewById(R.id.tv_time);

        // The img background in dlg_green must be an AnimationDrawable, or this cast throws.
        AnimationDrawable anim = (AnimationDrawable) img.getBackground();
        anim.start();

        // Closing also stops the Chronometer; the lambda uses the field, so it stops whichever
        // Chronometer the latest timeDlg stored.
        img.setOnClickListener(v -> {
            alertDialog.dismiss();
            tv_time.stop();
        });

        // Returned unshown; the caller shows it and then calls beginTimeDlg.
        return alertDialog;
    }

    //播放中蓝色
    public Dialog timeDlg2(Context context) {
        // Same bottom bar as timeDlg, but it swaps in the blue animation and a playback hint, and
        // it stores its Chronometer in tv_time2.
        Dialog alertDialog = new Dialog(context, R.style.MyDialogStyle);
        Window win = alertDialog.getWindow();
        alertDialog.setContentView(R.layout.dlg_green);
        alertDialog.setCanceledOnTouchOutside(false);
        win.setLayout(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
        win.getAttributes().flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//设置不获取焦点
        win.setGravity(Gravity.BOTTOM);
        win.setDimAmount(0);
        alertDialog.setCancelable(false);
        win.setAttributes(win.getAttributes());

        ImageView img = win.findViewById(R.id.img);
        MyTextView tv_hint = win.findViewById(R.id.tv_hint);
        tv_time2 = win.findViewById(R.id.tv_time);

        tv_hint.setText("播放中，点击按钮停止");

        // The background is replaced before the AnimationDrawable cast, so anim_blue must itself
        // be an animation-list.
        img.setBackground(ContextCompat.getDrawable(context, R.drawable.anim_blue));
        AnimationDrawable anim = (AnimationDrawable) img.getBackground();
        anim.start();

        img.setOnClickListener(v -> {
            alertDialog.dismiss();
            tv_time2.stop();
        });

        return alertDialog;
    }

    /**
     * Chronometers from the last timeDlg and timeDlg2 calls; each is null until its dialog has
     * been built.
     */
    Chronometer tv_time, tv_time2;

    /**
     * Call only after timeDlg, which sets tv_time. Setting the base to elapsedRealtime() makes the
     * display count from 00:00.
     */
    public void beginTimeDlg() {
        tv_time.setBase(SystemClock.elapsedRealtime());
        tv_time.start();
    }

    /**
     * Same reset and start as beginTimeDlg, but for tv_time2, so it needs timeDlg2 to have run
     * first.
     */
    public void beginTimeDlg2() {
        tv_time2.setBase(SystemClock.elapsedRealtime());
        tv_time2.start();
    }
}
