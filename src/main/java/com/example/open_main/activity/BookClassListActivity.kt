/*
 * Shows the units of one book category and opens a reading screen for a chosen book. initView
 * attaches a BookClassPresent and asks it for the unit list using the classificationThreeId extra,
 * and the result arrives in showbookfourlist, which replaces the adapter's rows. A GetRead event
 * asks the presenter for reading info, which comes back through showReadInfo and picks the next
 * screen.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.BookClassAdapter
import com.example.open_main.adapter.BookListAdapter
import com.example.open_main.bean.BookFourBean
import com.example.open_main.bean.GetReadBean
import com.example.open_main.presenter.BookClassPresent
import com.example.open_main.view.BookClassView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BookClassListActivity : BaseActivity(), BookClassView {
    private lateinit var bookClassPresent: BookClassPresent
    /**
     * Page index sent with the list request; nothing in this class changes it, so the request
     * always asks for page 0.
     */
    private var page = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_book_class_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun destoryData() {
    }


    /**
     * Delivered on the main thread; it reads the lateinit bookClassPresent, so initView must have
     * run before any event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.GetRead) {
        bookClassPresent.getRead(event.id.toString())
    }

    override fun initView() {
        this.setAndroidNativeLightStatusBar(this, true)

        bookClassPresent = BookClassPresent()
        // The presenter is attached before getbooktlist is called, so the request starts with this
        // screen as its view.
        bookClassPresent.attachView(this)


        findViewById<RecyclerView>(R.id.unit_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.unit_list).adapter = BookClassAdapter(R.layout.item_book_class)

        // The title comes from the name extra; a missing extra leaves the TextView empty.
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("name")

        bookClassPresent.getbooktlist(intent.getStringExtra("classificationThreeId"), page)
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
    }

    override fun showLoding(msg: String?) {
        TODO("Not yet implemented")
    }

    override fun hideLoding() {
        TODO("Not yet implemented")
    }

    override fun showerr(err: String?) {
        TODO("Not yet implemented")
    }

    override fun showbookfourlist(datums: BookFourBean.Data) {
        val adapter = findViewById<RecyclerView>(R.id.unit_list).adapter as BookClassAdapter
        // setNewInstance replaces the adapter's list with the given one instead of appending, so
        // each reply shows only its own units.
        adapter.setNewInstance(datums.list as MutableList<BookFourBean.Four>)

    }

    override fun showReadInfo(data: List<GetReadBean.Data>) {
        val adapter = findViewById<RecyclerView>(R.id.book_list).adapter as BookListAdapter
        // Only the first reading entry and the first book of the book_list adapter are used; both
        // lists need at least one item, or indexing throws.
        val read = data[0]
        val book = adapter.data[0]
        // Open the reading screen that matches the first book's top-level category
        // Category 1, 8 or 9 sends only the paper id and title. Category 7 sends the full question
        // details. Any other value starts nothing.
        when (book.classificationOneId) {
            1, 8, 9 -> {
                this.startActivity(Intent().apply {
                    putExtra("testPaperId", read.testPaperId)
                    putExtra("title", read.title)
                    setClass(this@BookClassListActivity,OneBookTypeActivity::class.java)
                })

            }
            7 -> {
                this.startActivity(Intent().apply {
                    putExtra("testQuestionOneId", read.id.toString())
                    putExtra("title", read.title)
                    putExtra("testPaperId", read.testPaperId)
                    putExtra("type", read.type)
                    putExtra("titleDescribe", read.titleDescribe)
                    putExtra("classificationOneType", read.classificationOneId)
                    setClass(this@BookClassListActivity,PlayArticleActivity::class.java)
                })
            }
        }
    }



}
