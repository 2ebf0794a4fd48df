/*
 * A password-change screen with two input fields, each with its own eye icon that switches its
 * text between masked and plain. A text watcher on each field recolours the next button blue when
 * both fields have text and gray otherwise. Tapping next opens ModifySuccessActivity with three
 * string extras, title, content and tips, which that screen shows. The screen's own title comes
 * from the "title" extra of the launching intent.
 */
package com.example.open_teach.account

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.example.common.core.BaseActivity
import com.example.main.R
import kotlinx.android.synthetic.main.activity_modify_pwd.*

class ModifyPwdActivity : BaseActivity() {
    // Visibility state for validata_code_text. True means the next tap on cansee_0 reveals the
    // text; every tap flips it, so the icon and the masking alternate.
    private var showpwd:Boolean=true
    // Same toggle state as showpwd, but for twos_text and cansee_1.
    private var showpwd2:Boolean=true
    override fun getLayoutId(): Int {
        return R.layout.activity_modify_pwd
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersionBar(R.color.color_76c4ff)
    }
    override fun initView() {
        // The heading text is chosen by whoever starts this activity, through the "title" extra.
        titile.setText(intent.getStringExtra("title"))
    }
    override fun initListener() {
        // Opens the success screen; the extras set here are read there by key, so the key names
        // must match on both sides.
        activity_next_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.putExtra("title","修改登录密码")
                intent.putExtra("content","修改成功")
                intent.putExtra("tips","请妥善保管自己的账号和密码")
                intent.setClass(this@ModifyPwdActivity,ModifySuccessActivity::class.java)
                startActivity(intent)
            }

        })
        validata_code_text.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                //s:变化前的内容
                //start:开始变化的位置
                //count:变化的旧字符长度
                //after:变化后的新字符长度
            }

            @SuppressLint("ResourceAsColor")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                //s:变化后的内容
                //start:开始变化的位置
                //before:变化前的旧字符长度
                //count:变化后的新字符长度

                if(validata_code_text.text!!.length>0 && twos_text.text!!.length>0){
                    // Passing null as the theme resolves the drawable without any theme
                    // attributes.
                    activity_next_btn.setBackground(resources.getDrawable(
                        R.drawable.corner_blue_4, null
                    ))
                }else{
                    activity_next_btn.setBackground(resources.getDrawable(
                        R.drawable.corner_gray_4, null
                    ))
                }

            }

            override fun afterTextChanged(s: Editable?) {
                //s:变化后的内容
                //可与on TextChanged实现相同功能
            }
        })
        // Mirrors the first watcher so that edits to the second field also update the button.
        twos_text.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                //s:变化前的内容
                //start:开始变化的位置
                //count:变化的旧字符长度
                //after:变化后的新字符长度
            }

            @SuppressLint("ResourceAsColor")
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                //s:变化后的内容
                //start:开始变化的位置
                //before:变化前的旧字符长度
                //count:变化后的新字符长度

                if(validata_code_text.text!!.length>0 && twos_text.text!!.length>0){
                    activity_next_btn.setBackground(resources.getDrawable(
                        R.drawable.corner_blue_4, null
                    ))
                }else{
                    activity_next_btn.setBackground(resources.getDrawable(
                        R.drawable.corner_gray_4, null
                    ))
                }

            }

            override fun afterTextChanged(s: Editable?) {
                //s:变化后的内容
                //可与on TextChanged实现相同功能
            }
        })
        // Closes this screen and returns to the previous one in the back stack.
        back_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
              finish()
            }

        })
        // Changes only the transformation method, unlike cansee_1, which also rewrites the input
        // type.
        cansee_0.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(showpwd){
                    cansee_0.setImageResource(R.drawable.pwd_view)
                    validata_code_text.setTransformationMethod(HideReturnsTransformationMethod.getInstance())//显示
                }else{
                    cansee_0.setImageResource(R.drawable.pwd_no_view)
                    validata_code_text.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏
                }
                showpwd = !showpwd
            }
        })
        cansee_1.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(showpwd2){
                    cansee_1.setImageResource(R.drawable.pwd_view)
                    // The input type is set before the transformation method, because setting
                    // inputType can replace the transformation. Setting it second keeps the chosen
                    // masking.
                    twos_text.inputType =InputType.TYPE_CLASS_TEXT;
                    twos_text.setTransformationMethod(HideReturnsTransformationMethod.getInstance())//显示
                }else{
                    cansee_1.setImageResource(R.drawable.pwd_no_view)
                    // This input type is paired with PasswordTransformationMethod here, so the
                    // dots still come from the transformation set on the next line.
                    twos_text.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                    twos_text.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏
                }
                showpwd2 = !showpwd2
            }

        })
    }

    // Empty, since this screen holds no resources or subscriptions to release.
    override fun destoryData() {

    }

}
