/*
 * Shows the result of a submitted homework, including pass or fail, score, time, wrong count and
 * the graded questions. initView reads the id from the intent and asks the presenter for the
 * content, which comes back through showInfo. It also posts a refresh event and sets the
 * membership banner from a stored preference. The "tag" extra decides where the preview button
 * goes, and back navigation posts a FinishPage event.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPUtils
import com.example.common.bean.QuestionListBean
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.HomeWorkResultAdapter
import com.example.open_main.bean.WorkResultBean
import com.example.open_main.presenter.HomeWorkResultPresent
import com.example.open_main.view.HomeWorkResultView
import kotlinx.android.synthetic.main.activity_home_work_result.*
import org.greenrobot.eventbus.EventBus

class HomeWorkResultActivity : BaseActivity(), HomeWorkResultView {
    /**
     * homeWorkId and type keep their defaults until showInfo copies them from the result data.
     */
    private var homeWorkId=0L
    private var type=-1
    /**
     * Read from the intent in initView; a missing extra gives 0, which sends the preview click to
     * the else branch.
     */
    private var tag=0
    private lateinit var homeworkResultPresent: HomeWorkResultPresent
    override fun getLayoutId() = R.layout.activity_home_work_result

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar(R.color.color_44A6FF,false)
    }

    override fun initView() {
        tag=intent.getIntExtra("tag", 0)
        homeworkResultPresent=HomeWorkResultPresent()
        // Attached before getHomeWorkContent so that showInfo can reach this activity.
        homeworkResultPresent.attachView(this)
        // The id may arrive as a String or as a Long extra
        var assignClassesId:String=try {
            (intent.extras?.get("assignClassesId") as String?)?:""
        }catch (e:Exception){
            intent.getLongExtra("assignClassesId",0L).toString()
        }
        // If the extra is absent the id sent is "". A Long extra fails the String cast, so the
        // Long fallback reads it.
        homeworkResultPresent.getHomeWorkContent(assignClassesId)
        home_work_detail.layoutManager=LinearLayoutManager(this)
        home_work_detail.adapter= HomeWorkResultAdapter(R.layout.item_home_work)

        // Posted each time initView runs, so any EventBus subscriber can refresh its homework
        // data.
        EventBus.getDefault().post(Event.ReFreshHomeWork())
        // The banner is shown only for these three stored codes; a missing key reads as "" and
        // hides it.
        when(SPUtils.getInstance().getString("IS_OVERDUE","")){
            "1003","1001","1005"->{
                is_vip.visibility=View.VISIBLE
            }
            else->{
                is_vip.visibility=View.GONE
            }
        }
    }

    override fun destoryData() {
    }

    override fun showLoding(msg: String) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String) {

    }

    /**
     * FinishPage is posted before the default back handling closes this screen, matching the back
     * button.
     */
    override fun onBackPressed() {
        EventBus.getDefault().post(Event.FinishPage())
        super.onBackPressed()
    }

    override fun initListener() {
        super.initListener()
        back_btn.setOnClickListener {
            EventBus.getDefault().post(Event.FinishPage())
            finish()
        }
        pre_view.setOnClickListener {
            // Tag 1 opens the keyword screen and closes this one. Tags 2 and 3 open
            // TestInfoActivity and keep this screen in the back stack. Any other tag posts
            // CloseExam and closes.
            when(tag){
                1->{
                    // Reuses this intent so its other extras carry over, and rewrites the id as a
                    // Long. For example, "123" or 123L becomes 123L, and "" or a non-numeric value
                    // becomes 0L.
                    intent.putExtra("assignClassesId",try { (intent.extras?.get("assignClassesId")?:"").toString().toLong() } catch (e:Exception) { 0L })
                    intent.setClass(this,HomeWorkKeyWordActivity::class.java)
                    startActivity(intent)
                    finish()
                }
                2->{
                    // The id is converted the same way as for tag 1, but this activity stays open
                    // behind TestInfoActivity.
                    intent.putExtra("assignClassesId",try { (intent.extras?.get("assignClassesId")?:"").toString().toLong() } catch (e:Exception) { 0L })
                    intent.setClass(this,TestInfoActivity::class.java)
                    startActivity(intent)
                }
                3->{
                    intent.putExtra("assignClassesId",try { (intent.extras?.get("assignClassesId")?:"").toString().toLong() } catch (e:Exception) { 0L })
                    intent.setClass(this,TestInfoActivity::class.java)
                    startActivity(intent)
                }
                else->{
                    EventBus.getDefault().post(Event.CloseExam())
                    finish()
                }
            }
        }

        // Click handling is passed to a separate listener object that receives this activity.
        send_btn.setOnClickListener(SendButtonClickListener(this))
    }

    /**
     * The result carries its own id and assign type, which overwrite the fields.
     */
    override fun showInfo(data: WorkResultBean.Data) {
        type=data.assignType
        homeWorkId=data.assignClassesId
        // isPass 1 shows the not-met message and image, and 2 shows the completed message. Any
        // other value leaves the layout's default tips and image.
        when(data.isPass()){
            1->{
                tips.text="您提交的作业未达到老师要求"
                good_or_not.setImageResource(R.mipmap.not_bad)
            }
            2->{
                tips.text="恭喜你已经完成老师布置的作业"
                good_or_not.setImageResource(R.mipmap.very_good)
            }
        }
        score.text=data.score.toString()
        time.text=data.answerTimeName
        wrong_question.text=data.wrongCount.toString()
        (home_work_detail.adapter as HomeWorkResultAdapter).setNewInstance(data.quests as MutableList<QuestionListBean>)
    }
}
