/*
 * A ListPage with the common back-title bar. createTitleBar inflates the layout and keeps
 * references to its views. setupStyle paints white either the status bar view, when immersive, or
 * the title bar layout, which it then attaches to the root layout. It also applies the shared
 * window flags and puts the click listener on the left area.
 */
package app.ui.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zq.meetingdraw.R;

import compat.ColorUtils;
import statusbar.StatusBarUtils;
import app.ui.common.BaseDelegate;

public abstract class TitleBarListPage extends ListPage {
    public View leftView;
    public View backView;
    public TextView titleView;
    public View rightView;
    public View bottomLine;

    public final void setLeftClickListener(View.OnClickListener listener) {
        setOnClickListener(listener, R.id.v_left);
    }

    public final void setTitle(int resId) {
        titleView.setText(resId);
    }


    @Override
    public final View createTitleBar(ViewGroup parent) {
        // inflate with a non-null root and no attach flag attaches the layout to parent and
        // returns parent, so the findViewById lookups search parent's whole tree.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_common_back_title, parent);
        leftView = view.findViewById(R.id.v_left);
        backView = view.findViewById(R.id.vBack);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        view.findViewById(R.id.v_right);
        rightView = view.findViewById(R.id.iv_right);
        bottomLine = view.findViewById(R.id.bottomLine);
        return view;
    }

    @Override
    public final int getTitleHeight() {
        return getResources().getDimensionPixelSize(R.dimen.title_height);
    }

    @Override
    public void setupStyle() {
        int backgroundColor = ColorUtils.getColor(this.getActivity(), R.color.c_ffffff);
        // When immersive, the status bar is initialised and its view painted. Otherwise the title
        // bar layout is painted and added to rootLayout.
        if (immersive) {
            StatusBarUtils.initStatusBar(getActivity());
            this.getStatusBarView().setBackgroundColor(backgroundColor);
        } else {
            this.titleBarLayout.setBackgroundColor(backgroundColor);
            BaseDelegate.attachTitleBar(rootLayout, titleBarLayout);
        }

        BaseDelegate.applyWindowFlags(getActivity());
        // The listener goes on the whole left area found by R.id.v_left, not only on the back
        // view.
        this.setLeftClickListener(new PageActionClickListener(0, this));
    }
}
