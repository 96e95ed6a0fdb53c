package com.gallerio.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用加速度传感器检测手机移动：某一轴的变化超过阈值时执行登记的任务（例如重新对焦）。
 */
public class AccelerometerManager implements SensorEventListener {

	public interface CustomTask{
		public void task();
	}

	/** 判定为移动的加速度变化（m/s²）。 */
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

	/** 为 false 时检测到移动也不执行任务。 */
	public void setStartAccelerometerSensor(boolean start){
		mStartSensor = start;
	}

	public void startAccelerometerListener(){
		if(!mListening && mSensor != null){
			mLast = null;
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
			if(Math.abs(v[0] - mLast[0]) > MOVE_THRESHOLD || Math.abs(v[1] - mLast[1]) > MOVE_THRESHOLD
					|| Math.abs(v[2] - mLast[2]) > MOVE_THRESHOLD){
				for(CustomTask task : mTasks){
					task.task();
				}
			}
		}
		mLast = new float[]{v[0], v[1], v[2]};
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
