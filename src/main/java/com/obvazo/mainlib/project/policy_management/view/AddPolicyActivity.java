/*
 * Runs the form for entering a policy, or for editing one when the intent carries a PolicyBean
 * under "data". initData wires the type grid and member drawer, fills the form from that bean,
 * then asks for the family list and the policy types. Choices with no text field (member, type,
 * insurer, payment mode, cover unit) are kept in fields that check reads, with the insurer and
 * newly added members arriving as EventBus events from other screens. Submitting runs check and
 * then submit, which builds a PolicyForm and calls updatePolicy or addPolicy; either success posts
 * AddPolicyEvent and closes the screen.
 */
package com.obvazo.mainlib.project.policy_management.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.TimePickerView;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.util.KeyBoardUtil;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.FamilyBean;
import com.obvazo.mainlib.bean.PolicyBean;
import com.obvazo.mainlib.bean.PolicyTypeBean;
import com.obvazo.mainlib.event.AddFamilyEvent;
import com.obvazo.mainlib.event.AddPolicyEvent;
import com.obvazo.mainlib.form.PolicyForm;
import com.obvazo.mainlib.project.policy_management.contract.AddPolicyContract;
import com.obvazo.mainlib.project.policy_management.presenter.AddPolicyPresenter;
import com.obvazo.mainlib.project.policy_management.view.adapter.ItemPolicyTypeAdapter;
import com.obvazo.mainlib.project.policy_management.view.adapter.RightMenuAdapter;
import com.obvazo.mainlib.util.public_api.FamilyListPresenter;
import com.obvazo.mainlib.util.public_api.contract.FamilyListContract;
import com.obvazo.mainlib.weight.sort.SortModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 录入保单：添加保单，或带着 "data"（PolicyBean）打开时编辑这份保单
 */
@Route(path = "/main/mine/add_policy")
public class AddPolicyActivity extends BaseActivity<AddPolicyPresenter> implements AddPolicyContract.View, FamilyListContract.View {

    private DrawerLayout drawer_layout;
    private RecyclerView recycle_type, recycle_member;
    private LinearLayout re_member, re_company, re_effective_date, lay_payment_period, lay_ensure_period;
    private TextView txt_member, txt_company, txt_effective_date, txt_payment_unit, txt_ensure_unit, txt_add_family, txt_submit;
    private EditText ed_product_name, ed_policy_no, ed_amount, ed_premium, ed_payment_period, ed_ensure_period;
    private RadioGroup radio_payment, radio_ensure;
    private Switch switch_remind;
    /**
     * Built anew on each tap of the date row so the picker opens on the date currently shown.
     */
    private TimePickerView pvTime;

    private ItemPolicyTypeAdapter typeAdapter;
    private RightMenuAdapter memberAdapter;
    /**
     * typeList and listFamily are the lists handed to the two adapters; the success callbacks
     * refill them in place so the adapters keep the same objects.
     */
    private List<PolicyTypeBean> typeList;
    private List<FamilyBean> listFamily;
    private FamilyListPresenter familyListPresenter;

    /**
     * The policy being edited; null when adding.
     */
    private PolicyBean policyBean;
    /**
     * Member, type and insurer stay null until chosen or filled from the edited policy; check
     * treats null as not chosen.
     */
    private Integer customerMemberId;
    private Integer policyType;
    private Integer policyCompanyId;
    /**
     * Sent in the form next to policyCompanyId and also shown in txt_company.
     */
    private String companyName;
    /**
     * 1 年缴, 2 月缴, 3 趸缴; 0 while none is chosen.
     */
    private int payment = 0;
    /**
     * y 年, m 月, d 天, a 至…岁, z 终身; null while none is chosen.
     */
    private String ensureUnit;

    @Override
    protected AddPolicyPresenter getPresenter() {
        return new AddPolicyPresenter(this);
    }

    @Override
    protected boolean IsTitle() {
        return true;
    }

