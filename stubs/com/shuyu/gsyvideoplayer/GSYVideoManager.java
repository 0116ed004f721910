// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer): keeps the one player that
// holds media (starting another releases it) and pauses, resumes and releases it with the screen.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    /** ijkplayer options; kept, but the platform MediaPlayer used here takes none of them. */
    private List<VideoOptionModel> optionModelList = new ArrayList<>();
    private StandardGSYVideoPlayer currentPlayer;
    private boolean pausedByManager;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    /** Called by a player that starts loading media; the previous one is released. */
    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        if (currentPlayer != null && currentPlayer != player) currentPlayer.release();
        currentPlayer = player;
        pausedByManager = false;
    }

    /** Called by a player that released its media. */
    public void clearCurrentPlayer(StandardGSYVideoPlayer player) {
        if (currentPlayer == player) currentPlayer = null;
    }

    public static void onPause() {
        if (INSTANCE.currentPlayer != null) INSTANCE.pausedByManager = INSTANCE.currentPlayer.onVideoPause();
    }

    public static void onResume() {
        if (INSTANCE.currentPlayer != null && INSTANCE.pausedByManager) INSTANCE.currentPlayer.onVideoResume();
        INSTANCE.pausedByManager = false;
    }

    public static void releaseAllVideos() {
        if (INSTANCE.currentPlayer != null) INSTANCE.currentPlayer.release();
    }
}
