/*
 * Screen for adding, editing, viewing or deleting one family member. With a "family_data" bean in
 * the intent, it fills the form from that member, and the member's role and edit flag decide which
 * fields can change. Without a bean, it requests the family list and shows it as a five-column
 * grid so the user can pick a relationship. The fields sex and memberRoleId are shared by the grid
 * click, the radio listener, changeSex and the submit path. Submit validates, then sends an
 * AddFamilyForm to update when an existing member id is known and to add otherwise. Each success
 * posts an AddFamilyEvent and closes the screen.
 */
package com.obvazo.mainlib.project.policy_management.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.TimePickerView;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.KeyBoardUtil;
import com.obvazo.baselib.util.SPUtil;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.baselib.util.glide.GlideUtils;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.FamilyBean;
import com.obvazo.mainlib.event.AddFamilyEvent;
import com.obvazo.mainlib.form.AddFamilyForm;
import com.obvazo.mainlib.project.policy_management.contract.AddFamilyContract;
import com.obvazo.mainlib.project.policy_management.presenter.AddFamilyPresenter;
import com.obvazo.mainlib.project.policy_management.view.adapter.ItemAddFamilyAdapter;
import com.obvazo.mainlib.util.DialogUtils;
import com.obvazo.mainlib.util.public_api.FamilyListPresenter;
import com.obvazo.mainlib.util.public_api.contract.FamilyListContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：家庭树添加家人
 */
@Route(path = "/main/mine/add_family")
public class AddFamilyActivity extends BaseActivity<AddFamilyPresenter> implements AddFamilyContract.View, FamilyListContract.View {
    private TextView txt_delete;
    private TimePickerView pvTime;

    @Override
    public String getTitleLabel() {
        // Reads isMine at the moment the title is requested. For an existing member, setDataView
        // later overwrites the title bar with "查看家人" or "编辑家人".
        return isMine ? "编辑信息" : "添加家人";
    }

    @Override
    protected boolean IsTitle() {
        return true;
    }

    private RecyclerView recyclerView;
    private ItemAddFamilyAdapter addFamilyAdapter;

    private LinearLayout lay_mine;
    private LinearLayout lay_other;
    private RelativeLayout re_birthday;
    private ImageView img_head;
    private TextView txt_name_tips, txt_birthday_tips,txt_sex_tips, txt_birthday, txt_submit;
    private RadioGroup radio_group;
    private RadioButton radio_man, radio_woman;
    private EditText ed_name;
    private TextView txt_role;
    private TextView gender_text;//性别名字
    /**
     * isMine and isAddPolicy are package-private so the injector in the same package can assign
     * them from the intent.
     */
    boolean isMine;
    boolean isAddPolicy;//是否添加保单
    /**
     * This value is sent unchanged as the form's gender. The grid click, the radio listener and
     * the confirm dialog in changeSex all keep it in step with the checked button.
     */
    private int sex = 1;//默认是男 0女1男
    /**
     * 0 means no relationship chosen yet, and check() rejects it when adding someone other than
     * oneself. 1 is the logged-in user. 9 is the only role for which setDataView and the grid
     * click make the gender buttons clickable.
     */
    private int memberRoleId = 0;


    private FamilyBean familyBean;
    private List<FamilyBean> list;

    private FamilyListPresenter familyListPresenter;

    /**
     * Stays 0 unless a bean supplies an id. addFamily only calls update when this is nonzero and a
     * bean is present.
     */
    private int customerMemberId = 0;

    @Override
    protected AddFamilyPresenter getPresenter() {
        return new AddFamilyPresenter(this);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_add_family_layout;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recycle);
        lay_mine = findViewById(R.id.lay_mine);
        lay_other = findViewById(R.id.lay_other);
        re_birthday = findViewById(R.id.re_birthday);
        img_head = findViewById(R.id.img_head);
        txt_name_tips = findViewById(R.id.txt_name_tips);
        txt_birthday_tips = findViewById(R.id.txt_birthday_tips);
        txt_sex_tips = findViewById(R.id.txt_sex_tips);
        ed_name = findViewById(R.id.ed_name);
        txt_birthday = findViewById(R.id.txt_birthday);
        txt_submit = findViewById(R.id.txt_submit);
        txt_role = findViewById(R.id.txt_role);
        txt_delete = findViewById(R.id.txt_delete);
        radio_group = findViewById(R.id.radio_group);
        gender_text = findViewById(R.id.gender_text);
        radio_man = radio_group.findViewById(R.id.radio_man);
        radio_woman = radio_group.findViewById(R.id.radio_woman);
        GlideUtils.showRoundImage(this, R.mipmap.default_head_icon, img_head);

