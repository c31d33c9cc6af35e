/*
 * Captures a spoken question with the platform SpeechRecognizer, shows the recognised text and
 * sends it as a search key to the CMS through IntelligentSpeechData. When the reply arrives its
 * text is shown and the audio for the chosen voice is streamed. At most one MediaPlayer is held; a
 * new reply, a Pause event and onDestroy each release it. The fragment registers with EventBus in
 * onCreateView and unregisters in onDestroy, receiving CleanTextBus and Pause in between.
 */
package com.brisaza.HZDInHand.Gen.IntelligentSpeech;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brisaza.HZDInHand.Gen.BaseFragment;
import com.brisaza.HZDInHand.R;
import com.brisaza.HZDInHand.event.CleanTextBus;
import com.brisaza.HZDInHand.event.Pause;
import com.brisaza.HZDInHand.util.SprfUtil;

import java.io.IOException;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import sense.support.v1.DataProvider.IntelligentSpeech.IntelligentSpeech;
import sense.support.v1.DataProvider.IntelligentSpeech.IntelligentSpeechData;
import sense.support.v1.DataProvider.IntelligentSpeech.IntelligentSpeechDataOperateType;
import sense.support.v1.DataProvider.Site.Site;
import sense.support.v1.Tools.HttpClientStatus;
import sense.support.v1.Tools.ToastObject;

/**
 * 智能语音: a spoken question goes to the CMS; its reply text is shown and its audio, in the voice
 * chosen in the user centre, is played.
 */
public class IntelligentSpeechMediaPlayerFragment extends BaseFragment {
    private TextView questionTxt, replyTxt;
    private Button speakBtn;
    private SpeechRecognizer speechRecognizer;
    private MediaPlayer mediaPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // onCreateView can run again for the same instance while it is still registered, and
        // EventBus throws on a second register of one subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setFrameMainContentView(inflater, container, savedInstanceState);
        topBarLayout.setVisibility(View.GONE);
        bottomBarLayout.setVisibility(View.GONE);
        bodyLayout.addView(inflater.inflate(R.layout.intelligent_speech_media_player, bodyLayout, false));
        questionTxt = (TextView) rootView.findViewById(R.id.question_txt);
        replyTxt = (TextView) rootView.findViewById(R.id.reply_txt);
        speakBtn = (Button) rootView.findViewById(R.id.speech_speak_btn);
        speakBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startListening();
            }
        });
        return rootView;
    }

    private void startListening() {
        // Created on the first tap and reused for every later one; the listener is attached only
        // at creation.
        if (speechRecognizer == null) {
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
            speechRecognizer.setRecognitionListener(new SpeechListener());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Free-form recognition in Simplified Chinese as spoken in mainland China.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        speechRecognizer.startListening(intent);
        // SpeechListener sets the text back in onResults and in onError.
        speakBtn.setText("正在聆听...");
    }

    /**
     * Shows the recognised question and asks the CMS for the reply.
     */
    public void onSpeechResult(String text) {
        questionTxt.setText(text);
        Site site = new Site();
        // config_site_id must parse as an integer or parseInt throws.
        site.setSiteId(Integer.parseInt(getString(R.string.config_site_id)));
        site.setSiteUrl(getString(R.string.config_site_url));
        // Each question gets its own handler, so a reply to an earlier question still shows and
        // plays; since playReply releases the player first, the reply that arrives last is the one
        // heard.
        IntelligentSpeechData intelligentSpeechData = new IntelligentSpeechData(new IntelligentSpeechReplyHandler());
        intelligentSpeechData.setSite(site);
        intelligentSpeechData.setSearchKey(text);
        intelligentSpeechData.GetDataFromHttp(IntelligentSpeechDataOperateType.GetReply);
    }

    /**
     * Plays the reply audio of the voice chosen in the user centre ("xiaomeng" female, else male).
     */
    private void playReply(IntelligentSpeech intelligentSpeech) {
        // With no stored choice the default is "xiaowei"; only the exact value "xiaomeng" selects
        // the female file, any other value the male one.
        String voice = SprfUtil.getString(getContext(), "voice", "xiaowei");
        String audioUrl = "xiaomeng".equals(voice) ? intelligentSpeech.getSpeechVoiceFemaleUploadFilePath()
                : intelligentSpeech.getSpeechVoiceMaleUploadFilePath();
        // A path without a scheme is taken as relative to the site, so "upload/a.mp3" becomes
        // config_site_url followed by "upload/a.mp3".
        if (!audioUrl.contains("://")) {
            audioUrl = getString(R.string.config_site_url) + audioUrl;
        }
        // The previous player is stopped and released before a new one is made, so two replies
        // never play at once.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        // Playback starts only in onPrepared, because prepareAsync returns before the stream is
        // ready and calling start earlier would fail.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops only a playing player, then releases it and drops the reference, so later calls do
     * nothing until a new player exists.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Subscribe
    public void onEventMainThread(CleanTextBus event) {
        questionTxt.setText("");
        replyTxt.setText("");
    }

    @Subscribe
    public void onEventMainThread(Pause event) {
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered before the player goes, so no Pause or CleanTextBus can arrive during
        // teardown.
        EventBus.getDefault().unregister(this);
        releasePlayer();
        // The recognizer exists only if the speak button was tapped at least once.
        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }
    }

    private class IntelligentSpeechReplyHandler extends Handler {
        @Override
        public void dispatchMessage(Message msg) {
            // msg.what carries the ordinal of an HttpClientStatus value.
            HttpClientStatus httpClientStatus = HttpClientStatus.values()[msg.what];
            switch (httpClientStatus) {
                // The start and the failure of the request change nothing on screen; the user sees
                // no progress or error message for them.
                case START_GET:
                    break;
                case FINISH_GET:
                    IntelligentSpeech intelligentSpeech = (IntelligentSpeech) msg.obj;
                    replyTxt.setText(intelligentSpeech.getReaderContent());
                    playReply(intelligentSpeech);
                    break;
                case ERROR_GET:
                    break;
                default:
                    System.out.println("nothing to do");
            }
        }
    }

    private class SpeechListener implements RecognitionListener {
        @Override
        public void onResults(Bundle results) {
            speakBtn.setText("开始说话");
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Only the first entry, the recognizer's best guess, is used; an empty or missing list
            // sends nothing.
            if (texts != null && texts.size() > 0) {
                onSpeechResult(texts.get(0));
            }
        }

        @Override
        public void onError(int error) {
            // Every error code gets the same message and the button is reset so the user can tap
            // again.
            speakBtn.setText("开始说话");
            new ToastObject(getContext(), "没有听清，请再说一次");
        }

        // The other callbacks of the interface bring nothing this screen shows.
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
