/*
 * Draws a barcode-scanner viewfinder over the ZXing embedded view. It shows a dim mask around a
 * fixed square frame computed from the screen size in init, corner brackets, a gradient laser line
 * that bounces up and down, possible result points, and a labelled button below the frame. onDraw
 * recomputes the button bounds into buttonRect on every frame, and onTouchEvent hit-tests that
 * rectangle to fire the callback set through setInputView. Taps therefore only register after the
 * first draw. Each draw schedules the next one 16 ms later over the frame area.
 */
package com.example.common.view.qrscanner

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent

import com.example.common.R
import com.example.common.core.AppUtil
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.ViewfinderView

class MyViewFinderView(context: Context, attrs: AttributeSet) : ViewfinderView(context, attrs) {

    /**
     * Written by drawButton on every frame and read by onTouchEvent; it stays null until the first
     * draw, so earlier taps are ignored.
     */
    var buttonRect: RectF? = null
    var inputView: InputView? = null

    /**
     * 按钮点击的回调
     */
    fun setInputView(doInput: () -> Unit) {
        // Wraps the lambda in an InputView so onTouchEvent can call it; each call replaces any
        // earlier callback.
        inputView = object : InputView {
            override fun inputClick() {
                doInput.invoke()
            }
        }
    }

    interface InputView {
        fun inputClick()
    }

    companion object {

        /**
         * Delay in milliseconds between redraws of the frame area, which allows at most about 62
         * redraws a second.
         */
        val CUSTOME_ANIMATION_DELAY = 16L
    }

