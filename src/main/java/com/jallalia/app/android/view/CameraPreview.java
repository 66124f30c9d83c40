/*
 * A SurfaceView that opens the device camera when its surface is created, shows the live preview,
 * and can autofocus and capture a JPEG. An accelerometer listener, registered at construction and
 * removed by destory, keeps a coarse device angle in the public angle field and reports changes to
 * an optional listener. takePicture stores a target directory and a Handler; the capture then goes
 * through autofocus, picture size choice and a background save thread that rotates the image by
 * that angle, writes it, adds it to the media store and posts progress codes to the Handler. The
 * camera is released when the surface is destroyed.
 */
package com.jallalia.app.android.view;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private Context context;
	
	private Camera camera;
	private SurfaceHolder holder;

	/**
	 * JPEG quality, 0 to 100, used when the rotated bitmap is recompressed.
	 */
	private int imageQuality = 80;
	
	private String path;
	private Handler handler;
	
	/**
	 * Holds 0, 180, -90 or 90 as set by the sensor listener; rotatePic reads it on the save thread
	 * to pick the rotation.
	 */
	public int angle = 0;
	
	private OnAngleChangeListener onAngleChangeListener;
	
	public CameraPreview(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public CameraPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	private void init() {
		holder = getHolder();
		holder.addCallback(this);
		// Needed for camera preview surfaces on older Android versions; later versions ignore it.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  
		
		sensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The listener stays registered until destory is called, so owners must call it to stop
		// sensor updates.
		sensorMgr.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_UI);
	}
	
	public void destory() {
		sensorMgr.unregisterListener(lsn);
	}
	
	// 监听方向变化
	SensorManager sensorMgr;
	private SensorEventListener lsn = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent e) {
			float x = e.values[SensorManager.DATA_X];
			float y = e.values[SensorManager.DATA_Y];
			float z = e.values[SensorManager.DATA_Z];
			float absX = Math.abs(x);
			float absY = Math.abs(y);

			// An axis counts only when its value passes 1 in magnitude and it outweighs the other
			// axis; for example y = 9.5, x = 0.8 gives angle 0, and y = -9.5 gives 180.
			if (y > 1 && absY > absX) {
				if (angle != 0 && onAngleChangeListener != null)
					onAngleChangeListener.onAngleChange(angle, 0);
				angle = 0;
			}
			if (y < -1 && absY > absX) {
				if (angle != 180 && onAngleChangeListener != null)
					onAngleChangeListener.onAngleChange(angle, 180);
				
				angle = 180;
			} else if (x > 1 && absY < absX) {
				if (angle != -90 && onAngleChangeListener != null)
					onAngleChangeListener.onAngleChange(angle, -90);
				
				angle = -90;
			} else if (x < -1 && absY < absX) {
				if (angle != 90 && onAngleChangeListener != null)
					onAngleChangeListener.onAngleChange(angle, 90);

				angle = 90;
			} else {
				// When no axis passes its test, such as a phone lying flat, the angle falls back
				// to 0.
				angle = 0;
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	};
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		try {
			// The preview restarts on every surface format or size change; any failure, including
			// a camera left null by a failed open, is only logged.
			camera.startPreview();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// On failure the camera is released and left null, so reTake and takePicture skip it.
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		}
		catch (Exception e) {
			e.printStackTrace();
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stops and releases the camera so it can be opened again; the null check covers a failed
		// open.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
	
	public void takePicture(final String path, final Handler handler) {
		// Kept in fields because the save thread reads them later.
		this.path = path;
		this.handler = handler;
		
		if (camera != null) {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					if (success) {
						// Code 1 tells the Handler that focus succeeded and capture is starting;
						// if autofocus fails, nothing is taken and no message is sent.
						handler.sendEmptyMessage(1);
						Camera.Parameters parameters = camera.getParameters();
						parameters.setPictureFormat(PixelFormat.JPEG);
						List<Camera.Size> list = parameters.getSupportedPictureSizes();
						
						for (Camera.Size size:list)
							Log.v("/size","/" + size.width + "/" + size.height);
						
						if (list.size() > 0) {
							int index = list.size() - 1;
							// index starts at whichever end of the list has the smaller width, so
							// the result does not depend on the list's order.
							index = (list.get(list.size()-1).width > list.get(0).width ? 0 : list.size() - 1);
							int minWidth = list.get(index).width;
							
							// 选取宽度大于400的最小尺寸
							for (int i=0; i<list.size(); i++)
								if (list.get(i).width > 400 && list.get(i).width < minWidth || minWidth <= 400) {
									minWidth = list.get(i).width;
									index = i;
								}
							
							int width = list.get(index).width;
							int height = list.get(index).height;
							parameters.setPictureSize(width, height);
						}
						camera.setParameters(parameters);
						camera.takePicture(null, null, pictureCallback);
					}
				}
			});
		}
	}
	
	Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Decoding, rotating and writing run on a new thread, off the thread that delivers the
			// callback.
			if (data != null)
				new Thread(new SavePicRunnable(data, camera)).start();
		}
	};
	
	/**
	 * Runs once per capture: posts 100 with the file name first, then -2 if any step throws, and
	 * -1 at the end in every case, so -1 marks completion whether or not saving worked.
	 */
	class SavePicRunnable implements Runnable {
		private byte[] data;
		private Camera camera;
		
		public SavePicRunnable(byte[] data, Camera camera) {
			this.data = data;
			this.camera = camera;
		}
		
		@Override
		public void run() {
			try {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
				Date curDate = new Date(System.currentTimeMillis());
				String timeStamp = formatter.format(curDate);
				
				// The name is a fixed prefix plus a timestamp to the second, so two captures in
				// the same second get the same name.
				String fileName = "xyt" + timeStamp + ".jpg";
				Message msg = new Message();
				msg.what = 100;
				msg.obj = fileName;
				handler.sendMessage(msg);
				
				ByteArrayInputStream input = new ByteArrayInputStream(data);
		        Bitmap bm = BitmapFactory.decodeStream(input);
		        bm = rotatePic(bm);//调整方向
		        
		        // path must end with a separator, since the file name is appended to it directly.
		        File desDir = new File(path);
		        if(!desDir.exists())
		        	desDir.mkdirs();
		        
		        FileOutputStream fos = new FileOutputStream(String.format(path + fileName));
		        // 高质量保存截取图片
		        BufferedOutputStream bos = new BufferedOutputStream(fos);
		        bm.compress(Bitmap.CompressFormat.JPEG, imageQuality, bos);
		        bos.flush();        
		        bos.close();
		        fos.close();
		        
		        if (bm != null)
		        	bm.recycle();
		        
		        ContentResolver cr = context.getContentResolver();
		        long dateTaken = System.currentTimeMillis();
		        Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		        // Registers the saved file with the media store so galleries can list it; DATA
		        // holds the full file path.
		        ContentValues values = new ContentValues(7);
		        values.put(MediaStore.Images.ImageColumns.TITLE, fileName);
		        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
		        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
		        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		        values.put(MediaStore.Images.ImageColumns.DATA, path + fileName);
		        cr.insert(IMAGE_URI, values);
		    } 
		    catch (Exception e) {
		        e.printStackTrace();
		        handler.sendEmptyMessage(-2);
		    }
		    finally {
		    	handler.sendEmptyMessage(-1);
		    }	
		}
	}
	
	private Bitmap rotatePic(Bitmap bm) {
		Matrix m = new Matrix();
		// Maps the device angle to a rotation: 0 turns 90 degrees, 90 turns 180, 180 turns -90,
		// and -90 returns the bitmap unchanged; any other value leaves the matrix as identity but
		// still copies.
		switch (angle) {
			case 0:
				m.setRotate(90);
				break;
			case -90:
				return bm;
			case 90:
				m.setRotate(180);
				break;
			case 180:
				m.setRotate(-90);
				break;
		}
		
		// The source is recycled once the rotated copy exists, so callers must use only the
		// returned bitmap.
		Bitmap temp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
        if (bm != null)
        	bm.recycle();
        return temp;
	}
	
	public void reTake() {
		if (camera != null) {
			try {
				// The preview is stopped after a capture, so this reattaches the surface and
				// restarts it; it does nothing while the camera is null.
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public OnAngleChangeListener getOnAngleChangeListener() {
		return onAngleChangeListener;
	}

	public void setOnAngleChangeListener(OnAngleChangeListener onAngleChangeListener) {
		this.onAngleChangeListener = onAngleChangeListener;
	}

	public interface OnAngleChangeListener {
		public void onAngleChange(int oldAngle, int newAngle);
	}
}
