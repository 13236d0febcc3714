/*
 * Wraps an ad schedule item and turns its offset text into milliseconds so breaks can be sorted.
 * calculateOffset must run on both sides before compareTo, which throws while either offset still
 * holds -3, the not-yet-computed value. A value of -1 marks a preroll and -2 a postroll.
 */
package ads.ima;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import schedule.AdScheduleItem;

final class ScheduledAd implements Comparable<ScheduledAd>
{
	/**
	 * A parse failure only logs, leaving this at its previous value, which is -3 on a first call.
	 */
	long offsetMillis = -3;
	AdScheduleItem adBreak;
	private final static Pattern TIMECODE_PATTERN = Pattern
			.compile("([0-9]+):([0-9]+):([0-9]+).?([0-9]{0,3})");

	public ScheduledAd(AdScheduleItem adBreak)
	{
		this.adBreak = adBreak;
	}

	public final long calculateOffset(long duration)
	{

		String offset = adBreak.getOffset() == null ? "" : adBreak.getOffset();

		if (offset.equalsIgnoreCase("pre"))
		{
			// preroll
			offsetMillis = -1;
		} else if (offset.equalsIgnoreCase("post"))
		{
			// postroll
			offsetMillis = -2;
		} else if (offset.contains("%"))
		{
			// percentage
			String substr = offset.substring(0, offset.indexOf("%"));

			try
			{
				// The integer division happens first: duration 120000 with 25% gives 1200 * 25 =
				// 30000.
				offsetMillis = (duration / 100) * Long.parseLong(substr);
			} catch (NumberFormatException exc)
			{
				Log.e("JWPlayerSDK", "Invalid AdBreak offset: " + offset);
			}
		} else if (offset.contains(":"))
		{
			// timecode

			Matcher matcher = TIMECODE_PATTERN.matcher(offset);
			if (matcher.find())
			{
				String hours = matcher.group(1);
				String minutes = matcher.group(2);
				String seconds = matcher.group(3);
				// Pads the optional fraction to three digits: 00:01:30.5 gives 500 + 30000 + 60000
				// = 90500.
				String millis = (matcher.group(4) + "000").substring(0, 3);
				try
				{
					offsetMillis = Long.parseLong(millis)
							+ Long.parseLong(seconds) * 1000L
							+ Long.parseLong(minutes) * 60L * 1000L
							+ Long.parseLong(hours) * 60L * 60L * 1000L;
				} catch (NumberFormatException exc)
				{
					Log.e("JWPlayerSDK",
							"Invalid AdBreak offset timecode: " + offset);
				}
			} else
			{
				Log.e("JWPlayerSDK", "Invalid AdBreak offset timecode: "
						+ offset);
			}
		} else if (offset.contains("."))
		{
			// fractional seconds
			int dotpos = offset.indexOf(".");
			String substr1 = offset.substring(0, dotpos);
			String substr2 = offset.substring(dotpos + 1, offset.length());

			try
			{
				offsetMillis = Long.parseLong(substr1) * 1000L
						+ Long.parseLong(substr2) * 100L;
			} catch (NumberFormatException exc)
			{
				Log.e("JWPlayerSDK", "Invalid AdBreak fractional offset: "
						+ offset);
			}
		} else
		{

			try
			{
				// Plain whole seconds, e.g. 30 gives 30000.
				offsetMillis = Long.parseLong(offset) * 1000L;
			} catch (NumberFormatException exc)
			{
				Log.e("JWPlayerSDK", "Invalid AdBreak offset: " + offset);
			}
		}
		return this.offsetMillis;
	}

	public final int compareTo(ScheduledAd other)
	{
		// Prerolls sort before everything and postrolls after everything; other breaks sort by
		// offset, and equal offsets compare as 0.
		if (this.offsetMillis != -3 && other.offsetMillis != -3.0F)
		{
			if ((float) this.offsetMillis == other.offsetMillis)
			{
				return 0;
			}
			if (this.offsetMillis == -1)
			{
				return -1;
			}
			if (this.offsetMillis == -2)
			{
				return 1;
			}
			if (other.offsetMillis == -1.0F)
			{
				return 1;
			}

			if (other.offsetMillis == -2.0F)
			{
				return -1;
			}
			return Float.compare(this.offsetMillis, other.offsetMillis);
		}
		throw new UnsupportedOperationException(
				"Cannot compare ImaAdBreaks when offset is unknown. Call ImaAdBreak.calculateOffset() first before comparing ImaAdBreaks");
	}

}
