/*
 * Checks the support screens and the shared screen metrics. Each support icon and its label open
 * the same place: the FAQ, the mail form or the website. The mail form hands a message to a
 * chooser only when some activity accepts message/rfc822 sends; it then clears the fields, thanks
 * the user and hides the send button. The metric setters scale pixel sizes and bar heights by the
 * density, and creat_status clears everything. app_static_variables is static, so each metric test
 * sets its own values before reading.
 */
package tw.com.synerix.meinekamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SupportTest
{
	@Test
	public void eachIconAndTextOpensItsPlace()
	{
		SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
		// Views and screens are paired by index, an icon and its label per place.
		int[] views = { R.id.iconfaqs, R.id.txtfaqs, R.id.iconemail, R.id.txtemail };
		Class<?>[] screens = { FAQActivity.class, FAQActivity.class, SendmailActivity.class, SendmailActivity.class };
		for (int i = 0; i < views.length; i++)
		{
			support.findViewById(views[i]).performClick();
			// getNextStartedActivity takes each intent once, so each click is checked against its
			// own intent.
			assertEquals(screens[i].getName(), shadowOf(support).getNextStartedActivity().getComponent().getClassName());
		}
		// The website icon and label must each start an ACTION_VIEW intent on the same address.
		for (int view : new int[] { R.id.iconwebsite, R.id.txtwebsite })
		{
			support.findViewById(view).performClick();
			Intent web = shadowOf(support).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, web.getAction());
			assertEquals("http://www.vendor.example", web.getDataString());
		}
	}

	@Test
	public void faqShowsTheQuestionsAndAnswers()
	{
		FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
		// The first child of the content view is the page's root; its first two children hold the
		// first question and its answer.
		ViewGroup page = (ViewGroup) ((ViewGroup) faq.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(faq.getString(R.string.faq_q1), ((TextView) page.getChildAt(0)).getText().toString());
		assertEquals(faq.getString(R.string.faq_a1), ((TextView) page.getChildAt(1)).getText().toString());
	}

	/**
	 * Picks product 1 and issue 2, fills the address and the description, then presses send.
	 */
	private SendmailActivity fillMail()
	{
		SendmailActivity mail = Robolectric.buildActivity(SendmailActivity.class).setup().get();
		((Spinner) mail.findViewById(R.id.prodspinner)).setSelection(1);
		((Spinner) mail.findViewById(R.id.issuespinner)).setSelection(2);
		((EditText) mail.findViewById(R.id.email_edit_text)).setText("user@example.org");
		((EditText) mail.findViewById(R.id.description_edit_text)).setText("No picture at night");
		mail.findViewById(R.id.sendEmail).performClick();
		return mail;
	}

	@Test
	public void sendHandsTheMailToAChooserAndThanks() throws Exception
	{
		// Registers an activity with an ACTION_SEND filter for message/rfc822 in the default
		// category, so the package manager finds a mail client; without it the form reports that
		// none is installed.
		ComponentName client = new ComponentName("org.example.mail", "org.example.mail.Compose");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("message/rfc822");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.addActivityIfNotPresent(client);
		packages.addIntentFilterForActivity(client, filter);
		SendmailActivity mail = fillMail();
		// Sending starts a chooser that wraps the send intent in EXTRA_INTENT.
		Intent chooser = shadowOf(mail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("message/rfc822", send.getType());
		assertEquals("Camera:Recording schedule", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("No picture at night", send.getStringExtra(Intent.EXTRA_TEXT));
		assertArrayEquals(new String[] { "support@vendor.example" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// After a send, both fields are emptied, the title thanks the user and the send button is
		// hidden but keeps its space.
		assertEquals("", ((EditText) mail.findViewById(R.id.description_edit_text)).getText().toString());
		assertEquals("", ((EditText) mail.findViewById(R.id.email_edit_text)).getText().toString());
		assertEquals("Thanks you for sending your email, we will review it and replay soon.",
				((TextView) mail.findViewById(R.id.page_title)).getText().toString());
		assertEquals(View.INVISIBLE, mail.findViewById(R.id.sendEmail).getVisibility());
	}

	@Test
	public void withoutAMailClientTheFormStays()
	{
		// With no client registered, an error toast appears and the title and send button stay as
		// they were.
		SendmailActivity mail = fillMail();
		assertEquals("Error:No email client installed.", ShadowToast.getTextOfLatestToast());
		assertEquals(mail.getString(R.string.page_title), ((TextView) mail.findViewById(R.id.page_title)).getText().toString());
		assertEquals(View.VISIBLE, mail.findViewById(R.id.sendEmail).getVisibility());
	}

	@Test
	public void screenMetricsScaleByTheDensity()
	{
		// Sizes are stored multiplied by the density: 360 and 640 at 2.0 give 720 and 1280, and
		// bar heights 24 and 48 give 48 and 96.
		app_static_variables.set_Pixels(360, 640, 2.0f, 24, 48);
		app_static_variables.set_Equipment("phone");
		assertEquals(720, app_static_variables.get_widthPixels());
		assertEquals(1280, app_static_variables.get_heightPixels());
		assertEquals(2.0f, app_static_variables.get_density(), 0);
		assertEquals(48f, app_static_variables.get_statusBarHeight(), 0);
		assertEquals(96f, app_static_variables.get_titleBarHeight(), 0);
		assertEquals("phone", app_static_variables.get_Equipment());
	}

	@Test
	public void barHeightsStayWhenZeroOrLeftOutAndCreatStatusClearsAll()
	{
		app_static_variables.set_Pixels(360, 640, 2.0f, 24, 48);
		// Zero bar heights leave the earlier 48 and 96 in place.
		app_static_variables.set_Pixels(100, 200, 3.0f, 0, 0);
		assertEquals(48f, app_static_variables.get_statusBarHeight(), 0);
		assertEquals(96f, app_static_variables.get_titleBarHeight(), 0);
		// The three-argument form scales only the sizes, 10 and 20 at 1.5 giving 15 and 30, and
		// keeps the bar heights.
		app_static_variables.set_Pixels(10, 20, 1.5f);
		assertEquals(15, app_static_variables.get_widthPixels());
		assertEquals(30, app_static_variables.get_heightPixels());
		assertEquals(48f, app_static_variables.get_statusBarHeight(), 0);

		app_static_variables.set_Equipment("phone");
		// creat_status zeroes every metric and empties the equipment text.
		app_static_variables.creat_status();
		assertEquals(0, app_static_variables.get_widthPixels());
		assertEquals(0, app_static_variables.get_heightPixels());
		assertEquals(0f, app_static_variables.get_density(), 0);
		assertEquals(0f, app_static_variables.get_statusBarHeight(), 0);
		assertEquals(0f, app_static_variables.get_titleBarHeight(), 0);
		assertEquals("", app_static_variables.get_Equipment());
	}
}
