/*
 * Integer codes kept as interface constants, usable unqualified by any implementing class.
 */
package com.welnovik.app.listener;

public interface MainHandlerConstant {

    final int PRINT = 0;

    final int UI_CHANGE_INPUT_TEXT_SELECTION = 1;

    final int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;

    final int INIT_SUCCESS = 2;


}
