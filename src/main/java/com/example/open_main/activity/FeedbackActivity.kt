/*
 * Collects feedback text and an optional image and submits them through FeedBackPresenter. Tapping
 * the camera icon opens a dialog offering camera or gallery through PictureSelector.
 * onActivityResult then previews the first returned image on that icon and asks the presenter to
 * upload it, and the presenter's showuserico callback stores the resulting URL in imageUrl.
 * Pressing commit shows a wait dialog and submits the current text together with whatever imageUrl
 * holds at that moment, which is empty if no upload has reported back. A text watcher keeps a
 * length label in step with the text. The presenter answers through closePage on success or
 * showerr on failure.
 */
package com.example.open_main.activity

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.GlideEngine
import com.example.main.R
import com.example.open_main.adapter.FeedbackAdapter
import com.example.open_main.presenter.FeedBackPresenter
import com.example.open_main.view.FeedbackView
import com.kongzue.dialog.interfaces.OnDismissListener
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.ruffian.library.widget.RTextView

import java.io.File

class FeedbackActivity : BaseActivity(), FeedbackView {
    private val layoutId: Int = R.layout.activity_feedback
    override fun getLayoutId(): Int = layoutId
    lateinit var loadingDialog: MessageDialog
    lateinit var adapter: FeedbackAdapter
    /**
     * URL of the uploaded image, set only by showuserico; it stays empty until an upload reports
     * back.
     */
    var imageUrl: String = ""

    override fun initView() {
        setDefaultStatusBar()
        // Attaching this activity routes the presenter's callbacks (showuserico, closePage,
        // showerr, loading) here.
        feedBackPresenter = FeedBackPresenter().apply {
            attachView(this@FeedbackActivity)
        }
        // Built once and reused by showLoding and hideLoding, so initView must run before either
        // is called.
        loadingDialog = MessageDialog.build(this).setMessage("请稍候...")

    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.iv_camera).setOnClickListener {
            showselectphotodia()
        }
        findViewById<RTextView>(R.id.tv_commit).setOnClickListener(View.OnClickListener {
            // Shown without auto-dismiss, so it stays up until something dismisses it, such as
            // showerr.
            WaitDialog.build(this)
                .setCancelable(true)
                .setMessage("正在提交")
                .setOnDismissListener(OnDismissListener { })
                .showNoAutoDismiss()
            // The text is read at click time, and the image URL is whatever the last finished
            // upload returned, or empty.
            feedBackPresenter.submitFeedback(
                findViewById<EditText>(R.id.et_content).text.toString(),
                imageUrl
            )
        })
        //设置字数
        findViewById<EditText>(R.id.et_content).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
               // s is asserted non-null here.
               val length = s!!.length
               // For example, 37 characters shows "37/200".
               findViewById<TextView>(R.id.tv_content_length).text = String.format("%s/200",length.toString())
                // True for any non-empty text, false once the field is emptied.
                commitAble = length!=0
            }

            override fun afterTextChanged(s: Editable?) {

            }


        })
    }

    private lateinit var feedBackPresenter: FeedBackPresenter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers are ignored, so the preview and imageUrl keep their previous values.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // The camera request from showselectphotodia; only the first returned item
                // is previewed and uploaded.
                PictureConfig.REQUEST_CAMERA -> {
                    val localMedias: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)

                    // Loads the file at realPath into the camera button, replacing its icon with
                    // the preview.
                    Glide.with(this).load(File(localMedias[0].realPath)).into(findViewById<ImageView>(R.id.iv_camera))
                    // The upload's URL arrives later through showuserico; until then a commit
                    // sends the previous imageUrl.
                    feedBackPresenter.uploadimg(localMedias[0])


                }

                // The gallery request; it is handled the same way as the camera result.
                PictureConfig.CHOOSE_REQUEST -> {
                    val localMedias: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)

                    Glide.with(this).load(File(localMedias[0].realPath)).into(findViewById<ImageView>(R.id.iv_camera))
                    feedBackPresenter.uploadimg(localMedias[0])

                }
                else -> {}
            }
        }
    }

    /**
     * 图片按钮的监听时间   提交监听事件
     */
    fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_camera -> {
                showselectphotodia()
            }
            R.id.tv_commit -> {}
        }
    }
    /**
     * 获取文本内容
     */
    private fun getContent() =  findViewById<EditText>(R.id.et_content).text.toString()

    /**
     * 弹框选择拍照 (相册)
     */
    private fun showselectphotodia() {
        // Centred, wrap-content dialog inflated from dia_select_pictype.
        val selectDia = DialogUtils.getinstence().initDialog(this, R.layout.dia_select_pictype, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        selectDia.findViewById<TextView>(R.id.take_photo).setOnClickListener {
            // REQUEST_CAMERA makes the result land in the camera branch of onActivityResult.
            PictureSelector.create(this).openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.REQUEST_CAMERA)

            // Dismissed right after launching the picker, so the dialog is gone when the picker
            // returns.
            selectDia.dismiss()
        }

        selectDia.findViewById<TextView>(R.id.select_photo).setOnClickListener {
            // CHOOSE_REQUEST makes the result land in the gallery branch of onActivityResult.
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())

                .forResult(PictureConfig.CHOOSE_REQUEST)
            selectDia.dismiss()

        }

        selectDia.show()
    }

    override fun showuserico(picUrl: String) {
        // Only stores the URL for the next submit; the preview was already set in
        // onActivityResult.
        this.imageUrl = picUrl
    }

    override fun closePage() {
       // Shows the success tip and then closes the screen.
       TipDialog.show(this,"加载成功", TipDialog.TYPE.SUCCESS)
        finish()
    }

    override fun destoryData() {

    }
    var commitAble = false

    override fun showLoding(msg: String?) {
        // Shows the dialog built in initView.
        loadingDialog.show()
    }

    override fun hideLoding() {
        // Dismisses the same dialog that showLoding opened.
        loadingDialog.doDismiss()

    }

    override fun showerr(err: String?) {
        // Clears the commit wait dialog first, so the error tip is visible and the user can submit
        // again.
        WaitDialog.dismiss()
        TipDialog.show(this, err, TipDialog.TYPE.ERROR)
    }
}
