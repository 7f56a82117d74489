// Stand-in for BackHandlerHelper (com.github.ikidou.fragmentBackHandler), which no registry serves.
package com.github.ikidou.fragmentBackHandler;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Offers the back key to an activity's visible fragments, topmost first and children before their parent:
 * a child back stack is popped, or a {@link FragmentBackHandler} may consume it.
 */
public class BackHandlerHelper {

    /** @return true when a fragment handled the back key, so the activity must not */
    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment == null || !fragment.isVisible() || !fragment.getUserVisibleHint()) {
                continue;
            }
            FragmentManager children = fragment.getChildFragmentManager();
            if (handleBackPress(children)) {
                return true;
            }
            if (children.getBackStackEntryCount() > 0) {
                children.popBackStack();
                return true;
            }
            if (fragment instanceof FragmentBackHandler && ((FragmentBackHandler) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
