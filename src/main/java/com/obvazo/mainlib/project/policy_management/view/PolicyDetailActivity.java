/*
 * Shows one policy's details. initData asks the presenter for the policy named by policyId, which
 * ARouter's injector copies from the Intent extra of the same name. getPolicyDetailSuccess stores
 * the PolicyBean and, when it is non-null, renders it as title/content rows inflated into
 * lay_content. The remind switch only displays the loaded flag, because initView disables it. The
 * edit link opens the add-policy route with the loaded bean, and an AddPolicyEvent on the EventBus
 * closes this screen.
 */
package com.obvazo.mainlib.project.policy_management.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.PolicyBean;
import com.obvazo.mainlib.bean.PolicyTextBean;
import com.obvazo.mainlib.event.AddPolicyEvent;
import com.obvazo.mainlib.project.policy_management.contract.PolicyDetailContract;
import com.obvazo.mainlib.project.policy_management.presenter.PolicyDetailPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/mine/policy_detail")
public class PolicyDetailActivity extends BaseActivity<PolicyDetailPresenter> implements PolicyDetailContract.View {

    /**
     * Package-private rather than private so that the ARouter injector in the same package can
     * assign it.
     */
    @Autowired(name = "policyId")
    String policyId;
    private LinearLayout lay_content;
    private Switch switch_msg;
    private TextView txt_edit;
    private PolicyBean dataBean;
    private List<PolicyTextBean> listView;

    @Override
    protected PolicyDetailPresenter getPresenter() {
        return new PolicyDetailPresenter(this);
    }

    @Override
    protected boolean IsTitle() {
        return true;
    }

    @Override
    public String getTitleLabel() {
        return "保单详情";
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.policy_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        lay_content = findViewById(R.id.lay_content);
        switch_msg = findViewById(R.id.switch_msg);
        txt_edit = findViewById(R.id.txt_edit);
        // Disabled so the user cannot toggle it. setDataView sets its checked state from the
        // policy's remind flag.
        switch_msg.setEnabled(false);
    }

    @Override
    protected boolean useEventBus() {
        // Registers this screen on the EventBus so that addPolicySuccess below receives events.
        return true;
    }

    @Override
    protected void initData() {
        mPresenter.getPolicyDetail(policyId);
    }


    @Override
    protected void initListener() {
        switch_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a tap of the user's own shows the toast, not the loaded flag.
                if (isChecked && buttonView.isPressed()) {
                    // 打开开关
                    showToast("打开了");
                }
            }
        });
        txt_edit.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Passes the whole loaded bean as "data". dataBean stays null until
                // getPolicyDetailSuccess runs.
                ARouter.getInstance().build("/main/mine/add_policy")
                        .withSerializable("data", dataBean).navigation();
            }
        });
    }

    /**
     * Turns dataBean's codes into display text, then appends one inflated row per entry to
     * lay_content. Rows are added, never removed, so each call appends another full set.
     */
    private void setDataView() {
        String payType = "";
        String payPeriod = "";
        String ensurePeriod = "";
        // Payment codes: 1 gives 年缴, 2 gives 月缴, 3 gives 趸缴, anything else gives 其他. payPeriod
        // holds the unit suffix for the payment term and stays empty for code 3 and other codes.
        if (dataBean.getPayment() == 1) {
            payType = "年缴";
            payPeriod = "年";
        } else if (dataBean.getPayment() == 2) {
            payType = "月缴";
            payPeriod = "月";
        } else if (dataBean.getPayment() == 3) {
            payType = "趸缴";
        } else {
            payType = "其他";
        }
        // Ensure unit letters are y, m, d, a and z; for example, unit "a" with period 60 shows
        // 至60岁. Any other letter shows 暂无. equals is called on getEnsureUnit(), so the unit must
        // be non-null.
        if (dataBean.getEnsureUnit().equals("y")) {
            ensurePeriod = dataBean.getEnsurePeriod() + "年";
        } else if (dataBean.getEnsureUnit().equals("m")) {
            ensurePeriod = dataBean.getEnsurePeriod() + "月";
        } else if (dataBean.getEnsureUnit().equals("d")) {
            ensurePeriod = dataBean.getEnsurePeriod() + "天";
        } else if (dataBean.getEnsureUnit().equals("a")) {
            ensurePeriod = "至" + dataBean.getEnsurePeriod() + "岁";
        } else if (dataBean.getEnsureUnit().equals("z")) {
            ensurePeriod = "终身";
        } else {
            ensurePeriod = "暂无";
        }
        if (dataBean.getRemind() == 1) {
            switch_msg.setChecked(true);
        } else {
            switch_msg.setChecked(false);
        }
        listView = new ArrayList<>();
        listView.add(new PolicyTextBean("被保险人", dataBean.getMemberRoleName()));
        listView.add(new PolicyTextBean("姓名", dataBean.getCustomerMemberName()));
        listView.add(new PolicyTextBean("出生日期", dataBean.getBirthday()));
        listView.add(new PolicyTextBean("保险类型", dataBean.getProductTypeName()));
        listView.add(new PolicyTextBean("保障金额", dataBean.getAmountString() + "万"));
        listView.add(new PolicyTextBean("保障期限", ensurePeriod));
        listView.add(new PolicyTextBean("缴费方式", payType));
        // Code 3 skips the payment-term row. For code 1 with a term of 20, the row reads 20年.
        if (dataBean.getPayment() != 3) {
            listView.add(new PolicyTextBean("缴费期限", dataBean.getPaymentPeriod() + payPeriod));
        }
        listView.add(new PolicyTextBean("保费金额", dataBean.getPremiumString() + "元"));
        listView.add(new PolicyTextBean("产品名称", dataBean.getProductName()));
        // When TextUtil.isString rejects the policy number, the row shows 未填写 instead.
        if (TextUtil.isString(dataBean.getPolicyNo())) {
            listView.add(new PolicyTextBean("保险单号", dataBean.getPolicyNo()));
        } else {
            listView.add(new PolicyTextBean("保险单号", "未填写"));
        }
        listView.add(new PolicyTextBean("保险公司", dataBean.getCompanyName()));

        listView.add(new PolicyTextBean("生效日期", dataBean.getEffectiveDate()));
        for (int i = 0; i < listView.size(); i++) {
            // Inflated with a null parent, so the inflater does not apply the item root's layout
            // params.
            View view = LayoutInflater.from(this).inflate(R.layout.item_policy_text_layout, null);
            TextView txt_title = view.findViewById(R.id.txt_title);
            TextView txt_content = view.findViewById(R.id.txt_content);
            txt_title.setText(listView.get(i).getTitle());
            txt_content.setText(listView.get(i).getContent());
            lay_content.addView(view);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addPolicySuccess(AddPolicyEvent event) {
        finish();
    }

    @Override
    public void getPolicyDetailSuccess(PolicyBean bean) {
        // The bean is stored even when null, but the view is drawn only for a non-null result.
        dataBean = bean;
        if (bean != null) {
            setDataView();
        }
    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }
}
