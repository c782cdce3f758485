/*
 * Renders the profile rows built by UserInfoActivity in one RecyclerView, using each row's type as
 * its view type: 1 is the signed-in user's summary card, 2 is that user's insurance purchase list,
 * and 3 is another user's card. onCreateViewHolder inflates a layout per type. onBindViewHolder
 * picks the bind method by holder class, feeding types 1 and 2 from getDetailBean and type 3 from
 * getCounselorDetailBean. Tapping an avatar posts a task that measures the image on screen and
 * opens a picture preview. The send-message and evaluation buttons report through the single
 * OnAllClickListener set by the activity.
 */
package com.obvazo.mainlib.project.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.obvazo.baselib.app.BaseApp;
import com.obvazo.baselib.base.upload.AliUrlConfig;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.baselib.util.glide.GlideUtils;
import com.obvazo.imlib.chat.bean.CounselorUserInfoDetailBean;
import com.obvazo.imlib.chat.bean.PictureViewInfo;
import com.obvazo.imlib.utils.picture_preview.PreViewPictureUtil;
import com.obvazo.imlib.weight.HtmlView;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.UserDetailBean;
import com.obvazo.mainlib.bean.UserInfoDetailBean;

import java.util.ArrayList;
import java.util.List;

public class UserInfoAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the caller, not copied; each entry's type field decides which layout and bind
     * method its row gets.
     */
    private List<UserDetailBean> detailBeans;
    /**
     * Must be an Activity, because the avatar preview casts it to one.
     */
    private Context context;

    public UserInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Swaps in the list reference and redraws every row; callers that append to the same list must
     * call this again to show the change.
     */
    public void initData(List<UserDetailBean> detailBeans) {
        this.detailBeans = detailBeans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which is the bean's type. For example, a row with
        // type 2 gets the bottom layout and a ViewHolder2.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_user_info_top_layout, parent, false);
            return new TopHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_user_info_bottom_layout, parent, false);
            return new ViewHolder2(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_other_user_info_layout, parent, false);
            return new ViewHolder3(view);
        }
        // Only types 1, 2 and 3 have a layout, and setAdapterData in UserInfoActivity emits no
        // others.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (detailBeans == null) {
            return;
        }
        if (detailBeans.size() == 0) {
            return;
        }
        // The holder class stands for the row type here, so a new type needs both a holder and a
        // branch in this chain.
        if (holder instanceof TopHolder) {
            initTopUserData((TopHolder) holder, detailBeans.get(position).getDetailBean(), position);
        } else if (holder instanceof ViewHolder2) {
            initBottomUserData((ViewHolder2) holder, detailBeans.get(position).getDetailBean(), position);
        } else if (holder instanceof ViewHolder3) {
            initOtherUserData((ViewHolder3) holder, detailBeans.get(position).getCounselorDetailBean(), position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list means zero rows, so nothing is bound or typed before initData.
        return detailBeans == null ? 0 : detailBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Called only for positions below getItemCount, so detailBeans is non-null whenever this
        // runs.
        return detailBeans.get(position).getType();
    }

    /**
     * Holds the views of the type 1 card for the signed-in user.
     */
    static class TopHolder extends RecyclerView.ViewHolder {
        private ShapeableImageView img_head; // 头像
        private TextView txt_user_name; // 用户姓名
        private TextView txt_user_id;// 用户id
        private TextView txt_online_status;
        private TextView txt_go_evaluation;//去测评
        private TextView txt_user_info_left;// 用户信息
        private TextView txt_user_info_right;
        private TextView txt_family_info;//家庭负债
        private TextView txt_year_price;//年收入

        TopHolder(@NonNull View itemView) {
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

    /**
     * Holds the type 2 row: a nested list of insurance purchases and a text shown when there are
     * none.
     */
    static class ViewHolder2 extends RecyclerView.ViewHolder {
        private RecyclerView recycle_view;//保险购买历史listView
        private TextView txt_no_data; //无数据提示

        ViewHolder2(@NonNull View itemView) {
            super(itemView);
            recycle_view = itemView.findViewById(R.id.recycle_view);
            txt_no_data = itemView.findViewById(R.id.txt_no_data);
        }
    }

    /**
     * Holds the type 3 card for another user, including a rich text area and its empty-state text.
     */
    static class ViewHolder3 extends RecyclerView.ViewHolder {
        private ShapeableImageView img_other_head; // 其他人头像
        private TextView txt_other_user_name; //其他人姓名
        private TextView txt_other_user_tips; //对方信息
        private TextView txt_other_online; //是否在线
        private TextView txt_send_msg; //发送信息
        private TextView txt_desc; //描述
        private TextView txt_introduce; //个人介绍
        private HtmlView html_view; //服务介绍富文本
        private TextView txt_service_null; //服务介绍为空时的提示

        ViewHolder3(@NonNull View itemView) {
            super(itemView);
            img_other_head = itemView.findViewById(R.id.img_other_head);
            txt_other_user_name = itemView.findViewById(R.id.txt_other_user_name);
            txt_other_user_tips = itemView.findViewById(R.id.txt_other_user_tips);
            txt_other_online = itemView.findViewById(R.id.txt_other_online);
            txt_send_msg = itemView.findViewById(R.id.txt_send_msg);
            txt_desc = itemView.findViewById(R.id.txt_desc);
            txt_introduce = itemView.findViewById(R.id.txt_introduce);
            html_view = itemView.findViewById(R.id.html_view);
            txt_service_null = itemView.findViewById(R.id.txt_service_null);
        }
    }

    /**
     * Read at click time, not at bind time, so a listener set after rows are bound still receives
     * clicks; while it is null, clicks do nothing.
     */
    private OnAllClickListener onAllClickListener;


    /**
     * Fills the other-user card; entity must be non-null, as every field is read from it without a
     * check.
     */
    private void initOtherUserData(ViewHolder3 holder, CounselorUserInfoDetailBean entity, int position) {
        // The same user id string feeds both the avatar URL and the Glide key, and the preview
        // below reuses both.
        String avatarUrl = AliUrlConfig.getUserAvatar("" + entity.getUserId());
        GlideUtils.showImageForAvatar(context, avatarUrl, "" + entity.getUserId(), holder.img_other_head, true);

        holder.txt_other_user_name.setText(entity.getNickname());
        // Example: organ name A and position B give "A-B"; an organ name that fails isString gives
        // just "B".
        String organization = "";
        if (TextUtil.isString(entity.getOrganName())) {
            organization = entity.getOrganName() + "-";
        }
        holder.txt_other_user_tips.setText(organization + entity.getPositionName());

        // Maps states 0 to 3 to labels; null or any other value shows 未知.
        if (entity.getUserState() != null) {
            if (entity.getUserState() == 0) {
                holder.txt_other_online.setText("在线");
            } else if (entity.getUserState() == 1) {
                holder.txt_other_online.setText("忙碌");
            } else if (entity.getUserState() == 2) {
                holder.txt_other_online.setText("开会");
            } else if (entity.getUserState() == 3) {
                holder.txt_other_online.setText("休息");
            } else {
                holder.txt_other_online.setText("未知");
            }
        } else {
            holder.txt_other_online.setText("未知");
        }


        // Signature and personal description fall back to fixed placeholder texts when they fail
        // isString.
        holder.txt_desc.setText(TextUtil.isString(entity.getSignature()) ? entity.getSignature() : "暂无描述");
        holder.txt_introduce.setText(TextUtil.isString(entity.getPersonalDesc()) ? entity.getPersonalDesc() : "暂无介绍");
        //先判断服务介绍内容存不存在
        if (TextUtil.isString(entity.getServiceIntroduce())) {

            //进行显示加载富文本
            holder.txt_service_null.setVisibility(View.GONE);
            // Both views' visibility is set on each bind because holders are recycled; setting
            // only one would leave the other as a previous row left it.
            holder.html_view.setVisibility(View.VISIBLE);
            holder.html_view.setHtml(entity.getServiceIntroduce());

        } else {
            //显示暂无数据
            holder.html_view.setVisibility(View.GONE);
            holder.txt_service_null.setVisibility(View.VISIBLE);
        }


        // A single-tap guarded click that only forwards to the activity, which closes the screen.
        holder.txt_send_msg.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (onAllClickListener != null) {
                    onAllClickListener.sendMsg();
                }
            }
        });

        holder.img_other_head.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Posting defers the measuring to the view's message queue. getGlobalVisibleRect
                // then reports where the avatar sits on screen, and that rect goes with the URL to
                // the preview.
                holder.img_other_head.post(new Runnable() {
                    private Rect viewRect = null;

                    @Override
                    public void run() {
                        viewRect = new Rect();
                        holder.img_other_head.getGlobalVisibleRect(viewRect);
                        List<PictureViewInfo> infos = new ArrayList<>();
                        PictureViewInfo info = new PictureViewInfo(avatarUrl, viewRect);
                        // Matches the key string passed to showImageForAvatar for this row.
                        info.setGlideCacheKey(String.valueOf(entity.getUserId()));
                        info.setDefaultRes(R.mipmap.default_avatar);
                        infos.add(info);
                        // Index 0 opens the single avatar in the one-item list.
                        new PreViewPictureUtil().toPrePicture((Activity) context, 0, infos);
                    }

                });
            }
        });
    }

    /**
     * Fills the summary card. The avatar always comes from the signed-in user in BaseApp, not from
     * bean. Names and figures come from bean, whose register, base and finance parts must all be
     * non-null.
     */
    private void initTopUserData(TopHolder holder, UserInfoDetailBean bean, int position) {
        String avatarUrl = AliUrlConfig.getUserAvatar("" + BaseApp.getApp().getUserInfoBean().getUserId());
        GlideUtils.showImageForAvatar(context, avatarUrl, "" + BaseApp.getApp().getUserInfoBean().getUserId(), holder.img_head, true);

        holder.txt_user_name.setText(bean.getUserRegisterInfo().getNickname());
        holder.txt_user_id.setText(bean.getUserRegisterInfo().getRegisterId());

        // Gender "1" shows 男, any other non-null value shows 女, and null keeps "--"; getFamily's
        // value, or "--", fills the second slot of user_info_left.
        String sex = "--";
        if (bean.getUserBaseInfo().getGender() != null) {
            sex = bean.getUserBaseInfo().getGender().equals("1") ? "男" : "女";
        }
        String age = "--";
        if (bean.getUserBaseInfo().getFamily() != null) {
            age = bean.getUserBaseInfo().getFamily();
        }
        holder.txt_user_info_left.setText(String.format(context.getResources().getString(R.string.user_info_left), sex, age));
        // The right line formats getBirthday's value and the security value into user_info_right,
        // each defaulting to "--".
        String address = "--";
        if (bean.getUserBaseInfo().getBirthday() != null) {
            address = bean.getUserBaseInfo().getBirthday();
        }
        String social_age = "--";
        if (TextUtil.isString("" + bean.getUserBaseInfo().getSecurity())) {
            social_age = "" + bean.getUserBaseInfo().getSecurity();
        }
        holder.txt_user_info_right.setText(String.format(context.getResources().getString(R.string.user_info_right), address, social_age));

        // Example: liability 20 gives "家庭负债：20", while null keeps "家庭负债：--". Yearly income below
        // follows the same pattern.
        String family = "家庭负债：--";
        if (bean.getUserFinanceInfo().getLiability() != null) {
            family = "" + bean.getUserFinanceInfo().getLiability();
            family = "家庭负债：" + family;
        }
        holder.txt_family_info.setText(family);

        String year_price = "年收入：--";
        if (bean.getUserFinanceInfo().getYearIncome() != null) {
            year_price = "" + bean.getUserFinanceInfo().getYearIncome();
            year_price = "年收入：" + year_price;
        }
        holder.txt_year_price.setText(year_price);
        // Forwards to sendEvaluation, which in UserInfoActivity opens the evaluation web page.
        holder.txt_go_evaluation.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (onAllClickListener != null) {
                    onAllClickListener.sendEvaluation();
                }
            }
        });

        holder.img_head.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Same preview flow as the other-user avatar, keyed by the signed-in user's id.
                holder.img_head.post(new Runnable() {
                    private Rect viewRect = null;

                    @Override
                    public void run() {
                        viewRect = new Rect();
                        holder.img_head.getGlobalVisibleRect(viewRect);
                        List<PictureViewInfo> infos = new ArrayList<>();
                        PictureViewInfo info = new PictureViewInfo(avatarUrl, viewRect);
                        info.setGlideCacheKey(String.valueOf(BaseApp.getApp().getUserInfoBean().getUserId()));
                        info.setDefaultRes(R.mipmap.default_avatar);
                        infos.add(info);
                        new PreViewPictureUtil().toPrePicture((Activity) context, 0, infos);
                    }

                });
            }
        });
    }

    /**
     * Shows the placeholder when the purchase list is null or empty. The nested adapter is still
     * set, and it reports zero rows for a null list.
     */
    private void initBottomUserData(ViewHolder2 holder, UserInfoDetailBean bean, int position) {
        if (bean.getUserProductInfo() != null && bean.getUserProductInfo().size() > 0) {
            holder.txt_no_data.setVisibility(View.GONE);
        } else {
            holder.txt_no_data.setVisibility(View.VISIBLE);
        }
        // A fresh layout manager and adapter are made on every bind, so the nested list always
        // reflects the bean of the row now shown.
        holder.recycle_view.setLayoutManager(new LinearLayoutManager(context));
        itemSafetyAdapter adapter = new itemSafetyAdapter(context, bean.getUserProductInfo());
        holder.recycle_view.setAdapter(adapter);
    }

    /**
     * Callbacks from the two cards: sendMsg comes from the other-user send button, and
     * sendEvaluation from the own-profile evaluation button.
     */
    public interface OnAllClickListener {
        void sendMsg();

        void sendEvaluation();
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnAllClickListener(OnAllClickListener onAllClickListener) {
        this.onAllClickListener = onAllClickListener;
    }
}
