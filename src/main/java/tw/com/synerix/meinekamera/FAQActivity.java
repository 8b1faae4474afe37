package tw.com.synerix.meinekamera;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the app's frequently asked questions and their answers.
 */
public class FAQActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The faq_viewer layout holds all questions and answers; nothing is filled in here.
		setContentView(R.layout.faq_viewer);
	}
}
