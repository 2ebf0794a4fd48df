/*
 * Extends JzvdStd with four text buttons built in init: next, episodes and speed in the bottom
 * bar, and cast in the top bar. Their clicks, the back click and playback progress go to one
 * JzVideoListener. Clicks on other views, or any click while no listener is set, fall back to
 * JzvdStd's own handling. setUp and changeUrl give the data source an objects array before JzvdStd
 * sees it. changeNextBottonUi and speedChange only restyle buttons; the caller applies the actual
 * speed and episode change.
 */
package com.example.common.view.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

/**
 * 视频播放器：JzvdStd 加上倍速、选集、下一集、投屏按钮，点击与进度交给 JzVideoListener
 */
public class AGVideo extends JzvdStd {

    public interface JzVideoListener {
        void backClick();

        void throwingScreenClick();

        void selectPartsClick();

        void speedClick();

        void onProgress(int progressInt, long position, long duration);

        void nextClick();
    }

    /** 播放/暂停按钮 */
    public View playAndPauseView;
    private TextView speedView;
    private TextView selectPartsView;
    private TextView nextView;
    private TextView throwingScreenView;
    private JzVideoListener jzVideoListener;

    public AGVideo(Context context) {
        super(context);
    }

    public AGVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // This exposes the inherited start button through its own field.
        playAndPauseView = startButton;
        // The buttons are appended after JzvdStd's own bottom-bar views, in this order.
        nextView = addButton(bottomContainer, "下一集");
        selectPartsView = addButton(bottomContainer, "选集");
        speedView = addButton(bottomContainer, "倍速");
        throwingScreenView = addButton(topContainer, "投屏");
    }

    private TextView addButton(ViewGroup parent, String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        int padding = (int) Utils.dp2px(8f);
        button.setPadding(padding, 0, padding, 0);
        // The player itself is the click listener, so these taps arrive in onClick below.
        button.setOnClickListener(this);
        parent.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    public void setJzVideoListener(JzVideoListener jzVideoListener) {
        this.jzVideoListener = jzVideoListener;
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        // This runs before super.setUp, so the base class already finds the array.
        keepSpeedSlot(jzDataSource);
        super.setUp(jzDataSource, screen, mediaInterfaceClass);
    }

    @Override
    public void changeUrl(JZDataSource jzDataSource, long seekToInAdvance) {
        keepSpeedSlot(jzDataSource);
        super.changeUrl(jzDataSource, seekToInAdvance);
    }

    /** objects[0] 存放当前倍速 */
    private static void keepSpeedSlot(JZDataSource jzDataSource) {
        // Only a null array is replaced. An existing one is kept whatever its length.
        if (jzDataSource.objects == null) {
            jzDataSource.objects = new Object[1];
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch checks the listener first. Without one, even these four buttons fall through
        // to super.onClick.
        if (jzVideoListener != null && v == speedView) {
            jzVideoListener.speedClick();
        } else if (jzVideoListener != null && v == selectPartsView) {
            jzVideoListener.selectPartsClick();
        } else if (jzVideoListener != null && v == nextView) {
            jzVideoListener.nextClick();
        } else if (jzVideoListener != null && v == throwingScreenView) {
            jzVideoListener.throwingScreenClick();
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void clickBack() {
        // While a listener is set, the back arrow never reaches JzvdStd's default back handling.
        if (jzVideoListener != null) {
            jzVideoListener.backClick();
        } else {
            super.clickBack();
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        // super runs first, so the player's own progress display updates before the listener
        // hears.
        super.onProgress(progress, position, duration);
        if (jzVideoListener != null) {
            jzVideoListener.onProgress(progress, position, duration);
        }
    }

    public void changeNextBottonUi(boolean enabled) {
        // A disabled view does not run its click handling, so next taps stop reaching onClick.
        nextView.setEnabled(enabled);
        nextView.setTextColor(enabled ? Color.WHITE : Color.GRAY);
    }

    public void speedChange(float speed) {
        // Example: 1.5f shows "1.5X", and exactly 1f restores the default label.
        speedView.setText(speed == 1f ? "倍速" : speed + "X");
    }

    /** 已准备好后不再显示加载圈 */
    public void hideProgress() {
        // INVISIBLE keeps the spinner's space in the layout.
        loadingProgressBar.setVisibility(View.INVISIBLE);
    }
}
