/*
 * Shows each NewsContentBean as a full-size banner page: onCreateHolder inflates the banner item
 * layout, and onBindView loads the bean's image and sets a click that opens the bean's page in a
 * web view. The banner library holds the data list passed to the constructor and calls these two
 * methods itself, so the adapter keeps only the Context it needs for inflating and image loading.
 */
package com.obvazo.mainlib.project.my_family.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.baselib.base.upload.AliUrlConfig;
import com.obvazo.baselib.listener.OnNoDoubleClickListener;
import com.obvazo.baselib.util.AppJumpUtils;
import com.obvazo.baselib.util.H5UrlConfig;
import com.obvazo.baselib.util.glide.GlideUtils;
import com.obvazo.mainlib.R;
import com.obvazo.mainlib.bean.NewsContentBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 *  广告轮播
 */
public class BannerImageAdapter extends BannerAdapter<NewsContentBean, BannerImageAdapter.BannerViewHolder> {
    private Context context;

    public BannerImageAdapter(List<NewsContentBean> mDatas, Context context) {
        super(mDatas);
        this.context = context;
    }
    class BannerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public BannerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img_banner);
        }
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_layout, parent, false);
        // Replaces the inflated layout params so every page fills its parent in both directions,
        // whatever the item layout declares.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, NewsContentBean data, int position, int size) {
        // 取出图片地址
        GlideUtils.showImage(context, AliUrlConfig.getUrl(data.getImageUrl()),holder.imageView);
        // The listener is set again on each bind, so a recycled holder opens the content id and
        // title of the bean bound now, not of an earlier one.
        holder.imageView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //跳转广告
                AppJumpUtils.toWebView(H5UrlConfig.getFamilyBannerJumpUrl(data.getContentId()), data.getTitle());
            }
        });
    }
}
