/*
 * Collects feedback text and up to four photos, then submits them. The photo picker's result
 * arrives in onActivityResult and is appended to photoList, which is the same list ItemPicAdapter
 * shows and edits. On submit, empty text is rejected. With no photos, the form is sent at once.
 * Otherwise the photos are uploaded first, and upSuccess sends the form with the returned
 * addresses. Success shows a toast and closes the screen; failure shows the message.
 */
package com.obvazo.mainlib.project.feedback.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvazo.baselib.base.baseActivity.BaseActivity;
import com.obvazo.baselib.bean.FileBean;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.PictureUtils;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.form.FeedBackForm;
import com.obvazo.mainlib.project.feedback.contract.FeedBackContract;
import com.obvazo.mainlib.project.feedback.presenter.FeedBackPresenter;
import com.obvazo.mainlib.util.public_api.UploadImgPresenter;
import com.obvazo.mainlib.util.public_api.contract.UploadImgContract;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/mine/feed_back")
public class FeedBackActivity extends BaseActivity<FeedBackPresenter> implements
        UploadImgContract.View, FeedBackContract.View {
    private static final int REQUEST_CODE =100;//反馈页面
    private static final int MAX_IMG_NUM =4;//最多图片数

    private RecyclerView recycle;
    private EditText ed_content;
    private TextView txt_num;
    private TextView txt_submit;

    private ItemPicAdapter adapter;
    private List<FileBean> photoList;
    /**
     * Set only by upSuccess; until then it holds null.
     */
    private String[] picList;//获取的图片地址数组
    private UploadImgPresenter uploadImgPresenter;

    @Override
    protected FeedBackPresenter getPresenter() {
        // Passing this makes the presenter report its results to this activity's
        // FeedBackContract.View methods.
        return new FeedBackPresenter(this);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_feed_back_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recycle = findViewById(R.id.recycle);
        ed_content = findViewById(R.id.ed_content);
        txt_num = findViewById(R.id.txt_num);
        txt_submit = findViewById(R.id.txt_submit);
        // The upload presenter also gets this activity as its view, which is how upSuccess is
        // reached.
        uploadImgPresenter =new UploadImgPresenter(this);
    }

    @Override
    protected void initData() {
        photoList = new ArrayList<>();
        // The adapter holds this same list instance, so deletions made in the adapter show up here
        // too.
        adapter = new ItemPicAdapter(FeedBackActivity.this, photoList);
        // Photos are laid out three to a row, so four photos plus the add cell fill two rows.
        GridLayoutManager gridLayouitMagr = new GridLayoutManager(FeedBackActivity.this, 3, GridLayoutManager.VERTICAL, false);
        recycle.setLayoutManager(gridLayouitMagr);
        recycle.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        txt_submit.setOnClickListener(new OnNoDoubleClickListener() {//提交意见反馈
            @Override
            public void onNoDoubleClick(View v) {
                // Text that is only whitespace counts as empty, so the request is never sent
                // without real content.
                if (ed_content.getText().toString().trim().length() == 0) {
                    showToast("请输入你遇到的问题或建议");
                    return;
                }
                if(photoList.size()==0){
                    // With no photos attached, the form goes out directly, carrying picList as it
                    // currently stands.
                    mPresenter.addFeedBack(new FeedBackForm(ed_content.getText().toString().trim(),picList));
                }else{
                    // With photos attached, submission waits for the upload; the form is sent from
                    // upSuccess.
                    uploadImgPresenter.upImageView(photoList,"feedback");
                }
            }
        });


        adapter.setmOnItemClickListener(new ItemPicAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(int n) {

            }
            @Override
            public void onAddImg() {
                 PictureUtils pictureUtils =new PictureUtils();
                 // The remaining room is four minus the current count, for example 3 when one
                 // photo is already chosen. REQUEST_CODE lets onActivityResult recognise the
                 // reply.
                 pictureUtils.choosePic(MAX_IMG_NUM-photoList.size(),FeedBackActivity.this,REQUEST_CODE);
            }
        });

        ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the full current length against 500, for example "12/500"
                // after twelve characters.
                txt_num.setText(s.length()+"/500");
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or with no data, are ignored.
        if(requestCode==REQUEST_CODE&&data!=null){
            List<String> stringList= data.getStringArrayListExtra("select_result");
            for(int i=0;i<stringList.size();i++){
                FileBean bean=new FileBean();
                bean.setPath(stringList.get(i));
                // Each selected path is wrapped as a FileBean and always tagged with the "jpg"
                // suffix.
                bean.setPhotoSuffix("jpg");
                photoList.add(bean);
            }

            // The add cell is hidden only when the count is exactly four; the adapter brings it
            // back when a photo is deleted.
            if(photoList.size()==MAX_IMG_NUM){
                adapter.setIsAdd(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean IsTitle() {
        return true;
    }

    @Override
    public String getTitleLabel() {
        return "意见反馈";
    }

    @Override
    public void addFeedBackSuccess(Object o) {
        showToast("提交成功");
        finish();
    }

    @Override
    public void onFailure(String msg) {
        showToast(msg);
    }

    //图片上传成功后，带上返回的地址提交反馈
    @Override
    public void upSuccess(String path) {
        // The upload reply is a comma-separated address string, for example "a.jpg,b.jpg", which
        // becomes a two-entry array.
        picList=path.split(",");

        mPresenter.addFeedBack(new FeedBackForm(ed_content.getText().toString().trim(),picList));
    }

}
