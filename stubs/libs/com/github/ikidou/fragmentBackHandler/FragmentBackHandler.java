// Stand-in for FragmentBackHandler (com.github.ikidou.fragmentBackHandler), which no registry serves.
package com.github.ikidou.fragmentBackHandler;

/**
 * A fragment that wants the back key before its activity.
 */
public interface FragmentBackHandler {

    /** @return true when the fragment consumed the back key */
    boolean onBackPressed();
}