    @Override
    public String getTitleLabel() {
        // initData swaps this for 编辑保单 when a policy is passed in.
        return "添加保单";
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_add_policy_layout;
    }

    @Override
    protected boolean useEventBus() {
        // Opts this screen into EventBus; chooseCompany and addFamilySuccess are its subscriber
        // methods.
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        drawer_layout = findViewById(R.id.drawer_layout);
        recycle_type = findViewById(R.id.recycle_type);
        recycle_member = findViewById(R.id.recycle_member);
        re_member = findViewById(R.id.re_member);
        re_company = findViewById(R.id.re_company);
        re_effective_date = findViewById(R.id.re_effective_date);
        lay_payment_period = findViewById(R.id.lay_payment_period);
        lay_ensure_period = findViewById(R.id.lay_ensure_period);
        txt_member = findViewById(R.id.txt_member);
        txt_company = findViewById(R.id.txt_company);
        txt_effective_date = findViewById(R.id.txt_effective_date);
        txt_payment_unit = findViewById(R.id.txt_payment_unit);
        txt_ensure_unit = findViewById(R.id.txt_ensure_unit);
        txt_add_family = findViewById(R.id.txt_add_family);
        txt_submit = findViewById(R.id.txt_submit);
        ed_product_name = findViewById(R.id.ed_product_name);
        ed_policy_no = findViewById(R.id.ed_policy_no);
        ed_amount = findViewById(R.id.ed_amount);
        ed_premium = findViewById(R.id.ed_premium);
        ed_payment_period = findViewById(R.id.ed_payment_period);
        ed_ensure_period = findViewById(R.id.ed_ensure_period);
        radio_payment = findViewById(R.id.radio_payment);
        radio_ensure = findViewById(R.id.radio_ensure);
        switch_remind = findViewById(R.id.switch_remind);
    }

    @Override
    protected void initData() {
        typeList = new ArrayList<>();
        typeAdapter = new ItemPolicyTypeAdapter(this, typeList);
        // Policy types show as a grid four columns wide.
        recycle_type.setLayoutManager(new GridLayoutManager(this, 4));
        recycle_type.setAdapter(typeAdapter);

        listFamily = new ArrayList<>();
        memberAdapter = new RightMenuAdapter(this, listFamily);
        recycle_member.setLayoutManager(new LinearLayoutManager(this));
        recycle_member.setAdapter(memberAdapter);

        // No "data" extra yields null, which keeps the screen in add mode.
        policyBean = (PolicyBean) getIntent().getSerializableExtra("data");
        if (policyBean != null) {
            mTitlebar.setTitle("编辑保单");
            // Runs before the type list is requested, so policyType is already set when
            // getPolicyTypeListSuccess marks the matching type.
            setDataView();
        }
        familyListPresenter = new FamilyListPresenter(this);
        familyListPresenter.getFamilyList(1);
        mPresenter.getPolicyTypeList();
    }

