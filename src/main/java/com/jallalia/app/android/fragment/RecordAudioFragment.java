/*
 * Records a single AMR-NB voice clip to a timestamped file, plays it back, and returns its path to
 * the host activity. A three-value status (0 idle, 1 recording, 2 ready or playing) decides what a
 * tap on the control image does. The recording, playing and canPlay flags guard each transition,
 * so media only starts or stops when the state matches. While recording or playing, a
 * java.util.Timer posts a message every second to a Handler, which writes an elapsed mm:ss label.
 * Cancel deletes the file and returns to idle; confirm sends the path back with result code 1 and
 * finishes the activity.
 */
package com.jallalia.app.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalia.app.android.R;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.util.UtilTools;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ValidFragment")
public class RecordAudioFragment extends BaseFragment implements View.OnClickListener {
	private static final String LOG_TAG = "AudioRecordTest";
	/**
	 * soundPath and soundName are static, so the current file name is shared by every instance;
	 * the full file is always rebuilt as soundPath + soundName.
	 */
	public static String soundPath = UtilTools.getSDPath() + "/xyt/recordFile/";
	public static String soundName = "";
	private ViewHolder holder;

	private String selectedSoundPath;
	private int status = 0;// 0-开始录音，1-结束录音，2-播放
	private String timeStr = "点击开始录音";
	private Timer timer;
	private boolean recording = false;
	private boolean playing = false;
	/**
	 * canPlay is true once a finished file exists; while it is set, a new recording cannot start
	 * until cancel clears it.
	 */
	private boolean canPlay = false;

