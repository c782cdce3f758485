/*
 * Shows a paged list of orders whose server status is chosen from the "mode" argument, inside a
 * SmartRefreshLayout. initView finds the views, and initData maps the mode to a status and builds
 * the adapter over mList. initListener sends pull-to-refresh to page 1 and load-more to the next
 * page, and lazyLoad starts the first load. OrderPresenter answers through getOrderSuccess or
 * onFailure, which edit mList in place and then close the matching refresh or load-more state. The
 * request and both callbacks share pageNum, so it must still name the requested page when the
 * answer arrives.
 */
package com.obvazo.mainlib.project.order;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obvazo.baselib.base.baseActivity.BaseFragment;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.OrderBean;
import com.obvazo.mainlib.bean.OrderListBean;
import com.obvazo.mainlib.project.order.adapter.OrderListAdapter;
import com.obvazo.mainlib.project.order.contract.OrderContract;
import com.obvazo.mainlib.project.order.presenter.OrderPresenter;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment<OrderPresenter>
        implements OrderContract.View {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * The adapter is built over this same list, so rows appear only by editing it in place and
     * then notifying the adapter.
     */
    private List<OrderBean> mList = new ArrayList<>();
    /**
     * One-based page last requested; 1 marks a refresh, which decides whether results replace or
     * extend mList and which finish call runs.
     */
    private int pageNum=1;
    private int pageSize=10;
    private int orderStatus;
    /**
     * Set once the tips header is added, so later pages and refreshes do not stack another header.
     */
    private boolean isAdd=false;
    private int mode;

    public OrderListFragment() {
    }

    /** The mode is kept in the arguments, so a fragment the system re-creates reads it back. */
    public OrderListFragment(int mode){
        Bundle arguments = new Bundle();
        arguments.putInt("mode", mode);
        setArguments(arguments);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.list_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View viewRoot) {
        recyclerView = viewRoot.findViewById(R.id.recycle);
        refreshLayout = viewRoot.findViewById(R.id.refresh_layout);
    }


    @Override
    protected OrderPresenter getPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    protected void initData() {



        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.drawable_shape_divider));

        // map the page mode to the order status requested from the server
        mode = getArguments().getInt("mode");
        // A mode outside 8 to 11 skips fillOrderList, leaving no adapter and orderStatus at 0.
        switch (mode){
            case 8:
                fillOrderList(1);

                break;
            case 9:
                fillOrderList(2);

                break;
            case 10:
                fillOrderList(6);

                break;
            case 11:
                fillOrderList(5);

                break;

        }
    }


    /**
     * Builds the adapter over mList and adds the divider. Adds a click handler that opens the
     * order detail route with that row's orderId, then records the status that getData later
     * sends.
     */
    private void fillOrderList(int orderStatus) {
        orderListAdapter = new OrderListAdapter(mList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(orderListAdapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.drawable_shape_divider));
        recyclerView.addItemDecoration(itemDecoration);
        orderListAdapter.setOnItemClickListener((adapter, view, i) -> {
            OrderBean orderBean = mList.get(i);
            ARouter.getInstance().build("/main/mine/my_order_detail").withString("orderId", orderBean.getOrderId()).navigation();
        });
        this.orderStatus = orderStatus;
    }

    OrderListAdapter orderListAdapter;

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and rolled back in onFailure.
                pageNum++;
                getData();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // autoRefresh fires the OnRefreshListener set in initListener, so the first load also goes
        // through pageNum = 1.
        refreshLayout.autoRefresh();
    }

    /**
     * Sends the current status, page and size; the reply comes back through getOrderSuccess or
     * onFailure.
     */
    private void getData() {
        getPresenter().getOrder(orderStatus, pageNum, pageSize);
    }


    @Override
    public void getOrderSuccess(OrderListBean orderListBean) {
        // On page 1 the old rows go first, so a refresh replaces the list instead of appending to
        // it.
        if (pageNum == 1 && mList.size() > 0) {
            mList.clear();
        }
        mList.addAll(orderListBean.getList());
        setLayout(orderListBean);
    }


    @Override
    public void onFailure(String msg) {
        showToast(msg);
        // A failed load-more undoes the increment from onLoadMore: if page 3 fails, pageNum
        // returns to 2 and the next load-more asks for page 3 again.
        if (pageNum == 1) {
            refreshLayout.finishRefresh();
        } else {
            pageNum--;
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Chooses the empty view or the header and turns load-more on or off against the total page
     * count. Then it notifies the adapter and stops whichever refresh or load-more animation
     * started the request.
     */
    private void setLayout(OrderListBean orderListBean) {
        if (mList.size() == 0) {
            orderListAdapter.setEmptyView(R.layout.no_date_layout);
        } else {

            if(!isAdd) {
                orderListAdapter.addHeaderView(View.inflate(getActivity(), R.layout.tips_layout1, null));
                isAdd=true;
            }
            // Load-more stops on the last page: with getPages() at 3, page 3 disables it while
            // pages 1 and 2 keep it on.
            if (pageNum == orderListBean.getPages()) {
                refreshLayout.setEnableLoadMore(false);

            } else {
                refreshLayout.setEnableLoadMore(true);
            }
        }

        // A refresh may have replaced every row, so the whole set is redrawn.
        if (pageNum == 1) {
            orderListAdapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();

        } else {
            // The appended block starts after the header and the earlier rows: with 20 rows after
            // adding 10, the range begins at 11 and covers 10 rows.
            orderListAdapter.notifyItemRangeInserted(mList.size() - orderListBean.getList().size() + orderListAdapter.getHeaderLayoutCount(), orderListBean.getList().size());
            refreshLayout.finishLoadMore();

        }
    }


}
