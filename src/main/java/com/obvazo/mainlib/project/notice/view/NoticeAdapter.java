/*
 * Binds each NoticeBean.ListBean to one notice card: time, title, a variable number of key/value
 * rows built from the item's content list, and a jump button. A click on that button passes the
 * item's page code and params to AppJumpUtils.jumpPage. Cards with page code 1 hide the button.
 */
package com.obvazo.mainlib.project.notice.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.NoticeBean;

import java.util.List;

public class NoticeAdapter extends BaseMultiItemQuickAdapter<NoticeBean.ListBean, BaseViewHolder> {
    public NoticeAdapter(List<NoticeBean.ListBean> data) {
        super(data);
        //绑定 layout
        addItemType(0, R.layout.item_notice_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean.ListBean dataModel) {
        helper.setText(R.id.txt_time, dataModel.getCreateTime());
        helper.setText(R.id.txt_type_name, dataModel.getTitle());

        TextView txt_jump = helper.getView(R.id.txt_jump);

        // Every page code but 1 shows the same label.
        if (dataModel.getPageCode() == 1) {
            txt_jump.setText("立即沟通");
        } else if (dataModel.getPageCode() == 2) {
            txt_jump.setText("查看详情");
        } else if (dataModel.getPageCode() == 3) {
            txt_jump.setText("查看详情");
        }else {
            txt_jump.setText("查看详情");
        }

        if (dataModel.getPageCode() == 1) {
            txt_jump.setVisibility(View.GONE);
        }else{
            txt_jump.setVisibility(View.VISIBLE);
        }

        LinearLayout lay_content = helper.getView(R.id.lay_content);

        // Views are recycled, so rows left from the previously bound item are cleared before this
        // item's rows are added; without this a card would keep growing.
        lay_content.removeAllViews();

        // One inflated row per content entry, with the key as title and the value as text; an
        // empty content list leaves the block empty.
        for (int i = 0; i < dataModel.getContentList().size(); i++) {
            View top_view = View.inflate(getContext(), R.layout.item_notice_content_layout, null);
            TextView txt_title = top_view.findViewById(R.id.txt_title);
            TextView txt_content = top_view.findViewById(R.id.txt_content);

            txt_title.setText(dataModel.getContentList().get(i).getKey());
            txt_content.setText(dataModel.getContentList().get(i).getValue());

            lay_content.addView(top_view);
        }

        // A new listener per bind captures this dataModel, replacing the one set for whatever item
        // the recycled view showed before.
        OnNoDoubleClickListener listener=new OnNoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View view) {
                AppJumpUtils.jumpPage(dataModel.getPageCode(),  dataModel.getParamsList());
            }
        };

        txt_jump.setOnClickListener(listener);
    }

}