	/**
	 * A non-empty path reopens an existing clip in the ready-to-play state instead of the idle
	 * one.
	 */
	public RecordAudioFragment(String selectedSoundPath) {
		this.selectedSoundPath = selectedSoundPath;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_record_fragment_audio, null);
		holder = new ViewHolder();
		holder.timeText = view.findViewById(R.id.timeText);
		holder.controlImg = view.findViewById(R.id.controlImg);
		holder.iconImg = view.findViewById(R.id.iconImg);
		holder.leftImg = view.findViewById(R.id.leftImg);
		holder.rightImg = view.findViewById(R.id.rightImg);
		holder.cancelText = view.findViewById(R.id.cancelText);
		holder.confirmText = view.findViewById(R.id.confirmText);
		holder.timeText.setText(timeStr);
		holder.controlImg.setOnClickListener(this);
		holder.cancelText.setOnClickListener(this);
		holder.confirmText.setOnClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This is done here rather than in the constructor because it needs the holder views from
		// onCreateView and the activity's resources.
		if (!UtilTools.isEmpty(selectedSoundPath)) {
			status = 2;
			holder.controlImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_luyin_play));
			holder.leftImg.setVisibility(View.GONE);
			holder.rightImg.setVisibility(View.GONE);
			holder.cancelText.setVisibility(View.VISIBLE);
			holder.confirmText.setVisibility(View.VISIBLE);
			// Stripping the directory prefix leaves only the file name, e.g. soundPath + "123.amr"
			// becomes "123.amr", so later paths can be rebuilt from soundPath + soundName.
			soundName = selectedSoundPath.replace(soundPath, "");
			canPlay = true;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == holder.controlImg) {
			switch (status) {
			case 0:
				status = 1;
				holder.iconImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_luyin02));
				holder.controlImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_luyin_end));
				holder.leftImg.setVisibility(View.VISIBLE);
				holder.rightImg.setVisibility(View.VISIBLE);
				holder.cancelText.setVisibility(View.GONE);
				holder.confirmText.setVisibility(View.GONE);

				// The UI has already switched to recording; if the recorder fails to start,
				// startRecording leaves mRecorder null and the UI is rolled back to idle.
				if (!recording && !playing && !canPlay) {
					Log.e("1111", "2");
					onRecord(true);
					if (mRecorder == null) {
						status = 0;
						holder.iconImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_luyin01));
						holder.controlImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_luyin_start));
						holder.leftImg.setVisibility(View.GONE);
						holder.rightImg.setVisibility(View.GONE);
						break;
					}
					recording = true;

					// The task fires at once and then every 1000 ms on a background thread, so it
					// only posts message 1 and leaves the label update to the Handler.
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = 1;
							childHandler.sendMessage(msg);
						}
					}, 0, 1000);
				}
				break;
			case 1:
				status = 2;
				holder.controlImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_luyin_play));
				holder.leftImg.setVisibility(View.GONE);
				holder.rightImg.setVisibility(View.GONE);
				holder.cancelText.setVisibility(View.VISIBLE);
				holder.confirmText.setVisibility(View.VISIBLE);

				// Clearing recording and setting canPlay here is what lets case 2 start playback
				// on the next tap.
				if (recording && !playing && !canPlay) {
					Log.e("1111", "3");
					onRecord(false);
					recording = false;
					canPlay = true;
					if (timer != null) {
						timer.cancel();
					}
				}
				break;
			case 2:
				// Case 2 toggles: one tap starts playback, the next stops it; playingTime is
				// zeroed on stop, so each play counts from 00:00.
				if (!recording && !playing && canPlay) {
					onPlay(true);
					playing = true;
					holder.controlImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_luyin_end));
					holder.cancelText.setVisibility(View.GONE);
					holder.confirmText.setVisibility(View.GONE);
					
					timer = new Timer();
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = 2;
							childHandler.sendMessage(msg);
						}
					}, 0, 1000);
				} else if (!recording && playing && canPlay) {
					onPlay(false);
					playing = false;
					holder.controlImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_luyin_play));
					holder.cancelText.setVisibility(View.VISIBLE);
					holder.confirmText.setVisibility(View.VISIBLE);
					
					playingTime = 0;
					if (timer != null) {
						timer.cancel();
					}
				}
				break;
			default:
				break;
			}
		} else if (v == holder.cancelText) {
			// Cancel only acts once a clip exists (status 2); it deletes the file and zeroes
			// duringTime so the next recording counts from 00:00.
			if (status == 2) {
				status = 0;
				holder.timeText.setText(timeStr);
				holder.iconImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_luyin01));
				holder.controlImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_luyin_start));
				holder.leftImg.setVisibility(View.GONE);
				holder.rightImg.setVisibility(View.GONE);
				holder.cancelText.setVisibility(View.GONE);
				holder.confirmText.setVisibility(View.GONE);
				recording = false;
				playing = false;
				canPlay = false;

				File file = new File(soundPath + soundName);
				if (file != null && file.exists()) {
					file.delete();
				}
				duringTime = 0;
				soundName = "";
			}
		} else if (v == holder.confirmText) {
			// The extra "SoundPath" carries the full file path, and result code 1 is what the
			// calling activity receives.
			String audioPath = soundPath + soundName;
			Intent intent = new Intent();
			intent.putExtra("SoundPath", audioPath);
			activity.setResult(1, intent);
			activity.finish();
		}
	}

	// 开始录音或结束
	private void onRecord(boolean start) {
		if (start) {
			startRecording();
		} else {
			stopRecording();
		}
	}

	// 开始播放或结束
	private void onPlay(boolean start) {
		if (start) {
			startPlaying();
		} else {
			stopPlaying();
		}
	}

	// 播放
	private void startPlaying() {
		// Each play uses a new MediaPlayer; prepare() blocks until the file is ready, and an
		// IOException is only logged.
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(soundPath + soundName);
			mPlayer.prepare();
			mPlayer.start();
			// When playback reaches the end, the listener performs the same reset as a stopping
			// tap: it releases the player, restores the play icon and buttons, and zeroes
			// playingTime.
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					onPlay(false);
					playing = false;
					holder.controlImg.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_luyin_play));
					holder.cancelText.setVisibility(View.VISIBLE);
					holder.confirmText.setVisibility(View.VISIBLE);
					
					playingTime = 0;
					if (timer != null) {
						timer.cancel();
					}
				}
			});
			Log.e(LOG_TAG, "prepare() play");
		} catch (IOException e) {
			Log.e(LOG_TAG, "prepare() failed");
		}
	}

	// 结束播放
	private void stopPlaying() {
		Log.e(LOG_TAG, "prepare() stop play");
		mPlayer.release();
		mPlayer = null;
	}

	// 录音
	private void startRecording() {
		// The name is the current time in milliseconds plus ".amr", so each recording gets a new
		// file; the directory is created if it is missing.
		soundName = System.currentTimeMillis() + ".amr";
		File pathFile = new File(soundPath);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}

		// MediaRecorder requires this order: audio source, then output format, then output file
		// and encoder, all before prepare().
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		Log.e("soundPath + soundName", "/" + soundPath + soundName);
		mRecorder.setOutputFile(soundPath + soundName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		try {
			mRecorder.prepare();
			Log.e(LOG_TAG, "prepare() start");
			mRecorder.start();
		} catch (Exception e1) {
			Log.e(LOG_TAG, "prepare() failed");
			mRecorder.release();
			mRecorder = null;
			new File(soundPath + soundName).delete();
			soundName = "";
		}
	}

	// 结束录音
	private void stopRecording() {
		try {
			Log.e(LOG_TAG, "prepare() stop");
			// Any exception from stop() is only printed.
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer = null;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases whichever media object is still held, so the microphone or player is freed even
		// if the fragment is destroyed mid-session.
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	private class ViewHolder {
		TextView timeText;
		ImageView controlImg;
		ImageView iconImg;
		ImageView leftImg;
		ImageView rightImg;
		TextView cancelText;
		TextView confirmText;
	}

	private long duringTime = 0;
	private long playingTime = 0;
	/**
	 * Messages 1 and 2 each show the current counter and then add 1000 ms, so the first tick reads
	 * 00:00. For example, duringTime 75000 is 75 s, which gives minute 1 and second 15, shown as
	 * "01:15".
	 */
	private Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 录音中
				int minute = (int) ((duringTime / 1000) / 60);
				int second = (int) (((duringTime / 1000) % 60));
				String countTime = String.format("%02d:%02d", minute, second);
				holder.timeText.setText(countTime);

				duringTime += 1000;
				break;
			case 2:
				// 播放
				int playMinute = (int) ((playingTime / 1000) / 60);
				int playSecond = (int) (((playingTime / 1000) % 60));
				String playingTimeStr = String.format("%02d:%02d", playMinute, playSecond);
				holder.timeText.setText(playingTimeStr);
				
				playingTime += 1000;
				break;
			default:
				break;
			}
		}
	};
}
