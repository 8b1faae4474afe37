/*
 * Shows the support menu and routes each tap to the FAQ screen, the email form or the vendor
 * website in a browser, depending on which view was tapped.
 */
package tw.com.synerix.meinekamera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class SupportActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.support_viewer);
	}
	
	
	public void onSupportButtonClicked(View v) {
		try{
			Intent intent = new Intent();
			Intent intentweb=new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.vendor.example"));
			// The icon id and text id in each pair lead to the same target, so either view works;
			// an id matching no case does nothing.
			switch (v.getId()) {
			case R.id.iconfaqs: 
				intent.setClass(this, FAQActivity.class);
				startActivity( intent );
				break;
			case R.id.txtfaqs: 
				intent.setClass(this, FAQActivity.class);
				startActivity( intent );
				break;
			case R.id.iconemail: 
				intent.setClass(this, SendmailActivity.class);
				startActivity( intent );
				break;
			case R.id.txtemail: 
				intent.setClass(this, SendmailActivity.class);
				startActivity( intent );
				break;	
			case R.id.iconwebsite: 
				startActivity(intentweb);
				break;
			case R.id.txtwebsite: 
				startActivity(intentweb);
				break;
			}
		}
		catch(Exception ex)
		{
			// The anonymous class passed here has this method as its enclosing method.
			Tools.ExceptionMsgPrintOut(ex, new Object(){}.getClass());
		}
    }
}
