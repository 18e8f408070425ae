/*
 * Takes updates to login and user info. Both parameters are nullable, so the screen must handle
 * null.
 */
package app.ui.view

import app.base.BaseView
import com.ixverix.book.model.LoginInfoEntity
import com.ixverix.book.model.UserInfoBean

interface PersonalCenterView : BaseView {

    fun updateLoginInfo(entity: LoginInfoEntity?)

    fun updateUserInfo(bean: UserInfoBean?)
}
