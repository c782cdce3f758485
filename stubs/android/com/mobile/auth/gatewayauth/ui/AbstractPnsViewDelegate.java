// Stand-in for the Aliyun one-tap mobile-number log-in SDK (a local AAR, not served on any registry): the
// app's hook into its custom log-in page layout: onViewCreated(View) is called with the inflated layout,
// whose views findViewById then finds.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {

    private View rootView;

    public abstract void onViewCreated(View view);

    /** Set by the page to the inflated layout before onViewCreated. */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
