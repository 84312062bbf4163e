package com.ralratra.bcc;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void layouts() {
		assertNotNull(Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.btnLogin));
	}
}
