/*
 * Turns accelerometer readings into shake events for one ShakeListener. The constructor registers
 * the detector with the sensor service at UI rate and throws UnsupportedOperationException when
 * there is no sensor service or registration fails. onSensorChanged samples a reading only when
 * more than 100 ms have passed since the last sample. It fires onShake after six strong changes in
 * a row, each within 500 ms of the previous one, and at most once per second.
 */
package com.valneren.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * This class detects device shake and forwards the event to 
 * a registered {@link ShakeListener}.
 */
public final class ShakeDetector implements SensorEventListener 
{	
	private Context context;
	private SensorManager sensorManager;	
	private ShakeListener listener;
	
	private long lastUpdateTime;
	private long lastShakeTime;
	private long lastPeakTime;
	private int shakeCount;
		
	/**
	 * Holds previous acceleration values. 
	 */
	private float lastX, lastY, lastZ;	
	
	public ShakeDetector(Context context)
	{
		// With lastUpdateTime still 0, the first sample divides by the whole clock value, so its
		// speed is near zero and it only seeds these values.
		lastX = lastY = lastZ = -1;
		shakeCount = 0;
		
		this.context = context;
		sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager == null) 
		{
			throw new UnsupportedOperationException("Sensors not supported");
		}
		
		boolean isSupported = sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
		
		if (!isSupported)
		{
			sensorManager.unregisterListener(this);
			throw new UnsupportedOperationException("Accelerometer not supported");
		}
	}
	
	/* Sets the listener to forward shake events to. */
	public final void setListener(ShakeListener listener)
	{
		this.listener = listener;
	}
	
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy)
	{ 
	 // not interested in accuracy 
	}

	@Override
	public final void onSensorChanged(SensorEvent event) 
	{
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) 
		{
			long now = System.currentTimeMillis();
			if ((now - lastPeakTime) > 500) 
			{
				shakeCount = 0;
			}
			
			if ((now - lastUpdateTime) > 100)
			{				
				long diffTime = (now - lastUpdateTime);  
				
				// This is the change in the axis sum per millisecond, scaled by 10000. A sum
				// change of 5 over 120 ms gives 5 / 120 * 10000, about 417, which is above the 400
				// threshold.
				float speed = Math.abs(event.values[0] +  
						event.values[1] + event.values[2] - lastX - lastY - lastZ)  
						/ diffTime * 10000;  
				if (speed > 400)  
				{  
					if (++shakeCount >= 6 && ((now - lastShakeTime) > 1000)) 
					{
						lastShakeTime = now;
	             	   shakeCount = 0;
	                   if (listener != null) 
	                   {
	                	   listener.onShake();
	                   }
					}
		             lastPeakTime = now;
				}  
				
				lastUpdateTime = now;
				lastX = event.values[0];
				lastY = event.values[1];  
				lastZ = event.values[2];  
			}  				
		}
	}	
}
