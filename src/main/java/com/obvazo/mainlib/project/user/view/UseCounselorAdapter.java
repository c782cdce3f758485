/*
 * RecyclerView adapter for a mixed list of UserDetailBean rows, choosing a layout and holder from
 * each row's getType(). Type 1 is a user summary header, 2 a nested product list, 3 a counselor
 * profile card and 4 a chat button. initData swaps in the list and refreshes it all.
 * onBindViewHolder fills types 1 to 3 from the matching bean in each row, while type 4 only wires
 * its button when its holder is created. Clicks on the header's evaluation text and on the chat
 * button go out through the one OnAllClickListener the caller sets.
 */
package com.obvazo.mainlib.project.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.baselib.base.upload.AliUrlConfig;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.baselib.util.glide.GlideUtils;
import com.obvazo.imlib.chat.bean.CounselorUserInfoDetailBean;
import com.obvazo.imlib.weight.HtmlView;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.UserDetailBean;
import com.obvazo.mainlib.bean.UserInfoDetailBean;

import java.util.List;

public class UseCounselorAdapter extends RecyclerView.Adapter {
    /**
     * Assigned directly by initData, so the adapter shares the caller's list rather than holding a
     * copy.
     */
    private List<UserDetailBean> detailBeans;
    private Context context;
    /**
     * ViewHolder4 takes this value when it is created, so it must be set before type-4 rows are
     * created. TopHolder rows instead read the field at click time.
     */
    private OnAllClickListener onAllClickListener;

    public UseCounselorAdapter(Context context) {
        this.context = context;
    }