    /**
     * Vertical offset of the laser line from the frame top, in pixels; each frame it moves by
     * mScanLineDy between 0 and the frame height.
     */
    var mScanLinePosition = 0
    lateinit var mLinearGradient: LinearGradient
    /**
     * Corner bracket arm length as a fraction of the frame side: for a 648 px frame, each arm is
     * 0.05 × 648 = 32.4 px.
     */
    var mLineRate = 0.05f
    var mLineDepth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, resources.displayMetrics)// 线的宽度
    var mLineColor = context.resources.getColor(R.color.color_76c4ff)// 线的颜色
    /**
     * 扫描线的厚度,默认设置为2dp
     */
    var mScanLineDepth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, resources.displayMetrics)
    /**
     * 扫描线偏移速率,这里偏移是绘制内容的偏移，而不是画布的偏移,默认设置为3dp
     */
    var mScanLineDy = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0f, resources.displayMetrics)
    /**
     * Gradient stops paired with mScanLineColor, placing its three colors at the left edge, the
     * middle and the right edge of the line.
     */
    var mPositions = floatArrayOf(0.0f, 0.5f, 1.0f)
    var laserColor_center = 0
    var laserColor_light = 0
    var tip: String
    var text_btn: String
    var mScanLineColor: IntArray
    /**
     * Direction of the laser line: false moves it down, true moves it up.
     */
    private var isback = false

    // 1.手机总宽度屏幕
    var screenWidth = 0

    // 2.手机总高度屏幕
    var screenHeight = 0

    // 5.扫描框矩形
    lateinit var nowScanRect: Rect

    init {
        laserColor_center = context.resources.getColor(R.color.color_76c4ff)
        laserColor_light = context.resources.getColor(R.color.color_76c4ff)
        tip = "tip"
        text_btn = "将二维码放入框内"
        mScanLineColor = intArrayOf(laserColor_light, laserColor_center, laserColor_light)


        // Requires an Activity context, because any other Context makes this cast throw.
        val wm = (context as Activity).windowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels

        // 扫描框为正方形,边长取屏幕宽度的3/5
        val frameWidth = screenWidth * 3 / 5
        // Example: on a 1080×1920 screen, frameWidth = 648, left = 216 and top = 480, giving
        // Rect(216, 480, 864, 1128). The frame is centered horizontally because 1/5 + 3/5 + 1/5 =
        // 1.
        val leftStart = screenWidth / 5
        val topStart = screenHeight / 4
        nowScanRect = Rect(
            leftStart,
            topStart,
            leftStart + frameWidth,
            topStart + frameWidth
        )

    }

    /**
     * Draws tip centered on the screen width, with its baseline 22 dp above the top of the given
     * frame.
     */
    fun drawText(canvas: Canvas, mScanRect: Rect) {
        val paint = Paint()
        paint.color = context.resources.getColor(R.color.white)
        paint.textSize = AppUtil.INSTANCE.dp2px(context, 14f).toFloat()
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(
            tip,
            (screenWidth / 2).toFloat(),
            (mScanRect.top - AppUtil.INSTANCE.dp2px(context, 22f)).toFloat(),
            paint
        )
    }

    /***
     * 画取消扫码按钮
     * @param canvas
     * @param mScanRect
     */
    fun drawButton(canvas: Canvas, mScanRect: Rect) {
        // The button is inset by one sixth of the frame width on each side, starts 48 dp below the
        // frame bottom and is 40 dp high. Example: a frame from x 216 to 864 is 648 wide, the
        // inset is 108, and the button spans x 324 to 756. The rectangle is stored as the touch
        // area and the label is centered in it.
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = context.resources.getColor(R.color.white)//设置描边颜色
        paint.strokeWidth = 1f//设置描边宽度
        paint.style = Paint.Style.STROKE//设置描边
        val height: Int = AppUtil.INSTANCE.dp2px(context, 40f)//按钮高度
        //按钮顶边距离扫描框底边48dp
        //左跟右边距离扫描框左边 是扫描框的宽度的1/6
        val rect_ =
            RectF(
                (mScanRect.left + (mScanRect.right - mScanRect.left) / 6).toFloat(),
                (mScanRect.bottom + AppUtil.INSTANCE.dp2px(context, 48f)).toFloat(),
                (mScanRect.right - (mScanRect.right - mScanRect.left) / 6).toFloat(),
                (mScanRect.bottom + AppUtil.INSTANCE.dp2px(context, 48f) + height).toFloat()
            )
        buttonRect = rect_
        paint.color = context.resources.getColor(R.color.white)//设置字体颜色
        paint.textSize = AppUtil.INSTANCE.dp2px(context, 14f).toFloat()
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        //文字在按钮内垂直居中
        val fontMetrics = paint.fontMetricsInt
        // fontMetrics top is negative and bottom is positive, so this formula puts the text's
        // vertical middle at the rectangle's center. Example: rect 1176..1296, fm top -40, fm
        // bottom 10 gives (2472 + 40 - 10) / 2 = 1251. The text then spans 1211..1261, whose
        // middle is 1236, the rectangle's center.
        val baseline = ((rect_.top + rect_.bottom - fontMetrics.top - fontMetrics.bottom) / 2)
        canvas.drawText(text_btn, rect_.centerX(), baseline, paint)
    }

    override fun onDraw(canvas: Canvas) {
        refreshSizes()
        // The inherited framingRect and previewSize only gate drawing and scale the result points;
        // the frame that is drawn is always nowScanRect from init.
        if (framingRect == null || previewSize == null) {
            return
        }
        val nowScanRect = nowScanRect
        val previewSize = previewSize
        val width = canvas.width
        val height = canvas.height
        // Once a result bitmap is set, the mask switches to resultColor.
        paint.color = if (resultBitmap != null) resultColor else maskColor

        //四周阴影
        canvas.drawRect(0f, 0f, width.toFloat(), nowScanRect.top.toFloat(), paint)
        // Four mask bands surround the frame: the top at full width, the left and right beside the
        // frame, and the bottom at full width. The +1 on right and bottom lines the bands up with
        // Rect's exclusive right and bottom edges.
        canvas.drawRect(
            0f,
            nowScanRect.top.toFloat(),
            nowScanRect.left.toFloat(),
            (nowScanRect.bottom + 1).toFloat(),
            paint
        )
        canvas.drawRect(
            (nowScanRect.right + 1).toFloat(),
            nowScanRect.top.toFloat(),
            width.toFloat(),
            (nowScanRect.bottom + 1).toFloat(),
            paint
        )
        canvas.drawRect(
            0f,
            (nowScanRect.bottom + 1).toFloat(),
            width.toFloat(),
            height.toFloat(),
            paint
        )

        //画取消扫码按钮
        drawButton(canvas, nowScanRect)

        //左上角
        paint.color = mLineColor
        // Each corner is two rectangles mLineDepth thick, drawn just outside the frame edges so
        // the brackets sit around the frame rather than over it. One arm extends mLineDepth past
        // the corner to close the L shape.
        canvas.drawRect(
            (nowScanRect.left - mLineDepth),
            (nowScanRect.top - mLineDepth),
            nowScanRect.left + nowScanRect.width() * mLineRate,
            nowScanRect.top.toFloat(),
            paint
        )
        canvas.drawRect(
            (nowScanRect.left - mLineDepth),
            nowScanRect.top.toFloat(),
            nowScanRect.left.toFloat(),
            nowScanRect.top + nowScanRect.height() * mLineRate,
            paint
        )

        //右上角,注意left和top
        canvas.drawRect(
            nowScanRect.right - nowScanRect.width() * mLineRate,
            (nowScanRect.top - mLineDepth),
            mLineDepth + nowScanRect.right,
            nowScanRect.top.toFloat(),
            paint
        )
        canvas.drawRect(
            nowScanRect.right.toFloat(),
            (nowScanRect.top - mLineDepth),
            mLineDepth + nowScanRect.right,
            nowScanRect.top + nowScanRect.height() * mLineRate,
            paint
        )

        //左下角
        canvas.drawRect(
            (nowScanRect.left - mLineDepth),
            nowScanRect.bottom.toFloat(),
            nowScanRect.left + nowScanRect.width() * mLineRate,
            mLineDepth + nowScanRect.bottom,
            paint
        )
        canvas.drawRect(
            (nowScanRect.left - mLineDepth),
            nowScanRect.bottom - nowScanRect.height() * mLineRate,
            nowScanRect.left.toFloat(),
            nowScanRect.bottom.toFloat(),
            paint
        )

        //右下角
        canvas.drawRect(
            nowScanRect.right - nowScanRect.width() * mLineRate,
            nowScanRect.bottom.toFloat(),
            nowScanRect.right + mLineDepth,
            nowScanRect.bottom + mLineDepth,
            paint
        )
        canvas.drawRect(
            nowScanRect.right.toFloat(),
            nowScanRect.bottom - nowScanRect.height() * mLineRate,
            nowScanRect.right + mLineDepth,
            nowScanRect.bottom + mLineDepth,
            paint
        )
        // While a result bitmap exists, it is drawn scaled into the frame in place of the laser
        // line and the points.
        if (resultBitmap != null) {
            // 画出当前帧数据的缩略图
            paint.alpha = CURRENT_POINT_OPACITY
            canvas.drawBitmap(resultBitmap, null, nowScanRect, paint)
        } else {
            //绘制 颜色从左到右指定颜色平滑渐变的扫描线
            if (isback) {
                // toInt truncates the step: for example, 3 dp at density 2.75 is 8.25, which
                // becomes 8 px per frame. The direction only flips after the position crosses a
                // bound. With a step of 7 on a 648 px frame, the line reaches 651, 3 px past the
                // bottom, before turning back.
                mScanLinePosition -= mScanLineDy.toInt()
                if (mScanLinePosition <= 0) {
                    //到最上面了,则重新开始
                    isback = false
                }
            } else {
                mScanLinePosition += mScanLineDy.toInt()
                if (mScanLinePosition >= nowScanRect.height()) {
                    //到最底部了，则反向开始
                    isback = true
                }
            }
            // A new gradient is built each frame because its coordinates follow the line's y
            // position. It runs light–center–light across the width.
            mLinearGradient = LinearGradient(
                nowScanRect.left.toFloat(),
                (nowScanRect.top + mScanLinePosition).toFloat(),
                nowScanRect.right.toFloat(),
                (nowScanRect.top + mScanLinePosition).toFloat(),
                mScanLineColor,
                mPositions,
                Shader.TileMode.CLAMP
            )
            paint.shader = mLinearGradient
            canvas.drawRect(
                nowScanRect.left.toFloat(),
                (nowScanRect.top + mScanLinePosition).toFloat(),
                nowScanRect.right.toFloat(),
                (nowScanRect.top + mScanLinePosition).toFloat() + mScanLineDepth,
                paint
            )
            // Clearing the shader keeps later fills, such as the points and the next frame's mask,
            // in plain colors.
            paint.shader = null
            //可能的点
            val scaleX: Int = (nowScanRect.width() / previewSize.width)
            val scaleY: Int = (nowScanRect.height() / previewSize.height)
            val currentPossible: List<ResultPoint> = possibleResultPoints
            val currentLast = lastPossibleResultPoints
            val frameLeft = nowScanRect.left
            val frameTop = nowScanRect.top
            // Points collected since the last frame are drawn at CURRENT_POINT_OPACITY and then
            // kept as lastPossibleResultPoints. A fresh list takes over for new points.
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null
            } else {
                possibleResultPoints = ArrayList(5)
                lastPossibleResultPoints = currentPossible
                paint.alpha = CURRENT_POINT_OPACITY
                paint.color = resultPointColor
                for (point in currentPossible) {
                    canvas.drawCircle(
                        ((point.x * scaleX).toInt() + frameLeft).toFloat(),
                        ((point.y * scaleY).toInt() + frameTop).toFloat(),
                        POINT_SIZE.toFloat(),
                        paint
                    )
                }
            }
            // The previous frame's points are redrawn once more, smaller at 3 px and faint at
            // alpha 80, which leaves a one-frame trail.
            if (currentLast != null) {
                paint.alpha = 80
                paint.color = resultPointColor
                for (point in currentLast) {
                    canvas.drawCircle(
                        ((point.x * scaleX).toInt() + frameLeft).toFloat(),
                        ((point.y * scaleY).toInt() + frameTop).toFloat(), 3.0f, paint
                    )
                }
            }
        }

        // Request another update at the animation interval, but only repaint the
        // laser line,
        // not the entire viewfinder mask.
        postInvalidateDelayed(
            CUSTOME_ANIMATION_DELAY,
            nowScanRect.left,
            nowScanRect.top,
            nowScanRect.right,
            nowScanRect.bottom
        )
    }

    /***
     * 点击事件
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only an ACTION_DOWN inside buttonRect fires the callback. The event then goes on to the
        // base class, and its result is returned whether or not the button was hit.
        if (event != null) {
            //手指触摸事件
            if (event.action == MotionEvent.ACTION_DOWN) {
                //按下时的坐标
                val downX = event.x
                val downY = event.y
                // The == true comparison treats a still-null buttonRect, before the first draw, as
                // a miss.
                if (buttonRect?.contains(downX, downY) == true) {

                    if (inputView != null) {
                        inputView!!.inputClick()
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

}
