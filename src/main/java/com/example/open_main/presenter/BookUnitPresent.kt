/*
 * Backs a unit selection and purchase flow built on BookUnitModel: it loads unit lists, opens the
 * first paper of a unit, looks up pay types and prices, and submits orders. Each method sends one
 * asynchronous request and, on success, passes data to the matching BookUnitView callback; most
 * failures are ignored or only logged. submitOrder keeps the selected units in its callback, so
 * the view gets them together with the order data. The two getbooktwolist overloads differ in
 * whether isOpen is sent and whether itemType is set before display.
 */
package com.example.open_main.presenter

import android.util.Log
import com.example.common.core.MyCallBack
import com.example.common.core.exception.ApiException
import com.example.common.core.presenter.BaseMvpPresenter
import com.example.open_main.bean.BigQuestionBean
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.BookThreeBean
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.PayTypeBean
import com.example.open_main.bean.RequestVipBean
import com.example.open_main.model.BookUnitModel
import com.example.open_main.view.BookUnitView

class BookUnitPresent : BaseMvpPresenter<BookUnitView>() {

    private var bookUnitModel: BookUnitModel = BookUnitModel()

    /**
     * Each unit becomes one order item, in list order, with its id and price as strings and
     * quantity 1; an empty list still sends an order with no items.
     */
    fun submitOrder(units: MutableList<BookThreeBean.Unit>) {
        val orderItems = mutableListOf<RequestVipBean.OrderItemDTO>()
        units.forEach {
            orderItems.add(RequestVipBean.OrderItemDTO(it.id.toString(),it.unitName,it.price.toString(),1))
        }
        // The title and both code strings are fixed for every order placed through this method.
        val bean =RequestVipBean(orderItems,"人机对话|地区专练支付","1005","1001")
        bookUnitModel.submitOrder(bean,object :MyCallBack<OrderBean>() {
            override fun success(data: OrderBean?) {
               if (data != null) {
                   if (data.code==200) {
                       // The same units list given to submitOrder is passed back with the order
                       // data.
                       mvpView?.showShareDia(data.data, units)
                   }
               }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun getBigQuestionList(testPaperId: String?) {
        // The whole response, not only its data, goes to jumtoLast, and no code check is made.
        bookUnitModel.getBigQuestion(testPaperId,object : MyCallBack<BigQuestionBean>() {
            override fun success(data: BigQuestionBean?) {
                if (data != null) {
                    mvpView?.jumtoLast(data)
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    //获取单元/课时下的第一份试卷并跳转
    fun getbooktlist(classificationThreeId: String?, page: Int) {
        bookUnitModel.getbookfourlist(classificationThreeId, page, object : MyCallBack<BookFourBean>() {
            override fun success(data: BookFourBean?) {
                if (data != null) {
                    // A null or empty list shows a message. Otherwise only the first entry's id is
                    // used, as a string, and all later entries are ignored.
                    if (data.data.list.isNullOrEmpty()) {
                        mvpView?.showmsg("该单元/课时下暂时没有试卷")
                    }else {
                        mvpView?.getidanjump("${data.data.list[0].id}")
                    }

                }
            }

            override fun fail(e: ApiException) {
                Log.d("sss", e.toString())
            }
        })

    }

    fun getbooktwolist(classificationTwoId: String?, page: Int) {
            // This overload sets no itemType; the list goes to the view as it was received.
            bookUnitModel.getbooktwolist(classificationTwoId, page,  object : MyCallBack<BookThreeBean>() {
                override fun success(data: BookThreeBean?) {
                    if (data != null) {
                        mvpView?.showbookthreelist(data.data.list)
                    }
                }

                override fun fail(e: ApiException) {
                    Log.d("sss", e.toString())
                }
            })

    }

    fun getbooktwolist(classificationTwoId: String?, page: Int,isOpen:String) {
        bookUnitModel.getbooktwolist(classificationTwoId, page,isOpen, object : MyCallBack<BookThreeBean>() {
            override fun success(data: BookThreeBean?) {
                if (data != null) {
                    // The first item's type decides itemType for every item. Type 1 gives 0 and
                    // any other type gives 1, so a mixed list is marked uniformly. An empty list
                    // goes to the view as it is.
                    if (data.data.list.firstOrNull()?.type==1) {
                        data.data.list.forEach {
                            it.itemType = 0
                        }
                    }else {
                        data.data.list.forEach {
                            it.itemType = 1
                        }
                    }
                    mvpView?.showbookthreelist(data.data.list)
                }
            }

            override fun fail(e: ApiException) {
                Log.d("sss", e.toString())
            }
        })

    }

    fun getPayType(id: String) {
        bookUnitModel.getPayType(id,object :MyCallBack<PayTypeBean>() {
            override fun success(data: PayTypeBean?) {
                if (data != null) {
                    if (data.code==200) {
                        mvpView?.showSellType(data.data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

    fun getPayPrice(id: String, ids: String) {
        // Calls the same model method as getPayType, with an extra ids argument, and sends the
        // result to showPrice rather than showSellType.
        bookUnitModel.getPayType(id,ids,object :MyCallBack<PayTypeBean>() {
            override fun success(data: PayTypeBean?) {
                if (data != null) {
                    if (data.code==200) {
                        mvpView?.showPrice(data.data)
                    }
                }
            }

            override fun fail(e: ApiException) {
            }

        })
    }

}
