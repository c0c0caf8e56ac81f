/*
 * Lists the stream type settings with their stored integer codes and converts them from an int,
 * from a string and to an AudioManager stream constant. fromValue and fromString both fall back to
 * STREAM_TYPE_PERCENTAGE for unknown input. toString returns the same digit that fromString reads,
 * so a constant written with toString parses back to itself.
 */
package app.ringtone;

import android.media.AudioManager;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public enum StreamType
{
	STREAM_TYPE_PERCENTAGE(0), STREAM_TYPE_NOTIFICATION(1),
	STREAM_TYPE_MUSIC(2), STREAM_TYPE_ALARM(3),
	STREAM_TYPE_RINGER(4), STREAM_TYPE_SYSTEM(5),
	STREAM_TYPE_PERCENTAGE_NOTIFICATION(6);
	
	/**
	 * Stored code; it equals the case number in fromValue and the digit toString returns.
	 */
	public final int value;
	
	StreamType(int value)
	{
		this.value = value;
	}
	
	@NonNull
	public static StreamType fromValue(@IntRange(from = 0, to = 6) int val)
	{
		switch(val)
		{
			// Default shares the case-0 branch, so any value outside 0 to 6, such as 9 or -1,
			// yields STREAM_TYPE_PERCENTAGE.
			default:
			case 0:
			{
				return STREAM_TYPE_PERCENTAGE;
			}
			case 1:
			{
				return STREAM_TYPE_NOTIFICATION;
			}
			case 2:
			{
				return STREAM_TYPE_MUSIC;
			}
			case 3:
			{
				return STREAM_TYPE_ALARM;
			}
			case 4:
			{
				return STREAM_TYPE_RINGER;
			}
			case 5:
			{
				return STREAM_TYPE_SYSTEM;
			}
			case 6:
			{
				return STREAM_TYPE_PERCENTAGE_NOTIFICATION;
			}
		}
	}
	
	@NonNull
	@SuppressWarnings("StringEquality")
	public static StreamType fromString(String string)
	{
		// The identity test matches interned literals quickly and equals covers other strings;
		// null matches neither and reaches the final branch.
		if("0" == string || "0".equals(string))
		{
			return STREAM_TYPE_PERCENTAGE;
		}
		else if("1" == string || "1".equals(string))
		{
			return STREAM_TYPE_NOTIFICATION;
		}
		else if("2" == string || "2".equals(string))
		{
			return STREAM_TYPE_MUSIC;
		}
		else if("3" == string || "3".equals(string))
		{
			return STREAM_TYPE_ALARM;
		}
		else if("4" == string || "4".equals(string))
		{
			return STREAM_TYPE_RINGER;
		}
		else if("5" == string || "5".equals(string))
		{
			return STREAM_TYPE_SYSTEM;
		}
		else if("6" == string || "6".equals(string))
		{
			return STREAM_TYPE_PERCENTAGE_NOTIFICATION;
		}
		else
		{
			return STREAM_TYPE_PERCENTAGE;
		}
	}
	
	public static int toAudioStream(@NonNull StreamType type)
	{
		// Both notification variants share the notification stream, while STREAM_TYPE_PERCENTAGE
		// and STREAM_TYPE_ALARM both end in the final alarm branch.
		if(type == StreamType.STREAM_TYPE_NOTIFICATION || type == STREAM_TYPE_PERCENTAGE_NOTIFICATION)
		{
			return AudioManager.STREAM_NOTIFICATION;
		}
		else if(type == StreamType.STREAM_TYPE_MUSIC)
		{
			return AudioManager.STREAM_MUSIC;
		}
		else if(type == StreamType.STREAM_TYPE_RINGER)
		{
			return AudioManager.STREAM_RING;
		}
		else if(type == StreamType.STREAM_TYPE_SYSTEM)
		{
			return AudioManager.STREAM_SYSTEM;
		}
		else
		{
			return AudioManager.STREAM_ALARM;
		}
	}
	
	@NonNull
	@Override
	public final String toString()
	{
		switch(this)
		{
			default:
			case STREAM_TYPE_PERCENTAGE:
			{
				return "0";
			}
			case STREAM_TYPE_NOTIFICATION:
			{
				return "1";
			}
			case STREAM_TYPE_MUSIC:
			{
				return "2";
			}
			case STREAM_TYPE_ALARM:
			{
				return "3";
			}
			case STREAM_TYPE_RINGER:
			{
				return "4";
			}
			case STREAM_TYPE_SYSTEM:
			{
				return "5";
			}
			case STREAM_TYPE_PERCENTAGE_NOTIFICATION:
			{
				return "6";
			}
		}
	}
}
