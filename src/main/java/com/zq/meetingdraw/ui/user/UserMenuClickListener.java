/*
 * Routes taps in the user menu list by position. Positions 0, 2 and 3 open WebViewActivity with
 * the adapter item's string and, in that order, the usage, service or privacy URL from Constants.
 * Position 1 opens TabletListActivity and position 4 opens AccountDeactivateActivity. Any other
 * position is ignored.
 */
package com.zq.meetingdraw.ui.user;

import android.content.Intent;

import com.zq.meetingdraw.ui.setting.WebViewActivity;
import com.zq.meetingdraw.ui.tablet.TabletListActivity;
import com.zq.meetingdraw.ui.user.deactivate.AccountDeactivateActivity;
import com.zq.meetingdraw.util.Constants;

import library.common.framework.ui.adapter.recyclerview.ItemClickListener;

public final class UserMenuClickListener extends ItemClickListener {
    public final MenuAdapter adapter;
    public final UserDelegate delegate;

    public UserMenuClickListener(UserDelegate delegate, MenuAdapter adapter) {
        super();
        this.delegate = delegate;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(int position) {
        // Cases are matched by position, not by their order here; for example, a tap on position 3
        // passes adapter.getItem(3) and Constants.privacyUrl.
        switch (position) {
            case 0:
                WebViewActivity.Navigator.start(
                        delegate.getContext(),
                        (String) adapter.getItem(position),
                        Constants.usageUrl
                );
                break;
            case 2:
                WebViewActivity.Navigator.start(
                        delegate.getContext(),
                        (String) adapter.getItem(position),
                        Constants.serviceUrl
                );
                break;
            case 3:
                WebViewActivity.Navigator.start(
                        delegate.getContext(),
                        (String) adapter.getItem(position),
                        Constants.privacyUrl
                );
                break;
            case 1:
                delegate.getContext().startActivity(new Intent(
                        delegate.getContext(),
                        TabletListActivity.class
                ));
                break;
            case 4:
                delegate.getContext().startActivity(new Intent(
                        delegate.getContext(),
                        AccountDeactivateActivity.class
                ));
                break;
        }
    }

}
