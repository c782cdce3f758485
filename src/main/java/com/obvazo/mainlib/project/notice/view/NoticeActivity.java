/*
 * Pages through notices with NoticePresenter, where each pull-to-refresh fetches the next page
 * instead of reloading. pageNum is shared by three steps: the refresh listener raises it,
 * getNoticeListSuccess uses it to choose between appending page 1 and putting later pages in
 * front, and onFailure lowers it again. Each page is reversed before it is stored.
 */
package com.obvazo.mainlib.project.notice.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.NoticeBean;
import com.obvazo.mainlib.project.notice.contract.NoticeContract;
import com.obvazo.mainlib.project.notice.presenter.NoticePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/main/home/notice")
public class NoticeActivity extends BaseActivity<NoticePresenter> implements NoticeContract.View{
    private int pageNum = 1;
    private int pageSize = 10;
    private List<NoticeBean.ListBean> dataList;
    private RecyclerView recyclerView;
    private NoticeAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected NoticePresenter getPresenter() {
        return new NoticePresenter(this);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.list_title_layout;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycle);
        // Load-more is off, so the pull-down refresh is the only way further pages are requested.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoticeAdapter(dataList);
        recyclerView.setAdapter(adapter);
        getData();
    }

    private void getData(){
        mPresenter.getNoticeList(pageNum, pageSize);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Each refresh asks for the following page; pageNum is never reset, and only a
                // failed request takes it back.
                pageNum++;
                getData();
            }
        });
    }

    /**
     * Runs after dataList has been updated; list is used only for its size, e.g. a later page of 4
     * items gives notifyItemRangeInserted(0, 4). An empty dataList gets the empty view instead,
     * and every path ends with finishRefresh to stop the spinner.
     */
    public void setLayout(List<NoticeBean.ListBean> list) {
        if (dataList.size() == 0) {
            View top_view = View.inflate(this, R.layout.no_date_layout, null);
            TextView txt_content = top_view.findViewById(R.id.txt_content);
            ImageView img= top_view.findViewById(R.id.img);
            txt_content.setText("暂无通知");
            img.setImageResource(R.mipmap.nonews_img);
            adapter.setEmptyView(top_view);
        } else {
            if (pageNum == 1) {
                adapter.notifyDataSetChanged();
                // On the first page the list jumps to its last row, e.g. 10 items scroll to
                // position 9.
                recyclerView.scrollToPosition(dataList.size() - 1);
            } else {
                adapter.notifyItemRangeInserted(0, list.size());
            }
        }
        refreshLayout.finishRefresh();
    }


    @Override
    public void getNoticeListSuccess(NoticeBean noticeBean) {
        // Reverses the bean's own list in place; setLayout later receives this same reversed list.
        Collections.reverse(noticeBean.getList());
        if (pageNum == 1) {
            dataList.addAll(noticeBean.getList());
        } else {
            // Later pages go to index 0 in their reversed order: if page 1 came as A,B,C and page
            // 2 as D,E, the list ends up E,D,C,B,A.
            dataList.addAll(0, noticeBean.getList());
        }
        setLayout(noticeBean.getList());
    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
        // The page that failed is asked for again on the next refresh.
        pageNum--;
        refreshLayout.finishRefresh();
    }

    @Override
    protected boolean IsTitle() {
        return true;
    }

    @Override
    public String getTitleLabel() {
        return "我的通知";
    }
}
