// Stand-in for YImagePicker (not served on any registry): the app's hook into the picker UI
// (com.obvazo.imlib.view.WeChatPresenter implements it). The framework pick used here has no UI to
// customise, so nothing is asked of it.
package com.ypx.imagepicker.presenter;

public interface IPickerPresenter {
}
