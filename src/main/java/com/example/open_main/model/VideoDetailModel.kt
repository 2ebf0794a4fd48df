/*
 * Wraps the video detail requests (episode list, detail, comments and posting a comment) so each
 * one reports to a typed MyCallBack. Every method passes its callback and a block calling the
 * matching request method to the inherited getDateByFunction.
 */
package com.example.open_main.model

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.ILoginRequest
import com.example.open_main.bean.VideoCommentBean
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.bean.VideoDetailListBean
import retrofit2.http.Field
import retrofit2.http.Query

class VideoDetailModel : BaseMvpModel<ILoginRequest>() {


    fun getVideoList(
        @Query("tutorialId") tutorialId: String,
        @Query("isSync") isSync: String,
        @Query("pid") pid: String,
        dataCall: MyCallBack<VideoDetailListBean>
    ) {
        // This three-argument call cannot match the enclosing four-parameter method, so it does
        // not recurse and goes to the request method instead.
        getDateByFunction(dataCall) { getVideoList(tutorialId, isSync, pid) }
    }

    fun getVideoDetail(tutorialId: String,dataCall: MyCallBack<VideoDetailBean>) {
        getDateByFunction(dataCall) { getVideoDetail(tutorialId) }
    }

    fun getVideoComment(tutorialId: String,dataCall: MyCallBack<VideoCommentBean>) {
        getDateByFunction(dataCall) { getVideoComment(tutorialId) }
    }

    /**
     * Content comes before tutorialId here and in the forwarded call, so swapping the arguments
     * would post the id as the comment text.
     */
    fun sendComment( @Field("content") content: String,@Field("tutorialId") tutorialId: String,dataCall: MyCallBack<ResultBean>) {
        getDateByFunction(dataCall) { sendComment(content,tutorialId) }
    }

}
