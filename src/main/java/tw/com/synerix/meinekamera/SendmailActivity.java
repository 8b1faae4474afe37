/*
 * Collects a product, an issue, a reply address and a description, then hands a prepared support
 * email to whichever mail client the user picks. onCreate binds the views and fills both spinners
 * from string-array resources. The send button calls sendEmail, which builds the message from the
 * current field values and launches the chooser. When a client exists, sendEmail also swaps the
 * form for a thank-you message.
 */
package tw.com.synerix.meinekamera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class SendmailActivity extends Activity {

	private ImageView arrow_icon1;
	private ImageView arrow_icon2;
	private EditText description;
	private EditText emailaddr;
	private Spinner prodspinner;
	private Spinner issuespinner;
	private TextView page_title;
	private TextView emailaddr_text;
	private TextView descript_text;
	private TextView issue_text;
	private TextView product_text;
	private View prodSpinner_view;
	private View issueSpinner_view;
	private Button sendBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendmail_viewer);
		description=(EditText) findViewById(R.id.description_edit_text);
		emailaddr=(EditText) findViewById(R.id.email_edit_text);
		prodspinner=(Spinner) findViewById(R.id.prodspinner);
		issuespinner=(Spinner) findViewById(R.id.issuespinner);
		page_title=(TextView) findViewById(R.id.page_title);
		emailaddr_text=(TextView) findViewById(R.id.emailaddr_text);
		descript_text=(TextView) findViewById(R.id.descript_text);
		issue_text=(TextView) findViewById(R.id.issue_text);
		product_text=(TextView) findViewById(R.id.product_text);
		prodSpinner_view=findViewById(R.id.prodviews);
		issueSpinner_view=findViewById(R.id.issueviews);
		
		// Both spinners use the spinner_item row layout, and their entries come straight from the
		// arrays, so the subject text is whatever those resources hold.
		ArrayAdapter<CharSequence> adapter_product = ArrayAdapter.createFromResource(this,	R.array.product_arrays, R.layout.spinner_item); 
		prodspinner.setAdapter(adapter_product);	
		ArrayAdapter<CharSequence> adapter_issue = ArrayAdapter.createFromResource(this,	R.array.issue_arrays, R.layout.spinner_item); 
		issuespinner.setAdapter(adapter_issue);
		
		sendBtn = (Button) findViewById(R.id.sendEmail);
		sendBtn.setOnClickListener(new View.OnClickListener()
		{
		public void onClick(View v)
		{
		// sendEmail must run before the two setText calls because it reads the description into
		// the message, and clearing first would send an empty body. The fields are cleared even
		// when no mail client is found.
		sendEmail();
		description.setText("");
		emailaddr.setText("");
		}
		});
		
	}
	
	protected void sendEmail()
	{
		String prodstr=String.valueOf(prodspinner.getSelectedItem());
		String issuestr=String.valueOf(issuespinner.getSelectedItem());
		// The subject joins the two selections with a colon, so product "Camera" and issue "Login"
		// give "Camera:Login"; a spinner with no selection contributes the text "null".
		String subject=String.format("%s:%s",prodstr,issuestr);
		String[] recipient = {emailaddr.getText().toString()};
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND,Uri.parse("mailto:"));
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{"support@vendor.example"});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, description.getText().toString());
		
		try {
		
		// The chooser wraps the intent so the user picks a client each time. The chooser itself
		// always resolves, so a missing mail client is looked up first and skips the thank-you
		// screen below.
		if (emailIntent.resolveActivity(getPackageManager()) == null) throw new ActivityNotFoundException();
		startActivity(Intent.createChooser(emailIntent,"Choose an email client from..." ));
		page_title.setText("Thanks you for sending your email, we will review it and replay soon.");
		// The spinners are set to GONE, which releases their layout space, while the labels,
		// fields and button are INVISIBLE and keep theirs. Nothing here restores these views, so
		// the form stays hidden for the rest of this activity instance.
		prodspinner.setVisibility(View.GONE);
		issuespinner.setVisibility(View.GONE);
		emailaddr_text.setVisibility(View.INVISIBLE);
		descript_text.setVisibility(View.INVISIBLE);
		description.setVisibility(View.INVISIBLE);
		emailaddr.setVisibility(View.INVISIBLE);
		sendBtn.setVisibility(View.INVISIBLE);
		issue_text.setVisibility(View.INVISIBLE);
		product_text.setVisibility(View.INVISIBLE);
		prodSpinner_view.setVisibility(View.INVISIBLE);
		issueSpinner_view.setVisibility(View.INVISIBLE);
		
		} catch (android.content.ActivityNotFoundException ex)
		{
		Toast.makeText(this,"Error:No email client installed.", Toast.LENGTH_LONG).show();
		}
	
	}
}
