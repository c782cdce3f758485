/*
 * Drives MainActivity under Robolectric with a logged-in user and checks five things: the tab
 * pager, the messages tab's room list and unread badge, the Mine tab's header and shortcuts, the
 * logout-push report and the double-back exit. Each test logs in with loginAs, opens the screen,
 * and then reads state from both the views and the backend store. shown finds the fragment on show
 * by the "f" plus position tag that ViewPager2's FragmentStateAdapter gives its pages. nextStarted
 * pops the next launch the application recorded, so each call uses up one intent.
 */
package com.obvazo.mainlib.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.bean.LogoutPushDataBean;
import com.obvazo.baselib.bean.UserInfoBean;
import com.obvazo.imlib.chat.layout.message.bean.MessageInfo;
import com.obvazo.imlib.chat.messagenotify.NewMessageProcessor;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.base.MainApp;
import com.obvazo.mainlib.project.main.activity.view.MainActivity;
import com.obvazo.mainlib.project.main.home_msg.view.HomeMsgFragment;
import com.obvazo.mainlib.project.main.mine.view.MineFragment;
import com.obvazo.mainlib.project.notice.view.NoticeActivity;
import com.obvazo.mainlib.project.setting.view.SettingActivity;
import com.obvazo.mainlib.project.webview.AppointmentWebViewFragment;
import com.obvazo.testing.AppTest;
import com.obvazo.testing.Routes;
import com.zhangke.websocket.WebSocketHandler;
import com.zhangke.websocket.WebSocketManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen: its tabs, the messages tab, the Mine tab and the back rule. */
public class MainActivityTest extends AppTest {

    private MainActivity openMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static Fragment shown(MainActivity main) {
        ViewPager2 pager = main.findViewById(R.id.viewpager);
        // The tag is keyed by the current item, so this gives null for a page the adapter has not
        // created yet.
        return main.getSupportFragmentManager().findFragmentByTag("f" + pager.getCurrentItem());
    }

    private static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so two calls in a row give two
        // different launches, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rotationKeepsTheChatConnection() throws Exception {
        loginAs("13800990001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // The socket manager is captured so that identity, not just presence, can be compared
        // after the activity is rebuilt.
        WebSocketManager socket = WebSocketHandler.getDefault();
        assertNotNull(socket);
        main.recreate();
        idle();
        // assertSame fails if recreation built a new manager, which would mean the chat connection
        // was opened again.
        assertSame(socket, WebSocketHandler.getDefault());
    }

    @Test
    public void radioButtonsSwitchTheTabs() throws Exception {
        loginAs("13800770001");
        MainActivity main = openMain();
        assertTrue(shown(main) instanceof HomeMsgFragment);
        main.findViewById(R.id.rb_index_me).performClick();
        idle();
        assertTrue(shown(main) instanceof MineFragment);
        main.findViewById(R.id.rb_index_case).performClick();
        idle();
        assertTrue(shown(main) instanceof AppointmentWebViewFragment);
        main.findViewById(R.id.rb_index_msg).performClick();
        idle();
        assertTrue(shown(main) instanceof HomeMsgFragment);
        // Swiping is switched off, so only the radio buttons move between pages.
        assertFalse(((ViewPager2) main.findViewById(R.id.viewpager)).isUserInputEnabled());
    }

