/*
 * Binds one label-and-value row of an order detail section. For the 犹豫期 label with a value that
 * TextUtil.isString accepts, TextUtil.stringInterceptionChange shows the value plus a fixed suffix
 * and colours that suffix #FF7A1C. Every other row shows its value as given and paints the label,
 * value and separator views in the row's textColor.
 */
package com.obvazo.mainlib.project.order.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.mainlib.R;

import java.util.List;

public class ItemWarpAdapter extends BaseMultiItemQuickAdapter<OrderDetailAdapter.DataChildWrap, BaseViewHolder> {

    public ItemWarpAdapter(List<OrderDetailAdapter.DataChildWrap> data) {
        super(data);
        addItemType(0, R.layout.item_order_warp);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailAdapter.DataChildWrap item) {
        TextView tvRightText = helper.getView(R.id.right_text_1);
        helper.setText(R.id.left_text, item.leftText);
        if("犹豫期".equals(item.leftText) && TextUtil.isString(item.rightText1)){
            TextUtil.stringInterceptionChange(tvRightText, item.rightText1 + "具体以保险公司保险合同为准",  "具体以保险公司保险合同为准", "#FF7A1C");
        }else {
            tvRightText.setText(item.rightText1);
            // textColor holds a colour resource id, resolved here through the item view's
            // resources.
            helper.setTextColor(R.id.right_text_1, helper.itemView.getResources().getColor(item.textColor));
            helper.setTextColor(R.id.left_text, helper.itemView.getResources().getColor(item.textColor));
            helper.setTextColor(R.id.dupunkto, helper.itemView.getResources().getColor(item.textColor));
        }

    }


}
