package com.lordavia.sdk.core;

/**
 * Stand-in for the ad SDK's configuration: only the banner size that the app sets.
 */
public class AdConfig {

	public static class AdSize {
		public static final AdSize BANNER = new AdSize(320, 50);

		private int width;
		private int height;

		AdSize(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}
}
