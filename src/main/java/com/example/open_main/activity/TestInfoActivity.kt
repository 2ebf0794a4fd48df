/*
 * Shows the summary of one test paper (title, time limit, question count, total score, attempt
 * count, description) and starts the matching answering screen. onCreate registers on EventBus,
 * attaches a presenter and calls getdata, which uses intent extras to choose one of three
 * presenter requests: exam, homework or practice. The presenter answers through showinfo, which
 * stores datum, fills the views and sets type. type then picks the labels in showinfo and the
 * target activity in jumptoDetail. Every navigation path first checks datumLoaded, because datum
 * stays unset until showinfo runs.
 */
package com.example.open_main.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.SPUtils
import com.example.common.core.BaseActivity
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.bean.TestInfoBean
import com.example.open_main.presenter.TestInfoPrsent
import com.example.open_main.view.TestInfoView
import com.permissionx.guolindev.PermissionX

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TestInfoActivity : BaseActivity() ,TestInfoView {

  /**
   * Read from the intent in getdata. When true, it selects the exam request there and the
   * top-level fields in showinfo.
   */
  private var isExam = false
  /**
   * Holds 0 until showinfo copies the paper type. Values 1 to 4 choose labels and launch targets,
   * and any other value falls to the else branch of jumptoDetail.
   */
  private   var type=0
  /**
   * An empty value means exam or practice. getdata only assigns it when the extra is non-empty, so
   * a reload never clears a value that was already set.
   */
  private var homeworkId:String=""
 /**
  * Assigned in the exam and practice paths of showinfo but not in the homework path; jumptoDetail
  * reads datum.paperId instead.
  */
 private var paperId:Long=0

    override fun getLayoutId(): Int {
      return R.layout.activity_test_info
  }

  /**
   * Created in onCreate before getdata runs, because getdata calls it straight away.
   */
  private lateinit var testInfoPrsent: TestInfoPrsent



  override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setDefaultStatusBar()
      // Registered before the first request, so refresh and jump events can reach this activity
      // while it lives. onDestroy unregisters it.
      EventBus.getDefault().register(this)
      testInfoPrsent=TestInfoPrsent()
      // The view must be attached before getdata, so the presenter can deliver its result to
      // showinfo on this activity.
      testInfoPrsent.attachView(this)
      getdata()
  }

  /**
   * Also called again on each refresh event. For example, with isExam false and homeWorkId empty,
   * getExciseDetailInfo gets both paper ids. With a homeWorkId of 12, the homework request runs
   * and two text views are hidden.
   */
  private fun getdata() {
      isExam=intent.getBooleanExtra("isExam",false)
      if(isExam){
          // Exam mode hides the records link, so its click handler cannot be reached.
          findViewById<TextView>(R.id.right_text).visibility=View.INVISIBLE
        testInfoPrsent.getdetailinfo(intent.getStringExtra("testPaperId"))
      }else{
          val testPaperId = intent.getStringExtra("testPaperId")
          val realTestPaperId = intent.getStringExtra("realTestPaperId")
          if (!intent.getStringExtra("homeWorkId").isNullOrEmpty()) {
              homeworkId = intent.getStringExtra("homeWorkId")
              findViewById<TextView>(R.id.right_text).visibility=View.INVISIBLE
              findViewById<TextView>(R.id.infomation).visibility=View.INVISIBLE
          }
          if (homeworkId.isEmpty()) {
              testInfoPrsent.getExciseDetailInfo(testPaperId, realTestPaperId)
          } else {
              testInfoPrsent.getHomeWorkDetailInfo(homeworkId)
          }
      }

  }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: Event.RefreshTestInfo) {
        // Runs the same request again, so showinfo replaces datum and refreshes every label.
        getdata()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(event: com.example.open_main.util.Event.JumpToExamDetail) {
        // Acts like tapping start_exam: not a preview, and still blocked until datum is loaded.
        jumptoDetail()
    }

    override fun onDestroy() {
      super.onDestroy()
      // Matches the register call in onCreate. Without it the default bus would keep a reference
      // to this finished activity.
      EventBus.getDefault().unregister(this)
  }

  override fun initView() {

  }
  override fun initListener() {
      super.initListener()
      findViewById<TextView>(R.id.preview_btn).setOnClickListener{
          // Passes preview true, which skips the first-exam guide check in the branches for type
          // 3, type 4 and any other type.
          jumptoDetail(true)
      }
      findViewById<TextView>(R.id.start_exam).setOnClickListener{
          jumptoDetail()
      }
      findViewById<ImageView>(R.id.back_btn).setOnClickListener{
          finish()
      }
      findViewById<TextView>(R.id.right_text).setOnClickListener{
          // A tap before the data is answered as the buttons above are.
          if(!datumLoaded()) return@setOnClickListener
          val intent= Intent()
          // The string template sends classificationFourId as a String, whatever its type on the
          // bean.
          intent.putExtra("classificationFourId","${datum.classificationFourId}")
          // Forwards the label that showinfo set for the current type, so the records screen gets
          // the same title text.
          intent.putExtra("title",findViewById<TextView>(R.id.right_text).text.toString())
          intent.setClass(this@TestInfoActivity,TestRecordActivity::class.java)
          startActivity(intent)
      }
  }

    /**
     * Returns the isInitialized state of datum and shows a toast when it is false, so callers can
     * simply return.
     */
    private fun datumLoaded(): Boolean {
        if(!this::datum.isInitialized){
            Toast.makeText(this,"请等待数据加载完毕！",Toast.LENGTH_SHORT).show()
        }
        return this::datum.isInitialized
    }

    /**
     * Runs only after the three permissions are granted, and puts extras on one Intent shared by
     * all branches before the when on type adds branch-specific extras and the target class.
     */
    private fun jumptoDetail(isPreview:Boolean=false) {
        if(!datumLoaded()) return
        // The lambda runs once the user has answered. It navigates only when allGranted is true,
        // and otherwise falls to the toast.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
            )
            .request { allGranted, grantedList, deniedList ->
                if(allGranted){
                    val intent= Intent()
                    intent.putExtra("testid",datum.paperId)
                    intent.putExtra("preview",isPreview)
                    
                    // When datum.paper is present its preview time and pass rate are used,
                    // otherwise the top-level fields. Either way the seconds are multiplied by
                    // 1000, so 60 becomes 60000.
                    datum.paper?.let {
                        intent.putExtra("second",it.previewSeconds*1000)
                        intent.putExtra("passRate",it.passRate)
                    } ?: run {
                        intent.putExtra("second",datum.previewSeconds*1000)
                        intent.putExtra("passRate",datum.passRate)
                    }

                    // The type is forwarded as an extra, and the same value then decides which
                    // activity opens.
                    intent.putExtra("type",type)
                   when(type){
                       1->{
                       }
                       2->{
                           //模拟考试
                           intent.putExtra("number",datum.number)
                           intent.putExtra("classificationFourId",datum.classificationFourId)
                           if (datum.paper != null){
                               intent.putExtra("passRate",datum.paper.passRate)
                           }else{
                               intent.putExtra("passRate",datum.passRate)
                           }
                           // Homework launches copy their ids from the intent that opened this
                           // activity. A missing id becomes 0, and assignClassesId is sent as the
                           // string "0" in that case.
                           if(homeworkId.isNotEmpty()) {
                               intent.putExtra("homeworkId", homeworkId)
                               // getIntent() is needed here because the local val intent hides the
                               // activity's own intent property.
                               intent.putExtra("id", getIntent().getLongExtra("id", 0))
                               intent.putExtra("bigQuest", getIntent().getLongArrayExtra("bigQuest"))
                               intent.putExtra("assignClassesId", getIntent().getLongExtra("assignClassesId", 0).toString())
                               intent.putExtra("totalNum",datum.topicsNum)
                           }else {
                               // Outside homework the question count comes from datum.paper
                               // instead of the top level.
                               intent.putExtra("totalNum",datum.paper.topicsNum)
                               intent.putExtra("paperId",datum.paperId)
                           }
                           intent.setClass(this@TestInfoActivity,TestMainActivity::class.java)
                           startActivity(intent)
                       }
                       3->{
                           //人机对话
                           if (!isPreview){
                               // A missing or empty FIRST_EXAM preference opens the guide screen
                               // instead. return@request leaves only the permission callback, so
                               // the exam is not started.
                               if (SPUtils.getInstance().getString("FIRST_EXAM", "").isNullOrEmpty()) {
                                   val intent = Intent()
                                   intent.setClass(this@TestInfoActivity, FirstExamGuildActivity::class.java)
                                   startActivity(intent)
                                   return@request
                               }
                           }
                           intent.putExtra("classificationFourId",datum.classificationFourId)
                           if(homeworkId.isNotEmpty()) {
                               intent.putExtra("assignClassesId",getIntent().getLongExtra("assignClassesId",0).toString())
                               intent.putExtra("homeworkId", homeworkId)
                               intent.putExtra("id", getIntent().getLongExtra("id", 0))
                               intent.putExtra("paperQuest", getIntent().getLongArrayExtra("paperQuest"))
                               // Homework passes the top-level passRate, replacing the value put
                               // before the when.
                               intent.putExtra("passRate", datum.passRate)
                           }else {
                               intent.putExtra("passRate",datum.paper.passRate)
                               intent.putExtra("paperId",datum.paperId)
                           }
                           intent.putExtra("number",datum.number)
                           intent.setClass(this@TestInfoActivity,ManMachineActivity::class.java)
                           startActivity(intent)
                       }
                       4->{
                           //考试
                           if (!isPreview){
                               if (SPUtils.getInstance().getString("FIRST_EXAM", "").isNullOrEmpty()) {
                                   val intent = Intent()
                                   intent.setClass(this@TestInfoActivity, FirstExamGuildActivity::class.java)
                                   startActivity(intent)
                                   return@request
                               }
                           }
                           // This branch converts examId, schoolId and stageDetailId with toLong
                           // before sending them.
                           intent.putExtra("examId",datum.examId.toLong())
                           intent.putExtra("schoolId",datum.schoolId.toLong())
                           intent.putExtra("number",datum.number)
                           intent.putExtra("stageId",datum.stageDetailId.toLong())
                           intent.putExtra("paperId",datum.paperId)
                           intent.setClass(this@TestInfoActivity,ManMachineActivity::class.java)
                           startActivity(intent)
                       }
                       else->{
                           if (!isPreview){
                               if (SPUtils.getInstance().getString("FIRST_EXAM", "").isNullOrEmpty()) {
                                   val intent = Intent()
                                   intent.setClass(this@TestInfoActivity, FirstExamGuildActivity::class.java)
                                   startActivity(intent)
                                   return@request
                               }
                           }
                           // This branch sends the fields without conversion, so the extras carry
                           // whatever types the bean declares.
                           intent.putExtra("examId",datum.examId)
                           intent.putExtra("schoolId",datum.schoolId)
                           intent.putExtra("number",datum.number)
                           intent.putExtra("stageId",datum.stageDetailId)
                           intent.putExtra("paperId",datum.paperId)
                           intent.setClass(this@TestInfoActivity,ManMachineActivity::class.java)
                           startActivity(intent)
                       }
                   }
                }else{
                    // If any permission is refused, the toast shows and no screen opens; the user
                    // must tap again to ask once more.
                    Toast.makeText(this,"请同意相关权限！",Toast.LENGTH_SHORT).show()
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
     * Its isInitialized state is the only signal that the presenter has answered.
     */
    private lateinit var datum:TestInfoBean.Data
    /**
     * datum is assigned before anything else, because datumLoaded uses isInitialized to tell
     * whether loading has finished. Exam and homework data read the top-level fields, while
     * practice data reads them from datum.paper.
     */
    override fun showinfo(datum: TestInfoBean.Data) {
                this.datum=datum
    if(this.isExam){
     findViewById<TextView>(R.id.title_type).text=datum.name
     // Each count is shown with a unit suffix appended, so a minuteTime of 90 shows as 90 followed
     // by the minutes suffix.
     findViewById<TextView>(R.id.tv_time).text=datum.minuteTime.toString()+"分钟"
     findViewById<TextView>(R.id.topic_num).text=datum.topicsNum.toString()+"题"
     findViewById<TextView>(R.id.total_mark).text=datum.totalScore.toString()+"分"
     findViewById<TextView>(R.id.answer_num).text=datum.number.toString()+"次"
     findViewById<TextView>(R.id.infomation).text=datum.illustrate.toString()
     // Assigned for exams and for practice. The homework branch below leaves the earlier value in
     // place.
     paperId=datum.paperId
        type=datum.type

    }else{
              if(homeworkId.isNotEmpty()) {
                  findViewById<TextView>(R.id.title_type).text = datum.name
                  findViewById<TextView>(R.id.tv_time).text =
                      datum.minuteTime.toString() + "分钟"
                  findViewById<TextView>(R.id.topic_num).text =
                      datum.topicsNum.toString() + "题"
                  findViewById<TextView>(R.id.total_mark).text =
                      datum.totalScore.toString() + "分"
                  findViewById<TextView>(R.id.answer_num).text =
                      datum.number.toString() + "次"
                  findViewById<TextView>(R.id.infomation).text =
                      datum.illustrate.toString()
                  // Homework takes its type from the top level, the same as exams.
                  type = datum.type
              }else {
                  findViewById<TextView>(R.id.title_type).text = datum.paper.name
                  findViewById<TextView>(R.id.tv_time).text =
                      datum.paper.minuteTime.toString() + "分钟"
                  findViewById<TextView>(R.id.topic_num).text =
                      datum.paper.topicsNum.toString() + "题"
                  findViewById<TextView>(R.id.total_mark).text =
                      datum.paper.totalScore.toString() + "分"
                  // The attempt count is read from the top level even in practice mode, unlike the
                  // other fields.
                  findViewById<TextView>(R.id.answer_num).text =
                      datum.number.toString() + "次"
                  findViewById<TextView>(R.id.infomation).text =
                      datum.paper.illustrate.toString()
                  paperId = datum.paperId
                  // Practice takes its type from the nested paper.
                  type = datum.paper.type
              }
    }


        // Types outside 1 to 4 leave the title, the records label and the preview button as the
        // layout defines them. Type 3 or 4 shows the preview button, which opens
        // ManMachineActivity with preview true.
        when(type){
            1->{
                findViewById<TextView>(R.id.titile).text="重点词汇"
                findViewById<TextView>(R.id.preview_btn).visibility=View.GONE
                findViewById<TextView>(R.id.right_text).text="做题记录"
            }
            2->{
                findViewById<TextView>(R.id.titile).text="模拟考试"
                findViewById<TextView>(R.id.right_text).text="考试记录"
                findViewById<TextView>(R.id.preview_btn).visibility=View.GONE
            }
            3->{
                findViewById<TextView>(R.id.titile).text="人机对话"
                findViewById<TextView>(R.id.right_text).text="考试记录"
                findViewById<TextView>(R.id.preview_btn).visibility=View.VISIBLE
            }
            4->{
                findViewById<TextView>(R.id.titile).text="考试"
                findViewById<TextView>(R.id.right_text).text="考试记录"
                findViewById<TextView>(R.id.preview_btn).visibility=View.VISIBLE
            }
        }
    }

}
