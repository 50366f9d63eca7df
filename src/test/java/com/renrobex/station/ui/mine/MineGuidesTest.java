/*
 * Walks the guide and circle screens. The first test starts the guide list with a string-array
 * resource and taps the second title. It replays the recorded intent into the detail screen and
 * checks the parcelled steps and the first step's text. The second test logs in and opens the
 * first circle article. It checks that an empty comment is refused, then posts a comment and sees
 * it counted, listed under the poster's name and stored on the server. Finally it opens an article
 * id the server does not have and expects only the server's message.
 */
package com.renrobex.station.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.entity.OperaDetail;
import com.renrobex.station.ui.dialog.CommentDialog;
import com.renrobex.station.ui.mine.ui.CircleDetailsActivity;
import com.renrobex.station.ui.mine.ui.OperaDetailActivity;
import com.renrobex.station.ui.mine.ui.OperaListActivity;
import com.renrobex.station.ui.mine.ui.PoleCircleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubserver.Guides;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Operation guides, and the circle's articles and comments. */
@RunWith(RobolectricTestRunner.class)
public class MineGuidesTest extends Stations.WithServer {
    private static String rowTitle(RecyclerView list, int position) {
        // Throws if the row at that position is not bound yet, so callers first wait for its view
        // holder.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void aGuideTitleOpensItsSteps() throws Exception {
        // The list screen takes its titles from the resource id passed as resId.
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OperaListActivity.class)
                .putExtra("resId", R.array.opera_guide_titles);
        ActivityController<OperaListActivity> c = Robolectric.buildActivity(OperaListActivity.class, start).setup();
        RecyclerView titles = c.get().findViewById(R.id.rv_details);
        // Position 1 is the second title; rows bind only after layout, so the test waits for the
        // holder.
        assertTrue(Stations.waitFor(() -> titles.findViewHolderForAdapterPosition(1) != null));
        assertEquals("库存管理", rowTitle(titles, 1));
        Stations.click(titles.findViewHolderForAdapterPosition(1).itemView);
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(OperaDetailActivity.class.getName(), next.getComponent().getClassName());
        // The three steps travel as a parcelable list under details, and the detail screen is
        // built from this same intent.
        ArrayList<OperaDetail> steps = next.getParcelableArrayListExtra("details");
        assertEquals(3, steps.size());

        ActivityController<OperaDetailActivity> d = Robolectric.buildActivity(OperaDetailActivity.class, next).setup();
        assertEquals("库存管理", ((TextView) d.get().findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = d.get().findViewById(R.id.rv_details);
        assertTrue(Stations.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null));
        assertEquals("1、点击进入库存管理页面", rowTitle(rows, 0));
        d.pause().stop().destroy();
        c.pause().stop().destroy();
    }

    @Test
    public void anArticleOpensFromTheCircleAndTakesAComment() throws Exception {
        Store.User u = Stations.station(server, "13811310001");
        // The profile name is set so the posted comment can be checked to show it.
        u.profile.put("name", "王站长");
        Stations.logIn(server, u);
        ActivityController<PoleCircleActivity> c = Robolectric.buildActivity(PoleCircleActivity.class).setup();
        RecyclerView list = c.get().findViewById(R.id.rv_data_list);
        // Waits for both three articles and a bound first row, since either can arrive first.
        assertTrue(Stations.waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(0) != null));
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_art_title);
        assertEquals("客户分组与黑名单", first.getText().toString());
        Stations.click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        // The first row carries article id 103, which is used below to find its comments in the
        // store.
        assertEquals("103", next.getStringExtra("artid"));

        ActivityController<CircleDetailsActivity> d = Robolectric.buildActivity(CircleDetailsActivity.class, next).setup();
        CircleDetailsActivity a = d.get();
        // This wait's result is not asserted. The assertions after it carry the current toast as
        // their message, so a failed load shows what the server said.
        Stations.waitFor(() -> "客户分组与黑名单".equals(a.tvCircleTitle.getText().toString())
                && "0评论".equals(a.tvCommentCount.getText().toString()));
        assertEquals(Stations.toastText(), "客户分组与黑名单", a.tvCircleTitle.getText().toString());
        assertEquals(Stations.toastText(), "0评论", a.tvCommentCount.getText().toString());

        Stations.click(a.llWriteReview);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof CommentDialog);
        CommentDialog dialog = (CommentDialog) shown;
        // Text of only spaces counts as empty and is refused with a toast.
        dialog.etContent.setText("   ");
        Stations.click(dialog.tvContentSend);
        assertEquals("评论不能为空！", Stations.toastText());
        dialog.etContent.setText("很实用");
        Stations.click(dialog.tvContentSend);
        // The count goes from 0 to 1 once the server accepts the comment; tvCommentNum shows the
        // same number in brackets.
        assertTrue(Stations.waitFor(() -> "1评论".equals(a.tvCommentCount.getText().toString())));
        assertEquals("(1评论)", a.tvCommentNum.getText().toString());
        // The new comment sits at position 0 of the comment list.
        TextView nick = a.rvDataList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_comment_nickname);
        assertEquals("王站长", nick.getText().toString());
        synchronized (server.store()) {
            assertEquals("很实用", Guides.data(server.store()).articles.get("103").comments.get(0).content);
        }
        d.pause().stop().destroy();
        c.pause().stop().destroy();

        // an article that is gone: the server's message is shown and nothing else changes
        Intent gone = new Intent(next).putExtra("artid", "999");
        ActivityController<CircleDetailsActivity> e = Robolectric.buildActivity(CircleDetailsActivity.class, gone).setup();
        assertTrue(Stations.waitFor(() -> "文章不存在".equals(Stations.toastText())));
        // The title stays empty because no article was loaded.
        assertEquals("", e.get().tvCircleTitle.getText().toString());
        e.pause().stop().destroy();
    }
}
