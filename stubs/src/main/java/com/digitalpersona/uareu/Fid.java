// Stand-in for the fingerprint SDK: a captured fingerprint image with its views of 8-bit grey pixels.
package com.digitalpersona.uareu;

public class Fid {
	public enum Format {
		ANSI_381_2004
	}

	public static class Fiv {
		private final int width;
		private final int height;
		private final byte[] imageData;

		Fiv(int width, int height, byte[] imageData) {
			this.width = width;
			this.height = height;
			this.imageData = imageData;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public byte[] getImageData() {
			return imageData;
		}

		/** No quality assessment is made: 0. */
		public int getQuality() {
			return 0;
		}

		/** Live-scan plain impression: 0. */
		public int getImpressionType() {
			return 0;
		}
	}

	private final Fiv[] views;

	Fid(Fiv... views) {
		this.views = views;
	}

	public Fiv[] getViews() {
		return views;
	}
}
