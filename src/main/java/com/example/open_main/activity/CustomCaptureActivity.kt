/*
 * Runs a QR scanning screen that decodes either the live camera preview or a still image the user
 * picks or shoots, and returns the text to the caller. A CaptureManager drives the embedded camera
 * view and has to receive each lifecycle, permission and state-saving callback to keep the camera
 * in step with the activity. The still-image path runs from a choice dialog to PictureSelector,
 * then back through onActivityResult into verfycode. verfycode decodes the image with ZXing's
 * QRCodeReader. On success, both paths end the activity with a result.
 */
package com.example.open_main.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.GlideEngine
import com.example.common.util.UIUtils
import com.example.main.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.ChecksumException
import com.google.zxing.FormatException
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

class CustomCaptureActivity : BaseActivity() {
    private lateinit var  capture:CaptureManager
    private lateinit var  barcodeScannerView:DecoratedBarcodeView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersionBar(R.color.transparent)
        barcodeScannerView=findViewById<DecoratedBarcodeView>(R.id.dbv_custom)
        // The CaptureManager is bound to the scanner view here, so every later lifecycle forward
        // depends on this assignment having run.
        capture= CaptureManager(this,barcodeScannerView)
        capture.initializeFromIntent(intent,savedInstanceState)
        // Starts decoding the camera preview; the CaptureManager handles what is scanned.
        capture.decode()
    }
    override fun onResume() {
        super.onResume()
        // The manager resumes the camera here and releases it in onPause; without these forwards
        // the preview would not restart after the activity comes back to the foreground.
        capture.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the manager store its own state in the same bundle that initializeFromIntent reads
        // on recreation.
        capture.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Hands the camera permission result to the manager so it can react once the user answers
        // the permission prompt.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The scanner view gets the key first; the default activity handling, such as Back, runs
        // only when the view returns false.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_custom_capture
    }

    override fun initView() {}

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.back_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.select_photo_local).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                showselectphotodia()
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The gallery and the camera request, matching the forResult codes in
        // showselectphotodia().
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    Log.d("rotate_anim",selectList.toString())
                    verfycode(selectList)
                }
                PictureConfig.REQUEST_CAMERA->{
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    verfycode(selectList)
                }
            }
        }

    }

    /**
     * Only the first selected item is decoded, so the list must be non-empty.
     */
    private fun verfycode(selectList: List<LocalMedia>){
            //扫描本地二维码
            val mBitmap = UIUtils.decodeFile(File(selectList[0].realPath), 16000)
            val width = mBitmap.width
            val height = mBitmap.height
            val pixels = IntArray(width * height)
            // Fills pixels row by row with a stride equal to the width, one ARGB int per pixel; a
            // 400x300 image gives 120000 entries.
            mBitmap.getPixels(pixels, 0, width, 0, 0, width, height)
            val source = RGBLuminanceSource(width, height, pixels)
            // RGBLuminanceSource turns the ARGB values into grey levels, and HybridBinarizer
            // thresholds them into the black and white grid that the reader scans.
            val bitmap = BinaryBitmap(HybridBinarizer(source))
            // QRCodeReader reads QR codes only; other barcode formats in the image end in
            // NotFoundException.
            val reader = QRCodeReader()
            try {
                val result: Result = reader.decode(bitmap)
                val intent = Intent()
                // The caller reads the decoded text from the "qrcode" extra.
                intent.putExtra("qrcode", result.getText())
                Log.d("qrcode","verfycode:  "+result.getText())
                setResult(Activity.RESULT_OK, intent)
                finish()
            } catch (e: NotFoundException) {
                e.printStackTrace()
                Toast.makeText(this, "识别失败！", Toast.LENGTH_SHORT).show()
            } catch (e: ChecksumException) {
                e.printStackTrace()
                Toast.makeText(this, "识别失败！", Toast.LENGTH_SHORT).show()
            } catch (e: FormatException) {
                e.printStackTrace()
                Toast.makeText(this, "识别失败！", Toast.LENGTH_SHORT).show()
            }
    }

    override fun destoryData() {}
    private fun showselectphotodia() {
        // The dialog layout supplies the two option buttons looked up below.
        val selectdia = DialogUtils.getinstence().initDialog(
                this, R.layout.dia_select_pictype, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        val picte_camer_btn = selectdia.findViewById<View>(R.id.take_photo) as TextView
        val send_photo_btn = selectdia.findViewById<View>(R.id.select_photo) as TextView
        //拍照
        picte_camer_btn.setOnClickListener(View.OnClickListener {
            PictureSelector.create(this@CustomCaptureActivity)
                    .openCamera(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(PictureConfig.REQUEST_CAMERA)
            selectdia.dismiss()
        })
        //手动选择
        send_photo_btn.setOnClickListener(View.OnClickListener {
            PictureSelector.create(this@CustomCaptureActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            selectdia.dismiss()
        })

        selectdia.show()
    }
}
