// Stand-in for the ads library's AdRequest: ads are not rebuilt here. Nothing is sent
// anywhere, so the test device ids that the app's code adds are not kept.
package com.google.android.gms.ads;

public class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
