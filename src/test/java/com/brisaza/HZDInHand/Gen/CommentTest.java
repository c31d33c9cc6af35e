/*
 * Robolectric tests of writing and listing comments against the local CmsServer. Writing goes
 * through the CommentCreateDialog that the live detail screen opens from its comment button, or
 * one shown directly with its own arguments; LiveTest.login and LiveTest.get handle signing in and
 * reading a comment list back so stored counts can be checked. The list tests open CommentListGen
 * with table id, table type and comment type extras.
 */
package com.brisaza.HZDInHand.Gen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brisaza.HZDInHand.AppTestBase;
import com.brisaza.HZDInHand.Gen.Comment.CommentCreateDialog;
import com.brisaza.HZDInHand.Gen.Comment.CommentListGen;
import com.brisaza.HZDInHand.Gen.Live.LiveDetailGen;
import com.brisaza.HZDInHand.R;

import org.json.JSONArray;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommentTest extends AppTestBase {
    /**
     * Set by each test before send is used, since send clicks through this screen.
     */
    private LiveDetailGen detail;

    /** Opens the comment dialog from the detail's 写评论 button, types the text and sends it. */
    private CommentCreateDialog send(String text) {
        detail.findViewById(R.id.bottom_bar_comment_btn).performClick();
        // settle lets the fragment transaction run so the dialog can be found by its tag.
        settle();
        CommentCreateDialog dialog = (CommentCreateDialog) detail.getSupportFragmentManager().findFragmentByTag("commentCreateDialog");
        ((TextView) dialog.getDialog().findViewById(R.id.txtCommentContent)).setText(text);
        dialog.getDialog().findViewById(R.id.btnCommentCreate).performClick();
        return dialog;
    }

    private void expectToast(String text) {
        // The toast follows a background request, so it is polled for rather than read at once.
        waitFor(() -> text.equals(lastToast()));
    }

    private int commentsOf41() throws Exception {
        // Counts the entries of the JSON array returned for item 41's type-1 comment list; the
        // server starts with 3.
        return new JSONArray(LiveTest.get("mod=comment&a=list&site_id=1&table_id=41&table_type=7&comment_type=1")).length();
    }

    @Test
    public void rejectedCommentsShowTheirToastsAndStoreNothing() throws Exception {
        detail = start(LiveDetailGen.class, new Intent().putExtra("tableId", 41));
        waitFor(() -> detail.findViewById(R.id.bottom_bar_comment_btn) != null);
        // Empty text gives the input toast and leaves the dialog open, so it is dismissed before
        // the next send opens a fresh one.
        CommentCreateDialog dialog = send("");
        expectToast("请输入内容");
        assertTrue(dialog.getDialog().isShowing());
        dialog.dismiss();
        // Without a login the member check reports a parameter error, and with a wrong password it
        // reports the account or password error.
        send("没有登录");
        expectToast("会员检验失败,参数错误");
        LiveTest.login(detail, "wrong");
        send("密码错误");
        expectToast("会员检验失败,帐号或密码错误");
        LiveTest.login(detail, "123456");
        // After a valid login, text of spaces only still gets the generic error toast.
        send("   ");
        expectToast("出错，返回");
        // None of the four rejected attempts added a comment.
        assertEquals(3, commentsOf41());

        // A dialog shown without arguments answers with "参数错误", removes itself and stores nothing.
        CommentCreateDialog bare = new CommentCreateDialog();
        bare.show(detail.getSupportFragmentManager(), "bare");
        settle();
        ((TextView) bare.getDialog().findViewById(R.id.txtCommentContent)).setText("无参数");
        bare.getDialog().findViewById(R.id.btnCommentCreate).performClick();
        settle();
        assertEquals("参数错误", lastToast());
        assertFalse(bare.isAdded());
        assertEquals(3, commentsOf41());
    }

    @Test
    public void commentIsStoredUnderTheTypeTheDialogWasOpenedFor() throws Exception {
        detail = start(LiveDetailGen.class, new Intent().putExtra("tableId", 41));
        LiveTest.login(detail, "123456");
        // The dialog opened directly with comment_type 2 shows that the type comes from its
        // arguments.
        CommentCreateDialog dialog = new CommentCreateDialog();
        Bundle args = new Bundle();
        args.putInt("table_id", 41);
        args.putInt("table_type", 7);
        args.putInt("comment_type", 2);
        dialog.setArguments(args);
        dialog.show(detail.getSupportFragmentManager(), "typed");
        settle();
        ((TextView) dialog.getDialog().findViewById(R.id.txtCommentContent)).setText("第二类评论");
        dialog.getDialog().findViewById(R.id.btnCommentCreate).performClick();
        // The comment shows up in the type-2 list while the type-1 count below stays 3, so it was
        // stored under type 2 only.
        waitFor(() -> LiveTest.get("mod=comment&a=list&site_id=1&table_id=41&table_type=7&comment_type=2").contains("第二类评论"));
        assertEquals(3, commentsOf41());
    }

    @Test
    public void commentListRecoversFromFailedLoads() throws Exception {
        // The shared check expects item 41's 3 comments after the list recovers.
        assertListRecoversFromFailedLoads(() -> list(41), R.id.comment_list_pull_refresh_view, R.id.comment_list_view, 3);
    }

    private CommentListGen list(int tableId) {
        Intent i = new Intent().putExtra("table_id", tableId).putExtra("table_type", 7).putExtra("comment_type", 1);
        return start(CommentListGen.class, i);
    }

    @Test
    public void commentListShowsTheItemsCommentsOrTheEmptyMessage() {
        CommentListGen gen = list(41);
        ListView lv = gen.findViewById(R.id.comment_list_view);
        waitFor(() -> lv.getAdapter() != null);
        // The list holds item 41's 3 comments under the 评论内容 title.
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("评论内容", ((TextView) gen.findViewById(R.id.title_txt)).getText());
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("为新同学点赞", ((TextView) first.findViewById(R.id.comment_content)).getText());
        // The comment time is shown as a date only.
        assertEquals("2020-10-01", ((TextView) first.findViewById(R.id.comment_time)).getText());

        // Item 99 has no comments: the empty message appears and the pull-to-refresh list is
        // hidden.
        CommentListGen empty = list(99);
        waitFor(() -> empty.findViewById(R.id.content_list_empty_message).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.comment_list_pull_refresh_view).getVisibility());
    }
}
