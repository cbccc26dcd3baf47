/*
 * Exercises MainActivity under Robolectric, each test starting from a fresh activity built in
 * start(). Tests drive the weight gallery, the rate screen, the product items and the menu
 * actions, then read shown text and the fields cardNo, prilNo, nelioNo and libeoNo. The weigh and
 * setRate helpers wrap the steps that need the main looper idled or the rate screen's result
 * handed back by hand. Most tests first drain the started-activity queue, because the first launch
 * also starts the tutorial.
 */
package com.dorvenex.cardiodosage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;
	private ShadowActivity shadow;

	@Before
	public void start() {
		// setup runs create, start and resume; idling the main looper then runs anything posted
		// during them before a test reads the screen.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The shadow queues every intent the activity starts; tests read and drain that queue with
		// getNextStartedActivity.
		shadow = shadowOf(main);
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void weigh(int kg) {
		// Gallery position p stands for p + 1 kg, so 30 kg is position 29; idling lets the posted
		// selection callback update the doses before assertions.
		main.weightView.setSelection(kg - 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the rate screen from the rate button, picks a rate and frequency and returns with Done. */
	private void setRate(int mgButton, int freqButton) {
		// Drains any earlier intent, such as the tutorial on first launch, so the next read is the
		// rate request.
		shadow.getNextStartedActivity();
		main.findViewById(R.id.btnMG).performClick();
		Intent request = shadow.getNextStartedActivity();
		// The rate screen is built from the very request intent, so it sees the extras
		// MainActivity sent.
		DoseRateActivity rate = Robolectric.buildActivity(DoseRateActivity.class, request).setup().get();
		rate.findViewById(mgButton).performClick();
		rate.findViewById(freqButton).performClick();
		rate.findViewById(R.id.btnDone).performClick();
		// Robolectric does not route results by itself; receiveResult passes the rate screen's
		// code and data to MainActivity as the answer to that request.
		shadow.receiveResult(request, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
	}

	@Test
	public void startShowsOneKiloAndTheTutorialOnlyOnce() {
		// Before any selection the gallery is at position 0, which is 1 kg.
		assertEquals("2.5mg\n20mg", text(R.id.doseCardalis));
		assertEquals("10mg", text(R.id.dosePrilactone));
		assertEquals("5mg", text(R.id.doseNelio));
		assertEquals("10mg", text(R.id.doseLibeo));
		assertEquals(TutorialActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		// A second instance in the same test starts nothing, so the tutorial's shown-once state
		// outlives the first activity.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void weightShowsItsBandAndTabletImages() {
		weigh(30);
		assertEquals("10mg\n80mg", text(R.id.doseCardalis));
		assertEquals("3/4 of a tablet once a day", main.libeoNo);
		for (int id : new int[] { R.id.imageCardalis, R.id.imagePrilactone, R.id.imageNelio, R.id.imageLibeo }) {
			ImageView image = (ImageView) main.findViewById(id);
			// The images may load asynchronously, so the loop keeps idling the looper for up to
			// five seconds until a drawable appears.
			for (long end = System.currentTimeMillis() + 5000; image.getDrawable() == null
					&& System.currentTimeMillis() < end;)
				shadowOf(Looper.getMainLooper()).idle();
			assertTrue(image.getDrawable() != null);
		}
	}

	@Test
	public void rateScreenReturnsRateAndFrequencyAndBackChangesNothing() {
		weigh(30);
		// At 30 kg, rate 3 twice a day gives 2.25 tablets, which is shown as the text "x2.25"
		// instead of a tablet image.
		setRate(R.id.radio3, R.id.radioTwice);
		assertEquals("3mg", text(R.id.btnMG));
		assertEquals("twice a day", text(R.id.btnDay));
		assertEquals("x2.25", text(R.id.textLibeo));
		assertEquals("2.25 tablets twice a day", main.libeoNo);

		main.findViewById(R.id.btnDay).performClick();
		Intent request = shadow.getNextStartedActivity();
		DoseRateActivity rate = Robolectric.buildActivity(DoseRateActivity.class, request).setup().get();
		// Reopening from btnDay sends the current choice, so the rate screen opens with radio3 and
		// radioTwice already checked.
		assertTrue(((RadioButton) rate.findViewById(R.id.radio3)).isChecked());
		assertTrue(((RadioButton) rate.findViewById(R.id.radioTwice)).isChecked());
		// Back leaves without Done; handing that result to MainActivity must leave the rate,
		// frequency and count as they were.
		rate.onBackPressed();
		shadow.receiveResult(request, shadowOf(rate).getResultCode(), shadowOf(rate).getResultIntent());
		assertEquals("3mg", text(R.id.btnMG));
		assertEquals("2.25 tablets twice a day", main.libeoNo);
	}

	@Test
	public void screensAndEventsGoToAnalytics() {
		setRate(R.id.radio2, R.id.radioOnce);
		List<String> calls = new ArrayList<>();
		// Every analytics call is written to the log under the tag "FlurryAgent", so the collected
		// messages record which sessions and events happened.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent"))
			calls.add(item.msg);
		assertTrue(calls.toString(), calls.contains("onStartSession MainActivity YOUR_FLURRY_API_KEY"));
		assertTrue(calls.toString(), calls.contains("onStartSession DoseRateActivity YOUR_FLURRY_API_KEY"));
		// Rate 2 once a day logs the dose event with the frequency value "daily".
		assertTrue(calls.toString(), calls.contains("logEvent CardioDose {Libeo Dose=daily}"));
	}

	@Test
	public void productSelectionTintsExcludesTheFirstTwoAndResets() {
		View item1 = main.findViewById(R.id.item1), item2 = main.findViewById(R.id.item2),
				item3 = main.findViewById(R.id.item3);
		item1.performClick();
		item2.performClick();
		item3.performClick();
		// item2 stays at "0" because item1 was selected first: the first two items exclude each
		// other and the earlier choice holds, while item3 selects freely.
		assertEquals("1", item1.getTag());
		assertEquals("0", item2.getTag());
		assertEquals("1", item3.getTag());
		// A selected item has the light_gray background.
		assertEquals(main.getColor(R.color.light_gray), ((ColorDrawable) item1.getBackground()).getColor());
		// Deselecting item1 frees item2, which then selects normally.
		item1.performClick();
		item2.performClick();
		assertEquals("0", item1.getTag());
		assertEquals("1", item2.getTag());

		// onReset returns every item to tag "0" and a white background.
		main.onReset(null);
		for (View item : new View[] { item1, item2, item3 }) {
			assertEquals("0", item.getTag());
			assertEquals(main.getColor(android.R.color.white), ((ColorDrawable) item.getBackground()).getColor());
		}
	}

	@Test
	public void emailHoldsTheSelectedProductsOrAlerts() {
		shadow.getNextStartedActivity();
		// With nothing selected, an alert is shown and no email is started.
		main.onSendEmail(null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Select products first", shadowOf(alert).getTitle().toString());
		assertNull(shadow.getNextStartedActivity());

		main.findViewById(R.id.item1).performClick();
		main.findViewById(R.id.item4).performClick();
		main.onSendEmail(null);
		// With item1 and item4 selected at 1 kg, the chooser wraps an ACTION_SEND whose body lists
		// only those two products with their current doses.
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("Prescription for your dog", email.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(body, body.contains("Cardalis 2.5mg/20mg : 1/2 of a tablet daily with a meal"));
		assertTrue(body, body.contains("Libeo 10mg : 1/4 of a tablet once a day"));
		assertFalse(body, body.contains("Nelio"));
	}

	@Test
	public void infoPopupStartsEachScreenWithItsExtras() {
		// The four arrays run in parallel: option i expects screen i with value i and top i, and
		// cancel, with a null screen, expects nothing started.
		int[] options = { R.id.dialog_at, R.id.dialog_pds, R.id.dialog_poso, R.id.dialog_cancel };
		Class<?>[] screens = { TutorialActivity.class, PDFActivity.class, PDFActivity.class, null };
		String[] values = { null, "product_data_sheet.pdf", "posology.pdf", null };
		boolean[] tops = { false, true, false, false };
		shadow.getNextStartedActivity();
		for (int i = 0; i < options.length; ++i) {
			main.onInfo(null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(options[i]).performClick();
			// Every option, cancel included, dismisses the dialog.
			assertFalse(dialog.isShowing());
			Intent started = shadow.getNextStartedActivity();
			if (screens[i] == null) {
				assertNull(started);
				continue;
			}
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(values[i], started.getStringExtra("value"));
			assertEquals(tops[i], started.getBooleanExtra("top", false));
		}
	}

	@Test
	public void websiteOpensTheAddress() {
		shadow.getNextStartedActivity();
		// onCeva opens the web address through an ACTION_VIEW intent with that URI as its data.
		main.onCeva(null);
		Intent view = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://www.dorvenex.com"), view.getData());
	}

	@Test
	public void libeoTabletsFollowTheDoseSteps() {
		// weight, rate and frequency buttons, strength, count; a count with a decimal point shows as "x" text
		Object[][] cases = {
				{ 3, R.id.radio1, R.id.radioOnce, "10mg", "1/4 of a tablet once a day" },
				{ 4, R.id.radio1, R.id.radioOnce, "10mg", "1/2 of a tablet once a day" },
				{ 7, R.id.radio1, R.id.radioOnce, "10mg", "3/4 of a tablet once a day" },
				{ 5, R.id.radio2, R.id.radioTwice, "10mg", "a tablet twice a day" },
				{ 12, R.id.radio1, R.id.radioOnce, "10mg", "1 and 1/4 tablets once a day" },
				{ 5, R.id.radio3, R.id.radioOnce, "10mg", "1 and 1/2 tablets once a day" },
				{ 16, R.id.radio1, R.id.radioOnce, "40mg", "1/2 of a tablet once a day" },
				{ 10, R.id.radio3, R.id.radioOnce, "40mg", "3/4 of a tablet once a day" },
				{ 20, R.id.radio2, R.id.radioOnce, "40mg", "a tablet once a day" },
				{ 25, R.id.radio2, R.id.radioOnce, "40mg", "1 and 1/4 tablets once a day" },
				{ 60, R.id.radio1, R.id.radioOnce, "40mg", "1 and 1/2 tablets once a day" },
				{ 70, R.id.radio1, R.id.radioOnce, "40mg", "1 and 3/4 tablets once a day" },
				{ 71, R.id.radio1, R.id.radioOnce, "40mg", "1.75 tablets once a day" },
				{ 75, R.id.radio5, R.id.radioTwice, "40mg", "9.50 tablets twice a day" } };
		// All rows share one activity, and each row sets weight, rate and frequency again, so no
		// row relies on the previous one.
		for (Object[] c : cases) {
			weigh((Integer) c[0]);
			setRate((Integer) c[1], (Integer) c[2]);
			String count = (String) c[4];
			// Between 12 kg and 16 kg at rate 1 the strength moves from 10mg to 40mg and the count
			// falls from 1 and 1/4 to 1/2 of a tablet.
			assertEquals(count, c[3], text(R.id.doseLibeo));
			assertEquals(count, main.libeoNo);
			// Only counts that start with a digit and contain a point, such as "1.75 tablets once
			// a day", show as text; "1 and 1/4 tablets" has no point and keeps the image.
			boolean asText = Character.isDigit(count.charAt(0)) && count.contains(".");
			assertEquals(count, asText ? View.VISIBLE : View.GONE, main.findViewById(R.id.textLibeo).getVisibility());
			assertEquals(count, asText ? View.GONE : View.VISIBLE, main.findViewById(R.id.imageLibeo).getVisibility());
			if (asText)
				assertEquals("x" + count.substring(0, count.indexOf(' ')), text(R.id.textLibeo));
		}
	}

	@Test
	public void eachWeightBandHasItsStrengthsAndCounts() {
		// weight: Cardalis, Prilactone, Nelio; Cardalis, Prilactone and Nelio counts
		Object[][] bands = {
				{ 1, "2.5mg\n20mg", "10mg", "5mg", "1/2 of a tablet daily", "1/2 of a tablet daily", "1/4 of a tablet daily" },
				{ 3, "2.5mg\n20mg", "10mg", "5mg", "1/2 of a tablet daily", "1 tablet daily", "1/4 of a tablet daily" },
				{ 5, "2.5mg\n20mg", "10mg", "5mg", "1 tablet daily", "2 tablets daily", "1/2 of a tablet daily" },
				{ 8, "2.5mg\n20mg", "10mg", "5mg", "1 tablet daily", "2 tablets daily", "1/2 of a tablet daily" },
				{ 10, "5mg\n40mg", "10mg", "5mg", "1 tablet daily", "3 tablets daily", "3/4 of a tablet daily" },
				{ 15, "5mg\n40mg", "40mg", "20mg", "1 tablet daily", "1 tablet daily", "1/4 of a tablet daily" },
				{ 20, "10mg\n80mg", "40mg", "20mg", "1 tablet daily", "1 1/2 tablets daily", "1/2 of a tablet daily" },
				{ 30, "10mg\n80mg", "80mg", "20mg", "1 tablet daily", "1 tablet daily", "1/2 of a tablet daily" },
				{ 40, "10mg\n80mg", "80mg", "20mg", "1 1/2 tablets daily", "1 1/4 tablets daily", "3/4 of a tablet daily" },
				{ 55, "10mg\n80mg", "80mg", "20mg", "1 1/2 tablets daily", "1 1/2 tablets daily", "3/4 of a tablet daily" },
				{ 60, "10mg\n80mg", "80mg", "20mg", "2 tablets daily", "1 3/4 tablets daily", "1 tablet daily" },
				{ 75, "10mg\n80mg", "80mg", "20mg", "2 tablets daily", "2 tablets daily", "1 tablet daily" } };
		// No rate is set here, so only values driven by weight are checked, and each row's weight
		// in kg labels any failure.
		for (Object[] band : bands) {
			weigh((Integer) band[0]);
			String kg = band[0] + " kg";
			// The strength pair steps up at 10 kg to 5mg/40mg and at 20 kg to 10mg/80mg, matching
			// the rows above.
			assertEquals(kg, band[1], text(R.id.doseCardalis));
			assertEquals(kg, band[2], text(R.id.dosePrilactone));
			assertEquals(kg, band[3], text(R.id.doseNelio));
			assertEquals(kg, band[4], main.cardNo);
			assertEquals(kg, band[5], main.prilNo);
			assertEquals(kg, band[6], main.nelioNo);
		}
	}
}
