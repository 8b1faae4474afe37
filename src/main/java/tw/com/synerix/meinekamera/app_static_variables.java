/*
 * Keeps process-wide screen metrics and an equipment name in static fields that any class in the
 * package can read through the getters. set_Pixels converts sizes to pixels by multiplying by the
 * density. Until it is called, every metric reads 0 and the name reads empty.
 */
package tw.com.synerix.meinekamera;

public class app_static_variables {
	static int widthPixels;
	static int heightPixels;
	static float densitys;
	static float statusBarHeight;
	static float titleBarHeight;
	static String Equipment;
	
	static 
	{
		widthPixels = 0;
		heightPixels = 0;
		densitys = 0;
	    titleBarHeight = 0;
	    statusBarHeight = 0;
	    Equipment= "";
	}
	
	static void creat_status()
	{
		// Resets every field to the same values the static initializer sets.
		widthPixels = 0; heightPixels = 0; densitys = 0; titleBarHeight = 0; statusBarHeight = 0; Equipment= "";
	}
	
	//set pixels
	public static void set_Pixels(int imageWidth,int imageHeight,float density,float statusBarHeights,float titleBarHeights)
	{
		try{
			// The cast truncates, so 411 times 2.625 gives 1078.875, stored as 1078.
			app_static_variables.widthPixels = (int) (imageWidth * density);
			app_static_variables.heightPixels = (int) (imageHeight * density);
			densitys = density;
			
			// A zero height leaves the earlier value in place rather than overwriting it, so a
			// caller can update one bar alone; the three-argument overload never touches either
			// bar.
			if(statusBarHeights != 0) statusBarHeight = statusBarHeights*density;
			if(titleBarHeights != 0) titleBarHeight = titleBarHeights*density;
		}
		catch(Exception ex)
		{
			Tools.ExceptionMsgPrintOut(ex, new Object(){}.getClass());
		}		
	}
	
	public static void set_Pixels(int imageWidth,int imageHeight,float density)
	{
		try{
			app_static_variables.widthPixels = (int) (imageWidth * density);
			app_static_variables.heightPixels = (int) (imageHeight * density);
			densitys = density;
		}
		catch(Exception ex)
		{
			Tools.ExceptionMsgPrintOut(ex, new Object(){}.getClass());
		}		
	}
	
	public static float get_statusBarHeight()
	{
		return statusBarHeight;		
	}
	
	public static float get_titleBarHeight()
	{
		return titleBarHeight;		
	}
	
	//get Density
	public static float get_density()
	{
		return densitys;		
	}
	
	//get widthPixels	
	public static int get_widthPixels()
	{
		return widthPixels;		
	}
	
	//get heightPixels
	public static int get_heightPixels()
	{
		return heightPixels;		
	}
	
	public static void set_Equipment(String EquipName)
	{
		Equipment= EquipName;		
	}
	
	public static String get_Equipment()
	{
		return Equipment;		
	}
}
