/*
 * Tests of the feedback screen. Each test opens the screen by its router path and types the
 * content before acting. A helper finds the stored feedback entry by the logged-in user's id in
 * the stub backend's store, so each test logs in with its own number to keep entries apart. The
 * first test checks that blank or whitespace-only text is refused with a toast and nothing is
 * stored, and that trimmed text is stored with an empty picture list. The second picks five
 * images, deletes one of the four kept, and checks that the stored addresses point at the uploaded
 * bytes of the remaining three, in order.
 */
package com.obvazo.mainlib.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.project.feedback.view.FeedBackActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;

/** Mine → Settings → feedback: text, up to four pictures uploaded first, then the feedback. */
public class FeedBackTest extends PickingTest {

    /**
     * Navigates by route, takes the activity the router started and runs pending main-looper work,
     * so the screen is set up before the text is typed.
     */
    private FeedBackActivity open(String content) throws Exception {
        ARouter.getInstance().build("/main/mine/feed_back").navigation();
        FeedBackActivity feedBack = startedActivity(FeedBackActivity.class);
        idle();
        ((EditText) feedBack.findViewById(R.id.ed_content)).setText(content);
        return feedBack;
    }

    /**
     * Returns the first feedback entry whose userId, turned into a string, equals the user's id,
     * or null if there is none; the store is locked while it is scanned because uploads answer on
     * another thread.
     */
    private JSONObject storedFeedback(UserInfoBean user) {
        synchronized (backend().store()) {
            for (JSONObject f : backend().store().feedback) {
                if (String.valueOf(f.get("userId")).equals(user.getUserId())) return f;
            }
        }
        return null;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that has no bound view, so the
     * position must be one the list has laid out.
     */
    private static View item(FeedBackActivity feedBack, int position) {
        RecyclerView recycle = feedBack.findViewById(R.id.recycle);
        return recycle.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void textOnlyFeedbackIsStoredAndBlankIsRefused() throws Exception {
        UserInfoBean user = loginAs("13800660041");
        FeedBackActivity blank = open("   ");
        // Three spaces count as three of the 500 characters: the counter counts raw length, while
        // submitting refuses whitespace-only text.
        assertEquals("3/500", ((TextView) blank.findViewById(R.id.txt_num)).getText().toString());
        blank.findViewById(R.id.txt_submit).performClick();
        assertEquals("请输入你遇到的问题或建议", latestToast());
        // Empty text gets the same refusal as whitespace-only text.
        open("").findViewById(R.id.txt_submit).performClick();
        assertEquals("请输入你遇到的问题或建议", latestToast());
        // Neither refused submit reached the backend.
        assertEquals(null, storedFeedback(user));

        FeedBackActivity feedBack = open("  页面加载有点慢  ");
        feedBack.findViewById(R.id.txt_submit).performClick();
        idle();

        assertEquals("提交成功", latestToast());
        assertTrue(feedBack.isFinishing());
        // The stored content has its leading and trailing spaces trimmed.
        assertEquals("页面加载有点慢", storedFeedback(user).getString("content"));
        assertEquals(0, storedFeedback(user).getJSONArray("picList").size());
    }

    @Test
    public void picturesAreUploadedAndTheirAddressesStored() throws Exception {
        UserInfoBean user = loginAs("13800660042");
        FeedBackActivity feedBack = open("截图里的按钮点不动");
        RecyclerView recycle = feedBack.findViewById(R.id.recycle);
        // Five files, one more than the screen keeps, so the last one is dropped.
        File[] files = new File[5];
        for (int i = 0; i < 5; i++) files[i] = image("shot" + i + ".jpg", ("screenshot " + i).getBytes("UTF-8"));

        // Before any picture is picked, position 0 is the add tile; tapping it starts the image
        // selector that pick answers.
        item(feedBack, 0).performClick();
        pick(feedBack, files);
        idle();
        // four kept, and no add tile after them
        assertEquals(4, recycle.getAdapter().getItemCount());
        // Deletes the picture at position 1, "shot1.jpg"; with three pictures left the add tile
        // comes back, so the count stays 4.
        item(feedBack, 1).findViewById(R.id.re_delete).performClick();
        idle();
        assertEquals(4, recycle.getAdapter().getItemCount());
        // With three pictures, the last position holds view type 1, the add tile.
        assertEquals(1, recycle.getAdapter().getItemViewType(3));

        feedBack.findViewById(R.id.txt_submit).performClick();
        // The pictures are uploaded before the feedback is sent, and the OSS SDK answers on its
        // own thread, so the test polls until the screen finishes instead of idling once.
        waitFor("the submission", feedBack::isFinishing);

        assertEquals("提交成功", latestToast());
        assertTrue(feedBack.isFinishing());
        assertEquals("截图里的按钮点不动", storedFeedback(user).getString("content"));
        List<String> pics = storedFeedback(user).getJSONArray("picList").toJavaList(String.class);
        // The files left after the delete: shot0, shot2 and shot3, in pick order.
        int[] kept = {0, 2, 3};
        assertEquals(kept.length, pics.size());
        for (int i = 0; i < kept.length; i++) {
            // Each stored address is a key under the "xiaowuoss/" prefix in the stub object store;
            // its bytes must match the file kept at the same position, which checks both the
            // upload and the order.
            assertArrayEquals(("screenshot " + kept[i]).getBytes("UTF-8"), backend().store().ossObjects.get("xiaowuoss/" + pics.get(i)).data);
        }
    }
}
