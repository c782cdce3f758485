package com.obvazo.imlib.view;

import com.ypx.imagepicker.presenter.IPickerPresenter;

/**
 * The chat's presenter for the image picker; the picker's own UI is used as it is.
 */
public class WeChatPresenter implements IPickerPresenter {
}
