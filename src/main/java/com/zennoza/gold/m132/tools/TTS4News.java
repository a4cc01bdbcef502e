/*
 * Wraps the iFlytek cloud speech synthesizer to read news text aloud and passes completion and
 * pause events to a SpeechCallback. The constructor registers the SDK, builds the listener and
 * then creates and configures a synthesizer. speak() reuses the synthesizer the SDK currently
 * holds, or builds a new one, and starts speaking with that listener. pause, resume and
 * changeSound act on the last synthesizer obtained and do nothing without one; destroy releases it
 * and deletes the cached audio file.
 */
package com.zennoza.gold.m132.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zennoza.gold.MyApplication;
import com.zennoza.gold.m132.speech.SpeechCallback;
import com.zennoza.gold.m152.util.PreferenceUtil;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.io.File;

public class TTS4News {
    //讯飞语音
    private SpeechSynthesizer mTts;
    //本地文件
    private String speechPath;
    private Context context;
    private String speakString;
    private SpeechCallback tts4NewsListener;

    public TTS4News(Context context, SpeechCallback tts4NewsListener) {
        this.context = context;
        this.tts4NewsListener = tts4NewsListener;
        // 1.创建SpeechUtility对象
        SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
        // 2.初始化语音监听器
        initSpeakListener();
        // 3.初始化语音
        initSpeak();
    }

    public void speak(String context) {
        speakString = context;
        // 1.获取语音合成对象
        mTts = SpeechSynthesizer.getSynthesizer();
        // 2.为空时重新创建
        if (mTts == null) {
            initSpeak();
        }
        // 3.开始语音
        mTts.startSpeaking(context, mSynListener);
    }

    public void resume() {
        if (mTts != null) {
            mTts.resumeSpeaking();
        }
    }

    public void changeSound() {
        if (mTts != null) {
            // Reads the voice preference twice, once to apply it and once to pick the toast:
            // "xiaofeng" shows the male-voice text, and any other value shows the female one.
            mTts.setParameter("voice_name", PreferenceUtil.getLiveReadVoice(context));
            if ("xiaofeng".equals(PreferenceUtil.getLiveReadVoice(context))) {
                MyApplication.setToast("设置成功，下一条开始为您使用“男音”播放");
            } else {
                MyApplication.setToast("设置成功，下一条开始为您使用“女音”播放");
            }
        }
    }

    public void pause() {
        if (mTts != null) {
            mTts.pauseSpeaking();
        }
    }

    public void destroy() {
        if (mTts != null) {
            mTts.destroy();
        }
        // Removes the audio file that the synthesizer wrote to tts_audio_path, so cached speech
        // does not outlive this object.
        if (!TextUtils.isEmpty(speechPath)) {
            File temp = new File(speechPath);
            if (temp.exists()) {
                temp.delete();
            }
        }
    }


    /**
     * 参数设置
     */
    private void initSpeak() {
        // Synthesized audio is written under the app's private files directory, at
        // speech/iflytek.pcm.
        speechPath = (context.getFilesDir().toString() + "/speech/iflytek.pcm");
        // 1.创建合成对象
        mTts = SpeechSynthesizer.createSynthesizer(context, null);
        // 设置在线合成发音人
        mTts.setParameter("voice_name", PreferenceUtil.getLiveReadVoice(context));//
        // 设置合成语速
        mTts.setParameter("speed", "50");//
        // 设置合成音量
        mTts.setParameter("volume", "100");//
        // 设置云端合成引擎
        mTts.setParameter("engine_type", "cloud");
        // 设置合成音频保存路径(可自定义保存路径),
        mTts.setParameter("tts_audio_path", speechPath);
        //设置音调
        mTts.setParameter("pitch", "50");
        // 设置音频流类型
        mTts.setParameter("stream_type", "3");
        // 设置音频焦点
        mTts.setParameter("request_audio_focus", "true");
        // 设置缓冲间隔
        mTts.setParameter("tts_data_notify", "1");
        // 设置返回错误类型
        mTts.setParameter("tts_interrupt_error", "true");
    }

    //监听状态，取自己用得。
    private SynthesizerListener mSynListener;

    /**
     * 获取播放状态
     */
    public String getTtsPlayState() {
        // Needs a synthesizer, which the constructor creates; it returns the SDK's play-state
        // parameter as a string.
        return mTts.getParameter("tts_play_state");
    }

    /**
     * 监听器
     */
    private void initSpeakListener() {

        // Only completion and pause reach tts4NewsListener; speech begin, buffer and playback
        // progress, resume and session events are ignored.
        mSynListener = new SynthesizerListener() {
            //会话结束回调接口，没有错误时，error为null
            @Override
            public void onCompleted(SpeechError error) {
                if (tts4NewsListener != null) {
                    tts4NewsListener.onCompleted(error);
                }
            }

            //缓冲进度回调
            //percent为缓冲进度0~100，beginPos为缓冲音频在文本中开始位置，endPos表示缓冲音频在文本中结束位置，info为附加信息。
            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos,
                                         String info) {
                // 合成进度

            }

            //开始播放
            @Override
            public void onSpeakBegin() {
                // 播放开始

            }

            //暂停播放
            @Override
            public void onSpeakPaused() {
                // 播放暂停
                if (tts4NewsListener != null) {
                    tts4NewsListener.onPaused();
                }

            }

            //播放进度回调
            //percent为播放进度0~100,beginPos为播放音频在文本中开始位置，endPos表示播放音频在文本中结束位置.
            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
                // 播放进度

            }

            //恢复播放
            @Override
            public void onSpeakResumed() {
                // 播放恢复

            }

            //会话事件回调接口
            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

            }
        };
    }
}
