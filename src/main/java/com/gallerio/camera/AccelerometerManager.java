package com.gallerio.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Detects the phone moving through the acceleration sensor: when one axis changes past the
 * threshold the registered task runs (e.g. focusing again).
 */
public class AccelerometerManager implements SensorEventListener {

	public interface CustomTask{
		public void task();
	}

	/** Change of acceleration that counts as a move (m/s²). */
	private static final float MOVE_THRESHOLD = 1.2f;

	private SensorManager mSensorManager;
	private Sensor mSensor;
	private List<CustomTask> mTasks = new ArrayList<CustomTask>();
	private boolean mStartSensor;
	private boolean mListening;
	private float[] mLast;

	public AccelerometerManager(Context context){
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if(mSensorManager != null){
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
	}

	public void registerCustomTask(CustomTask task){
		mTasks.add(task);
	}

	/** When false, a detected move runs no task. */
	public void setStartAccelerometerSensor(boolean start){
		mStartSensor = start;
	}

	public void startAccelerometerListener(){
		if(!mListening && mSensor != null){
			// Cleared so the first reading after a start only sets the baseline and never counts
			// as a move.
			mLast = null;
			// registerListener returns false when the sensor cannot be listened to; mListening
			// then stays false and a later start tries again.
			mListening = mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void stopAccelerometerListener(){
		if(mListening){
			mSensorManager.unregisterListener(this);
			mListening = false;
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] v = event.values;
		if(mLast != null && mStartSensor){
			// Each axis is compared with the previous reading, not a rest value, so slow drift
			// never triggers; e.g. 9.8 to 11.1 (1.3) counts as a move.
			if(Math.abs(v[0] - mLast[0]) > MOVE_THRESHOLD || Math.abs(v[1] - mLast[1]) > MOVE_THRESHOLD
					|| Math.abs(v[2] - mLast[2]) > MOVE_THRESHOLD){
				for(CustomTask task : mTasks){
					task.task();
				}
			}
		}
		// Copied rather than kept, since the platform may reuse the event and its values array;
		// updated even while tasks are off.
		mLast = new float[]{v[0], v[1], v[2]};
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
