package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's IMediaPlayer, which the registry does not serve: the two listeners the
 * app sets on the player view and the codes they receive.
 */
public interface IMediaPlayer {
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_ERROR_UNKNOWN = 1;

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
