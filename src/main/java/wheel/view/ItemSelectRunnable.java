/*
 * Passes the wheel's current item index to its onItemSelectedListener when run; that listener must
 * be non-null at that point.
 */
package wheel.view;

import com.contrarywind.view.WheelView;

public final class ItemSelectRunnable implements Runnable {

    public final WheelView wheelView;

    public ItemSelectRunnable(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void run() {
        wheelView.onItemSelectedListener.onItemSelected(wheelView.getCurrentItem());
    }
}