    /**
     * Fills the form from the policy being edited.
     */
    private void setDataView() {
        customerMemberId = policyBean.getCustomerMemberId();
        txt_member.setText(policyBean.getCustomerMemberName());
        // Kept in a field only; the grid's check mark is set from it later, when the types arrive.
        policyType = policyBean.getPolicyType();
        policyCompanyId = policyBean.getPolicyCompanyId();
        companyName = policyBean.getCompanyName();
        txt_company.setText(companyName);
        ed_product_name.setText(policyBean.getProductName());
        ed_policy_no.setText(policyBean.getPolicyNo());
        ed_amount.setText(policyBean.getAmount() + "");
        ed_premium.setText(policyBean.getPremium() + "");
        if (policyBean.getPayment() == 1) {
            radio_payment.check(R.id.radio_pay_year);
        } else if (policyBean.getPayment() == 2) {
            radio_payment.check(R.id.radio_pay_month);
        } else if (policyBean.getPayment() == 3) {
            radio_payment.check(R.id.radio_pay_once);
        }
        // Called directly besides the radio check, so payment and the period row are right whether
        // or not the group's change listener is attached yet; a value other than 1, 2 or 3 checks
        // no button but is still stored.
        setPayment(policyBean.getPayment());
        // Payment 3 has no term to show, so the box is left blank.
        if (policyBean.getPayment() != 3) {
            ed_payment_period.setText(policyBean.getPaymentPeriod() + "");
        }
        if ("y".equals(policyBean.getEnsureUnit())) {
            radio_ensure.check(R.id.radio_ensure_year);
        } else if ("m".equals(policyBean.getEnsureUnit())) {
            radio_ensure.check(R.id.radio_ensure_month);
        } else if ("d".equals(policyBean.getEnsureUnit())) {
            radio_ensure.check(R.id.radio_ensure_day);
        } else if ("a".equals(policyBean.getEnsureUnit())) {
            radio_ensure.check(R.id.radio_ensure_age);
        } else if ("z".equals(policyBean.getEnsureUnit())) {
            radio_ensure.check(R.id.radio_ensure_life);
        }
        // Set directly for the same reason as setPayment above; an unknown or null unit checks no
        // button, and null makes check ask for a choice.
        setEnsureUnit(policyBean.getEnsureUnit());
        if (!"z".equals(policyBean.getEnsureUnit())) {
            ed_ensure_period.setText(policyBean.getEnsurePeriod() + "");
        }
        txt_effective_date.setText(policyBean.getEffectiveDate());
        // Only 1 turns the switch on; any other value leaves it off.
        switch_remind.setChecked(policyBean.getRemind() == 1);
    }