        familyListPresenter = new FamilyListPresenter(this);
        list = new ArrayList<>();

    }

    @Override
    protected void initData() {
        // An absent extra yields null, which selects add mode. In add mode the delete button is
        // hidden and the relationship grid is loaded.
        familyBean = (FamilyBean) getIntent().getSerializableExtra("family_data");
        if (familyBean != null) {
            setDataView();
        } else {
            txt_delete.setVisibility(View.GONE);
            // The birthday picker listener is attached here in add mode, and in setDataView only
            // when the member is editable.
            re_birthday.setOnClickListener(v -> {
                KeyBoardUtil.hideInputForce(this);
                setBrithday();
            });
            // Self mode shows lay_mine with "保存" and leaves gender selectable. Adding another
            // person shows lay_other with "添加" and locks gender until a role-9 relation is picked.
            if (isMine) {
                radio_man.setClickable(true);
                radio_woman.setClickable(true);
                setShowView(View.VISIBLE, View.GONE, "姓名", "生日", "性别", "保存");
            } else {
                radio_man.setClickable(false);
                radio_woman.setClickable(false);
                setShowView(View.GONE, View.VISIBLE, "Ta的姓名", "Ta的生日","Ta的性别", "添加");
            }
            // The result arrives in getFamilyListSuccess, which builds the grid, or in onFailure,
            // which only shows a toast.
            familyListPresenter.getFamilyList(0);
        }

    }

    private void setDataView() {
        setShowView(View.VISIBLE, View.GONE, "姓名", "生日","性别", "保存");
        GlideUtils.showRoundImage(this, familyBean.getUrl(), img_head);
        ed_name.setText(familyBean.getCustomerMemberName());
        txt_birthday.setText(familyBean.getCustomerMemberBirthday());
        txt_role.setText(familyBean.getName());
        this.sex = familyBean.getGender();
        memberRoleId = familyBean.getMemberRoleId();
        customerMemberId = familyBean.getCustomerMemberId();
        if (memberRoleId == 1) {//如果值等于1，是登录者本人，隐藏删除按钮
            // Forcing isMine makes addFamily send role 1 and lets the radio listener swap the
            // default avatar.
            isMine = true;
            txt_delete.setVisibility(View.GONE);
        }
        if (memberRoleId == 9) {//如果是其他可以编辑性别，否则不让改
            radio_man.setClickable(true);
            radio_woman.setClickable(true);
        } else {
            radio_man.setClickable(false);
            radio_woman.setClickable(false);
        }
        // Example: gender 0 with role 9 checks radio_woman and shows the woman default avatar.
        // With any other role, the bean's URL image set above is kept.
        if (familyBean.getGender() == 1) {//0女1男
            radio_man.setChecked(true);
            if (memberRoleId == 9) {
                GlideUtils.showRoundImage(this, R.mipmap.default_head_icon, img_head);
            }
        } else {
            radio_woman.setChecked(true);
            if (memberRoleId == 9) {
                GlideUtils.showRoundImage(this, R.mipmap.default_head_icon_woman, img_head);
            }
        }
        // Edit flag 1 turns the screen read-only: no name input, no birthday picker, no submit or
        // delete, and gender shown as text.
        if(familyBean.getEditFlag() == 1){
            ed_name.setEnabled(false);
            re_birthday.setClickable(false);
            re_birthday.setOnClickListener(null);
            txt_birthday.setCompoundDrawables(null,null,null,null);
            radio_group.setVisibility(View.GONE);
            txt_delete.setVisibility(View.GONE);
            txt_submit.setVisibility(View.GONE);
            gender_text.setVisibility(View.VISIBLE);
            gender_text.setText(familyBean.getGender() == 1 ? "男" : "女");
            mTitlebar.setTitle("查看家人");
        }else{
            mTitlebar.setTitle("编辑家人");
            re_birthday.setOnClickListener(v -> {
                KeyBoardUtil.hideInputForce(this);
                setBrithday();
            });
        }
        // This runs after the edit-flag branch, so even an editable member with a role other than
        // 9 shows gender as fixed text. Tapping that text only shows a refusal toast.
        if(memberRoleId != 9){
            radio_group.setVisibility(View.GONE);
            gender_text.setVisibility(View.VISIBLE);
            gender_text.setText(familyBean.getGender() == 1 ? "男" : "女");
            gender_text.setOnClickListener(v -> {
                showToast("抱歉，不可修改性别");
            });
        }
    }

    //设置状态显示
    private void setShowView(int lMine, int lOther, String name, String birthday, String sex, String txtSUbmit) {
        lay_mine.setVisibility(lMine);
        lay_other.setVisibility(lOther);
        txt_name_tips.setText(name);
        txt_birthday_tips.setText(birthday);
        txt_sex_tips.setText(sex);
        txt_submit.setText(txtSUbmit);
    }

    private void initFamilyList() {
        // Drops the first entry of the received list; the list object itself is modified, so that
        // entry is never offered. An empty list is left as is.
        if (list.size() > 0) {
            list.remove(0);
        }
        addFamilyAdapter = new ItemAddFamilyAdapter(this, list);
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(addFamilyAdapter);
        addFamilyAdapter.setmOnItemClickListener(new ItemAddFamilyAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int selectedPosition) {
                // selectedPosition indexes the list after the removal above, and the adapter was
                // built on that same list object.
                memberRoleId = list.get(selectedPosition).getMemberRoleId();
                // Example: picking an entry with gender 0 checks radio_woman and sets sex to 0,
                // and the buttons stay locked unless that entry's role is 9.
                if (list.get(selectedPosition).getGender() == 1) {//0女1男
                    radio_man.setChecked(true);
                    sex = 1;
                } else {
                    radio_woman.setChecked(true);
                    sex = 0;
                }
                if (memberRoleId == 9) {
                    radio_man.setClickable(true);
                    radio_woman.setClickable(true);
                } else {
                    radio_man.setClickable(false);
                    radio_woman.setClickable(false);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        // Nothing is sent unless check() passes. addFamily then decides between add and update.
        txt_submit.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //保存
                if (check()) {
                    addFamily();
                }
            }
        });
        txt_delete.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new DialogUtils().showTipsDialog(AddFamilyActivity.this,
                        "是是否删除当前家人？", "删除", new DialogUtils.OnOptionClickListener() {
                            @Override
                            public void sure(Object object) {
                                // Delete is only reachable when a bean was passed, because add
                                // mode hides this button, so the id comes from that bean.
                                mPresenter.deleteFamily(customerMemberId);
                            }
                        });
            }
        });
        // Taps on the group area go to changeSex, which shows the change-confirmation dialog or
        // the refusal toast.
        radio_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSex();
            }
        });
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_man) {
                    sex = 1;//男
                    // The default avatar switches with gender only for oneself or when the
                    // relation label reads "其他". Other relations keep their image.
                    if (isMine || "其他".equals(txt_role.getText().toString().trim())) {
                        GlideUtils.showRoundImage(AddFamilyActivity.this, R.mipmap.default_head_icon, img_head);
                    }
                } else if (checkedId == R.id.radio_woman) {
                    sex = 0;//女
                    if (isMine || "其他".equals(txt_role.getText().toString().trim())) {
                        GlideUtils.showRoundImage(AddFamilyActivity.this, R.mipmap.default_head_icon_woman, img_head);
                    }
                }
            }
        });
    }

    /**
     * 校验数据
     */
    private boolean check() {
        //添加家人
        if (!isMine && memberRoleId == 0) {
            showToast("请选择Ta与你的关系");
            return false;
        }
        if (ed_name.getText().toString().trim().length() == 0) {
            showToast("请输入姓名");
            return false;
        }
        if (txt_birthday.getText().toString().trim().length() == 0) {
            showToast("请选择生日");
            return false;
        }
        return true;
    }

    /**
     * 添加家人
     */
    private void addFamily() {
        AddFamilyForm form = new AddFamilyForm();
        // Self always submits role 1, whatever memberRoleId holds.
        if (isMine) {// true 是自己
            form.setMemberRoleId(1);
        } else {
            form.setMemberRoleId(memberRoleId);
        }
        form.setBirthday(txt_birthday.getText().toString().trim());
        form.setName(ed_name.getText().toString().trim());
        form.setGender(sex);
        // Both conditions must hold. For example, a bean whose id is 0 still goes through add.
        if (familyBean != null && customerMemberId != 0) {//如果有修改数据的id,就调更新
            form.setCustomerMemberId(customerMemberId);
            mPresenter.updateFamily(form);
        } else {
            mPresenter.addFamily(form);
        }

    }
    private void setBrithday() {
        // Uses the same pattern as getTime, so a previously chosen date opens the picker on that
        // date. An empty field starts at the fallback date, and a parse failure leaves datetime
        // null, so the picker starts at today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date datetime = null;
        try {
            datetime = sdf.parse(TextUtil.isString(txt_birthday.getText().toString().trim()) ? txt_birthday.getText().toString().trim() : "1990-06-15");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(datetime == null ? new Date() : datetime);

        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                txt_birthday.setText(getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setDate(selectedDate)
                .setSubmitColor(getResources().getColor(R.color.c_green))
                .setCancelColor(getResources().getColor(R.color.c_green))
                .setTextColorCenter(getResources().getColor(R.color.c_green))//设置选中项的颜色

                .setTitleBgColor(getResources().getColor(R.color.c_white))//标题背景颜色

                .isCenterLabel(false) //是否显示标签
                .setLabel("", "", "", "", "", "")
                .build();
        // A new picker is built on every tap and replaces the previous reference in pvTime.
        pvTime.show();
    }
    /**
     * Becomes true once the user confirms the gender-change dialog, after which changeSex no
     * longer shows it for this screen instance.
     */
    private boolean isShowDialogTips=false;
    //选择性别
    private void changeSex(){
        if (familyBean != null) {//如果是更新
            if(isMine){
                if(!isShowDialogTips){
                    // On confirm, the gender flips. For example, sex 1 checks radio_woman and
                    // becomes 0, and both buttons are made clickable.
                    new DialogUtils().updateSexTipsDialog(this, new DialogUtils.OnOptionClickListener() {
                        @Override
                        public void sure(Object object) {
                            if (sex == 1) {//0女1男
                                radio_woman.setChecked(true);
                                sex = 0;
                            } else {
                                radio_man.setChecked(true);
                                sex = 1;
                            }
                            isShowDialogTips = true;
                            radio_man.setClickable(true);
                            radio_woman.setClickable(true);
                        }
                    });
                }
            }else {
                //其他
                if(memberRoleId != 9){
                    // An existing member who is not oneself and whose role is not 9 cannot change
                    // gender.
                    showToast("抱歉，不可修改性别");
                }
            }
        }else {//新增家人
            // Only role 1 (oneself) and role 9 (其他) may change the gender.
            if (memberRoleId != 1 && memberRoleId != 9) {
                showToast("抱歉，不可修改性别");
            }
        }
    }

    private String getTime(Date date) {
        // Produces the "yyyy-MM-dd" text that setBrithday parses back and that addFamily submits
        // as the birthday.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    @Override
    public void addFamilySuccess(Object data) {
        if (isMine) {
            // Saving one's own information records the "isWriteMyInfo" flag in shared preferences.
            SPUtil.putBoolean(this, "isWriteMyInfo", true);
        }
        // Only the add path passes isAddPolicy to the event. The update and delete paths use the
        // no-argument event.
        EventBus.getDefault().post(new AddFamilyEvent(isAddPolicy));
        finish();
    }

    @Override
    public void updateFamilySuccess(Object data) {
        showToast("修改成功");
        EventBus.getDefault().post(new AddFamilyEvent());
        finish();
    }

    @Override
    public void deleteFamilySuccess(Object data) {
        showToast("删除成功");
        EventBus.getDefault().post(new AddFamilyEvent());
        finish();
    }

    @Override
    public void getFamilyListSuccess(List<FamilyBean> list) {
        // A null list leaves the grid unbuilt, so no role can be picked and check() blocks adding
        // another person.
        if (list == null) {
            return;
        }
        // Replaces the empty list created in initView. initFamilyList then trims and shows it.
        this.list = list;
        initFamilyList();
    }

    @Override
    public void onFailure(String msg) {
        // Failures of every request on this screen arrive here and only show the message, so the
        // screen stays open.
        showToast(msg);
    }
}
