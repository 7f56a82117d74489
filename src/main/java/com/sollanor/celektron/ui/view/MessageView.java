/*
 * Contract for a message view that shows a Message and the vehicle's Trouble records.
 */
package com.sollanor.celektron.ui.view;

import com.sollanor.celektron.base.BaseView;
import com.sollanor.celektron.bean.Message;
import com.sollanor.celektron.bean.Trouble;

public interface MessageView extends BaseView {
    void showMessages(Message message);

    void showEbikeTroubles(Trouble trouble);
}
