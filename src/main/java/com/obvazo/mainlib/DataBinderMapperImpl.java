/*
 * Maps this module's two data-binding layouts to their generated binding classes. getDataBinder
 * turns a layout resource id into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP, checks
 * that the root view's tag is the expected "layout/<name>_0" string, and builds the matching
 * binding. getLayoutId goes the other way, from tag to resource id. convertBrIdToString only knows
 * BR id 0, and collectDependencies returns two library mappers for the data binding runtime to
 * consult as well.
 */
package com.obvazo.mainlib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvazo.mainlib.databinding.ActivityTitleListLayoutBindingImpl;
import com.obvazo.mainlib.databinding.TipsLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is
   * kept to mean a layout not handled here.
   */
  private static final int LAYOUT_ACTIVITYTITLELISTLAYOUT = 1;

  private static final int LAYOUT_TIPSLAYOUT = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_title_list_layout, LAYOUT_ACTIVITYTITLELISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tips_layout, LAYOUT_TIPSLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from another module yields 0, skips the block and ends in null, which tells the caller
    // this mapper has no binding for that id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws. A tag other than the expected string throws
      // IllegalArgumentException rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYTITLELISTLAYOUT: {
          if ("layout/activity_title_list_layout_0".equals(tag)) {
            return new ActivityTitleListLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_title_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TIPSLAYOUT: {
          if ("layout/tips_layout_0".equals(tag)) {
            return new TipsLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tips_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup. For either known layout, this overload
    // only checks that the first view carries a tag, then returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reading into an Integer and testing for null avoids an unboxing NullPointerException, so an
    // unknown tag gives 0, just as a null tag does.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      // Keys are the same tag strings that getDataBinder checks, so a tag passed to getLayoutId
      // maps back to the layout id that getDataBinder accepts for it.
      sKeys.put("layout/activity_title_list_layout_0", com.obvazo.mainlib.R.layout.activity_title_list_layout);
      sKeys.put("layout/tips_layout_0", com.obvazo.mainlib.R.layout.tips_layout);
    }
  }
}
