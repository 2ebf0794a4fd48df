/*
 * Gathers the requests behind the video list screen: cities, the paged and filtered video list,
 * grades, editions, history, video types and subjects. Each method forwards its arguments to a
 * request method inside a block. It hands that block, with its callback, to the inherited
 * getDateByFunction. Each callback is typed to the bean its request returns.
 */
package com.example.open_main.model

import com.example.common.bean.AreaListBean
import com.example.common.core.MyCallBack
import com.example.common.core.presenter.BaseMvpModel
import com.example.open_main.api.ILoginRequest
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.HttpVideoListBean
import com.example.open_main.bean.VideoHistoryBean
import com.example.open_main.bean.VideoSubjectBean
import com.example.open_main.bean.VideoTypeBean
import retrofit2.http.Query

class VideoListModel : BaseMvpModel<ILoginRequest>() {

    // Uses the model's own request instance rather than the lambda receiver
    fun getcitylist(myCallBack: MyCallBack<AreaListBean>) = getDateByFunction(myCallBack) { iRequest.getarealist() }

    /**
     * All twelve filter values are strings, pageIndex and pageSize included. They are passed on by
     * position, so their order must match the request method's parameter order.
     */
    fun getWeiKeiList(
        @Query("pageIndex") pageIndex: String,
        @Query("pageSize") pageSize: String,
        @Query("categoryId") categoryId: String,
        @Query("subjectId") subjectId: String,
        @Query("editionId") editionId: String,
        @Query("gradeId") gradeId: String,
        @Query("categoryName") categoryName: String,
        @Query("subjectName") subjectName: String,
        @Query("editionName") editionName: String,
        @Query("gradeName") gradeName: String,
        @Query("cityId") cityId: String,
        @Query("cityName") cityName: String,
        dataCall: MyCallBack<HttpVideoListBean>
    ) {
        getDateByFunction(dataCall) { getWeiKeiList(pageIndex,pageSize,categoryId,subjectId,editionId,gradeId,categoryName,subjectName,editionName,gradeName,cityId,cityName) }
    }

    fun getGradeForPaper(dataCall: MyCallBack<GradeListBean>) {
        getDateByFunction(dataCall) { getGradeForPaper() }
    }
    /**
     * The block calls getTeachEditionListNew, which is named differently from this method. It
     * shares GradeListBean with getGradeForPaper, so both callbacks take the same bean type.
     */
    fun getTeachEditionNew(dataCall: MyCallBack<GradeListBean>) {
        getDateByFunction(dataCall) { getTeachEditionListNew() }
    }
    fun getHistoryTypeList(dataCall: MyCallBack<VideoHistoryBean>) {
        getDateByFunction(dataCall) { getHistoryTypeList() }
    }
    fun getVideoTypeList(dataCall: MyCallBack<VideoTypeBean>) {
        getDateByFunction(dataCall) { getVideoTypeList() }
    }
    fun getVideoSubjectList(dataCall: MyCallBack<VideoSubjectBean>) {
        getDateByFunction(dataCall) { getVideoSubjectList() }
    }

}
