/*
 * Holds the app-wide layout mode in one static field and answers per-screen questions from it.
 * SetModel maps the incoming string to one of two version labels, and each query method compares
 * strCurrentNewsPaper with those labels to set flags such as radio-group visibility, key blocking
 * or the activity after the splash. SetModel must run before any query, because the queries call
 * equals on the field, which starts as null.
 */
package com.solravo.dzrb.zhsh.multistyle;

public class GlobalLabel {
	public static String strSimpleModel=
		"standardModelVersion"; 
	public static String strNineStyleModel = 
		"nineSquareModelVersion";
	
	public static String strCurrentNewsPaper = null;
	
	public static void SetModel(String strModel)
	{
		// Only the exact string "nineSquare" selects the nine-square label; null or any other
		// value gets the standard label.
		if("nineSquare".equals(strModel))
			strCurrentNewsPaper = strNineStyleModel;
		else
			strCurrentNewsPaper = strSimpleModel;
	}
	
	public static String getNewsPaper()
	{
		return strCurrentNewsPaper;
	}
	
public static boolean IsStartTuisongActivity()
	{
		boolean bResult = true;
		// False only in nine-square mode; the standard label and any other value keep the default
		// of true.
		if(strCurrentNewsPaper.equals(strNineStyleModel))
			{
				bResult = false;
			}
		else if(strCurrentNewsPaper.equals(strSimpleModel))
		{
			bResult = true;
		}
		
		return bResult;
	}
    public static boolean IsCheckNewVersion()
	{
		boolean bResult = true;
		if(strCurrentNewsPaper.equals(strNineStyleModel))
			{
				bResult = false;
			}
		else if(strCurrentNewsPaper.equals(strSimpleModel))
		{
			bResult = true;
		}
		
		return bResult;
	}
    public static boolean IsAndroidReaderActivityRadioGroupVisible()
	{
		
		return !strCurrentNewsPaper.equals(strNineStyleModel);
	}
 
    public static int GetAndroidReaderActivityCurrentTabPalce()
	{
		int nResult = 0;
		
		// Yields 1 only when the label equals the standard one, so nine-square mode gives tab 0.
		if(!strCurrentNewsPaper.equals(strNineStyleModel)
				&& strCurrentNewsPaper.equals(strSimpleModel))
		{
			nResult = 1;
		}
		
		return nResult;
	}
    // Forbid ImageGridActivity onkeydown
    public static boolean IsForbidenImageGridActivityOnKeyDown()
	{
		boolean bResult = false;
		
		if(strCurrentNewsPaper.equals(strNineStyleModel))
			{
				bResult = true;
			}
		else if(strCurrentNewsPaper.equals(strSimpleModel))
		{
			bResult = false;
		}
		
		return bResult;
	}
    
    // Forbid MoreActivity onkeydown : MoreActivity 
    public static boolean IsForbidenMoreActivityOnKeyDown()
	{
		boolean bResult = false;
		
		if(strCurrentNewsPaper.equals(strNineStyleModel))
			{
				bResult = true;
			}
		else if(strCurrentNewsPaper.equals(strSimpleModel))
		{
			bResult = false;
		}
		
		return bResult;
	}
    
    // Next activity after splash: 0 for the nine-square model, 1 otherwise
    public static int GetSplashNextActivity()
	{
		int bResult = 1;
		
		if(strCurrentNewsPaper.equals(strNineStyleModel))
			{
				bResult = 0;
			}
		else if(strCurrentNewsPaper.equals(strSimpleModel))
		{
			bResult = 1;
		}
		
		return bResult;
	}
}
