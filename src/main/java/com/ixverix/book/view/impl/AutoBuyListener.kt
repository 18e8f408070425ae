/*
 * Turning the settings switch on or off stores true or false as the auto-buy flag through the
 * shared LoginManager instance.
 */
package com.ixverix.book.view.impl

import com.ixverix.book.login.LoginManager
import com.ixverix.book.widget.SwitchButton

class AutoBuyListener : SwitchButton.OnSwitchListener{

    override fun openbutton() {
        val loginManager = LoginManager.getInstance()
        loginManager.setAutoBuy(true)
    }

    override fun closebutton() {
        val loginManager = LoginManager.getInstance()
        loginManager.setAutoBuy(false)
    }
}
