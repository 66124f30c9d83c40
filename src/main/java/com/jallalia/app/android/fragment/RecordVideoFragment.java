/*
 * Records camera video with microphone audio into a timestamped .3gp file in the same shared
 * directory as the audio recorder, with a live preview on a SurfaceView. A single control image
 * toggles between record() and stop() based on the isRecording flag. That flag becomes true only
 * after the recorder has actually started.
 */
package com.jallalia.app.android.fragment;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.jallalia.app.android.R;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.util.UtilTools;

import java.io.File;

public class RecordVideoFragment extends BaseFragment {
	public static String soundPath = UtilTools.getSDPath() + "/xyt/recordFile/";
	public static String soundName = "";
	
	MediaRecorder mRecorder;
	File videoFile;
	private ImageView controlImg;
	private SurfaceView sView;
	private boolean isRecording = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_record_fragment_video, null);
		controlImg = view.findViewById(R.id.controlImg);
		sView = view.findViewById(R.id.surfaceView);
		// Fixes the preview surface at 1280x720 to match setVideoSize in record(), and keeps the
		// screen on while the view is shown.
		sView.getHolder().setFixedSize(1280, 720);  //设置分辩率  
		sView.getHolder().setKeepScreenOn(true);
		
		// The control is enabled, so taps reach record or stop.
		controlImg.setEnabled(true);
		controlImg.setOnClickListener(new View.OnClickListener() {
            @Override  
            public void onClick(View v) {  
                if (!isRecording) {
					record();
				} else {
					stop();
				}
            }  
        });  
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void record() {
		String status=Environment.getExternalStorageState();      
	      // Recording only proceeds when external storage is mounted; otherwise a toast is shown
	      // and no state changes.
	      if(!status.equals(Environment.MEDIA_MOUNTED))       {          
	    	  Toast.makeText(activity, "SD卡不存在，请插入SD卡！", Toast.LENGTH_SHORT).show();       
	      } else {
				soundName = System.currentTimeMillis()+".3gp";
				File pathFile = new File(soundPath);
				if (!pathFile.exists()) {
					pathFile.mkdirs();
				}
				
                try {  
                	videoFile = new File(soundPath + soundName);
                    //创建MediaRecorder    
                    mRecorder = new MediaRecorder();    
                    
                    // Sources, then output format, then encoders, size, frame rate, file and
                    // preview surface are set in this order before prepare(). Any exception is
                    // only printed and leaves isRecording false, so the next tap tries to record
                    // again.
                    mRecorder.reset();
					mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
					mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
					mRecorder.setVideoSize(1280, 720);
					mRecorder.setVideoFrameRate(20);
					mRecorder.setOutputFile(videoFile.getAbsolutePath());
					mRecorder.setPreviewDisplay(sView.getHolder().getSurface());
					mRecorder.prepare();
					mRecorder.start();
                    
                    System.out.println("---recording---");  
                    
                    isRecording = true;  
                } catch (Exception e) {    
                    e.printStackTrace();    
                } 
          }  
	}
	
	private void stop() {
		// Only acts after a successful start, so a tap after a failed record() does not reach a
		// recorder that never started.
		if (isRecording) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
			isRecording = false;
		}
	}
}
