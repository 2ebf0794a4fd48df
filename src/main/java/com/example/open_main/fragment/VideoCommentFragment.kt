/*
 * Shows a list of comments on a video and a box for posting a new one, exchanging both with the
 * rest of the screen through EventBus. initView registers the fragment and attaches an empty
 * VideoCommentAdapter. A LoadDataForVideoComment event then fills the adapter, and the send button
 * posts a SendComment event carrying the typed text. moveToPosition scrolls the list so a given
 * item comes into view. The registration made in initView lasts until onDestroy.
 */
package com.example.open_main.fragment

import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.common.core.BaseFragment
import com.example.common.util.ActivityUtil
import com.example.common.view.ClearEditText
import com.example.main.R
import com.example.open_main.adapter.VideoCommentAdapter
import com.example.open_main.bean.VideoCommentBean
import com.example.open_main.util.Event

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoCommentFragment : BaseFragment() {
    private val pageName ="视频评论列表"
    override fun getPageName(): String {
        return pageName
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_comment
    }

    override fun initView(view: View) {
        // Registration has to happen before a LoadDataForVideoComment event is posted, since
        // EventBus does not hand earlier plain events to a later subscriber.
        EventBus.getDefault().register(this)
        requireView().findViewById<RecyclerView>(R.id.video_comment_list).layoutManager = LinearLayoutManager(requireActivity())
        // The adapter starts with no items, and only onTabChangeEvent gives it any.
        val topicCommentAdapter = VideoCommentAdapter(R.layout.item_video_comment)
        requireView().findViewById<RecyclerView>(R.id.video_comment_list).adapter = topicCommentAdapter
    }

    /**
     * MAIN mode runs the handler on the UI thread, so the adapter can be changed even when the
     * event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.LoadDataForVideoComment) {
        val adapter =
            requireView().findViewById<RecyclerView>(R.id.video_comment_list).adapter as VideoCommentAdapter
        // setNewInstance swaps in the new list instead of appending to it, so the screen holds
        // only the comments from the latest event.
        adapter.setNewInstance(event.data.list as MutableList<VideoCommentBean.CommentBean>)
    }

    fun moveToPosition(position: Int) {
        //第一个可见位置
        var firstItem = requireView().findViewById<RecyclerView>(R.id.video_comment_list).getChildLayoutPosition(requireView().findViewById<RecyclerView>(R.id.video_comment_list).getChildAt(0))
        //最后一个可见位置
        var lastItem =  requireView().findViewById<RecyclerView>(R.id.video_comment_list).getChildLayoutPosition(requireView().findViewById<RecyclerView>(R.id.video_comment_list).getChildAt(requireView().findViewById<RecyclerView>(R.id.video_comment_list).childCount - 1))
        // firstItem and lastItem are the adapter positions of the first and last attached child
        // views. For example, with items 5 to 9 on screen, a request for position 3 takes this
        // branch.
        if (position < firstItem) {  //第一种可能:跳转位置在第一个可见项之前,使用smoothScrollToPosition
            requireView().findViewById<RecyclerView>(R.id.video_comment_list).smoothScrollToPosition(position)
        } else if (position <= lastItem) { //第二种可能:跳转位置在第一个可见项之后，最后一个可见项之前
            // This turns the adapter position into an index among the attached children. For
            // example, position 7 with firstItem 5 gives child 2.
            var movePosition = position - firstItem
            var top = requireView().findViewById<RecyclerView>(R.id.video_comment_list).getChildAt(movePosition).top
            // Scrolling by that child's top offset brings the item's top edge to the top of the
            // list.
            requireView().findViewById<RecyclerView>(R.id.video_comment_list).smoothScrollBy(0, top)

        } else {    //第三种可能:跳转位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            // This branch only brings the item onto the screen and does not align it to the top
            // the way the middle branch does.
            requireView().findViewById<RecyclerView>(R.id.video_comment_list).smoothScrollToPosition(position)
        }
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.send_comment).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Only non-empty text is sent. Empty text shows a toast and leaves the field as it
                // is.
                if ( requireView().findViewById<ClearEditText>(R.id.send_comment_text).text!=null && requireView().findViewById<ClearEditText>(R.id.send_comment_text).text!!.isNotEmpty()){
                    // This fragment only posts the text, and the subscriber to SendComment handles
                    // it from there.
                    EventBus.getDefault().post(Event.SendComment(requireView().findViewById<ClearEditText>(R.id.send_comment_text).text.toString()))
                    // The field is cleared after posting, so a second tap without new text falls
                    // into the empty-text toast.
                    requireView().findViewById<ClearEditText>(R.id.send_comment_text).setText("")
                    ActivityUtil.closeKeyboard(requireActivity())
                }else{
                    Toast.makeText(requireContext(),"评论内容不能为空",Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register call in initView and stops delivery to a fragment that is
        // being destroyed.
        EventBus.getDefault().unregister(this)
    }
}
