/*
 * Fetches the lists that a video-browsing screen filters and displays by, and hands each result to
 * the attached VideoListView. Those lists are video categories, cities, subjects, teaching
 * editions, grades, history types and a page of videos. Each fetch method sends one asynchronous
 * request through a single VideoListModel and acts only in the callback's success path. Most
 * handlers pass the payload on only when the response code equals 200; the category and city
 * handlers pass on any non-null response. The methods share no state besides the model, so they
 * can be called in any order.
 */
package com.example.open_main.presenter

import com.example.common.bean.AreaListBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.GradeListBean
import com.example.open_main.bean.HttpVideoListBean
import com.example.open_main.bean.SubjectBean
import com.example.open_main.bean.VideoHistoryBean
import com.example.open_main.bean.VideoSubjectBean
import com.example.open_main.bean.VideoTypeBean
import com.example.open_main.model.VideoListModel
import com.example.open_main.view.VideoListView

import retrofit2.http.Query

class VideoListPresent : BaseMvpPresenter<VideoListView>()  {

    /**
     * One model instance carries every request this presenter makes, and the presenter keeps no
     * other fields.
     */
    private val videoListModel = VideoListModel()

    fun getnavigatordata() {
        videoListModel.getVideoTypeList(object : MyCallBack<VideoTypeBean>() {
            override fun success(data: VideoTypeBean?) {
                data?.let {
                    // Passes the inner data list on without checking the response code; when
                    // getMvpView() returns null, the safe call skips the update.
                    getMvpView()?.shownavicatorlist(it.data)
                }

            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun getcitylist() {
        videoListModel.getcitylist(object : MyCallBack<AreaListBean>() {
            override fun success(data: AreaListBean?) {
                data?.let {
                    // As with the category list, the city list is shown for any non-null response,
                    // whatever its code.
                    getMvpView()?.showcitylist(it.data)
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun getsubjectdata() {
        videoListModel.getVideoSubjectList(object : MyCallBack<VideoSubjectBean>() {
            override fun success(data: VideoSubjectBean?) {
                data?.let {
                    if (it.code == "200") {
                        val datas = mutableListOf<SubjectBean>()
                        // Rebuilds the subjects as SubjectBean items: the first uses the
                        // three-argument constructor and the rest add the values 1 and null. For
                        // example, subjects Math and English give SubjectBean(0, "Math", id) and
                        // SubjectBean(0, "English", id, 1, null).
                        it.data.forEachIndexed { index, videoSubject ->
                            if (index == 0) {
                                datas.add(SubjectBean(0, videoSubject.subjectName,videoSubject.subjectId))
                            } else {
                                datas.add(SubjectBean(0, videoSubject.subjectName,videoSubject.subjectId,1,null))
                            }
                        }
                        // The view gets a fresh list on each call; empty response data gives an
                        // empty list, which is still passed on.
                        getMvpView()?.showsubjectView(datas)
                    }
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    fun getWeiKeiList(@Query("pageIndex") pageIndex: String,@Query("categoryId") categoryId:String,@Query("subjectId") subjectId:String,@Query("editionId") editionId:String,@Query("gradeId") gradeId:String,@Query("categoryName") categoryName:String,@Query("subjectName") subjectName:String,@Query("editionName") editionName:String,@Query("gradeName") gradeName:String,@Query("cityId") cityId:String,@Query("cityName") cityName:String) {
        // Inserts the fixed string "10" right after pageIndex; every other argument reaches the
        // model unchanged and in the same order, so the model's parameter order must match this
        // call.
        videoListModel.getWeiKeiList(pageIndex,"10",categoryId,subjectId,editionId,gradeId,categoryName,subjectName,editionName,gradeName,cityId,cityName,object : MyCallBack<HttpVideoListBean>() {
            override fun success(data: HttpVideoListBean?) {
                data?.let {
                    if (it.code == "200") {
                        // Only the data payload reaches the view; a code other than 200 leaves the
                        // displayed list as it was.
                        getMvpView()?.showWeiKeList(it.data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun getTeachEditionList() {
        videoListModel.getTeachEditionNew( object : MyCallBack<GradeListBean>() {
            override fun success(data: GradeListBean?) {
                data?.let {
                    if (it.code == "200") {
                        // Unlike the list handlers, this passes the whole GradeListBean rather
                        // than its data field, as getGradeList also does.
                        getMvpView()?.showTeachType(it)
                    }
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    fun getGradeList() {
        // Uses the same GradeListBean response type as getTeachEditionList, but calls the model's
        // getGradeForPaper and reports through showGradeList.
        videoListModel.getGradeForPaper(object : MyCallBack<GradeListBean>() {
            override fun success(data: GradeListBean?) {
                data?.let {
                    if (it.code == "200") {
                        getMvpView()?.showGradeList(it)
                    }
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    fun getHistoryTypeList() {
        videoListModel.getHistoryTypeList(object : MyCallBack<VideoHistoryBean>() {
            override fun success(data: VideoHistoryBean?) {
                data?.let {
                    // VideoHistoryBean's code is compared with the Int 200, not with the String
                    // "200" used for the other responses.
                    if (it.code == 200) {
                        getMvpView()?.showVideoHistory(it.data)
                    }
                }
            }

            override fun fail(e: ApiException) {

            }

        })
    }

    fun upLoadVideo() {

    }

}
