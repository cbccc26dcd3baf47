/*
 * Drives DoseRateActivity under Robolectric for each of the five rate buttons paired with twice a
 * day, clicking in both orders, and checks the warning and the mg/kg label. Each pass builds a
 * fresh activity, so no pass depends on an earlier one.
 */
package com.dorvenex.cardiodosage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoseRateActivityTest {

	@Test
	public void warningShowsForTwiceADayWithThreeToFiveWhicheverChangesLast() {
		int[] rates = { R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4, R.id.radio5 };
		for (int i = 0; i < rates.length; ++i) {
			for (boolean rateLast : new boolean[] { false, true }) {
				Intent intent = new Intent().putExtra("mg", "1").putExtra("freq", 1);
				DoseRateActivity rate = Robolectric.buildActivity(DoseRateActivity.class, intent).setup().get();
				View warning = rate.findViewById(R.id.warningText);
				// The inner loop swaps which of the two choices is clicked last, so the warning
				// must follow the pair whatever the order.
				rate.findViewById(rateLast ? R.id.radioTwice : rates[i]).performClick();
				rate.findViewById(rateLast ? rates[i] : R.id.radioTwice).performClick();
				String when = (i + 1) + "mg, rate last " + rateLast;
				// Rates 3 to 5 (i of 2 or more) must show the warning; rates 1 and 2 leave it
				// INVISIBLE, not GONE.
				assertEquals(when, i >= 2 ? View.VISIBLE : View.INVISIBLE, warning.getVisibility());
				assertEquals((i + 1) + "mg/kg", ((TextView) rate.findViewById(R.id.textMGKG)).getText().toString());

				// Switching to once a day hides the warning again, whatever the rate.
				rate.findViewById(R.id.radioOnce).performClick();
				assertEquals(when, View.INVISIBLE, warning.getVisibility());
			}
		}
	}
}
