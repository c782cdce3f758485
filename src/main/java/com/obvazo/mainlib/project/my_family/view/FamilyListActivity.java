/*
 * Lists the user's family members in a recycler view. The members are fetched through the shared
 * family-list presenter, and the adapter shares one list instance with the activity. Each
 * successful fetch refills that list in place and switches the adapter's empty state on or off.
 * The add button opens an info-input dialog when the list is empty and the add-member route
 * otherwise. An add-family event triggers a fresh fetch.
 */
package com.obvazo.mainlib.project.my_family.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.FamilyBean;
import com.obvazo.mainlib.event.AddFamilyEvent;
import com.obvazo.mainlib.project.my_family.view.adapter.FamilyListAdapter;
import com.obvazo.mainlib.util.DialogUtils;
import com.obvazo.mainlib.util.public_api.FamilyListPresenter;
import com.obvazo.mainlib.util.public_api.contract.FamilyListContract;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/mine/family_list")
public class FamilyListActivity extends BaseActivity<FamilyListPresenter> implements FamilyListContract.View {


    private RecyclerView recyclerView;
    private FamilyListAdapter adapter;
    /**
     * Handed to the adapter in initData and afterwards only changed in place, never reassigned, so
     * the adapter always sees the current members.
     */
    private List<FamilyBean> list;
    private TextView txt_add;

    @Override
    protected FamilyListPresenter getPresenter() {
        return new FamilyListPresenter(this);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_family_list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recycle);
        txt_add = findViewById(R.id.txt_add);
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        // getFamilyListSuccess uses the adapter, so the result must arrive after the adapter is
        // created and attached below.
        mPresenter.getFamilyList(1);
        adapter = new FamilyListAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        txt_add.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The list is also empty before the first fetch returns, so a tap that early takes
                // the dialog branch.
                if (list.size() == 0) {
                    new DialogUtils().showInputMyInfoDialog(FamilyListActivity.this);
                } else {
                    ARouter.getInstance().build("/main/mine/add_family").navigation();
                }
            }
        });
    }


    @Override
    public String getTitleLabel() {
        return "家庭成员";
    }


    @Override
    public void getFamilyListSuccess(List<FamilyBean> familyList) {
        // Clearing in place rather than replacing the list keeps the adapter bound to the same
        // instance.
        if (list.size() > 0) {
            list.clear();
        }

        // A null result is treated like an empty one: the list stays cleared and the empty state
        // is shown.
        if (familyList != null) {
            list.addAll(familyList);
        }

        if (list.size() == 0) {
            adapter.setShowNull(true);
        } else {
            adapter.setShowNull(false);
        }

        // A full refresh is used because the whole content may have changed, not just single rows.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    @Override
    protected boolean useEventBus() {
        // Opting in to the event bus is what lets addFamilySuccess below receive events.
        return true;
    }

    @Override
    protected boolean IsTitle() {
        return true;
    }


    /**
     * The event's contents are not read; any add-family event reloads the list with the same
     * argument as the first fetch, on the main thread, because the result updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addFamilySuccess(AddFamilyEvent event){
        mPresenter.getFamilyList(1);
    }
}
