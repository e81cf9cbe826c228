package com.ixdazo.webshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixdazo.JobTestBase;

import org.junit.Test;

import java.time.Duration;

/** Start and home: J01–J05. */
public class StartHomeTest extends JobTestBase {

	@Test
	public void J01_launchEndsInMainActivityOnTheHomeTab() {
		WelcomeActivity welcome = start(WelcomeActivity.class);
		Intent next = null;
		long deadline = System.currentTimeMillis() + 15000;
		while (next == null && System.currentTimeMillis() < deadline) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(welcome).getNextStartedActivity();
			try { Thread.sleep(50); } catch (InterruptedException e) { }
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = start(MainActivity.class, next);
		assertEquals(0, main.getTabHost().getCurrentTab());
		waitForText(main, "首页");
	}
}
