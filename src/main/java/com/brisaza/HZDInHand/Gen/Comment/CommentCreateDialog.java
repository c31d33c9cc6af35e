/*
 * Shows a bottom-anchored dialog where the stored user types a comment on one item and posts it.
 * onCreate captures the host activity and loads the user from shared preferences. onCreateView
 * reads the item's ids from the fragment arguments, binds the views and wires the buttons, and
 * onActivityCreated places and sizes the window. Pressing create checks the ids;
 * ConfirmToCreateComment then checks the text, builds the Site and Comment, starts the create
 * request and closes the dialog without waiting. The reply later reaches CommentCreateHandler,
 * which reports it with a toast through the captured activity.
 */
package com.brisaza.HZDInHand.Gen.Comment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brisaza.HZDInHand.R;

import sense.support.v1.DataProvider.Comment.Comment;
import sense.support.v1.DataProvider.Comment.CommentData;
import sense.support.v1.DataProvider.Comment.CommentDataOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.DataProvider.User.User;
import sense.support.v1.DataProvider.User.UserData;
import sense.support.v1.Tools.ToastObject;

public class CommentCreateDialog extends DialogFragment {
    private FragmentActivity _context;
    private View rootView;

    private int userLogin = 3;
    private User user;
    /**
     * tableId, tableType, commentType and channelId come from the fragment arguments, and a
     * missing key leaves 0 because Bundle.getInt defaults to 0.
     */
    private int tableId;
    private int tableType;
    private int commentType;
    private int channelId;

    private LinearLayout layout;
    private TextView btnCommentCancel;
    private TextView btnCommentCreate;
    private TextView txtCommentContent;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in a field because the handler shows its toasts and sets the result through this
        // activity after the dialog has been dismissed, and it reads none of the dialog's views.
        _context = this.getActivity();

        // Built with no handler, since only GetUserFromSharedPreferences is called on it.
        UserData userData = new UserData(null);
        user = userData.GetUserFromSharedPreferences(_context);

        // setStyle has to run here, before DialogFragment creates its dialog, or the style would
        // not apply.
        setStyle(STYLE_NORMAL, R.style.CommentCreateDialogStyle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() only returns the dialog once it has been created, so window placement
        // happens here rather than in onCreate.
        Window win = getDialog().getWindow();

        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.CommentCreateDialogAnimation);
        win.getAttributes();
        // 宽度充满整个屏幕，高度自适应
        win.setLayout(android.app.ActionBar.LayoutParams.FILL_PARENT, android.app.ActionBar.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.comment_create, container);
        // The order matters: initListener sets listeners on the views that initViews looks up, and
        // both need rootView to be inflated first.
        initParams();
        initViews();
        initListener();
        return rootView;
    }

    private void initParams() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.tableId = bundle.getInt("table_id");
            this.tableType = bundle.getInt("table_type");
            this.commentType = bundle.getInt("comment_type");
            this.channelId = bundle.getInt("channel_id");
        }
    }

    private void initViews() {
        layout = (LinearLayout) rootView.findViewById(R.id.comment_create_layout);
        btnCommentCancel = (TextView) rootView.findViewById(R.id.btnCommentCancel);
        btnCommentCreate = (TextView) rootView.findViewById(R.id.btnCommentCreate);
        txtCommentContent = (TextView) rootView.findViewById(R.id.txtCommentContent);
    }

    private void initListener() {
        // Tapping the content area only shows a hint toast and leaves the dialog open.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(_context, "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
            }
        });
        btnCommentCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnCommentCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no arguments, both ids are 0, so the dialog closes with an error toast and
                // sends no request.
                if (tableId <= 0 || tableType <= 0) {
                    dismiss();
                    new ToastObject(_context.getApplicationContext(), "参数错误");
                    dismiss();
                    return;
                }
                ConfirmToCreateComment();
            }
        });

    }

    /**
     * Takes the create result as msg.what. The codes -6, 1, -10 and -11 each show their own toast,
     * and any other code is only printed.
     */
    private class CommentCreateHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case -6:
                    new ToastObject(_context, "出错，返回");
                    break;
                case 1:
                    new ToastObject(_context.getApplicationContext(), "提交成功");
                    // Code 1 also sets result code 1 on the host activity for whatever started it
                    // for a result.
                    _context.setResult(1);
                    break;
                case -10:
                    new ToastObject(_context, "会员检验失败,参数错误");
                    break;
                case -11:
                    new ToastObject(_context, "会员检验失败,帐号或密码错误");
                    break;
                default:
                    System.out.println("nothing to do");
            }
        }
    }

    private void ConfirmToCreateComment() {
        // Empty text stops here with a prompt and leaves the dialog open. Text made only of spaces
        // is not equal to "", so it passes this check.
        if (txtCommentContent.getText().toString().equals("")) {
            new ToastObject(_context, "请输入内容");
            return;
        }
        new ToastObject(_context.getApplicationContext(), "提交评论中...");
        // This handler-less CommentData is used only to call clearDirCache. The CommentData that
        // carries the handler and the request is created afterwards.
        CommentData commentData = new CommentData(null);
        commentData.clearDirCache();
        String apiUrl = getString(R.string.config_site_url);
        Site site = new Site();
        // Integer.parseInt throws NumberFormatException if config_site_id is not a plain integer.
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(apiUrl);

        CommentCreateHandler _commentCreateHandler = new CommentCreateHandler();
        commentData = new CommentData(_commentCreateHandler);
        commentData.setSite(site);
        commentData.setUser(user);
        Comment comment = new Comment();
        comment.setSiteId(site.getSiteId());
        comment.setChannelId(this.channelId);
        // The guest name, guest email and subject are sent empty. The poster is the user set on
        // commentData above.
        comment.setGuestName("");
        comment.setGuestEmail("");
        comment.setTableType(this.tableType);
        comment.setTableId(this.tableId);
        comment.setCommentType(this.commentType);
        comment.setSubject("");

        comment.setContent(txtCommentContent.getText().toString());
        commentData.setComment(comment);

        // The dialog closes right after the request starts. Success or failure is shown only
        // later, by CommentCreateHandler.
        commentData.GetDataFromHttp(CommentDataOperateType.Create);
        dismiss();
    }

}