    @Test
    public void messagesTabListsTheRoomsAndOpensAChat() throws Exception {
        UserInfoBean user = loginAs("13800770002");
        long userId = Long.parseLong(user.getUserId());
        MainActivity main = openMain();
        // a user without a room gets the operating room, and the list shows it
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // The store must hold exactly one room for this user, so the single list row is the room
        // opening the screen gave them.
        assertEquals(backend().store().chatRooms.stream().filter(r -> r.getLongValue("userId") == userId).count(), 1);
        // The room id comes from the app-wide list that MainApp keeps, and the message below is
        // addressed to that room.
        String chatId = MainApp.getInstance().getChatRoomBeanList().get(0).getChatId();
        // the notices this user hasn't read yet
        TextView notices = main.findViewById(R.id.txt_notice_num);
        assertEquals(backend().store().notices.get(userId).size() + "", notices.getText().toString());

        // a counselor's message in that room: the room shows it with its unread count, the badge the total
        MessageInfo info = new MessageInfo();
        info.setChatId(Long.parseLong(chatId));
        info.setExtra("您好，有什么可以帮您？");
        info.setMsgTime(System.currentTimeMillis());
        // The message is handed to NewMessageProcessor directly rather than arriving over the
        // socket.
        NewMessageProcessor.getInstance().addNewMessage(info);
        idle();
        // unread_num_text is the tab badge: one message in one room gives a total of "1".
        assertEquals("1", ((TextView) main.findViewById(R.id.unread_num_text)).getText().toString());
        main.findViewById(R.id.rb_index_me).performClick();
        main.findViewById(R.id.rb_index_msg).performClick();
        // Leaving the tab, coming back and calling onResume by hand makes the messages fragment
        // rebuild its rows, and the row checks below rely on that.
        shown(main).onResume();
        idle();
        // Position 0 is the only room, and its holder exists once the idle has laid the list out.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("您好，有什么可以帮您？", ((TextView) row.findViewById(R.id.txt_msg)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.txt_unread)).getText().toString());

        // tapping the room opens its chat and clears its unread messages from the badge
        row.performClick();
        Intent chat = nextStarted();
        assertEquals(Routes.destination("/im/massage/chat"), chat.getComponent().getClassName());
        assertEquals(Long.parseLong(chatId), chat.getLongExtra("chatId", 0));
        // the peer is the room's counselor, not the user
        assertEquals(backend().store().chatRooms.stream().filter(r -> r.getString("chatId").equals(chatId))
                .findFirst().get().getString("counselorId"), chat.getStringExtra("userId"));
        // Once the opened room's count is cleared, the badge is hidden rather than showing zero.
        assertEquals(View.GONE, main.findViewById(R.id.unread_num_text).getVisibility());

        main.findViewById(R.id.lay_notice).performClick();
        assertEquals(NoticeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void mineTabShowsTheUserAndItsShortcutsOpenTheirScreens() throws Exception {
        UserInfoBean user = loginAs("13800770003");
        MainActivity main = openMain();
        main.findViewById(R.id.rb_index_me).performClick();
        idle();
        View mine = shown(main).getView();
        // The header shows the register id after the "ID：" prefix, not the user id.
        assertEquals("ID：" + user.getRegisterId(), ((TextView) mine.findViewById(R.id.txt_id)).getText().toString());
        assertEquals(user.getNickname(), ((TextView) mine.findViewById(R.id.txt_name)).getText().toString());
        // the backend's version is newer than the installed one
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img_dian).getVisibility());

        mine.findViewById(R.id.lay_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        mine.findViewById(R.id.lay_myPlan).performClick();
        idle();
        // lay_myPlan switches the pager in place instead of starting an activity, so the check is
        // on the shown fragment.
        assertTrue(shown(main) instanceof AppointmentWebViewFragment);

        // an edited user reaches the header through EventBus
        UserInfoBean edited = BaseApp.getApp().getUserInfoBean();
        edited.setNickname("新昵称");
        BaseApp.getApp().setUserInfoBean(edited);
        EventBus.getDefault().post(edited);
        // No idle runs between the post and this read, so the test expects the subscriber to
        // update the header on the posting thread.
        assertEquals("新昵称", ((TextView) mine.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void aLogoutPushIsReportedAndBackTwiceWithinTwoSecondsExits() throws Exception {
        UserInfoBean user = loginAs("13800770004");
        MainActivity main = openMain();
        // The log count before the push is the index at which the new log must land.
        int logs = backend().store().exitLogs.size();
        EventBus.getDefault().post(new LogoutPushDataBean("其他设备登录", user.getToken()));
        // The report is expected straight after the post, with no idle, carrying the push's reason
        // and the user's token.
        assertEquals(logs + 1, backend().store().exitLogs.size());
        assertEquals("其他设备登录", backend().store().exitLogs.get(logs).getString("reason"));
        assertEquals(user.getToken(), backend().store().exitLogs.get(logs).getString("token"));

        main.onBackPressed();
        // The first back only shows the press-again toast and leaves the activity running.
        assertEquals("再按一次退出程序", latestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // A second back right after, well inside two seconds, finishes the activity.
        assertTrue(main.isFinishing());
    }
}
