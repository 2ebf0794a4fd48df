/*
 * Sends feedback. uploadimg posts an image file as a multipart request, and commitFeedback submits
 * text together with an image path. Both report back through MyCallBack via getDateByFunction.
 */
package com.example.open_main.model

import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.ISettingsRequest
import com.example.open_main.bean.FeedbackBean
import com.example.open_main.bean.json.UploadBean
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FeedbackModel : BaseMvpModel<ISettingsRequest>() {

    fun commitFeedback(content: String, imgPath: String, myCallback: MyCallBack<FeedbackBean>) {
        getDateByFunction(myCallback) { commitFeedback(content, imgPath) }
    }

    /**
     * Declares hooks for success and failure of the image upload and of the feedback commit, plus
     * a commit trigger.
     */
    interface ICallback {
        fun onCommitSuccess()
        fun onCommitFailed()
        fun onUploadSuccess(result: UploadBean)
        fun onUploadFailed()
        fun commit()
    }

    fun uploadimg(file: File, myCallBack: MyCallBack<UploadBean>) {

        // The file body and a fixed description part are both labelled multipart/form-data. The
        // file is placed under the form field "file" with its own file name.
        val body: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val part: MultipartBody.Part =
            MultipartBody.Part.createFormData("file", file.name, body)
        val description: RequestBody =
            RequestBody.create("multipart/form-data".toMediaTypeOrNull(), "This is a description")
        //若不知道图片数量，也可以写成列表
        getDateByFunction(myCallBack) { iRequest.unloadimg(description, part) }
    }


}
