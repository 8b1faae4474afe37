/*
 * A ProgressDialog made and shown in one call: show sets the title, message, indeterminate and
 * cancelable flags before showing it, and returns the dialog so the caller can dismiss it.
 */
package tw.com.synerix.meinekamera;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's loading dialog.
 */
public class IOTCProgressDialog extends ProgressDialog
{
	public IOTCProgressDialog(Context context)
	{
		super(context);
	}

	public static IOTCProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable)
	{
		IOTCProgressDialog dialog = new IOTCProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
