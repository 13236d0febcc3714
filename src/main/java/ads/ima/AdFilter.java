/*
 * Tracks which scheduled ad breaks have already played, so each plays once.
 */
package ads.ima;

import schedule.AdScheduleItem;

/**
 * 去重复
 */
public interface AdFilter {
	 boolean isPlayed(AdScheduleItem item);
	 void markPlayed(AdScheduleItem item);
}