    @Override
    protected void initListener() {
        typeAdapter.setmOnItemClickListener(new ItemPolicyTypeAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(String type) {
                // The grid passes the type's code as a string; Integer.parseInt throws
                // NumberFormatException if it is not a number.
                policyType = Integer.parseInt(type);
            }
        });
        memberAdapter.setmOnItemClickListener(new RightMenuAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes listFamily, the same list the drawer adapter shows.
                customerMemberId = listFamily.get(position).getCustomerMemberId();
                txt_member.setText(listFamily.get(position).getCustomerMemberName());
                drawer_layout.closeDrawer(GravityCompat.END);
            }
        });
        re_member.setOnClickListener(v -> {
            KeyBoardUtil.hideInputForce(this);
            drawer_layout.openDrawer(GravityCompat.END);
        });
        txt_add_family.setOnClickListener(v -> {
            // The member added there comes back as an AddFamilyEvent marked isAddPolicy.
            ARouter.getInstance().build("/main/mine/add_family").withBoolean("isAddPolicy", true).navigation();
        });
        re_company.setOnClickListener(v -> {
            // The insurer picked there comes back as a SortModel event.
            startActivity(new Intent(this, ChooseCompanyActivity.class));
        });
        re_effective_date.setOnClickListener(v -> {
            KeyBoardUtil.hideInputForce(this);
            setEffectiveDate();
        });
        radio_payment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id other than the three buttons, such as -1 when the group is cleared, leaves
                // payment unchanged.
                if (checkedId == R.id.radio_pay_year) {
                    setPayment(1);
                } else if (checkedId == R.id.radio_pay_month) {
                    setPayment(2);
                } else if (checkedId == R.id.radio_pay_once) {
                    setPayment(3);
                }
            }
        });
        radio_ensure.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_ensure_year) {
                    setEnsureUnit("y");
                } else if (checkedId == R.id.radio_ensure_month) {
                    setEnsureUnit("m");
                } else if (checkedId == R.id.radio_ensure_day) {
                    setEnsureUnit("d");
                } else if (checkedId == R.id.radio_ensure_age) {
                    setEnsureUnit("a");
                } else if (checkedId == R.id.radio_ensure_life) {
                    setEnsureUnit("z");
                }
            }
        });
        txt_submit.setOnClickListener(v -> {
            // check shows a toast for the first missing item and returns false, so nothing is sent
            // until every required field passes.
            if (check()) {
                submit();
            }
        });
    }

    /**
     * A single premium (趸缴) has no payment term, so its row is hidden; otherwise the term is
     * counted in years or months.
     */
    private void setPayment(int payment) {
        this.payment = payment;
        lay_payment_period.setVisibility(payment == 3 ? View.GONE : View.VISIBLE);
        // Both 1 and 3 give 年; with 3 the label is hidden along with its row.
        txt_payment_unit.setText(payment == 2 ? "月" : "年");
    }

    /**
     * 终身 has no period, so its row is hidden; "a" is an age the cover lasts until.
     */
    private void setEnsureUnit(String ensureUnit) {
        this.ensureUnit = ensureUnit;
        lay_ensure_period.setVisibility("z".equals(ensureUnit) ? View.GONE : View.VISIBLE);
        if ("m".equals(ensureUnit)) {
            txt_ensure_unit.setText("月");
        } else if ("d".equals(ensureUnit)) {
            txt_ensure_unit.setText("天");
        } else if ("a".equals(ensureUnit)) {
            txt_ensure_unit.setText("岁");
        } else {
            // "y", "z" and a null unit all fall through to 年; with "z" the row is hidden anyway.
            txt_ensure_unit.setText("年");
        }
    }

    private void setEffectiveDate() {
        // One pattern both parses the date already shown and formats the picked one, so the text
        // round-trips through the picker.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar selectedDate = Calendar.getInstance();
        // With no text the picker starts on today; text that fails to parse is logged and also
        // leaves today.
        if (TextUtil.isString(txt_effective_date.getText().toString().trim())) {
            try {
                selectedDate.setTime(sdf.parse(txt_effective_date.getText().toString().trim()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                txt_effective_date.setText(sdf.format(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDate(selectedDate)
                .setSubmitColor(getResources().getColor(R.color.c_green))
                .setCancelColor(getResources().getColor(R.color.c_green))
                .setTextColorCenter(getResources().getColor(R.color.c_green))
                .setTitleBgColor(getResources().getColor(R.color.c_white))
                .isCenterLabel(false)
                .setLabel("", "", "", "", "", "")
                .build();
        pvTime.show();
    }

    /**
     * 校验必填项：保险单号和续保提醒可不填
     */
    private boolean check() {
        // The checks run in screen order and stop at the first failure, so only one toast appears
        // per tap.
        if (customerMemberId == null) {
            showToast("请选择被保险人");
            return false;
        }
        if (policyType == null) {
            showToast("请选择保险类型");
            return false;
        }
        if (policyCompanyId == null) {
            showToast("请选择保险公司");
            return false;
        }
        // Text fields are only tested for being blank after trimming; whether they hold digits is
        // not checked here.
        if (ed_product_name.getText().toString().trim().length() == 0) {
            showToast("请输入产品名称");
            return false;
        }
        if (ed_amount.getText().toString().trim().length() == 0) {
            showToast("请输入保障金额");
            return false;
        }
        if (ed_premium.getText().toString().trim().length() == 0) {
            showToast("请输入保费金额");
            return false;
        }
        if (payment == 0) {
            showToast("请选择缴费方式");
            return false;
        }
        // The term is required only when the payment is not 3, matching the hidden row.
        if (payment != 3 && ed_payment_period.getText().toString().trim().length() == 0) {
            showToast("请输入缴费期限");
            return false;
        }
        if (ensureUnit == null) {
            showToast("请选择保障期限");
            return false;
        }
        // Likewise the period is required for every unit except "z".
        if (!"z".equals(ensureUnit) && ed_ensure_period.getText().toString().trim().length() == 0) {
            showToast("请输入保障期限");
            return false;
        }
        if (txt_effective_date.getText().toString().trim().length() == 0) {
            showToast("请选择生效日期");
            return false;
        }
        return true;
    }

    private void submit() {
        // submit relies on check having passed; Integer.valueOf below still throws
        // NumberFormatException if a numeric box holds non-digits or a number beyond int range.
        PolicyForm form = new PolicyForm();
        form.setCustomerMemberId(customerMemberId);
        form.setPolicyType(policyType);
        form.setPolicyCompanyId(policyCompanyId);
        form.setCompanyName(companyName);
        form.setProductName(ed_product_name.getText().toString().trim());
        // Sent even when empty, so clearing the number on an edit clears it on the server.
        form.setPolicyNo(ed_policy_no.getText().toString().trim());
        form.setAmount(Integer.valueOf(ed_amount.getText().toString().trim()));
        form.setPremium(Integer.valueOf(ed_premium.getText().toString().trim()));
        form.setPayment(payment);
        // For payment 3 paymentPeriod stays null in the form, so a term typed before switching is
        // not sent.
        if (payment != 3) {
            form.setPaymentPeriod(Integer.valueOf(ed_payment_period.getText().toString().trim()));
        }
        form.setEnsureUnit(ensureUnit);
        // Same for "z": ensurePeriod stays null even if the hidden box still holds text.
        if (!"z".equals(ensureUnit)) {
            form.setEnsurePeriod(Integer.valueOf(ed_ensure_period.getText().toString().trim()));
        }
        form.setEffectiveDate(txt_effective_date.getText().toString().trim());
        // The switch becomes 1 or 0, the values setDataView reads back.
        form.setRemind(switch_remind.isChecked() ? 1 : 0);
        // A policy passed in selects updatePolicy and carries its id; otherwise addPolicy is
        // called and policyId stays null.
        if (policyBean != null) {
            form.setPolicyId(policyBean.getPolicyId());
            mPresenter.updatePolicy(form);
        } else {
            mPresenter.addPolicy(form);
        }
    }

    /**
     * The insurer chosen in ChooseCompanyActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseCompany(SortModel model) {
        // Both id and name come from the chosen SortModel and replace any earlier pick, including
        // the edited policy's insurer.
        policyCompanyId = model.getId();
        companyName = model.getName();
        txt_company.setText(companyName);
    }

    /**
     * A member added from this screen's member list; the list is loaded again to show it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFamilySuccess(AddFamilyEvent event) {
        // Events whose isAddPolicy is false are ignored, so members added from other screens do
        // not reload this list.
        if (event.isAddPolicy()) {
            familyListPresenter.getFamilyList(1);
        }
    }

    @Override
    public void getFamilyListSuccess(List<FamilyBean> list) {
        // Cleared and refilled in place; a null list leaves it empty, and setShowNull gets true
        // exactly when the list is empty.
        listFamily.clear();
        if (list != null) {
            listFamily.addAll(list);
        }
        memberAdapter.setShowNull(listFamily.size() == 0);
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPolicyTypeListSuccess(List<PolicyTypeBean> policyTypeBeans) {
        typeList.clear();
        if (policyTypeBeans != null) {
            typeList.addAll(policyTypeBeans);
        }
        // When editing, the policy's own type starts out chosen.
        for (PolicyTypeBean bean : typeList) {
            // Marks each type whose codeName equals policyType as text, e.g. policyType 3 checks
            // the type with codeName "3"; with no type chosen none is marked.
            bean.setCheck(policyType != null && bean.getCodeName().equals(policyType + ""));
        }
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    public void addPolicySuccess(Object data) {
        // Add and update post the same event type, built with no arguments, before the screen
        // closes.
        EventBus.getDefault().post(new AddPolicyEvent());
        finish();
    }

    @Override
    public void updatePolicySuccess(Object data) {
        EventBus.getDefault().post(new AddPolicyEvent());
        finish();
    }

    @Override
    public void onFailure(String msg) {
        // Presenter failures only show the message; the form keeps its contents for another try.
        showToast(msg);
    }
}
