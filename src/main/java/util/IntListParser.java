/*
 * Parses a string of integers separated by '#' into an int array, skipping pieces that are not
 * valid integers.
 */
package util;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class IntListParser
{
	@NonNull
	public static int[] parseIntArray(String integers)
	{
		// Null or empty input gives an empty array.
		if(integers == null || integers.length() == 0)
		{
			return new int[0];
		}
		
		String[] array = integers.split("#");
		if(array == null) return null;
		
		if(array.length == 0)
		{
			return new int[0];
		}
		
		ArrayList<Integer> buff = new ArrayList<>();
		for(int i = 0; i < array.length; i++)
		{
			try
			{
				// For example, "3#x#7" yields [3, 7]: the bad piece is printed and dropped, and
				// "3##7" drops its empty piece the same way.
				buff.add(Integer.parseInt(array[i]));
			}
			catch(NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		
		int[] ints = new int[buff.size()];
		for(int i = 0; i < buff.size(); i++)
		{
			ints[i] = buff.get(i);
		}
		
		return ints;
	}
}
