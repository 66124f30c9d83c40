/*
 * Drives one MediaRecorder per press: ACTION_DOWN builds and starts it, ACTION_UP stops it with
 * delivery, and ACTION_CANCEL or detaching stops it without. The recorder, file, startTime and
 * normalText fields link startRecord to stopRecord. A null recorder means both "not recording" and
 * "start failed", and in either case stopRecord does nothing. The button text switches to a
 * release prompt only while recording and is restored on stop.
 */
package com.alreto.toparent.weiget.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;

/**
 * 按住说话: records AMR from the microphone while pressed. Releasing hands the file and its
 * length in seconds to the finish listener; a cancelled touch or a recording under one second
 * is deleted.
 */
public class AudioButton extends AppCompatButton {
    private OnStartListener onStartListener;
    private OnFinishListener onFinishListener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private CharSequence normalText;

    public AudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStartListener(OnStartListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is not masked, so secondary-pointer events match no case and are simply
        // consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 防止外层ScrollView抢走手势
                getParent().requestDisallowInterceptTouchEvent(true);
                // onStart runs before recording is attempted, even if startRecord then fails.
                if (onStartListener != null) {
                    onStartListener.onStart();
                }
                startRecord();
                break;
            case MotionEvent.ACTION_UP:
                stopRecord(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRecord(false);
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRecord(false);
        super.onDetachedFromWindow();
    }

    private void startRecord() {
        // Uses app-specific external storage when it is available and internal storage otherwise;
        // the millisecond timestamp gives each clip its own name.
        File dir = getContext().getExternalFilesDir("audio");
        if (dir == null) {
            dir = getContext().getFilesDir();
        }
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, format, encoder, output file, prepare,
            // start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // 没有录音权限或麦克风被占用
            e.printStackTrace();
            // Releasing and nulling the recorder leaves the button as if nothing started, so the
            // following up or cancel does nothing.
            recorder.release();
            recorder = null;
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        // The current text is saved only after a successful start, so stopRecord can put it back.
        normalText = getText();
        setText("松开结束");
    }

    private void stopRecord(boolean send) {
        if (recorder == null) {
            return;
        }
        setText(normalText);
        // Elapsed time in seconds, e.g. 2350 ms gives 2.35.
        float time = (SystemClock.elapsedRealtime() - startTime) / 1000f;
        boolean ok = true;
        try {
            // stop throws a RuntimeException when no valid audio was captured, such as on a
            // release right after start; that clip is treated as failed.
            recorder.stop();
        } catch (RuntimeException e) {
            ok = false;
        }
        recorder.release();
        recorder = null;
        // Delivery needs all four: a release, a clean stop, at least one second and a listener.
        // The file is then left in place for the listener.
        if (send && ok && time >= 1 && onFinishListener != null) {
            onFinishListener.onFinish(file.getAbsolutePath(), time);
            return;
        }
        // Every undelivered clip is deleted; the toast appears only for releases, never for
        // cancels or detaching.
        file.delete();
        if (send) {
            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
        }
    }

    public interface OnStartListener {
        void onStart();
    }

    public interface OnFinishListener {
        /**
         * @param time length in seconds
         */
        void onFinish(String path, float time);
    }
}
