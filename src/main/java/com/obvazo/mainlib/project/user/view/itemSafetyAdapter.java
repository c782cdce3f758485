/*
 * Lists the insurance purchase records of the signed-in user's family, one row per
 * UserProductInfoBean. Each row maps the member id to a relation label and shows birthday and
 * security in brackets. It then builds a horizontal itemTypeAdapter list over the four fixed
 * insurance types, marking those named in the record's product list as bought. Each row gets its
 * own view type, equal to its position.
 */
package com.obvazo.mainlib.project.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.TextImgBean;
import com.obvazo.mainlib.bean.UserInfoDetailBean;

import java.util.ArrayList;
import java.util.List;

//item保险购买历史
public class itemSafetyAdapter extends RecyclerView.Adapter {
    /**
     * May be null; getItemCount then reports zero rows.
     */
    List<UserInfoDetailBean.UserProductInfoBean> list;
    private Context context;
    /**
     * Fixed order of the four type labels shown in every row; a purchase counts only if its name
     * equals one of these strings exactly.
     */
    String[] types = new String[]{"医疗险", "重疾险", "意外险", "寿险"};

    public itemSafetyAdapter(Context context, List<UserInfoDetailBean.UserProductInfoBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout for every row; the viewType value is not used here.
        return new ViewItemHodle(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_info_insurance_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewItemHodle) {
            initData((ViewItemHodle) holder, list.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewItemHodle extends RecyclerView.ViewHolder {
        private TextView txt_role_name;
        private TextView txt_role_birthday;
        private TextView txt_role_social_security;
        private RecyclerView recycle_type;

        public ViewItemHodle(View itemView) {
            super(itemView);
            txt_role_name = itemView.findViewById(R.id.txt_role_name);
            txt_role_birthday = itemView.findViewById(R.id.txt_role_birthday);
            txt_role_social_security = itemView.findViewById(R.id.txt_role_social_security);
            recycle_type = itemView.findViewById(R.id.recycle_type);
        }
    }

    //点击事件监听器声明
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(int pos);
    }

    /**
     * Member ids 1 to 9 map to relation labels, for example 2 gives 配偶 and 7 gives 儿子; any other
     * id leaves the label empty.
     */
    private void initData(ViewItemHodle hodle, UserInfoDetailBean.UserProductInfoBean bean, final int position) {
        String joinStr = "";
        if (bean.getCustomerMemberId() == 1) {
            joinStr = "本人";
        } else if (bean.getCustomerMemberId() == 2) {
            joinStr = "配偶";
        } else if (bean.getCustomerMemberId() == 3) {
            joinStr = "父亲";
        } else if (bean.getCustomerMemberId() == 4) {
            joinStr = "母亲";
        } else if (bean.getCustomerMemberId() == 5) {
            joinStr = "配偶父亲";
        } else if (bean.getCustomerMemberId() == 6) {
            joinStr = "配偶母亲";
        } else if (bean.getCustomerMemberId() == 7) {
            joinStr = "儿子";
        } else if (bean.getCustomerMemberId() == 8) {
            joinStr = "女儿";
        } else if (bean.getCustomerMemberId() == 9) {
            joinStr = "其他";
        }
        hodle.txt_role_name.setText(joinStr);
        // Raw values are wrapped in brackets, so a security value X shows as "[X]".
        hodle.txt_role_birthday.setText("[" + bean.getBirthday() + "]");
        hodle.txt_role_social_security.setText("[" + bean.getSecurity() + "]");

        // 已购买的险种标记为选中
        List<TextImgBean> list = new ArrayList<>();
        // The outer loop fixes display order by types, and the inner loop checks the record's
        // names. For example, names 重疾险 and 寿险 check entries 1 and 3, leaving 医疗险 and 意外险
        // unchecked. Unknown names and duplicates change nothing extra.
        for (int i = 0; i < types.length; i++) {
            TextImgBean textImgBean = new TextImgBean();
            textImgBean.setContent(types[i]);
            if (bean.getProductInfos() != null && bean.getProductInfos().size() > 0) {
                for (int j = 0; j < bean.getProductInfos().size(); j++) {
                    if (bean.getProductInfos().get(j).equals(types[i])) {
                        textImgBean.setCheck(true);
                    }
                }
            }
            list.add(textImgBean);
        }
        // A new adapter and horizontal layout manager are made on each bind, so the chips always
        // match the row now bound.
        itemTypeAdapter adapter = new itemTypeAdapter(context, list);
        LinearLayoutManager man = new LinearLayoutManager(context);
        man.setOrientation(RecyclerView.HORIZONTAL);
        hodle.recycle_type.setLayoutManager(man);
        hodle.recycle_type.setAdapter(adapter);
    }


    //设置点击事件监听器
    public void setmOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a row's holder only for
        // that same position.
        return position;
    }
}
