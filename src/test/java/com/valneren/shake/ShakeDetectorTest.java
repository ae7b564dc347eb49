/*
 * Registers a shadow accelerometer, feeds ShakeDetector synthetic events one by one and counts
 * listener calls in shakes.
 */
package com.valneren.shake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** What counts as a shake. */
@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private ShakeDetector detector;
	private int shakes;

	@Before
	public void listen() {
		Context context = RuntimeEnvironment.getApplication();
		// The sensor is added before the detector is built, so the detector can find an
		// accelerometer when it is constructed.
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
		detector = new ShakeDetector(context);
		detector.setListener(() -> shakes++);
	}

	/** Samples 110 ms apart (the detector reads the wall clock), the x axis swinging by the given step. */
	private void move(float step, int samples) throws InterruptedException {
		for (int i = 0; i < samples; i++) {
			Thread.sleep(110);
			// x alternates between 0 and step from sample to sample while z stays at 9.8, so only
			// x changes.
			detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { i % 2 * step, 0, 9.8f }).build());
		}
	}

	@Test
	public void sixPeaksInOneBurstReportOnce() throws InterruptedException {
		// x reads 0, 20, 0, … 0: ten swings of 20 in about 1.2 seconds, which must count as one
		// shake.
		move(20, 11);
		assertEquals(1, shakes);
	}

	@Test
	public void slowMotionReportsNothing() throws InterruptedException {
		// Twenty samples swinging by 0.01 must stay below whatever the detector treats as a shake.
		move(0.01f, 20);
		assertEquals(0, shakes);
	}
}
