/* Stand-in for the Umeng push SDK's obfuscated holder of its alias exception (outside service). */
package com.umeng.message.proguard;

public class aD {
	public static class e extends Exception {
		private static final long serialVersionUID = 1L;

		public e(String message) {
			super(message);
		}
	}
}
