/*
 * Order detail screen: initData requests the order by orderId, and getOrderInfoSuccess stores the
 * returned OrderBean, builds the sections for OrderDetailAdapter, sets the pay button's visibility
 * from the order status and adds a tips header. The pay button sends the stored order's id to the
 * presenter, and getPayOrderSuccess opens the returned value in a web view. orderDetailBean is
 * shared by these steps: it may first come from the intent, is replaced on every successful load,
 * and getList reads it without a null check.
 */
package com.obvazo.mainlib.project.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.OrderBean;
import com.obvazo.mainlib.project.order.adapter.OrderDetailAdapter;
import com.obvazo.mainlib.project.order.contract.OrderDetailContract;
import com.obvazo.mainlib.project.order.presenter.OrderDetailPresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/mine/my_order_detail")
public class OrderDetailActivity extends BaseActivity<OrderDetailPresenter> implements OrderDetailContract.View {

    private TextView txt_toPay;

    /**
     * Package-private so the intent injector in this package can assign it, along with orderId.
     */
    OrderBean orderDetailBean;

    String orderId;

    @Override
    protected int attachLayoutRes() {
        return R.layout.order_detail_layout;
    }

    @Override
    protected OrderDetailPresenter getPresenter() {
        return new OrderDetailPresenter(this);
    }

