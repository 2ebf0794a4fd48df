/*
 * Builds the tab labels locally and fetches the video list, detail and comments through
 * VideoDetailModel. Each payload goes to its own VideoDetailView method only for a non-null body
 * with code 200. getVideoList and getKeShiList make the same model call with the same arguments
 * and differ only in which view method receives the data. sendComment reloads the comments after a
 * successful post. Every fail handler is empty, so failures produce no view call.
 */
package com.example.open_main.presenter

import com.example.common.bean.ResultBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.VideoCommentBean
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.bean.VideoListIndicatorBean
import com.example.open_main.model.VideoDetailModel
import com.example.open_main.view.VideoDetailView

class VideoDetailPresent : BaseMvpPresenter<VideoDetailView>() {
    private var videoDetailModel= VideoDetailModel()
    //videotype为1时显示单元、简介、内容、评论，否则显示简介、目录、评论
    fun getnavigatordata(videotype :Int){
        // Any value other than 1, including 0 or negatives, gets the three-tab layout. Every tab
        // carries 1 as its second value.
        if(videotype!=1){
            // A new list is built on each call, so the view never receives a list it was given
            // before.
            var list = mutableListOf<VideoListIndicatorBean>()
            list.add( VideoListIndicatorBean("简介",1))
            list.add( VideoListIndicatorBean("目录",1))
            list.add( VideoListIndicatorBean("评论",1))
            getMvpView()?.shownavicatorlist(list)
        }else{
            var list = mutableListOf<VideoListIndicatorBean>()
            list.add( VideoListIndicatorBean("单元",1))
            list.add( VideoListIndicatorBean("简介",1))
            list.add( VideoListIndicatorBean("内容",1))
            list.add( VideoListIndicatorBean("评论",1))
            getMvpView()?.shownavicatorlist(list)
        }

    }

    //获取视频列表
    fun getVideoList(tutorialId:String,sync:Int,pid:String){
        // sync is sent as its decimal string; for example, 2 becomes "2".
        videoDetailModel.getVideoList(tutorialId,sync.toString(),pid,object:MyCallBack<VideoDetailListBean>(){
            override fun success(data: VideoDetailListBean?) {
                if(data!=null&&data.code==200){
                    getMvpView()?.showVideoList(data.data)
                }
            }
            override fun fail(e: ApiException) {
            }
        })
    }

    //获取视频科室列表
    fun getKeShiList(tutorialId:String,sync:Int,pid:String){
        // This is the same request as getVideoList, so any change to the query parameters has to
        // be kept in step in both methods.
        videoDetailModel.getVideoList(tutorialId,sync.toString(),pid,object:MyCallBack<VideoDetailListBean>(){
            override fun success(data: VideoDetailListBean?) {
                if(data!=null&&data.code==200){
                    getMvpView()?.showKeShi(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

    //获取视频详情
    fun getVideoDetail(tutorialId:String){
        // Unlike the list calls, only the tutorialId is needed here.
        videoDetailModel.getVideoDetail(tutorialId,object:MyCallBack<VideoDetailBean>(){
            override fun success(data: VideoDetailBean?) {
                if(data!=null&&data.code==200){
                    getMvpView()?.showVideoInfo(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
    //获取评论

    fun getVideoComment(tutorialId: String){
        // Also called from sendComment, so the view's showVideoComment must accept repeated loads
        // that replace the shown comments.
        videoDetailModel.getVideoComment(tutorialId,object:MyCallBack<VideoCommentBean>(){
            override fun success(data: VideoCommentBean?) {
                if(data!=null&&data.code==200){
                    getMvpView()?.showVideoComment(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
    //发送评论
    fun sendComment(commentStr:String,id:String){
        // commentStr goes to the model as given, with no empty check, and the message shown on
        // success comes from the server response.
        videoDetailModel.sendComment(commentStr,id,object:MyCallBack<ResultBean>(){
            override fun success(data: ResultBean?) {
                if(data!=null&&data.code==200){
                    getMvpView()?.showMsg(data.msg)
                    // After a successful send the comments are reloaded, so id must be the tutorialId
                    // that getVideoComment expects.
                    getVideoComment(id)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }

}
