package com.waps;

/**
 * Stand-in for the ad SDK's points callback: AppConnect.getPoints answers through it.
 */
public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
