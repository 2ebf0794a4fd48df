package com.example.login.activity

import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Route
import com.example.common.core.BaseActivity
import com.example.common.core.DataCall
import com.example.common.core.exception.ApiException
import com.example.common.util.UIUtils
import com.example.login.R
import com.ruffian.library.widget.RTextView
import kotterknife.bindView

@Route(path = "/login/NewePasswordActivity")
class NewePasswordActivity : BaseActivity() {
    override fun destoryData() {

    }
    private val layoutId:Int=R.layout.activity_new_password

    override fun getLayoutId(): Int {
        return layoutId
    }
    private val rbLoginCommit: RTextView by bindView(R.id.rb_login_commit)
    private val passwordPhone: EditText by bindView(R.id.password_phone)

    override fun initView() {
        initTitle("","",0)
        setAndroidNativeLightStatusBar(this@NewePasswordActivity, true)
        rbLoginCommit.setOnClickListener{
            var password=passwordPhone.text.toString().trim()
            if (password.isEmpty()){
                UIUtils.showToastSafe("密码不能为空")
            }
            else{
             val phone=   intent.getStringExtra("phones")
                val code=   intent.getStringExtra("codes")
            }

        }
    }
    inner class FindPasswordCall : DataCall<Any> {
        override fun success(result: Any?, args: List<Any>?) {
            UIUtils.showToastSafe("修改密码成功")
            intentByRouter("/main/MainActivity")
        }
        override fun fail(e: ApiException, args: List<Any>) {
            UIUtils.showToastSafe(" "+e.displayMessage)
        }
    }
}
