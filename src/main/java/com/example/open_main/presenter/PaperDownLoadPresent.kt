/*
 * Presenter for the paper download screen. It loads filter options (cities, grades, teaching data,
 * subjects, paper types), pages through downloadable papers by those filters, and turns a
 * selection of papers into an order. Each method makes one PaperDownLoadModel request and, on
 * success, hands the unwrapped data to PaperDownLoadView. The acceptance checks differ by method:
 * some take any non-null body, others require code 200 as a number, and one requires "200" as a
 * string.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.bean.AreaListBean
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.GradeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PaperDownLoadBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.bean.TeachBean
import com.example.open_main.bean.VideoSubjectBean
import com.example.open_main.model.PaperDownLoadModel
import com.example.open_main.view.PaperDownLoadView
import retrofit2.http.Query

class PaperDownLoadPresent :  BaseMvpPresenter<PaperDownLoadView>() {
    private var paperDownLoadModel=PaperDownLoadModel()

    fun getcitylist(){
        paperDownLoadModel.getcitylist(object :MyCallBack<AreaListBean>(){
            override fun success(data: AreaListBean?) {
                if (data!=null){
                    mvpView?.showcitylist(data.data)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
    fun getgradelist(){
        paperDownLoadModel.getgradelist(object :MyCallBack<GradeBean>(){
            override fun success(data: GradeBean?) {
                if (data!=null){
                    // The whole grade bean is passed to showgradepop together with the constant 2.
                    mvpView?.showgradepop(2,data)
                }
            }

            override fun fail(e: ApiException) {
                // Only this failure is logged, under the tag sss.
                Log.d("sss", e.toString())
            }
        })
    }
   fun getteachlist(){
       paperDownLoadModel.getteachlist(object :MyCallBack<TeachBean>(){
           override fun success(data: TeachBean?) {
               if (data!=null){
                   mvpView?.showTeach(data.data)
               }
           }

           override fun fail(e: ApiException) {
           }
       })
   }
   fun getSubjectList(){
       paperDownLoadModel.getSubjectList(object :MyCallBack<VideoSubjectBean>(){
           override fun success(data: VideoSubjectBean?) {
               // The subject response code is compared as the string "200", unlike the numeric
               // checks elsewhere in this class.
               if (data?.code=="200"){
                   mvpView?.showsubject(data.data)
               }
           }

           override fun fail(e: ApiException) {
           }
       })
   }
    /**
     * Builds one order line per selected paper, with id and price converted to strings and a
     * quantity of 1. An empty selection still submits an order, just with no lines.
     */
    fun submitOrder(papers: MutableList<PaperDownLoadBean.PaperDownLoadItemBean>) {
        var list= mutableListOf<RequestVipBean.OrderItemDTO>()
        for (bean in papers){
            list.add(RequestVipBean.OrderItemDTO(bean.id.toString(),bean.paperName,bean.price.toString(),1))
        }
        val bean=RequestVipBean(list,"下载支付","1004","1001")
        paperDownLoadModel.submitOrder(bean,object :MyCallBack<OrderBean>(){
            override fun success(data: OrderBean?) {
                if(data?.code==200){
                    // The original papers list is handed back together with the order data, so the
                    // view has both.
                    mvpView?.showShareDia(data.data,papers)
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
    fun dowloadList(@Query("pageIndex") pageIndex: Int, @Query("pageSize") pageSize: String, @Query("subjectId") subjectId: String, @Query("periodId") periodId: String, @Query("gradeId") gradeId: String, @Query("provinceId") provinceId: String, @Query("cityId") cityId: String){
        paperDownLoadModel.getExamDownAll(pageIndex.toString(),pageSize,subjectId, periodId, gradeId, provinceId, cityId, object :MyCallBack<PaperDownLoadBean>(){
            override fun success(data: PaperDownLoadBean?) {
                if (data!=null){
                    // A page is shown only when the body is non-null and its code is 200.
                    if (data?.code==200){
                        mvpView?.showList(data.data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }
        })
    }
    /**
     * Paper types arrive as a TeachBean, the same bean type getteachlist uses, and go to
     * showPaperType.
     */
    fun getPaperType(){
        paperDownLoadModel.getPaperType(object :MyCallBack<TeachBean>(){
            override fun success(data: TeachBean?) {
                if (data!=null){
                    mvpView?.showPaperType(data.data)
                }
            }

            override fun fail(e: ApiException) {

            }
        })
    }

}
