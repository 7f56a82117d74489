/*
 * Contract that redeclares BaseView's unbound and adds changeVcu.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;

public interface VCUManagerView extends BaseView {
    @Override
    void unbound();
    void changeVcu();
}
