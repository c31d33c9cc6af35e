/*
 * Update prompt dialog configured by chained setters that only store values; nothing reaches the
 * views until show copies them in through refreshView. Setting single hides the cancel button and
 * makes the dialog non-cancelable, which is used for forced updates. Both buttons call the one
 * OnClickBottomListener, which must be set before a button is pressed. A click does not dismiss
 * the dialog, so the listener decides whether to close it.
 */
package com.brisaza.HZDInHand.Plugins;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brisaza.HZDInHand.R;

/**
 * 版本更新提示框：大标题、版本名、更新说明、更新/取消按钮（强制更新时只有更新按钮）
 */
public class AutoUpdateDialog extends Dialog {
    private TextView bigTitleTxt;
    private TextView titleTxt;
    private TextView messageTxt;
    private Button positiveBtn;
    private Button negtiveBtn;

    private String bigTitle = "";
    private String title = "";
    private String message = "";
    private String positive = "确定";
    private String negtive = "取消";
    private boolean isSingle = false;
    private OnClickBottomListener onClickBottomListener;

    public AutoUpdateDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features can only be requested before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.auto_update_dialog);
        bigTitleTxt = (TextView) findViewById(R.id.auto_update_dialog_big_title);
        titleTxt = (TextView) findViewById(R.id.auto_update_dialog_title);
        messageTxt = (TextView) findViewById(R.id.auto_update_dialog_message);
        positiveBtn = (Button) findViewById(R.id.auto_update_dialog_positive);
        negtiveBtn = (Button) findViewById(R.id.auto_update_dialog_negtive);
        // Lets long release notes scroll inside the message view.
        messageTxt.setMovementMethod(ScrollingMovementMethod.getInstance());

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss happens here; closing is left to the listener.
                onClickBottomListener.onPositiveClick();
            }
        });
        negtiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBottomListener.onNegtiveClick();
            }
        });
    }

    @Override
    public void show() {
        // Values are applied on every show, so setters called while the dialog is showing take
        // effect only the next time it is shown.
        refreshView();
        super.show();
    }

    private void refreshView() {
        bigTitleTxt.setText(bigTitle);
        titleTxt.setText(title);
        messageTxt.setText(message);
        positiveBtn.setText(positive);
        negtiveBtn.setText(negtive);
        // With single true the cancel button is gone; otherwise it shows the negative text that
        // was set, 取消 by default.
        negtiveBtn.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        // 强制更新时不能关闭
        setCancelable(!isSingle);
    }

    public AutoUpdateDialog setBigTitle(String bigTitle) {
        this.bigTitle = bigTitle;
        return this;
    }

    /**
     * Overloads Dialog.setTitle(CharSequence); a String argument selects this version, which only
     * stores the text for the layout's title view.
     */
    public AutoUpdateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public AutoUpdateDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public AutoUpdateDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public AutoUpdateDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public AutoUpdateDialog setSingle(boolean isSingle) {
        this.isSingle = isSingle;
        return this;
    }

    public AutoUpdateDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * Both callbacks come only from the dialog's own buttons, never from back press or outside
     * touch.
     */
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
