package tw.com.synerix.meinekamera;

import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class Tools
{
	/**
	 * Logs an exception with where it happened: the enclosing class and method (or constructor) of
	 * the anonymous class that the catch block made with new Object(){}.getClass().
	 */
	public static void ExceptionMsgPrintOut(Exception e, Class<?> where)
	{
		String place = where.getName();
		Class<?> enclosing = where.getEnclosingClass();
		Method method = where.getEnclosingMethod();
		Constructor<?> constructor = where.getEnclosingConstructor();
		// A top-level class has no enclosing class, so only its own name is logged.
		if (enclosing != null)
		{
			// With neither a method nor a constructor, as in an initializer, "<clinit>" is logged.
			place = enclosing.getName() + "." + (method != null ? method.getName() : constructor != null ? "<init>" : "<clinit>");
		}
		Log.e("Tools", "Exception in " + place, e);
	}
}
