/*
 * Wraps one platform SpeechRecognizer created at construction. start() begins listening for
 * free-form speech, stop() ends capture so the speech heard so far is still recognised, cancel()
 * drops the session, and release() destroys the recognizer. Outcomes arrive through the anonymous
 * RecognitionListener, which forwards the first candidate or an error text to whatever
 * RecogListener is set at that moment. The other platform callbacks are ignored.
 */
package com.privevia.ai.baidu.recognize;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.privevia.assemble.utils.LogUtil;

import java.util.ArrayList;

/**
 * Speech recognition on the platform's SpeechRecognizer: the best match goes to
 * RecogListener.onSuccess, an error to onFail. The listener is read when a result arrives, so it
 * may be set after start().
 */
public class Recognizer {
    /**
     * Created once per Recognizer and destroyed only by release(); every start() reuses this same
     * instance.
     */
    private final SpeechRecognizer mSpeechRecognizer;
    /**
     * Null until setListener is called. With no listener, results are dropped and errors are only
     * logged.
     */
    private RecogListener mListener;

    public interface RecogListener {
        void onSuccess(String word);

        void onFail(String error);
    }

    public Recognizer(Context context) {
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        mSpeechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onResults(Bundle results) {
                // The platform lists candidates best first, so index 0 is taken as the answer. A
                // missing or empty list becomes a no-match error, so the caller gets onFail
                // instead of silence.
                ArrayList<String> words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (words == null || words.isEmpty()) {
                    onError(SpeechRecognizer.ERROR_NO_MATCH);
                } else if (mListener != null) {
                    mListener.onSuccess(words.get(0));
                }
            }

            @Override
            public void onError(int error) {
                // Errors are logged even without a listener. The caller gets only the text "error
                // " followed by the platform code; for example, an empty result from onResults
                // arrives as "error " plus the ERROR_NO_MATCH value.
                LogUtil.d("Recognizer onError:" + error);
                if (mListener != null) {
                    mListener.onFail("error " + error);
                }
            }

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
        });
    }

    public void setListener(RecogListener listener) {
        mListener = listener;
    }

    public void start() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The recognition language is fixed to the zh-CN tag; callers cannot choose another.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        mSpeechRecognizer.startListening(intent);
    }

    public void stop() {
        mSpeechRecognizer.stopListening();
    }

    public void cancel() {
        mSpeechRecognizer.cancel();
    }

    public void release() {
        mSpeechRecognizer.destroy();
    }
}
