/*
 * RecyclerView holder for an empty-state row. The constructor finds the image and text views once,
 * and setView fills them from caller data.
 */
package com.obvazo.mainlib.base.baseAdapter.hoder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvazo.baselib.util.TextUtil;
import com.obvazo.mainlib.R;

/**
 * @describe 空布局
 */

public class NullHodler extends RecyclerView.ViewHolder {

  private TextView txt_content;
  private ImageView img;


  public NullHodler(View itemView) {
    super(itemView);
    img = itemView.findViewById(R.id.img);
    txt_content = itemView.findViewById(R.id.txt_content);
  }

  /**
   * Keeps the current text when TextUtil.isString rejects the string, and keeps the current image
   * when drawable is 0, so the layout's own defaults stay in those cases.
   */
  public void setView(String txt_content,int drawable) {
    if (TextUtil.isString(txt_content)){
      this.txt_content.setText(txt_content);
    }
    if (drawable!=0){
      img.setImageResource(drawable);
    }
  }

}
