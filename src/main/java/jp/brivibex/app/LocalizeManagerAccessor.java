/*
 * Holds a language type parsed from a string; init throws NumberFormatException on non-numeric
 * input.
 */
package jp.brivibex.app;

public class LocalizeManagerAccessor
{
	private static int s_languageType;

	public static int getLangageType()
	{
		return s_languageType;
	}

	public static void init(String language)
	{	
		s_languageType = Integer.parseInt(language);
	}
}
