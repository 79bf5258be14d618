package com.dl7.player.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the IjkPlayerView video player (dl7's view over ijkplayer), which the registry does
 * not serve. A video player is a renderer, so this is a plain black view (the title in its middle
 * for a frame) that keeps the source, the position and the state: start() reads the source's
 * length from its HLS playlist (the #EXTINF lines of a local file or of an http url) on a
 * background thread, then reports rendering start, or an error when the source cannot be read;
 * while playing, the position runs with SystemClock.uptimeMillis. Its control bar is one line,
 * "〈 title", shown or hidden by a tap on the view; a tap on the bar runs the back listener.
 */
public class IjkPlayerView extends FrameLayout {
    public interface BackListener {
        void back();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TextView bar;
    private final TextView frame;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private BackListener backListener;
    private String[] sources;
    private int quality;
    private boolean player;
    private boolean fullscreen;
    /** the load of the current source; a reset makes an older load's result void */
    private int load;
    private boolean loading;
    private boolean prepared;
    private volatile boolean playing;
    private volatile int position;
    private volatile long since;
    private int duration;

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        frame = new TextView(context);
        frame.setTextColor(Color.GRAY);
        addView(frame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        bar = new TextView(context);
        bar.setTextColor(Color.WHITE);
        bar.setPadding(24, 24, 24, 24);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bar.setOnClickListener(v -> backListener.back());
        setOnClickListener(v -> bar.setVisibility(bar.getVisibility() == VISIBLE ? GONE : VISIBLE));
    }

    public IjkPlayerView init() {
        return this;
    }

    public IjkPlayerView isLive(boolean live) {
        return this;
    }

    public IjkPlayerView isLocalVideo(boolean local) {
        return this;
    }

    /** Which of the sources given to setVideoSource plays (0 to 4); a missing one falls back to the first given. */
    public void setMediaQuality(int quality) {
        this.quality = quality;
    }

    public void setPlayer(boolean player) {
        this.player = player;
    }

    public boolean getplayer() {
        return player;
    }

    public IjkPlayerView setTitle(String title) {
        bar.setText("〈 " + title);
        frame.setText(title);
        return this;
    }

    public IjkPlayerView setVideoSource(String smooth, String medium, String high, String superHigh, String bd) {
        sources = new String[]{smooth, medium, high, superHigh, bd};
        return this;
    }

    public IjkPlayerView setVideoPath(String url) {
        return setVideoSource(url, url, url, url, url);
    }

    /** The source that plays, null when none is set. */
    public String getSource() {
        if (sources == null) {
            return null;
        }
        if (sources[quality] != null) {
            return sources[quality];
        }
        for (String source : sources) {
            if (source != null) {
                return source;
            }
        }
        return null;
    }

    public boolean isPlaying() {
        return prepared && playing;
    }

    public void start() {
        if (getSource() == null) {
            return;
        }
        if (!playing) {
            since = SystemClock.uptimeMillis();
            playing = true;
        }
        if (!prepared && !loading) {
            loading = true;
            final int thisLoad = ++load;
            final String source = getSource();
            new Thread(() -> {
                int length;
                try {
                    length = readDuration(source);
                } catch (IOException e) {
                    length = -1;
                }
                final int ms = length;
                main.post(() -> prepared(thisLoad, ms));
            }).start();
        }
    }

    private void prepared(int thisLoad, int ms) {
        if (thisLoad != load) {
            return;
        }
        loading = false;
        if (ms < 0) {
            playing = false;
            if (errorListener != null) {
                // The player argument is null here, while ijkplayer passes its player instance to
                // the listener; the error code is always MEDIA_ERROR_UNKNOWN.
                errorListener.onError(null, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return;
        }
        duration = ms;
        prepared = true;
        since = SystemClock.uptimeMillis();
        if (infoListener != null) {
            // The player argument is null here, while ijkplayer passes its player instance to the
            // listener.
            infoListener.onInfo(null, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    /** @return the summed #EXTINF lengths in ms, 0 when the source is no playlist */
    private static int readDuration(String source) throws IOException {
        try (InputStream in = source.startsWith("http") ? new URL(source).openStream() : new FileInputStream(source)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            if (!"#EXTM3U".equals(reader.readLine())) {
                // Any source that is not an HLS playlist, such as an mp4 file, gives a length of 0
                // here, whereas a real player reads the length from the media.
                return 0;
            }
            double seconds = 0;
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0]);
                }
            }
            return (int) Math.round(seconds * 1000);
        }
    }

    public int getCurPosition() {
        // The clock keeps running past getDuration() here, while a real player stops at the end of
        // the media.
        return isPlaying() ? position + (int) (SystemClock.uptimeMillis() - since) : position;
    }

    public int getDuration() {
        return duration;
    }

    public void seekTo(int ms) {
        position = ms;
        since = SystemClock.uptimeMillis();
    }

    public void onPause() {
        position = getCurPosition();
        playing = false;
    }

    /** The stand-in has no surface to restore; start() resumes playing. */
    public void onResume() {
    }

    public void reset() {
        load++;
        loading = false;
        prepared = false;
        playing = false;
        sources = null;
        position = 0;
        duration = 0;
    }

    public void onDestroy() {
        reset();
    }

    public void _setControlBarVisible(boolean visible) {
        bar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void configurationChanged(Configuration config) {
        fullscreen = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** @return true when back only leaves fullscreen */
    public boolean onBackPressed() {
        if (fullscreen) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fullscreen = false;
            return true;
        }
        return false;
    }

    public boolean handleVolumeKey(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC,
                keyCode == KeyEvent.KEYCODE_VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        return true;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setBackListener(BackListener listener) {
        backListener = listener;
    }
}
