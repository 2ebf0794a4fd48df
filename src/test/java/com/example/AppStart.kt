/*
 * Runs the launcher activity under Robolectric, then draws its window, and the dialog shownDialog
 * returns if there is one, onto a single 1080 by 1920 white bitmap and prints each window's texts.
 * The activity class comes from the manifest's launch intent, so no entry screen is named here.
 * Only one dialog is ever drawn.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import com.example.support.Backend
import com.example.support.shownDialog
import com.example.support.textsOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (not a test of a job): starts the backend stand-in and the app from its
 * launcher intent, lets the main looper run, saves target/screen.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    /**
     * The class's NATIVE graphics mode is what lets view.draw paint real pixels into the bitmap.
     */
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("backend stand-in: " + Backend.server.baseUrl())
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup drives the activity through create, start, postCreate, resume and visible;
        // asSubclass fails at once if the launcher class is not an Activity.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java), intent).setup().get()
        // Forty rounds of idling the main looper with 50 ms real sleeps give background replies
        // about two seconds to arrive and post their UI work.
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        val width = 1080
        val height = 1920
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val windows = mutableListOf(activity.window.decorView)
        shownDialog()?.window?.decorView?.let { windows += it }
        for (view in windows) {
            // The activity window gets the full 1080 width; a dialog gets 1080 * 9 / 10 = 972.
            val w = if (view === windows[0]) width else width * 9 / 10
            // EXACTLY forces the activity to fill 1920 in height, while AT_MOST lets a dialog wrap
            // its content up to 1920.
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                if (view === windows[0]) View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                else View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            canvas.save()
            // The horizontal offset centres each window: 0 for the 1080-wide activity, 54 for a
            // 972-wide dialog. The vertical offset is multiplied by 0 for the activity, so it
            // stays at the top, and by 1 for a dialog, so it is centred; the integer division
            // happens before toFloat.
            canvas.translate(((width - view.measuredWidth) / 2).toFloat(), ((height - view.measuredHeight) / 2).toFloat() * if (view === windows[0]) 0 else 1)
            view.draw(canvas)
            canvas.restore()
            // Each window's texts go to standard output under a header naming the activity class
            // or the dialog.
            println("--- " + (if (view === windows[0]) activity.javaClass.simpleName else "dialog") + " ---")
            textsOf(view).forEach { println(it) }
        }
        // user.dir is the JVM's working directory, so where the PNG lands depends on where the
        // test runs.
        val out = File(System.getProperty("user.dir"), "screen.png")
        // PNG is lossless, so the quality argument 100 has no effect.
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: " + out.absolutePath)
    }
}
