/*
 * One shared instance, holding the application context, listens to the accelerometer between start
 * and stop. It turns each reading's x and y gravity into a screen angle from 0 to 359 and passes
 * it to the listener. Before that it stores x in orientationDirection, so the listener can read
 * the side.
 */
package com.example.common.util

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * 由重力传感器算出屏幕旋转角度（0 为竖直，90/270 为横向），交给 OrientationChangeListener
 */
class ScreenRotateUtils private constructor(context: Context) : SensorEventListener {

    interface OrientationChangeListener {
        fun orientationChange(orientation: Int)
    }

    companion object {
        /** 最近一次的 x 方向重力：大于 0 向左横屏，小于 0 向右横屏 */
        @JvmStatic
        var orientationDirection = 0f

        private var instance: ScreenRotateUtils? = null

        @JvmStatic
        fun getInstance(context: Context): ScreenRotateUtils =
            instance ?: ScreenRotateUtils(context.applicationContext).also { instance = it }
    }

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var orientationChangeListener: OrientationChangeListener? = null

    fun setOrientationChangeListener(orientationChangeListener: OrientationChangeListener?) {
        this.orientationChangeListener = orientationChangeListener
    }

    fun start(activity: Activity) {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI)
    }

    fun stop() {
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        // 平放时不判断方向
        if ((x * x + y * y) * 4 < z * z) {
            return
        }
        // Upright (x=0, y=9.8): atan2 = 90°, giving 0. With x=9.8, y=0, atan2 = 180°, giving -90.
        var orientation = 90 - Math.round(Math.toDegrees(Math.atan2(y.toDouble(), -x.toDouble()))).toInt()
        // Kotlin's % keeps the sign, so -90 becomes -90 + 360 = 270.
        orientation = (orientation % 360 + 360) % 360
        orientationDirection = x
        orientationChangeListener?.orientationChange(orientation)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
