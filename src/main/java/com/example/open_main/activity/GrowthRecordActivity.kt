/*
 * Shows one student's growth record for a chosen month as summary figures and a line chart of
 * scores. initView attaches the presenter and requests the current month's data. The presenter
 * answers through showList, which fills the summary fields and passes the record list to
 * setRecordList. setRecordList styles the chart and hands the list to getData, which plots it.
 * Tapping the month label opens a year-and-month picker whose choice rewrites the label and
 * requests that month again, while the loading and error callbacks do nothing.
 */
package com.example.open_main.activity

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.example.common.core.BaseActivity
import com.example.common.util.DateUtils
import com.example.main.R
import com.example.open_main.bean.GrowRecordBean
import com.example.open_main.presenter.GrowthRecordPresent
import com.example.open_main.view.GrowthRecordView
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class GrowthRecordActivity : BaseActivity(),GrowthRecordView{
    /**
     * Assigned in initView; the picker callback also uses it, so it must be set before a month can
     * be picked.
     */
    private lateinit var growthRecordPresent: GrowthRecordPresent
    override fun getLayoutId(): Int {
        return R.layout.activity_growth_record
    }
    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.select_time).setOnClickListener {
            // The picker presets itself from this label's text, so the label must always hold the
            // "yyyy年MM月" form written at 50 and 71.
            val view = findViewById<TextView>(R.id.select_time)
            initTimePicker(view)
        }
    }
    override fun initView() {
        growthRecordPresent = GrowthRecordPresent()
        growthRecordPresent.attachView(this)
        findViewById<TextView>(R.id.titile).text = intent.getStringExtra("name")
        findViewById<TextView>(R.id.select_time).text = DateUtils.dateFormat(Date(System.currentTimeMillis()),"yyyy年MM月")
        // The request carries today's full date in yyyy/MM/dd form, while the label shows only
        // year and month.
        growthRecordPresent.getGrowthRecord(DateUtils.dateFormat(Date(System.currentTimeMillis()),"yyyy/MM/dd"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar(R.color.white,true)
    }
    override fun destoryData() {
    }
    override fun showLoding(msg: String) {
    }
    override fun hideLoding() {
    }
    override fun showerr(err: String) {
    }
    private fun initTimePicker(setTime: TextView) {
        var c = Calendar.getInstance()
        // Year and month come from the label and the day is fixed to 1; a label ending in "03月"
        // gives month 3, stored as 2 because Calendar months start at 0. Text not in that form
        // makes toInt throw.
        c.set(setTime.text.split("年")[0].toInt(),setTime.text.split("年")[1].split("月")[0].toInt() - 1,1)
        // Only the year and month wheels are shown, because the type array enables just its first
        // two columns, and the choice is formatted for both the label and a new request.
        val pvTime = TimePickerBuilder(this,
            OnTimeSelectListener { date, v ->
                setTime.setText(DateUtils.dateFormat(date,"yyyy年MM月"))
                growthRecordPresent.getGrowthRecord(DateUtils.dateFormat(date,"yyyy/MM/dd"))
            })
            .setTimeSelectChangeListener {
            }
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .isDialog(true)
            .addOnCancelClickListener { view ->
            }
            .setDate(c)
            .setItemVisibleCount(5)
            .setLineSpacingMultiplier(2.0f)

            .isAlphaGradient(true)
            .build()

        // A dialog exists here because isDialog(true) was set; its container is stretched to full
        // width and pinned to the bottom.
        pvTime.getDialog()?.let {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvTime.dialogContainerLayout.layoutParams = params

            val dialogWindow = it.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                // The background behind the picker is dimmed to 30%.
                dialogWindow.setDimAmount(0.3f)
            }
        }
        pvTime.show()
    }
    /**
     * Every chart setting is applied again on each call, then the data is replaced; touch and drag
     * stay on while every kind of zoom is off.
     */
    fun setRecordList(list: List<GrowRecordBean.GrowRecord>){
        val desc = Description()
        desc.isEnabled = false
        // 设置LineChart的一些属性.
        findViewById<LineChart>(R.id.chart).setDescription(desc)
        findViewById<LineChart>(R.id.chart).setTouchEnabled(true)
        findViewById<LineChart>(R.id.chart).setDragEnabled(true)
        findViewById<LineChart>(R.id.chart).setScaleEnabled(false)
        findViewById<LineChart>(R.id.chart).setPinchZoom(false)
        findViewById<LineChart>(R.id.chart).setDoubleTapToZoomEnabled(false)
        findViewById<LineChart>(R.id.chart).setScaleXEnabled(false)

        // 图表内除曲线以外区域的填充颜色.
        findViewById<LineChart>(R.id.chart).setDrawGridBackground(true)
        findViewById<LineChart>(R.id.chart).setGridBackgroundColor(Color.WHITE)

        // 设置动画.
        findViewById<LineChart>(R.id.chart).animateY(1000, Easing.Linear)

        // 设置初始偏移.
        findViewById<LineChart>(R.id.chart).setExtraBottomOffset(0f)


        run{
            val mChartXAxisObj = findViewById<LineChart>(R.id.chart).xAxis
            mChartXAxisObj?.isEnabled=true
            mChartXAxisObj.valueFormatter = object : IndexAxisValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // x values are MMdd numbers, so months before October lose the leading zero as
                    // floats, e.g. 305f becomes "305". The zero is restored to "0305" before
                    // parsing, while 1201 stays "1201". A value between points that is no real day,
                    // such as 335, gets no label.
                    var curr = value.toLong().toString();
                    if(curr.length == 3){
                        curr = "0".plus(curr)
                    }
                    // A string that cannot be parsed yields null instead of an exception, which
                    // ends up as an empty label.
                    val date = runCatching { DateUtils.dateParse(curr,"MMdd") }.getOrNull()
                    // Only a string that formats back to itself counts as a real day, and it is
                    // shown as "MM月dd".
                    return if (date != null && DateUtils.dateFormat(date,"MMdd") == curr) DateUtils.dateFormat(date,"MM月dd") else ""
                }
            }
            mChartXAxisObj.setDrawLabels(true)
            mChartXAxisObj.setDrawAxisLine(true)
            mChartXAxisObj.setAxisLineColor(Color.parseColor("#003BFF"))
            mChartXAxisObj.setAxisLineWidth(0.4f)
            mChartXAxisObj.setDrawGridLines(false)
            mChartXAxisObj.textColor=Color.parseColor("#636363")
            mChartXAxisObj.textSize=10.0f
            mChartXAxisObj.setPosition(XAxis.XAxisPosition.BOTTOM)
            // One x unit of padding on each side keeps the first and last points off the chart's
            // edges.
            mChartXAxisObj.spaceMin=1f
            mChartXAxisObj.spaceMax=1f
        }

        run{
            val mChartYAxisObj = findViewById<LineChart>(R.id.chart).getAxisLeft()
            mChartYAxisObj?.isEnabled=true
            mChartYAxisObj.setDrawLabels(true)
            mChartYAxisObj.setDrawAxisLine(true)
            mChartYAxisObj.setDrawGridLines(true)
            mChartYAxisObj.setDrawZeroLine(false)
            mChartYAxisObj.setZeroLineColor(Color.BLACK)
            // Zero line and space lengths are passed for the grid dashes.
            mChartYAxisObj.enableGridDashedLine(0.0f,0.0f,0.0f)
            mChartYAxisObj.gridColor=Color.parseColor("#AEAEAE")
            mChartYAxisObj.gridLineWidth=0.4f
            mChartYAxisObj.axisLineColor=Color.parseColor("#003BFF")
            mChartYAxisObj.setTextColor(Color.parseColor("#626262"))
            mChartYAxisObj.setTextSize(10.0f)
        }
        run{
            // The right axis is off, so only the left one shows score labels.
            findViewById<LineChart>(R.id.chart).getAxisRight().setEnabled(false)
        }
        findViewById<LineChart>(R.id.chart).getLegend()?.setEnabled(false)

        getData(list)
    }

    /**
     * Each record becomes one point: x is the month and day of its endTime as an MMdd number, y
     * its average score, in list order. For example, an endTime on the fifth of March gives
     * "0305", plotted at x 305. An empty list leaves the chart with a data set of no points.
     */
    fun getData(list: List<GrowRecordBean.GrowRecord>) {
        val values = ArrayList<Entry>()

        for ( record in list){
            // endTime must match "yyyy-MM-dd HH:mm:ss", and the year is dropped.
            val xValue = DateUtils.dateFormat(DateUtils.dateParse(record.endTime,"yyyy-MM-dd HH:mm:ss"),"MMdd")
            values.add(Entry(xValue.toFloat(), record.avgScore.toFloat()))
        }

        // 创建一个数据集, 并给它一个类型
        val lineDataSet = LineDataSet(values, "Label")
        // 在这里设置线
        lineDataSet.color = Color.parseColor("#43A5FF")
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER)
        lineDataSet.setDrawCircles(false)
        // A value text size of 0 hides the number above each point, and drawing no circles leaves
        // only the curve.
        lineDataSet.setValueTextSize(0.0f)
        lineDataSet.lineWidth = 2.88f
        lineDataSet.valueTextColor = Color.BLUE

        // 用以上序列创建一个线条数据
        val data = LineData(lineDataSet)

        // 将其设置为图表中的数据.
        findViewById<LineChart>(R.id.chart).setData(data)
        // The chart redraws with the new data.
        findViewById<LineChart>(R.id.chart).invalidate()
    }

    override fun showList(data: GrowRecordBean) {
        findViewById<TextView>(R.id.times).text = data.data.fixNum.toString()
        findViewById<TextView>(R.id.avg_score).text = data.data.avgScore.toString()
        // The average time is cut to a whole number, so 12.7 is shown as "12".
        findViewById<TextView>(R.id.cost_time).text = data.data.avgTime.toInt().toString()
        findViewById<TextView>(R.id.student_id).text = data.data.studentName
        // A null list is replaced by an empty one, so the chart is still reset and redrawn.
        if(data.data.list != null ){
            setRecordList(data.data.list)
        }else{
            setRecordList(ArrayList())
        }

    }
}
