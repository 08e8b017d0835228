/*
 * Speaks text in Chinese by streaming audio from an online text-to-speech demo URL through one
 * shared MediaPlayer. A lazily created single instance keeps the context it was first given. speak
 * replaces whatever is playing, and destroy releases the player.
 */
package com.welnovik.app.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SpeakChines {
    Context context;
    MediaPlayer player = new MediaPlayer();
    static SpeakChines speakChines;

    /**
     * The context from the first call is kept, and contexts passed on later calls are ignored.
     */
    public static SpeakChines getinstens(Context context) {
        if (speakChines == null) {
            speakChines = new SpeakChines(context);
        }
        return speakChines;

    }


    private SpeakChines(Context context) {
        this.context = context;
    }

    public void speak(String text) {
        try {
            // Encoding keeps spaces and symbols in the text from breaking the query. UTF-8 is a
            // charset every Java platform must support, so the catch does not run in practice.
            text = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String BAIDU_PATH = "https://ai.baidu.com/aidemo?type=tns2&idx=1&tex=" + text + "+&cuid=baidu_speech_demo&cod=2&lan=zh&ctp=1&pdt=1&spd=5&per=0&vol=5&pit=5";
        // reset returns the player to its idle state, where setDataSource is allowed, and stops
        // any clip still playing.
        player.reset();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);         //设置PLayer音频类型
        try {
            player.setDataSource(context, Uri.parse(BAIDU_PATH));//添加datascoure
            Log.e("wwwwwwwwwww", BAIDU_PATH);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // prepareAsync returns at once, and playback begins in onPrepared after the stream has
        // been prepared. If setDataSource failed, the earlier return means preparation is never
        // started.
        player.prepareAsync();     //异步准备资源
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();           //播放音频
            }
        });

    }

    public void destroy() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
