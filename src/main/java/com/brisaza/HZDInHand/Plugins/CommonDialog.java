/*
 * General prompt dialog built the same way as AutoUpdateDialog: chained setters store the title,
 * HTML message, button texts and flags, and show applies them through refreshView. The message is
 * parsed as HTML, and links in it respond to taps. An optional checkbox is public so the caller
 * can read its state, typically inside a button callback. Here, single only hides the cancel
 * button and leaves the dialog cancelable.
 */
package com.brisaza.HZDInHand.Plugins;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brisaza.HZDInHand.R;

/**
 * 通用提示框：标题、HTML 内容（可点链接）、可选的勾选框、确定/取消按钮
 */
public class CommonDialog extends Dialog {
    /**
     * Public so the caller can read isChecked in a button callback; it is hidden unless
     * setCheckBox(true) was called before show.
     */
    public CheckBox checkBox;
    private TextView titleTxt;
    private TextView messageTxt;
    private Button positiveBtn;
    private Button negtiveBtn;

    private String title = "";
    private String message = "";
    private String positive = "确定";
    private String negtive = "取消";
    private boolean isSingle = false;
    private boolean isShowCheckBox = false;
    private OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog);
        titleTxt = (TextView) findViewById(R.id.common_dialog_title);
        messageTxt = (TextView) findViewById(R.id.common_dialog_message);
        checkBox = (CheckBox) findViewById(R.id.common_dialog_check_box);
        positiveBtn = (Button) findViewById(R.id.common_dialog_positive);
        negtiveBtn = (Button) findViewById(R.id.common_dialog_negtive);
        // LinkMovementMethod is what makes links in the Html.fromHtml text respond to taps.
        messageTxt.setMovementMethod(LinkMovementMethod.getInstance());

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks go straight to the listener, so it must be set before the dialog is
                // shown, and the dialog stays open unless the listener dismisses it.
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
        refreshView();
        super.show();
    }

    private void refreshView() {
        titleTxt.setText(title);
        // The message is parsed as HTML, so markup is rendered rather than shown; for example,
        // <b>a</b> appears as a bold a.
        messageTxt.setText(Html.fromHtml(message));
        positiveBtn.setText(positive);
        negtiveBtn.setText(negtive);
        negtiveBtn.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        // The checkbox's checked state is not reset here, so a dialog shown again keeps its
        // earlier tick.
        checkBox.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence); a String argument selects this version, which fills
     * the layout's own title view on show.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public CommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public CommonDialog setSingle(boolean isSingle) {
        this.isSingle = isSingle;
        return this;
    }

    /**
     * Controls only whether the box is shown; the choice is read from the public checkBox field.
     */
    public CommonDialog setCheckBox(boolean isShowCheckBox) {
        this.isShowCheckBox = isShowCheckBox;
        return this;
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
