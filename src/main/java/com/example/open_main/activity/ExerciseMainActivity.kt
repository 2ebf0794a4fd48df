/*
 * Exercise home screen that hosts a single ExerciseFragment. initView sets the default status bar,
 * then adds the fragment to R.id.container in one transaction.
 */
package com.example.open_main.activity

import android.widget.RadioGroup

import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.fragment.ExerciseFragment

/**
 * 练习主页面
 */
class ExerciseMainActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener {

    private lateinit var mExerciseFragment: ExerciseFragment

    private var type = -1
    private val layoutId = R.layout.activity_exercise_main

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        setDefaultStatusBar()
        mExerciseFragment = ExerciseFragment()
        // commit schedules the transaction rather than running it at once, so the fragment is not
        // yet attached when initView returns.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, mExerciseFragment)
            .show(mExerciseFragment)
            .commit()
    }

    override fun destoryData() {

    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
    }

}
