/*
 * Shows a company picker that the user can search and jump through by letter. The presenter's
 * grouped company map is flattened into SortModel rows, sorted with PinyinComparator, and shown in
 * a RecyclerView with per-letter section titles and a SideBar letter index. Typing in the
 * SearchView rebuilds the rows from companyList, keeps the ones that match, and sorts them back
 * into the same mDateList that the adapter and decoration hold. Scrolling sends the first visible
 * row's letter to the SideBar, and touching a SideBar letter jumps to that section. Tapping a row
 * posts its SortModel on the default EventBus and closes the screen.
 */
package com.obvazo.mainlib.project.policy_management.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.util.TextUtil;
import com.obvazo.baselib.weight.SideBar;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.CompanyBean;
import com.obvazo.mainlib.project.policy_management.contract.ChooseCompanyContract;
import com.obvazo.mainlib.project.policy_management.presenter.ChooseCompanyPresenter;
import com.obvazo.mainlib.weight.my_view.SearchView;
import com.obvazo.mainlib.weight.sort.PinyinComparator;
import com.obvazo.mainlib.weight.sort.PinyinUtils;
import com.obvazo.mainlib.weight.sort.SortAdapter;
import com.obvazo.mainlib.weight.sort.SortModel;
import com.obvazo.mainlib.weight.sort.TitleItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChooseCompanyActivity extends BaseActivity<ChooseCompanyPresenter> implements ChooseCompanyContract.View {
    private SearchView searchView;
    private RecyclerView recycle;
    private SortAdapter mAdapter;
    private SideBar sideBar;
    private TextView txt_toast;
    private List<CompanyBean> companyList;
    private List<String> letters;
    /**
     * A value of -1 means no scroll state has been reported since the last idle reset. onScrolled
     * updates the SideBar only while this holds a real RecyclerView scroll state.
     */
    private int mScrollState = -1;

    /**
     * The one list shared by mAdapter and mDecoration. It stays null until the first company load,
     * and filterData changes it in place (clear, then addAll) so both always see the current rows.
     */
    private List<SortModel> mDateList;
    private TitleItemDecoration mDecoration;
    private PinyinComparator mComparator;
    private LinearLayoutManager manager;

    @Override
    protected ChooseCompanyPresenter getPresenter() {
        return new ChooseCompanyPresenter(this);
    }

    @Override
    public String getTitleLabel() {
        return null;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_choose_company_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        searchView = findViewById(R.id.search_view);
        recycle = findViewById(R.id.recycle);
        sideBar = findViewById(R.id.sideBar);
        txt_toast = findViewById(R.id.txt_toast);
    }

    @Override
    protected void initData() {
        companyList = new ArrayList<>();
        letters = new ArrayList<>();
        mComparator = new PinyinComparator();
        // mAdapter and manager do not exist yet at this point. They are created in setData once
        // getCompanyListSuccess arrives.
        mPresenter.getCompanyList();
        sideBar.setTextView(txt_toast);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            //实现字母索引变化的接口
            public void onTouchingLetterChanged(String s) {
                // A result of -1 leaves the list where it is. Otherwise the section's first row is
                // scrolled to the very top, at offset 0.
                int position = mAdapter.getPositionForSection(s.charAt(0));// 该字母首次出现的位置
                if (position != -1) {
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        searchView.getImgBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchView.getEdiText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke filters again from the full companyList, so deleting text widens
                // the results again.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mScrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Skips the update when no scroll state is pending, before any data has loaded, or
                // while the filtered list is empty.
                if (mScrollState == -1 || mDateList == null || mDateList.size() <= 0) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int firstVisibleItem = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItem = ((LinearLayoutManager) layoutManager)
                            .findFirstVisibleItemPosition();
                }
                // The SideBar highlight follows the group letter of the topmost visible row.
                sideBar.onitemScrollUpdateText(mDateList.get(firstVisibleItem).getLetters());
                if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once the idle state has been handled, the flag goes back to -1, so later
                    // onScrolled calls without a new state change leave the SideBar alone.
                    mScrollState = -1;
                }

            }
        });

    }

    /**
     * Builds a new SortModel for each CompanyBean, carrying its name, its policy company id and a
     * group letter. The bean's type becomes the letter when TextUtil.isString accepts it,
     * otherwise '#'. A fresh list is built on every call.
     */
    private List<SortModel> filledData(List<CompanyBean> data) {
        List<SortModel> mSortList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(data.get(i).getCompanyName());//设置名称
            sortModel.setId(data.get(i).getPolicyCompanyId());
            if (TextUtil.isString(data.get(i).getType())) {
                sortModel.setLetters(data.get(i).getType()); //设置字母
            } else {
                sortModel.setLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;
    }

    //根据输入框的值实时查询数据
    private void filterData(String filterStr) {
        if (mDateList == null) {// 列表尚未加载
            return;
        }
        List<SortModel> filterList = new ArrayList<>();
        // An empty search box restores every company.
        if (TextUtils.isEmpty(filterStr)) {
            filterList = filledData(companyList);
        } else {
            filterList.clear();
            for (SortModel sortModel : filledData(companyList)) {
                String name = sortModel.getName();
                // A row matches if its name contains the typed text, or if its first-spell string
                // starts with the text as-is, lowercased or uppercased. For example, typing "zg"
                // matches a row whose first-spell string is "ZGRS", because its lowercase form
                // "zgrs" starts with "zg".
                if (name.indexOf(filterStr.toString()) != -1 ||
                        PinyinUtils.getFirstSpell(name).startsWith(filterStr.toString())
                        || PinyinUtils.getFirstSpell(name).toLowerCase()
                        .startsWith(filterStr.toString())
                        || PinyinUtils.getFirstSpell(name).toUpperCase()
                        .startsWith(filterStr.toString())
                ) {
                    filterList.add(sortModel);
                }
            }
        }
        //排序
        Collections.sort(filterList, mComparator);
        // Updating the shared list in place, instead of assigning a new one, keeps mAdapter and
        // mDecoration pointing at the rows shown.
        mDateList.clear();
        mDateList.addAll(filterList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCompanyListSuccess(Map<String, List<CompanyBean>> map) {
        getList(map);
    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    /**
     * Each map key is a group letter. All of its companies are appended to companyList, and the
     * key (or '#' when TextUtil.isString rejects it) is added to the SideBar letters.
     */
    private void getList(Map<String, List<CompanyBean>> map) {
        for (Map.Entry<String, List<CompanyBean>> entry : map.entrySet()) {
            companyList.addAll(entry.getValue());
            if (TextUtil.isString(entry.getKey())) {
                letters.add(entry.getKey());
            } else {
                letters.add("#");
            }

        }
        // setData sorts the rows itself. The letters are sorted separately in natural String
        // order, so for example '#' (char 35) comes before 'A' (char 65).
        setData();
        Collections.sort(letters);
        sideBar.setLetters(letters);
    }

    /**
     * Creates the rows, layout manager, adapter and section decoration. manager and mAdapter are
     * first assigned here, and only after that can the SideBar and filter callbacks use them.
     */
    private void setData() {
        //---------------------按汉字分组这里写的是关键-----------------------
        mDateList = filledData(companyList);
        // Sorting before the adapter and decoration receive the list puts rows with the same
        // letter next to each other, ready for the section titles.
        Collections.sort(mDateList, mComparator);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);//设置垂直
        //设置内容
        recycle.setLayoutManager(manager);
        //给内容设置适配器
        mAdapter = new SortAdapter(this, mDateList);
        recycle.setAdapter(mAdapter);
        //设置每组的title
        mDecoration = new TitleItemDecoration(this, mDateList);
        recycle.addItemDecoration(mDecoration);
        mAdapter.setOnItemClickListener(new SortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SortModel data) {
                // The chosen SortModel, with its name, id and letter, is the result that EventBus
                // subscribers receive.
                EventBus.getDefault().post(data);
                finish();
            }
        });
    }
}
