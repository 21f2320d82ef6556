package android.lyy.support.v4.view;

import android.support.v4.view.PagerAdapter;

/**
 * Adapter base of the app's pager. PagerAdapter still routes the ViewGroup calls to the old
 * View-based methods (setPrimaryItem(View,int,Object) and the others), so subclasses may
 * override either form.
 */
public abstract class LyyPagerAdapter extends PagerAdapter {
}
