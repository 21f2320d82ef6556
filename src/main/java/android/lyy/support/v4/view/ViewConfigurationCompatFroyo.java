/*
 * Returns the density-scaled paging touch slop from a ViewConfiguration.
 */
package android.lyy.support.v4.view;

import android.view.ViewConfiguration;

class ViewConfigurationCompatFroyo {
    public static int getScaledPagingTouchSlop(ViewConfiguration config) {
        return config.getScaledPagingTouchSlop();
    }
}
