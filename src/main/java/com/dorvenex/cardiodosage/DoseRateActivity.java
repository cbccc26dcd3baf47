/*
 * Lets the user pick a dose strength and a once- or twice-daily frequency, preselected from the
 * starting intent, and returns the choice to the caller. Both radio groups share one listener,
 * which keeps a unit label and a warning in step. The warning shows only when the third, fourth or
 * fifth strength is combined with twice daily.
 */
package com.dorvenex.cardiodosage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class DoseRateActivity extends Activity implements
		RadioGroup.OnCheckedChangeListener {

	RadioGroup rgMG;
	RadioGroup rgFreq;
	TextView mgKg;
	String mg;
	String kg;
	TextView warningText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dose_rate);

		warningText = (TextView) findViewById(R.id.warningText);
		mgKg = (TextView) findViewById(R.id.textMGKG);

		rgMG = (RadioGroup) findViewById(R.id.rgMG);
		rgFreq = (RadioGroup) findViewById(R.id.rgFreq);

		mg = getString(R.string.mg);
		kg = getString(R.string.kg);

		// Listeners are registered before the intent preselection below, so checking a button
		// there also updates the label and warning.
		rgFreq.setOnCheckedChangeListener(this);
		rgMG.setOnCheckedChangeListener(this);

		Intent intent = getIntent();
		// Any value other than "1" to "5" leaves the strength group as the layout sets it.
		String _mg = intent.getStringExtra("mg");
		if (_mg.equals("1"))
			((RadioButton) findViewById(R.id.radio1)).setChecked(true);
		else if (_mg.equals("2"))
			((RadioButton) findViewById(R.id.radio2)).setChecked(true);
		else if (_mg.equals("3"))
			((RadioButton) findViewById(R.id.radio3)).setChecked(true);
		else if (_mg.equals("4"))
			((RadioButton) findViewById(R.id.radio4)).setChecked(true);
		else if (_mg.equals("5"))
			((RadioButton) findViewById(R.id.radio5)).setChecked(true);

		// The extra defaults to 1; only 2 selects twice daily, and any other value keeps the
		// layout's frequency.
		int _freq = intent.getIntExtra("freq", 1);
		if (_freq == 2)
			((RadioButton) findViewById(R.id.radioTwice)).setChecked(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each change re-checks the warning against the other group's current selection, so the
		// order of picks does not matter.
		if (group.equals(rgFreq))
			changeInFreq(checkedId);
		else if (group.equals(rgMG)) {
			RadioButton rb = (RadioButton) group.findViewById(checkedId);

			// For example, a button reading "2" gives "2" followed by the mg string, a slash and
			// the kg string.
			mgKg.setText(rb.getText() + mg + "/" + kg);
			changeInMG(checkedId);
		}
	}

	private void changeInMG(int id) {
		if (rgFreq.getCheckedRadioButtonId() == R.id.radioTwice
				&& (id == R.id.radio3 || id == R.id.radio4 || id == R.id.radio5))
			warningText.setVisibility(View.VISIBLE);
		else
			warningText.setVisibility(View.INVISIBLE);
	}

	private void changeInFreq(int id) {
		int rid = rgMG.getCheckedRadioButtonId();
		if (id == R.id.radioTwice
				&& (rid == R.id.radio3 || rid == R.id.radio4 || rid == R.id.radio5))
			warningText.setVisibility(View.VISIBLE);
		else
			warningText.setVisibility(View.INVISIBLE);
	}

	/**
	 * Puts results under the same keys onCreate reads, with "freq" set to 1 for the once button
	 * and 2 otherwise.
	 */
	public void onDone(View v) {
		RadioButton rb1 = (RadioButton) findViewById(rgMG
				.getCheckedRadioButtonId());
		Intent intent = new Intent();
		intent.putExtra("mg", rb1.getText().toString());
		intent.putExtra("freq",
				rgFreq.getCheckedRadioButtonId() == R.id.radioOnce ? 1 : 2);
		if (rgFreq.getCheckedRadioButtonId() == R.id.radioOnce) {

			Map<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("Libeo Dose", "daily");

			FlurryAgent.logEvent("CardioDose", eventParams);

		} else {

			Map<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("Libeo Dose", "twice daily");

			FlurryAgent.logEvent("modulvet", eventParams);

		}

		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Reports cancellation, so the caller receives no dose data.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
}
