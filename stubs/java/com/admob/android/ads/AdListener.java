// Stand-in for the AdMob ad listener: what an AdView tells of its ads (the stand-in view tells nothing).
package com.admob.android.ads;

public interface AdListener {
	void onReceiveAd(AdView adView);

	void onFailedToReceiveAd(AdView adView);

	void onReceiveRefreshedAd(AdView adView);

	void onFailedToReceiveRefreshedAd(AdView adView);
}
