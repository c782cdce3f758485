/*
 * Binds one order summary card: product name, type, price, insurer, insured person, order number
 * and payment status. The product type and payment status are numeric codes parsed from strings on
 * the OrderBean and mapped to labels.
 */
package com.obvazo.mainlib.project.order.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.OrderBean;

import java.util.List;

public class OrderListAdapter extends BaseMultiItemQuickAdapter<OrderBean, BaseViewHolder> {
    public OrderListAdapter(List<OrderBean> data) {
        super(data);
        addItemType(0, R.layout.item_order_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        String type="";
        int typeCode = -1;
        // A missing productType leaves code -1, which falls to the 未知 label; a value parseInt
        // cannot read throws NumberFormatException.
        if (TextUtil.isString(item.getProductType())) {
            typeCode = Integer.parseInt(item.getProductType());
        }
        switch (typeCode) {
            case 1:
                type="重疾险";
                break;
            case 2:
                type="医疗险";
                break;
            case 3:
                type="意外险";
                break;
            case 4:
                type="寿险";
                break;
            case 5:
                type="年金险";
                break;
            case 6:
                type="其他";
                break;
                default:
                    type="未知";

        }
        helper.setText(R.id.item_title,item.getProductName());
        // String concatenation turns a null bean value into the text "null" after its label.
        helper.setText(R.id.txt_type,"产品类型："+type);
        helper.setText(R.id.txt_order_price,"支付金额："+item.getPrice());
        helper.setText(R.id.txt_company,"保险公司："+item.getPolicyCompanyName());
        helper.setText(R.id.txt_name,"被保人："+item.getInsurant());
        helper.setText(R.id.txt_order_num,"订单编号："+item.getOrderNo());
        int state=-1;
        if (TextUtil.isString(item.getOrderStatus())) {
            state = Integer.parseInt(item.getOrderStatus());
        }
        // Status 1, a missing status or any unlisted code keeps 待支付; codes 2 to 6 each swap in
        // their own label.
        String payStatus="待支付";
        switch (state) {
            case 2:
                payStatus="已完成";
                break;
            case 3:
                payStatus="已退款";
                break;
            case 4:
                payStatus="已犹退";
                break;
            case 5:
                payStatus="已关闭";
                break;
            case 6:
                payStatus="已退款/犹退";
                break;

        }
        helper.setText(R.id.pay_status,payStatus);


    }
}
