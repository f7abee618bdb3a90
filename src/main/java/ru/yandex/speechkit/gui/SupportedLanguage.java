/*
 * Lists the four languages the GUI offers, each with a locale code and the names of its title
 * string and icon drawable. Lookup compares only the first two characters of codes, so "en-US"
 * matches ENGLISH. Resource names are turned into ids through a ResourceRegistery at call time.
 */
package ru.yandex.speechkit.gui;

public enum SupportedLanguage 
{
	RUSSIAN  ("ru-RU",   "ysk_gui_language_russian",  "ysk_ic_russia"),
	ENGLISH  ("en-EN",   "ysk_gui_language_english",  "ysk_ic_english"), 
	TURKISH  ("tr-TR",   "ysk_gui_language_turkish",  "ysk_ic_turkey"), 
	UKRAINIAN("uk-UA", "ysk_gui_language_ukrainian",  "ysk_ic_ukraine");

	//Checks whether a language matches the code
	public static boolean containCode(String code){
		return getByCode(code) != null;
	}
	public static SupportedLanguage getByCode(String code){
		code = getLanguageCode(code);
		
		for (SupportedLanguage language: SupportedLanguage.values()){
			if (getLanguageCode(language.code).equals(code)){
				return language;
			}
		}
		return null;
	}
	
	
	private String code;
	private String titleRes;
	private String drawableRes;
	
	SupportedLanguage(String code, String titleRes, String drawableRes){
		this.code = code;
		this.titleRes = titleRes;
		this.drawableRes = drawableRes;
	}
	
	public String getCode() {
		return code;
	}

	
	public int getTitleRes(ResourceRegistery R){
		return R.get("string", titleRes);
	}
	
	public int getDrawableRes(ResourceRegistery R){
		return R.get("drawable", drawableRes);
	}
	
	/**
	 * Returns the two-character prefix, or "" for null or codes shorter than two characters. No
	 * constant has an empty prefix, so getByCode returns null for such input.
	 */
	public static String getLanguageCode(String code){
		if (code == null)
			return "";
		if (code.length() < 2)
			return "";
		
		return code.substring(0, 2);
	}
}
