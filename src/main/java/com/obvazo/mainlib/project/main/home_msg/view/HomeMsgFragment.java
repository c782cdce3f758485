/*
 * Shows the messages tab: a badge with the count of new notices above a list of chat rooms. Each
 * onResume fires two independent requests, one for the notice count and one for the room list. The
 * room list is merged with the last message, its time and the unread count that
 * NewMessageProcessor keeps per chat id, then replaces the adapter's rows. When the server returns
 * no rooms, one room is created and the list fetched again, guarded by roomCreated so this happens
 * at most once per fragment instance.
 */
package com.obvazo.mainlib.project.main.home_msg.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvazo.baselib.api.ApiManager;
import com.obvazo.baselib.base.BasePresenter.BasePresenter;
import com.obvazo.baselib.base.BasePresenter.GeneralEntity;
import com.obvazo.baselib.base.BasePresenter.GeneralSubscriber;
import com.obvazo.baselib.base.baseActivity.BaseFragment;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.imlib.chat.messagenotify.NewMessageProcessor;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.base.MainApp;
import com.obvazo.mainlib.bean.ChatRoomBean;
import com.obvazo.mainlib.bean.NewNoticeBean;
import com.obvazo.mainlib.project.api.ServiceApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The messages tab: the notice entry with its count of new notices, then the user's counselor chat
 * rooms, each with its last message and unread count. A user without any room gets the operating
 * room created for him.
 */
public class HomeMsgFragment extends BaseFragment<BasePresenter> {
    private RelativeLayout lay_notice;
    private TextView txt_notice_num;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; it is refilled in place with clear and addAll so the
     * adapter keeps reading the same object.
     */
    private final List<ChatRoomBean> mList = new ArrayList<>();
    private BaseQuickAdapter<ChatRoomBean, BaseViewHolder> adapter;
    private final ServiceApi serviceApi = ApiManager.getServiceApiInstance(ServiceApi.class);
    /**
     * Set before the create request goes out, so an empty list after creation is shown as empty
     * instead of creating again.
     */
    private boolean roomCreated = false;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_home_msg_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View mainView) {
        lay_notice = mainView.findViewById(R.id.lay_notice);
        txt_notice_num = mainView.findViewById(R.id.txt_notice_num);
        recyclerView = mainView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<ChatRoomBean, BaseViewHolder>(R.layout.item_home_msg_layout, mList) {
            @Override
            protected void convert(BaseViewHolder helper, ChatRoomBean item) {
                helper.setText(R.id.txt_name, item.getNickname());
                helper.setText(R.id.txt_msg, item.getLastMsg());
                // getLastMsgTime goes to new Date(long), so it is epoch milliseconds; zero or less
                // shows a blank time, otherwise month, day, hour and minute.
                helper.setText(R.id.txt_time, item.getLastMsgTime() > 0
                        ? new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(item.getLastMsgTime())) : "");
                helper.setText(R.id.txt_unread, item.getUnReadNum() + "");
                // The badge shows the count and is hidden below 1, so 0 shows nothing and 3 shows
                // "3".
                helper.setGone(R.id.txt_unread, item.getUnReadNum() < 1);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onResume() {
        // Both loads run here rather than in initData or lazyLoad, so counts and rooms refresh on
        // every resume.
        super.onResume();
        getNewNoticeCounts();
        getCounselorChatList();
    }

    @Override
    protected void initListener() {
        lay_notice.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                ARouter.getInstance().build("/main/home/notice").navigation();
            }
        });
        adapter.setOnItemClickListener((adapter, view, i) -> {
            ChatRoomBean room = mList.get(i);
            // Cleared before the chat opens, so the row shows no badge on the next resume; the
            // chat id must parse as a long or Long.parseLong throws.
            NewMessageProcessor.getInstance().clearUnReadNum(Long.parseLong(room.getChatId()));
            AppJumpUtils.toChat(room.getChatId(), room.getCounselorId());
        });
    }

    private void getNewNoticeCounts() {
        serviceApi.getNewNoticeCounts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<NewNoticeBean>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<NewNoticeBean> bean) {
                        // Missing data counts as 0, which hides the badge.
                        int counts = bean.data == null ? 0 : bean.data.getCounts();
                        txt_notice_num.setText(counts + "");
                        txt_notice_num.setVisibility(counts > 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void getCounselorChatList() {
        serviceApi.getCounselorChatList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<List<ChatRoomBean>>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<List<ChatRoomBean>> bean) {
                        // A null body is treated as no rooms, so it also leads to creating one.
                        List<ChatRoomBean> rooms = bean.data == null ? new ArrayList<>() : bean.data;
                        // The app-wide copy is stored before the early return, so it is updated
                        // even when the list is empty.
                        MainApp.getInstance().setChatRoomBeanList(rooms);
                        if (rooms.isEmpty() && !roomCreated) {
                            roomCreated = true;
                            createOperateChatRoom();
                            // The shown rows stay as they were; createOperateChatRoom reloads the
                            // list when it succeeds.
                            return;
                        }
                        for (ChatRoomBean room : rooms) {
                            // Last message, its time and the unread count are read from
                            // NewMessageProcessor by chat id and overwrite whatever the server's
                            // beans held; a non-numeric chat id throws NumberFormatException.
                            long chatId = Long.parseLong(room.getChatId());
                            room.setLastMsg(NewMessageProcessor.getInstance().getLastMessage(chatId));
                            room.setLastMsgTime(NewMessageProcessor.getInstance().getLastMessageTime(chatId));
                            room.setUnReadNum(NewMessageProcessor.getInstance().getUnReadNum(chatId));
                        }
                        mList.clear();
                        mList.addAll(rooms);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void handleServerFailure(Throwable e, String errorCode, String displayMessage) {
                        // On failure the old rows stay on screen and only the server's message is
                        // shown.
                        showToast(displayMessage);
                    }
                });
    }

    private void createOperateChatRoom() {
        serviceApi.createOperateChatRoom()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new GeneralSubscriber<GeneralEntity<Object>>() {
                    @Override
                    public void handleServerSuccess(GeneralEntity<Object> bean) {
                        // Nothing here handles a failed create, and roomCreated is already true,
                        // so this instance does not try again.
                        getCounselorChatList();
                    }
                });
    }
}
