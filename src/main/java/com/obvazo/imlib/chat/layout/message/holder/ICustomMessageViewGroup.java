package com.obvazo.imlib.chat.layout.message.holder;

import android.view.View;

/**
 * A message row that takes a custom message's own view as its bubble content.
 */
public interface ICustomMessageViewGroup {

    /**
     * In MessageEmptyHolder this replaces everything the bubble held, so only one view fits.
     */
    void addMessageContentView(View view);
}
