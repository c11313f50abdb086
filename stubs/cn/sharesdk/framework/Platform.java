package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform: a share target known by its name, with the action codes the
 * app switches on and the share parameters a ShareContentCustomizeCallback may change.
 */
public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_GETTING_FRIEND_LIST = 2;
    public static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
    public static final int ACTION_FOLLOWING_USER = 6;
    public static final int ACTION_TIMELINE = 7;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** What is sent to a platform: the text and the image address. */
    public static class ShareParams {
        private String text;
        private String imageUrl;

        public ShareParams(String text, String imageUrl) {
            this.text = text;
            this.imageUrl = imageUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public String toString() {
            return "text=" + text + ", imageUrl=" + imageUrl;
        }
    }
}
