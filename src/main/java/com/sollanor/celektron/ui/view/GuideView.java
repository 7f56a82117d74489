/*
 * Contract for a guide view with two visitor-mode navigation callbacks.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;

public interface GuideView extends BaseView {
    void toHomeVisitor();
    void toBoundVisitor();
}
