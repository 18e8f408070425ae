/*
 * Each share builds the same three parts from a book: its name as the title, its intro flattened
 * by StringUtils.formatText as the summary, and the book page plus its id as the link. It then
 * hands them to the matching SDK. For WeChat, the only result seen is whether the request was
 * sent; QQ and Qzone report back through a listener that shows a toast.
 */
package app.book.util

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import com.ixverix.book.model.CollBookBean
import com.tencent.connect.share.QQShare
import com.tencent.connect.share.QzoneShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

/**
 * Shares a book's page to WeChat (chat or Moments), QQ or Qzone.
 */
object ShareUtils {

    private const val BOOK_PAGE = "https://app.reader.example/static/html/book.html?bookid="

    fun shareWx(api: IWXAPI, activity: Activity, book: CollBookBean) {
        shareToWx(api, activity, book, SendMessageToWX.Req.WXSceneSession)
    }

    fun shareWxMoment(api: IWXAPI, activity: Activity, book: CollBookBean) {
        shareToWx(api, activity, book, SendMessageToWX.Req.WXSceneTimeline)
    }

    fun shareQq(activity: Activity, tencent: Tencent, book: CollBookBean) {
        val params = Bundle()
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
        params.putString(QQShare.SHARE_TO_QQ_TITLE, book.name)
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary(book))
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, BOOK_PAGE + book.id)
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, book.book_pic)
        tencent.shareToQQ(activity, params, QqListener(activity))
    }

    fun shareQzone(activity: Activity, tencent: Tencent, book: CollBookBean) {
        val params = Bundle()
        // Qzone takes the image-and-text type, and its keys are QzoneShare's constants rather than
        // QQShare's.
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT)
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, book.name)
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary(book))
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, BOOK_PAGE + book.id)
        params.putString(QzoneShare.SHARE_TO_QQ_IMAGE_URL, book.book_pic)
        tencent.shareToQzone(activity, params, QqListener(activity))
    }

    private fun shareToWx(api: IWXAPI, activity: Activity, book: CollBookBean, scene: Int) {
        // The web page object carries the link; the title and description go on the message that
        // wraps it.
        val message = WXMediaMessage(WXWebpageObject(BOOK_PAGE + book.id))
        message.title = book.name
        message.description = summary(book)
        val req = SendMessageToWX.Req()
        // The current time makes the transaction tag distinct for each request.
        req.transaction = "share" + System.currentTimeMillis()
        req.message = message
        req.scene = scene
        // false means WeChat did not take the request; any outcome after a successful send is not
        // reported back here.
        if (!api.sendReq(req)) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A book with no intro, or an intro with no text, gives an empty summary, because formatText
     * maps null to "".
     */
    private fun summary(book: CollBookBean): String = StringUtils.formatText(book.intro?.book_intro)

    /**
     * Holds the activity that its toasts are shown from; each share call makes a new listener.
     */
    private class QqListener(private val activity: Activity) : IUiListener {
        override fun onComplete(response: Any?) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show()
        }

        override fun onError(error: UiError?) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show()
        }

        // A cancelled share shows no message.
        override fun onCancel() {
        }
    }
}
