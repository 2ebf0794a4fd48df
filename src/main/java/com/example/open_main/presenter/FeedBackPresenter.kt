/*
 * Presenter for the feedback form. uploadimg sends the picked image file through FeedbackModel and
 * passes the returned data to the view. submitFeedback posts the text together with an image URL.
 * Both methods report failed requests through showerr.
 */
package com.example.open_main.presenter

import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.FeedbackBean
import com.example.open_main.bean.json.UploadBean
import com.example.open_main.model.FeedbackModel
import com.example.open_main.view.FeedbackView
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

class FeedBackPresenter : BaseMvpPresenter<FeedbackView>() {
    private val feedbackModel = FeedbackModel()
    fun uploadimg(localMedia: LocalMedia?) {

        // localMedia must be non-null (!!). realPath is used when it is non-empty, else path. The
        // file is sent as it is, with no compression.
        feedbackModel.uploadimg(
            File(
                if (localMedia!!.realPath == null || localMedia.realPath.isEmpty()) {
                    localMedia.path
                } else {
                    localMedia.realPath
                }
            ), object : MyCallBack<UploadBean>() {
                override fun success(data: UploadBean?) {
                    data?.let {
                        mvpView?.showuserico(it.data)
                    }
                }

                override fun fail(e: ApiException) {
                    mvpView?.showerr(e.getDisplayMessage())
                }
            })

    }

    fun submitFeedback(content: String, imageUrl: String) {
        // content and imageUrl go to commitFeedback unchanged; if data is null, showerr receives a
        // null message.
        feedbackModel.commitFeedback(content, imageUrl, object : MyCallBack<FeedbackBean>() {
            override fun success(data: FeedbackBean?) {
                // The page closes only once the server has accepted the feedback; otherwise it
                // stays open with the server's reason.
                if (data?.code == 200) {
                    mvpView?.closePage()
                } else {
                    mvpView?.showerr(data?.msg)
                }
            }

            override fun fail(e: ApiException) {
                mvpView?.showerr(e.getDisplayMessage())
            }
        })
    }
}
