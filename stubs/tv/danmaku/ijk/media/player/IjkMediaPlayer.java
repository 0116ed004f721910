// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player): only the option category
// constants the app hands to GSYVideoManager.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /**
     * Private, unlike ijkplayer's public constructor; this stub cannot be instantiated.
     */
    private IjkMediaPlayer() {
    }
}