    private RecyclerView recyclerView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recycle_view);
        txt_toPay = findViewById(R.id.txt_toPay);
    }

    @Override
    protected void initData() {
        // Uses orderId as taken from the intent; the page stays empty until getOrderInfoSuccess
        // runs.
        mPresenter.getOrderInfo(orderId);
    }

    @Override
    protected void initListener() {
        txt_toPay.setOnClickListener(new OnNoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View view) {
                // Before any order is known, taps do nothing; the id is turned into a string by
                // concatenation.
                if (null != orderDetailBean) {
                    mPresenter.getPayOrder("" + orderDetailBean.getOrderId());
                }
            }
        });
    }

    /**
     * Builds one 保单信息 section per policy with ten fixed rows in a set order, tagged with the
     * policy status. Money fields get a unit only when TextUtil.isString accepts them: amount "50"
     * becomes "50万" and premium "300" becomes "300元"; otherwise the row is blank. A null or empty
     * list gives an empty list.
     */
    private List<OrderDetailAdapter.Data> getProducInfoList(List<OrderBean.PolicyListData> list) {
        List<OrderDetailAdapter.Data> mList = new ArrayList<>();
        //保单信息
        if (null != list && list.size() > 0) {
            for (OrderBean.PolicyListData item : list) {
                List<OrderDetailAdapter.DataChildWrap> wrapList = new ArrayList<>();
                wrapList.add(new OrderDetailAdapter.DataChildWrap("被保人", item.getInsurant()));
                wrapList.add(new OrderDetailAdapter.DataChildWrap("保单号", item.getPolicyNo()));
                wrapList.add(new OrderDetailAdapter.DataChildWrap("原单号", item.getOriginPolicyNo(), R.color.c_999999));
                wrapList.add(new OrderDetailAdapter.DataChildWrap("保障金额", TextUtil.isString(item.getAmount()) ? item.getAmount() + "万" : ""));
                wrapList.add(new OrderDetailAdapter.DataChildWrap("保障期限", item.getEnsurePeriod()));
                wrapList.add(new OrderDetailAdapter.DataChildWrap("缴费方式", item.getPayment()));
                wrapList.add(new OrderDetailAdapter.DataChildWrap("缴费期限", item.getPaymentPeriod()));
                wrapList.add(new OrderDetailAdapter.DataChildWrap("保费金额", TextUtil.isString(item.getPricePerTerm()) ? item.getPricePerTerm() + "元" : ""));
                wrapList.add(new OrderDetailAdapter.DataChildWrap("承保时间", item.getIssueTime()));

                if(TextUtil.isString(item.getHesitationPeriod())){
                    // The hesitation period gets "天" plus three trailing spaces, e.g. "15" becomes
                    // "15天   ".
                    wrapList.add(new OrderDetailAdapter.DataChildWrap("犹豫期", item.getHesitationPeriod() + "天   "));
                }else{
                    wrapList.add(new OrderDetailAdapter.DataChildWrap("犹豫期", ""));
                }

                mList.add(new OrderDetailAdapter.Data("保单信息", wrapList, item.getPolicyStatus()));
            }
        }
        return mList;
    }

    /**
     * Builds the product and order sections from orderDetailBean, so that field must be set first;
     * getOrderInfoSuccess assigns it before calling.
     */
    private List<OrderDetailAdapter.Data> getList() {
        List<OrderDetailAdapter.Data> mList = new ArrayList<>();
        int code;
        //产品信息
        List<OrderDetailAdapter.DataChildWrap> wrapList = new ArrayList<>();
        wrapList.add(new OrderDetailAdapter.DataChildWrap("产品渠道", orderDetailBean.getChannelName()));
        wrapList.add(new OrderDetailAdapter.DataChildWrap("产品名称", orderDetailBean.getProductName()));

        // A type accepted by TextUtil.isString goes through Integer.parseInt, which throws
        // NumberFormatException on non-numeric text; otherwise the code is -1, which, like any
        // code outside 1 to 6, leaves the label 未知. Example: "3" gives 意外险.
        code = TextUtil.isString(orderDetailBean.getProductType()) ? Integer.parseInt(orderDetailBean.getProductType()) : -1;
        String productType = "未知";

        switch (code) {
            case 1:
                productType = "重疾险";
                break;
            case 2:
                productType = "医疗险";
                break;
            case 3:
                productType = "意外险";
                break;
            case 4:
                productType = "寿险";
                break;
            case 5:
                productType = "年金险";
                break;
            case 6:
                productType = "其他";
                break;
        }
        wrapList.add(new OrderDetailAdapter.DataChildWrap("产品类型", productType));
        wrapList.add(new OrderDetailAdapter.DataChildWrap("保险公司", orderDetailBean.getPolicyCompanyName()));
        mList.add(new OrderDetailAdapter.Data("产品信息", wrapList));

        //订单信息
        List<OrderDetailAdapter.DataChildWrap> detailInfo = new ArrayList<>();
        detailInfo.add(new OrderDetailAdapter.DataChildWrap("订单编号", "" + orderDetailBean.getOrderNo()));
        detailInfo.add(new OrderDetailAdapter.DataChildWrap("创建时间", orderDetailBean.getOrderCreateTime()));
        detailInfo.add(new OrderDetailAdapter.DataChildWrap("订单类型", orderDetailBean.getOrderType()));
        detailInfo.add(new OrderDetailAdapter.DataChildWrap("支付金额", TextUtil.isString(orderDetailBean.getPrice()) ? orderDetailBean.getPrice() + "元" : ""));
        detailInfo.add(new OrderDetailAdapter.DataChildWrap("支付时间", orderDetailBean.getPayTime()));
        detailInfo.add(new OrderDetailAdapter.DataChildWrap("投保人", orderDetailBean.getApplicant()));

        // The status follows the same parse-or-minus-one rule; status 1 (待支付) is the only case
        // that shows the pay button, and the label goes into the section header in c_red.
        code = TextUtil.isString(orderDetailBean.getOrderStatus()) ? Integer.parseInt(orderDetailBean.getOrderStatus()) : -1;
        String orderStatus = "未知";

        switch (code) {
            case 1:
                txt_toPay.setVisibility(View.VISIBLE);
                orderStatus = "待支付";
                break;
            case 2:
                orderStatus = "已完成";
                break;
            case 3:
                orderStatus = "已退款";
                break;
            case 4:
                orderStatus = "已犹退";
                break;
            case 5:
                orderStatus = "已关闭";
                break;
            case 6:
                orderStatus = "已退款/犹退";
                break;
        }
        mList.add(new OrderDetailAdapter.Data("订单信息", orderStatus, R.color.c_red, detailInfo));

        //保单信息
        if (null != orderDetailBean.getPolicyInfoList() && orderDetailBean.getPolicyInfoList().size() > 0) {
            List<OrderDetailAdapter.DataChildWrap> policyInfoList = new ArrayList<>();
            mList.add(new OrderDetailAdapter.Data("保单信息", policyInfoList));
        }

        return mList;
    }

    @Override
    public void getPayOrderSuccess(Object result) {
        // The pay result goes to the web view as its toString() value, with an empty second
        // argument.
        AppJumpUtils.toWebView(result.toString(),"");
    }

    @Override
    public void getOrderInfoSuccess(OrderBean bean) {
        // Assigned before getList runs, since getList reads this field.
        this.orderDetailBean = bean;
        OrderDetailAdapter orderDetailAdapter = new OrderDetailAdapter(getList(), getProducInfoList(bean.getPolicyInfoList()));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(orderDetailAdapter);

        if (null != orderDetailBean) {
            // The status is parsed again and decides the pay button on every load, e.g. "1" shows
            // it while "2" or a blank status hides it, so a reload after the status changes from 1
            // hides the button that getList may have shown.
            int status = !TextUtil.isString(orderDetailBean.getOrderStatus()) ? -1 : Integer.parseInt(orderDetailBean.getOrderStatus());
            if (status != 1) {
                txt_toPay.setVisibility(View.GONE);
            } else {
                txt_toPay.setVisibility(View.VISIBLE);
            }
        }

        // A tips layout is inflated on every successful load and set as the adapter's header.
        View top_view = View.inflate(this, R.layout.tips_layout, null);
        orderDetailAdapter.addHeaderView(top_view);
    }

    @Override
    public void onFailure(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    protected boolean IsTitle() {
        return true;
    }

    @Override
    public String getTitleLabel() {
        return "订单详情";
    }
}
