/*
 * Stand-in for ShareSDK's Platform (the SDK is not served here). No app or network is reached:
 * share() refuses (onError) until MobSDK has the privacy policy granted, and otherwise keeps the
 * request pending, as the real share waits on the other app. A test plays that app: it reads the
 * request with getPendingShare() and ends it with completeShare(), cancelShare() or failShare(),
 * which reach the PlatformActionListener as the real SDK's callbacks would.
 */
package cn.sharesdk.framework;

import com.mob.MobSDK;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    private ShareParams pendingShare;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (!MobSDK.isPolicyGranted()) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, new IllegalStateException("privacy policy not granted"));
            }
            return;
        }
        pendingShare = params;
    }

    public ShareParams getPendingShare() {
        return pendingShare;
    }

    public void completeShare() {
        if (takePending() && listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public void cancelShare() {
        if (takePending() && listener != null) {
            listener.onCancel(this, ACTION_SHARE);
        }
    }

    public void failShare(Throwable throwable) {
        if (takePending() && listener != null) {
            listener.onError(this, ACTION_SHARE, throwable);
        }
    }

    private boolean takePending() {
        boolean pending = pendingShare != null;
        pendingShare = null;
        return pending;
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private String url;
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