    public void initData(List<UserDetailBean> detailBeans) {
        this.detailBeans = detailBeans;
        // A full refresh: every visible row is rebound, and no per-item changes are tracked.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the row's getType() value from getItemViewType; any value other than 1 to 4
        // falls through to the null return.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_user_info_top_layout, parent, false);
            return new TopHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_user_info_bottom_layout, parent, false);
            return new ViewHolder2(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_other_user_info_layout, parent, false);
            return new ViewHolder3(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_consulting, parent, false);
            return new ViewHolder4(view, onAllClickListener);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (detailBeans == null || this.detailBeans.size() == 0) {
            return;
        }
        // A type-4 holder matches none of the branches below, so it is never bound and keeps only
        // what its constructor set up.
        if (viewHolder instanceof TopHolder) {
            // Types 1 and 2 read getDetailBean and type 3 reads getCounselorDetailBean, so a row's
            // type must match the bean that was set on it.
            initTopUserData((TopHolder) viewHolder, this.detailBeans.get(position).getDetailBean(), position);
        } else if (viewHolder instanceof ViewHolder2) {
            initBottomUserData((ViewHolder2) viewHolder, this.detailBeans.get(position).getDetailBean(), position);
        } else if (viewHolder instanceof ViewHolder3) {
            initOtherUserData((ViewHolder3) viewHolder, this.detailBeans.get(position).getCounselorDetailBean(), position);
        }
    }

    @Override
    public int getItemCount() {
        if (detailBeans == null) {
            return 0;
        }
        return detailBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Needs no null check because RecyclerView asks only for positions below getItemCount,
        // which is 0 while detailBeans is null.
        return detailBeans.get(position).getType();
    }

    public void setOnAllClickListener(OnAllClickListener onAllClickListener) {
        this.onAllClickListener = onAllClickListener;
    }

    private void initOtherUserData(ViewHolder3 viewHolder, CounselorUserInfoDetailBean detailBean, int position) {
        // The avatar URL and the key passed beside it are both built from the user id turned into
        // text, so id 42 gives "42" for each.
        GlideUtils.showImageForAvatar(context, AliUrlConfig.getUserAvatar(detailBean.getUserId() + ""), detailBean.getUserId() + "", viewHolder.img_other_head);
        viewHolder.txt_other_user_name.setText("Hi,你好");
        viewHolder.txt_desc.setText(detailBean.getSignature());
        viewHolder.txt_introduce.setText(detailBean.getPersonalDesc());
        // A null service introduction becomes an empty string before it reaches setHtml.
        viewHolder.html_view.setHtml(detailBean.getServiceIntroduce()!=null?detailBean.getServiceIntroduce():"");
        // The card hides the send-message text, the tips and the online status, and shows the
        // nickname and the description tip.
        viewHolder.txt_send_msg.setVisibility(View.GONE);
        viewHolder.desc_tips.setVisibility(View.VISIBLE);
        viewHolder.nickname.setVisibility(View.VISIBLE);
        viewHolder.nickname.setText(detailBean.getNickname());
        viewHolder.service_lin.setVisibility(View.GONE);
        viewHolder.txt_other_user_tips.setVisibility(View.GONE);
        viewHolder.txt_other_online.setVisibility(View.GONE);
    }

    private void initTopUserData(TopHolder viewHolder, UserInfoDetailBean detailBean, int position) {
        GlideUtils.showImageForAvatar(context, AliUrlConfig.getUserAvatar(detailBean.getUserRegisterInfo().getFromId() + ""), detailBean.getUserRegisterInfo().getFromId() + "", viewHolder.img_head, true);
        viewHolder.txt_user_name.setText(detailBean.getUserRegisterInfo().getNickname());
        viewHolder.txt_user_id.setText(detailBean.getUserRegisterInfo().getRegisterId());

        // Gender "1" picks the first label, any other non-null value picks the second, and null
        // gives "--".
        String sex = detailBean.getUserBaseInfo().getGender() != null ?
                detailBean.getUserBaseInfo().getGender().equals("1") ? "男" : "女"
                : "--";
        // Fills a two-placeholder string resource with the sex label and the family value, using
        // "--" when family is null.
        viewHolder.txt_user_info_left.setText(String.format(context.getResources().getString(R.string.user_info_left),
                sex,
                detailBean.getUserBaseInfo().getFamily() != null ? detailBean.getUserBaseInfo().getFamily() : "--"));
        // Birthday falls back to "--" when null; security is turned into text first and then
        // checked with TextUtil.isString.
        viewHolder.txt_user_info_right.setText(String.format(context.getResources().getString(R.string.user_info_right),
                detailBean.getUserBaseInfo().getBirthday() != null ? detailBean.getUserBaseInfo().getBirthday() : "--",
                TextUtil.isString(detailBean.getUserBaseInfo().getSecurity() + "") ? detailBean.getUserBaseInfo().getSecurity() + "" : "--"
        ));

        // Debt and yearly income keep their label prefix and show "--" in place of a null value.
        viewHolder.txt_family_info.setText(detailBean.getUserFinanceInfo().getLiability() != null ? "家庭负债：" + detailBean.getUserFinanceInfo().getLiability() : "家庭负债：--");
        viewHolder.txt_year_price.setText(detailBean.getUserFinanceInfo().getYearIncome() != null ? "年收入：" + detailBean.getUserFinanceInfo().getYearIncome() : "年收入：--");
        // A new listener is attached on every bind. It reads onAllClickListener only when clicked,
        // so a listener set after binding still gets the event.
        viewHolder.txt_go_evaluation.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (onAllClickListener != null) onAllClickListener.sendEvaluation();
            }
        });
    }

    private void initBottomUserData(ViewHolder2 viewHolder, UserInfoDetailBean detailBean, int position) {
        // Each bind builds a new layout manager and a new itemSafetyAdapter over the row's product
        // info instead of reusing the previous ones.
        viewHolder.recycle_view.setLayoutManager(new LinearLayoutManager(context));
        itemSafetyAdapter adapter = new itemSafetyAdapter(context, detailBean.getUserProductInfo());
        viewHolder.recycle_view.setAdapter(adapter);
    }

    /**
     * Looks up the header views once per inflated item so that each bind can set them without
     * calling findViewById again.
     */
    static class TopHolder extends RecyclerView.ViewHolder {
        private ImageView img_head;
        private TextView txt_user_name, txt_user_id, txt_online_status, txt_go_evaluation, txt_user_info_left, txt_user_info_right,
                txt_family_info, txt_year_price;

        TopHolder(View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            txt_user_name = itemView.findViewById(R.id.txt_user_name);
            txt_user_id = itemView.findViewById(R.id.txt_user_id);
            txt_online_status = itemView.findViewById(R.id.txt_online_status);
            txt_go_evaluation = itemView.findViewById(R.id.txt_go_evaluation);
            txt_user_info_left = itemView.findViewById(R.id.txt_user_info_left);
            txt_user_info_right = itemView.findViewById(R.id.txt_user_info_right);
            txt_family_info = itemView.findViewById(R.id.txt_family_info);
            txt_year_price = itemView.findViewById(R.id.txt_year_price);
        }
    }

    static class ViewHolder2 extends RecyclerView.ViewHolder {
        private RecyclerView recycle_view;

        ViewHolder2(View itemView) {
            super(itemView);
            recycle_view = itemView.findViewById(R.id.recycle_view);
        }
    }

    /**
     * Views for the counselor card; initOtherUserData fills some of them and only shows or hides
     * the others.
     */
    static class ViewHolder3 extends RecyclerView.ViewHolder {
        private ImageView img_other_head;
        private TextView txt_other_user_name, txt_other_user_tips, txt_other_online, txt_send_msg, txt_desc,
                txt_introduce;
        private HtmlView html_view; private TextView desc_tips;

        private TextView nickname;

        private View service_lin;

        ViewHolder3(View itemView) {
            super(itemView);
            img_other_head = itemView.findViewById(R.id.img_other_head);
            txt_other_user_name = itemView.findViewById(R.id.txt_other_user_name);
            txt_other_user_tips = itemView.findViewById(R.id.txt_other_user_tips);
            txt_other_online = itemView.findViewById(R.id.txt_other_online);
            txt_send_msg = itemView.findViewById(R.id.txt_send_msg);
            txt_desc = itemView.findViewById(R.id.txt_desc);
            txt_introduce = itemView.findViewById(R.id.txt_introduce);
            html_view = itemView.findViewById(R.id.html_view);

            desc_tips = itemView.findViewById(R.id.desc_tips);
            nickname = itemView.findViewById(R.id.nickname);
            service_lin = itemView.findViewById(R.id.service_lin);
        }
    }

    /**
     * Has no fields; its only behaviour is the chat click wired up in the constructor.
     */
    static class ViewHolder4 extends RecyclerView.ViewHolder {

        ViewHolder4(View itemView, OnAllClickListener onAllClickListener) {
            super(itemView);

            // Uses the constructor argument rather than the adapter field, so this row keeps
            // whichever listener was set when it was created.
            itemView.findViewById(R.id.to_chat).setOnClickListener(new OnNoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (onAllClickListener != null) onAllClickListener.sendMsg();
                }
            });
        }
    }


    /**
     * Host callbacks: sendEvaluation comes from the header's evaluation text, and sendMsg from the
     * type-4 chat button.
     */
    public interface OnAllClickListener {
        void sendEvaluation();

        void sendMsg();
    }
}
