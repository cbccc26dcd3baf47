/*
 * Shows tablet doses for four medicines by body weight and lets the user email the ones they pick.
 * Picking an entry in the Gallery calls onItemSelected, which turns the 0-based position into a
 * weight and passes it to calculate. calculate fills the dose text views and images, and stores
 * the strength and tablet-count strings in fields. onSendEmail later reads those fields for each
 * item row whose tag is "1", so the mailed text reflects the last calculate call. The multiplier
 * and frequency for the doseLibeo row come back from DoseRateActivity through onDoseRate and
 * onActivityResult, which then recompute for the current weight.
 */
package com.dorvenex.cardiodosage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvenex.cardiodosage.util.WeightAdapter;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

/**
 * The activity is the Gallery's selection listener, so onItemSelected and onNothingSelected are
 * callbacks from weightView.
 */
public class MainActivity extends Activity implements OnItemSelectedListener {
	Gallery weightView;
	WeightAdapter adapter;
	/**
	 * textLibeo shows a numeric "x" tablet count for large doses; imageLibeo shows a picture of a
	 * fraction for smaller ones, and calculate makes only one of the two visible.
	 */
	TextView doseCardalis, dosePriLactone, doseNelio, doseLibeo, textLibeo;
	/**
	 * Strength and tablet-count strings written by calculate and read by onSendEmail; card1 and
	 * card2 are the two strengths shown on separate lines in doseCardalis.
	 */
	String card1, card2, cardNo;
	String nelioNo, Nelio1;
	String prilNo, Pril;
	/**
	 * Unlike the other dose fields these start as empty strings, and calculate leaves them
	 * unchanged when no Libeo branch matches.
	 */
	String libeoNo = "", Libeo1 = "";
	ImageView imageCardalis, imagePriLactone, imageNelio, imageLibeo;
	Button btnDay, btnMG;
	/**
	 * Kept as a String because it travels to and from DoseRateActivity as the "mg" extra;
	 * calculate parses it with Float.parseFloat each time it runs.
	 */
	String libeoDosage = "1";
	/**
	 * 1 selects the once-a-day text; calculate treats every other value as twice a day.
	 */
	int libeoFreq = 1;

	/**
	 * The four selectable product rows; each row's String tag, "1" for selected and "0" for not,
	 * is the only selection state that onSendEmail checks.
	 */
	View item1, item2, item3, item4;
	/**
	 * Unit suffix appended to libeoDosage on btnMG after a dose-rate change.
	 */
	String mgText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The loader singleton must be initialised before calculate calls displayImage, so this
		// runs before the Gallery listener is registered.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        SharedPreferences sp = getSharedPreferences("AppData", Context.MODE_PRIVATE);
        // Defaults to true on a fresh install, so the tutorial opens exactly once. commit() writes
        // synchronously, so the flag is stored before the tutorial starts.
        if(sp.getBoolean("first", true)) {
            Editor editor = sp.edit();
            editor.putBoolean("first", false);
            editor.commit();

            Intent intent = new Intent(this, TutorialActivity.class);
            startActivity(intent);
        }

		weightView = (Gallery) findViewById(R.id.weightView);
		// Each Gallery position p stands for a weight of p + 1, as computed in onItemSelected.
		adapter = new WeightAdapter(getLayoutInflater());
		weightView.setAdapter(adapter);

		doseCardalis = (TextView) findViewById(R.id.doseCardalis);
		dosePriLactone = (TextView) findViewById(R.id.dosePrilactone);
		doseNelio = (TextView) findViewById(R.id.doseNelio);
		doseLibeo = (TextView) findViewById(R.id.doseLibeo);
		textLibeo = (TextView) findViewById(R.id.textLibeo);

		imageCardalis = (ImageView) findViewById(R.id.imageCardalis);
		imagePriLactone = (ImageView) findViewById(R.id.imagePrilactone);
		imageNelio = (ImageView) findViewById(R.id.imageNelio);
		imageLibeo = (ImageView) findViewById(R.id.imageLibeo);

		btnDay = (Button) findViewById(R.id.btnDay);
		btnMG = (Button) findViewById(R.id.btnMG);
		mgText = getString(R.string.mg);

		// Registered after the adapter is set; the Gallery reports its initial selection through
		// this listener, which runs the first calculate.
		weightView.setOnItemSelectedListener(this);

		item1 = findViewById(R.id.item1);
		item2 = findViewById(R.id.item2);
		item3 = findViewById(R.id.item3);
		item4 = findViewById(R.id.item4);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop so that each visible period of the activity forms one
		// analytics session.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Opens a full-width, borderless dialog anchored to the bottom of the screen. Each option
	 * dismisses the dialog before starting its target, so returning to this activity does not show
	 * the dialog again.
	 */
	public void onInfo(View v) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_info);
		// A transparent window background lets the dialog layout's own drawables set its shape.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().getAttributes().windowAnimations = R.style.PopupDialogAnimation;
		dialog.getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;

		dialog.findViewById(R.id.dialog_at).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				Intent intent = new Intent(MainActivity.this, TutorialActivity.class);
				startActivity(intent);
			}
		});
		dialog.findViewById(R.id.dialog_pds).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				Intent intent = new Intent(MainActivity.this, PDFActivity.class);
				// PDFActivity receives a string resource in "value" and a boolean in "top"; the
				// posology option below sends the same keys with top set to false.
				intent.putExtra("value", getString(R.string.product_data_sheet));
				intent.putExtra("top", true);
				startActivity(intent);
			}
		});
		dialog.findViewById(R.id.dialog_poso).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				Intent intent = new Intent(MainActivity.this, PDFActivity.class);
				intent.putExtra("value", getString(R.string.posology));
				intent.putExtra("top", false);
				startActivity(intent);		}
		});
		dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Clears the selection of all four rows by restoring the white background and setting each tag
	 * back to "0", the state onSendEmail reads as not selected.
	 */
	public void onReset(View v) {
		item1.setBackgroundResource(android.R.color.white);
		item2.setBackgroundResource(android.R.color.white);
		item3.setBackgroundResource(android.R.color.white);
		item4.setBackgroundResource(android.R.color.white);
		item1.setTag("0");
		item2.setTag("0");
		item3.setTag("0");
		item4.setTag("0");
	}

	/**
	 * Toggles row 1 only while row 2 is unselected, and onItem2 mirrors this rule, so at most one
	 * of the first two rows can be selected at a time. Tapping row 1 while row 2 is selected does
	 * nothing.
	 */
	public void onItem1(View v) {
		if(item2.getTag().equals("0")) {
			if (item1.getTag().equals("0")) {
				item1.setBackgroundResource(R.color.light_gray);
				item1.setTag("1");
			} else {
				item1.setBackgroundResource(android.R.color.white);
				item1.setTag("0");
			}
		}
	}

	public void onItem2(View v) {
		if(item1.getTag().equals("0")) {
			if (item2.getTag().equals("0")) {
				item2.setBackgroundResource(R.color.light_gray);
				item2.setTag("1");
			} else {
				item2.setBackgroundResource(android.R.color.white);
				item2.setTag("0");
			}
		}
	}

	/**
	 * Rows 3 and 4 toggle freely, with no dependency on the other rows.
	 */
	public void onItem3(View v) {
		if(item3.getTag().equals("0")) {
			item3.setBackgroundResource(R.color.light_gray);
			item3.setTag("1");
		} else {
			item3.setBackgroundResource(android.R.color.white);
			item3.setTag("0");
		}
	}

	public void onItem4(View v) {
		if(item4.getTag().equals("0")) {
			item4.setBackgroundResource(R.color.light_gray);
			item4.setTag("1");
		} else {
			item4.setBackgroundResource(android.R.color.white);
			item4.setTag("0");
		}
	}
	
	/**
	 * With no row tagged "1" it shows an alert and sends nothing. Otherwise it builds one line per
	 * selected row from the fields set by the last calculate call, logs an analytics event and
	 * opens an email chooser.
	 */
	public void onSendEmail(View v) {
		if (!item1.getTag().equals("1") && !item2.getTag().equals("1") && 
			!item3.getTag().equals("1") && !item4.getTag().equals("1")) {
			Builder b = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			b.setTitle(R.string.Select_Products_First);
			b.setMessage(R.string.please_select_one_or);
			b.setPositiveButton(R.string.OK, null);
			b.show();
		} else {
			String prod1Text, prod2Text, prod3Text, prod4Text;
			// Unselected rows keep "", so the body still contains their empty paragraph tags.
			prod1Text = prod2Text = prod3Text = prod4Text = "";
			// Each selected row writes the same "Dose" key, so the logged map holds one entry: the
			// text of the highest-numbered selected row. For example, selecting rows 1 and 3 logs
			// row 3's text.
			HashMap<String, String> map = new HashMap<String, String>();
			if(item1.getTag().equals("1")) {
				// Row 1 joins both strengths with "/", e.g. "10mg/80mg", followed by the tablet
				// count and the meal note.
				prod1Text = getString(R.string.cardalis) + " " + card1 + "/" + card2 + " : " + cardNo + " " +
						getString(R.string.with_meal);
				map.put("Dose", prod1Text);
			}
			if(item2.getTag().equals("1")) {
				prod2Text = getString(R.string.prilactone) + " " + Pril + " : " + prilNo;
				map.put("Dose", prod2Text);
			}
			if(item3.getTag().equals("1")) {
				prod3Text = getString(R.string.nelio) + " " + Nelio1 + " : " + nelioNo;
				map.put("Dose", prod3Text);
			}
			if(item4.getTag().equals("1")) {
				prod4Text = getString(R.string.libeo) + " " + Libeo1 + " : " + libeoNo;
				map.put("Dose", prod4Text);
			}
			
			FlurryAgent.logEvent("CardioDose", map);

			String subject= getString(R.string.Prescription_for_Your_Dog);
			String body= "<html><body>" + getString(R.string.email1_dear_sir) + "<p>" + prod1Text + "</p>"
					+ "<p>" + prod2Text + "</p><p>" + prod3Text + "</p><p>" + prod4Text + "</p>"
					+ getString(R.string.email2) + "</body></html>";

			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/html");
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			// The HTML body is converted to a styled Spanned for EXTRA_TEXT, while the type
			// "text/html" tells receiving apps to expect HTML.
			emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));

			// Wrapping the intent in a chooser makes the user pick a sending app each time instead
			// of using a saved default.
			startActivity(Intent.createChooser(emailIntent, "Email:"));
		}
	}

	public void onCeva(View v) {
		// The URL comes from a string resource and opens in whatever app handles ACTION_VIEW for
		// it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.web)));
		startActivity(intent);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// getChildCount covers only the children the Gallery currently holds, so only those are
		// rescaled. The selected view is shown at full size and its neighbours at 70%.
		for(int i = 0; i < weightView.getChildCount(); ++i) {
			View v = weightView.getChildAt(i);
			if(v.equals(view)) {
				v.setScaleX(1.f);
				v.setScaleY(1.f);
			} else {
				v.setScaleX(.7f);
				v.setScaleY(.7f);
			}
		}

		// Positions are 0-based while weights start at 1: position 9 gives a weight of 10.
		calculate(position + 1);
	}

	/**
	 * Two independent passes. The first sizes the doseLibeo row from weight times libeoDosage. The
	 * second picks the other three rows from a fixed weight table. Because the weight is passed as
	 * position + 1, it is always a whole number here, so the 7.5 and 2.5 bounds compare against
	 * whole values such as 7 and 2.
	 */
	private void calculate(float weight) {
		String libeoFreqText;
		// Computed first because every Libeo branch appends this text to its tablet count.
		if (libeoFreq == 1) {
			libeoFreqText = getString(R.string.once_a_day);
		} else {
			libeoFreqText = getString(R.string.twice_a_day);
		}

		// daily Libeo dose in mg, expressed in 40mg and 10mg tablets
		float flibeoDosage = Float.parseFloat(libeoDosage);
		float flibeoDose = weight * flibeoDosage;
		float flibeoDose40 = (flibeoDose / 40.0f);
		float flibeoDose10 = (flibeoDose / 10.0f);

		// Above 1.75 tablets of 40mg, the count is shown as a number rounded to the nearest
		// quarter instead of as a fraction image. For example, 95 kg with multiplier 1 gives 95 /
		// 40 = 2.375; 2.375 × 4 = 9.5 rounds to 10, and 10 / 4 = 2.50, shown as "x2.50".
		if (flibeoDose40 > 1.75f) {
			String libeo1 = "40mg";
			doseLibeo.setText(libeo1);
			imageLibeo.setVisibility(View.GONE);
			String libeoText = "x";
			float floatquarter = Math.round(flibeoDose40 * 4) / 4f;
			// String.format uses the device's default locale, so the decimal separator can be a
			// comma.
			String libeoText2 = String.format("%.2f", floatquarter);
			libeoText += libeoText2;
			textLibeo.setText(libeoText);
			textLibeo.setVisibility(View.VISIBLE);
			String libeoNo = "";
			libeoNo += libeoText2;
			libeoNo += " " + getString(R.string.tablets) + " " + libeoFreqText;
			Libeo1 = libeo1;
			this.libeoNo = libeoNo;
		}
		// Under 0.38 of a 40mg tablet, the dose is expressed in 10mg tablets instead. For example,
		// 5 kg with multiplier 1 gives 5 / 10 = 0.5 and takes the half-tablet branch; 15 kg gives
		// 15 / 40 = 0.375 here and 15 / 10 = 1.5, so one and a half 10mg tablets.
		if (flibeoDose40 < 0.38f) {
			// The branches below step in quarters of a tablet, each with an upper bound inclusive
			// and a lower bound exclusive. A dose above 1.5 tablets of 10mg sets nothing in this
			// block.
			if (flibeoDose10 <= 0.30f) {
				String libeo1 = "10mg";
				doseLibeo.setText(libeo1);
				String libeoNo = getString(R.string.str_1_4_of_a_tablet);
				libeoNo += " ";
				libeoNo += libeoFreqText;
				ImageLoader.getInstance().displayImage("assets://medicine/libeo14.png", imageLibeo);
				textLibeo.setVisibility(View.GONE);
				imageLibeo.setVisibility(View.VISIBLE);
				Libeo1 = libeo1;
				this.libeoNo = libeoNo;
			} else if (flibeoDose10 <= 0.5f && flibeoDose10 > 0.30f) {
				String libeo1 = "10mg";
				doseLibeo.setText(libeo1);
				String libeoNo = getString(R.string.str_1_2_of_a_tablet);
				libeoNo += " ";
				libeoNo += libeoFreqText;
				ImageLoader.getInstance().displayImage("assets://medicine/libeo12.png", imageLibeo);
				textLibeo.setVisibility(View.GONE);
				imageLibeo.setVisibility(View.VISIBLE);
				Libeo1 = libeo1;
				this.libeoNo = libeoNo;
			} else if (flibeoDose10 <= 0.75f && flibeoDose10 > 0.5f) {
				String libeo1 = "10mg";
				doseLibeo.setText(libeo1);
				String libeoNo = getString(R.string.str_3_4_of_a_tablet);
				libeoNo += " ";
				libeoNo += libeoFreqText;
				ImageLoader.getInstance().displayImage("assets://medicine/libeo34.png", imageLibeo);
				textLibeo.setVisibility(View.GONE);
				imageLibeo.setVisibility(View.VISIBLE);
				Libeo1 = libeo1;
				this.libeoNo = libeoNo;
			} else if (flibeoDose10 <= 1.0f && flibeoDose10 > 0.75f) {
				String libeo1 = "10mg";
				doseLibeo.setText(libeo1);
				String libeoNo = getString(R.string.a_tablet);
				libeoNo += " ";
				libeoNo += libeoFreqText;
				ImageLoader.getInstance().displayImage("assets://medicine/libeo1.png", imageLibeo);
				textLibeo.setVisibility(View.GONE);
				imageLibeo.setVisibility(View.VISIBLE);
				Libeo1 = libeo1;
				this.libeoNo = libeoNo;
			} else if (flibeoDose10 <= 1.25f && flibeoDose10 > 1.0f) {
				String libeo1 = "10mg";
				doseLibeo.setText(libeo1);
				String libeoNo = getString(R.string.str_1_and_1_4_tablets);
				libeoNo += " ";
				libeoNo += libeoFreqText;
				ImageLoader.getInstance().displayImage("assets://medicine/libeo114.png", imageLibeo);
				textLibeo.setVisibility(View.GONE);
				imageLibeo.setVisibility(View.VISIBLE);
				Libeo1 = libeo1;
				this.libeoNo = libeoNo;
			} else if (flibeoDose10 <= 1.5f && flibeoDose10 > 1.25f) {
				String libeo1 = "10mg";
				doseLibeo.setText(libeo1);
				String libeoNo = getString(R.string.str_1_and_1_2_tablets);
				libeoNo += " ";
				libeoNo += libeoFreqText;
				ImageLoader.getInstance().displayImage("assets://medicine/libeo112.png", imageLibeo);
				textLibeo.setVisibility(View.GONE);
				imageLibeo.setVisibility(View.VISIBLE);
				Libeo1 = libeo1;
				this.libeoNo = libeoNo;
			}

		} else if (flibeoDose40 > 0.38f && flibeoDose40 <= 0.50f) {
			String libeo1 = "40mg";
			doseLibeo.setText(libeo1);
			String libeoNo = getString(R.string.str_1_2_of_a_tablet);
			libeoNo += " ";
			libeoNo += libeoFreqText;
			ImageLoader.getInstance().displayImage("assets://medicine/libeo12.png", imageLibeo);
			textLibeo.setVisibility(View.GONE);
			imageLibeo.setVisibility(View.VISIBLE);
			Libeo1 = libeo1;
			this.libeoNo = libeoNo;
		} else if (flibeoDose40 > 0.5f && flibeoDose40 <= 0.75f) {
			String libeo1 = "40mg";
			doseLibeo.setText(libeo1);
			String libeoNo = getString(R.string.str_3_4_of_a_tablet);
			libeoNo += " ";
			libeoNo += libeoFreqText;
			ImageLoader.getInstance().displayImage("assets://medicine/libeo34.png", imageLibeo);
			textLibeo.setVisibility(View.GONE);
			imageLibeo.setVisibility(View.VISIBLE);
			Libeo1 = libeo1;
			this.libeoNo = libeoNo;
		} else if (flibeoDose40 > 0.75f && flibeoDose40 <= 1.0f) {
			String libeo1 = "40mg";
			doseLibeo.setText(libeo1);
			String libeoNo = getString(R.string.a_tablet);
			libeoNo += " ";
			libeoNo += libeoFreqText;
			ImageLoader.getInstance().displayImage("assets://medicine/libeo1.png", imageLibeo);
			textLibeo.setVisibility(View.GONE);
			imageLibeo.setVisibility(View.VISIBLE);
			Libeo1 = libeo1;
			this.libeoNo = libeoNo;
		} else if (flibeoDose40 > 1.0f && flibeoDose40 <= 1.25f) {
			String libeo1 = "40mg";
			doseLibeo.setText(libeo1);
			String libeoNo = getString(R.string.str_1_and_1_4_tablets);
			libeoNo += " ";
			libeoNo += libeoFreqText;
			ImageLoader.getInstance().displayImage("assets://medicine/libeo114.png", imageLibeo);
			textLibeo.setVisibility(View.GONE);
			imageLibeo.setVisibility(View.VISIBLE);
			Libeo1 = libeo1;
			this.libeoNo = libeoNo;
		} else if (flibeoDose40 > 1.25f && flibeoDose40 <= 1.5f) {
			String libeo1 = "40mg";
			doseLibeo.setText(libeo1);
			String libeoNo = getString(R.string.str_1_and_1_2_tablets);
			libeoNo += " ";
			libeoNo += libeoFreqText;
			ImageLoader.getInstance().displayImage("assets://medicine/libeo112.png", imageLibeo);
			textLibeo.setVisibility(View.GONE);
			imageLibeo.setVisibility(View.VISIBLE);
			Libeo1 = libeo1;
			this.libeoNo = libeoNo;
		} else if (flibeoDose40 > 1.5f && flibeoDose40 <= 1.75f) {
			String libeo1 = "40mg";
			doseLibeo.setText(libeo1);
			String libeoNo = getString(R.string.str_1_and_3_4_tablets);
			libeoNo += " ";
			libeoNo += libeoFreqText;
			ImageLoader.getInstance().displayImage("assets://medicine/libeo134.png", imageLibeo);
			textLibeo.setVisibility(View.GONE);
			imageLibeo.setVisibility(View.VISIBLE);
			Libeo1 = libeo1;
			this.libeoNo = libeoNo;
		}

		// Weight bands are tested from heaviest to lightest, with the lower bound inclusive and
		// the upper bound exclusive. Each band sets all three text views, all three images and the
		// six fields that onSendEmail reads. A weight of 76 or more matches no band, so those
		// views and fields keep their earlier values.
		if (weight >= 70 && weight < 76) {
			String cardalis1 = "10mg";
			String cardalis2 = "80mg";
			String prilactone = "80mg";
			String nelio = "20mg";
			doseCardalis.setText(cardalis1 + "\n" + cardalis2);
			dosePriLactone.setText(prilactone);
			doseNelio.setText(nelio);
			ImageLoader.getInstance().displayImage("assets://medicine/cardalis2.png", imageCardalis);
			ImageLoader.getInstance().displayImage("assets://medicine/prilactone244.png", imagePriLactone);
			ImageLoader.getInstance().displayImage("assets://medicine/nelio1.png", imageNelio);
			card1 = cardalis1;
			card2 = cardalis2;
			Pril = prilactone;
			Nelio1 = nelio;
			cardNo = getString(R.string.str_2_tablets_daily);
			prilNo = getString(R.string.str_2_tablets_daily);
			nelioNo = getString(R.string.str_1_tablets_daily);
		} else if (weight >= 60 && weight < 70) {
			String cardalis1 = "10mg";
			String cardalis2 = "80mg";
			String prilactone = "80mg";
			String nelio = "20mg";
			doseCardalis.setText(cardalis1 + "\n" + cardalis2);
			dosePriLactone.setText(prilactone);
			doseNelio.setText(nelio);
			ImageLoader.getInstance().displayImage("assets://medicine/cardalis2.png", imageCardalis);
			ImageLoader.getInstance().displayImage("assets://medicine/prilactone134.png", imagePriLactone);
			ImageLoader.getInstance().displayImage("assets://medicine/nelio1.png", imageNelio);
			card1 = cardalis1;
			card2 = cardalis2;
			Pril = prilactone;
			Nelio1 = nelio;
			cardNo = getString(R.string.str_2_tablets_daily);
			prilNo = getString(R.string.str_1_3_4_tablets_daily);
			nelioNo = getString(R.string.str_1_tablets_daily);
		} else if (weight >= 55 && weight < 60) {
			String cardalis1 = "10mg";
			String cardalis2 = "80mg";
			String prilactone = "80mg";
			String nelio = "20mg";
			doseCardalis.setText(cardalis1 + "\n" + cardalis2);
			dosePriLactone.setText(prilactone);
			doseNelio.setText(nelio);
			ImageLoader.getInstance().displayImage("assets://medicine/cardalis112.png", imageCardalis);
			ImageLoader.getInstance().displayImage("assets://medicine/prilactone112.png", imagePriLactone);
			ImageLoader.getInstance().displayImage("assets://medicine/nelio34.png", imageNelio);
			card1 = cardalis1;
			card2 = cardalis2;
			Pril = prilactone;
			Nelio1 = nelio;
			cardNo = getString(R.string.str_1_1_2_tablets_daily);
			prilNo = getString(R.string.str_1_1_2_tablets_daily);
			nelioNo = getString(R.string.str_3_4_of_a_tablets_daily);
		} else if (weight >= 40 && weight < 55) {
			String cardalis1 = "10mg";
			String cardalis2 = "80mg";
			String prilactone = "80mg";
			String nelio = "20mg";
			doseCardalis.setText(cardalis1 + "\n" + cardalis2);
			dosePriLactone.setText(prilactone);
			doseNelio.setText(nelio);
			ImageLoader.getInstance().displayImage("assets://medicine/cardalis112.png", imageCardalis);
			ImageLoader.getInstance().displayImage("assets://medicine/prilactone114.png", imagePriLactone);
			ImageLoader.getInstance().displayImage("assets://medicine/nelio34.png", imageNelio);
			card1 = cardalis1;
			card2 = cardalis2;
			Pril = prilactone;
			Nelio1 = nelio;
			cardNo = getString(R.string.str_1_1_2_tablets_daily);
			prilNo = getString(R.string.str_1_1_4_tablets_daily);
			nelioNo = getString(R.string.str_3_4_of_a_tablets_daily);
		} else if (weight >= 30 && weight < 40) {

			String cardalis1 = "10mg";
			String cardalis2 = "80mg";
			String prilactone = "80mg";
			String nelio = "20mg";
			doseCardalis.setText(cardalis1 + "\n" + cardalis2);
			dosePriLactone.setText(prilactone);
			doseNelio.setText(nelio);
			ImageLoader.getInstance().displayImage("assets://medicine/cardalis1.png", imageCardalis);
			ImageLoader.getInstance().displayImage("assets://medicine/prilactone1b.png", imagePriLactone);
			ImageLoader.getInstance().displayImage("assets://medicine/nelio12.png", imageNelio);
			card1 = cardalis1;
			card2 = cardalis2;
			Pril = prilactone;
			Nelio1 = nelio;
			cardNo = getString(R.string.str_1_tablets_daily);
			prilNo = getString(R.string.str_1_tablets_daily);
			nelioNo = getString(R.string.str_1_2_of_a_tablets_daily);
			
		} else if (weight >= 20 && weight < 30) {

			String cardalis1 = "10mg";
			String cardalis2 = "80mg";
			String prilactone = "40mg";
			String nelio = "20mg";
			doseCardalis.setText(cardalis1 + "\n" + cardalis2);
			dosePriLactone.setText(prilactone);
			doseNelio.setText(nelio);
			ImageLoader.getInstance().displayImage("assets://medicine/cardalis1.png", imageCardalis);
			ImageLoader.getInstance().displayImage("assets://medicine/prilactone112.png", imagePriLactone);
			ImageLoader.getInstance().displayImage("assets://medicine/nelio12.png", imageNelio);
			card1 = cardalis1;
			card2 = cardalis2;
			Pril = prilactone;
			Nelio1 = nelio;
			cardNo = getString(R.string.str_1_tablets_daily);
			prilNo = getString(R.string.str_1_1_2_tablets_daily);
			nelioNo = getString(R.string.str_1_2_of_a_tablets_daily);
			
		} else if (weight >= 15 && weight < 20) {

			String cardalis1 = "5mg";
			String cardalis2 = "40mg";
			String prilactone = "40mg";
			String nelio = "20mg";
			// From here down the first two rows use smaller strengths than the bands above:
			// 5mg/40mg down to 10 kg, then 2.5mg/20mg.
			doseCardalis.setText(cardalis1 + "\n" + cardalis2);
			dosePriLactone.setText(prilactone);
			doseNelio.setText(nelio);
			ImageLoader.getInstance().displayImage("assets://medicine/cardalis1.png", imageCardalis);
			ImageLoader.getInstance().displayImage("assets://medicine/prilactone1b.png", imagePriLactone);
			ImageLoader.getInstance().displayImage("assets://medicine/nelio14.png", imageNelio);
			card1 = cardalis1;
			card2 = cardalis2;
			Pril = prilactone;
			Nelio1 = nelio;
			cardNo = getString(R.string.str_1_tablets_daily);
			prilNo = getString(R.string.str_1_tablets_daily);
			nelioNo = getString(R.string.str_1_4_of_a_tablets_daily);
			
		} else if (weight >= 10 && weight < 15) {
			String cardalis1 = "5mg";
			String cardalis2 = "40mg";
			String prilactone = "10mg";
			String nelio = "5mg";
			doseCardalis.setText(cardalis1 + "\n" + cardalis2);
			dosePriLactone.setText(prilactone);
			doseNelio.setText(nelio);
			ImageLoader.getInstance().displayImage("assets://medicine/cardalis1.png", imageCardalis);
			ImageLoader.getInstance().displayImage("assets://medicine/prilactone3.png", imagePriLactone);
			ImageLoader.getInstance().displayImage("assets://medicine/nelio34.png", imageNelio);
			card1 = cardalis1;
			card2 = cardalis2;
			Pril = prilactone;
			Nelio1 = nelio;
			cardNo = getString(R.string.str_1_tablets_daily);
			prilNo = getString(R.string.str_3_tablets_daily);
			nelioNo = getString(R.string.str_3_4_of_a_tablets_daily);
			
		} else if (weight >= 7.5f && weight < 10) {
			String cardalis1 = "2.5mg";
			String cardalis2 = "20mg";
			String prilactone = "10mg";
			String nelio = "5mg";
			doseCardalis.setText(cardalis1 + "\n" + cardalis2);
			dosePriLactone.setText(prilactone);
			doseNelio.setText(nelio);
			ImageLoader.getInstance().displayImage("assets://medicine/cardalis1.png", imageCardalis);
			ImageLoader.getInstance().displayImage("assets://medicine/prilactone2.png", imagePriLactone);
			ImageLoader.getInstance().displayImage("assets://medicine/nelio12.png", imageNelio);
			card1 = cardalis1;
			card2 = cardalis2;
			Pril = prilactone;
			Nelio1 = nelio;
			cardNo = getString(R.string.str_1_tablets_daily);
			prilNo = getString(R.string.str_2_tablets_daily);
			nelioNo = getString(R.string.str_1_2_of_a_tablets_daily);
			
		} else if (weight >= 5 && weight < 7.5f) {
			String cardalis1 = "2.5mg";
			String cardalis2 = "20mg";
			String prilactone = "10mg";
			String nelio = "5mg";
			doseCardalis.setText(cardalis1 + "\n" + cardalis2);
			dosePriLactone.setText(prilactone);
			doseNelio.setText(nelio);
			ImageLoader.getInstance().displayImage("assets://medicine/cardalis1.png", imageCardalis);
			ImageLoader.getInstance().displayImage("assets://medicine/prilactone2.png", imagePriLactone);
			ImageLoader.getInstance().displayImage("assets://medicine/nelio12.png", imageNelio);
			card1 = cardalis1;
			card2 = cardalis2;
			Pril = prilactone;
			Nelio1 = nelio;
			cardNo = getString(R.string.str_1_tablets_daily);
			prilNo = getString(R.string.str_2_tablets_daily);
			nelioNo = getString(R.string.str_1_2_of_a_tablets_daily);
			
		} else if (weight >= 3 && weight < 5) {
			String cardalis1 = "2.5mg";
			String cardalis2 = "20mg";
			String prilactone = "10mg";
			String nelio = "5mg";
			doseCardalis.setText(cardalis1 + "\n" + cardalis2);
			dosePriLactone.setText(prilactone);
			doseNelio.setText(nelio);
			ImageLoader.getInstance().displayImage("assets://medicine/cardalis12.png", imageCardalis);
			ImageLoader.getInstance().displayImage("assets://medicine/prilactone1.png", imagePriLactone);
			ImageLoader.getInstance().displayImage("assets://medicine/nelio14.png", imageNelio);
			card1 = cardalis1;
			card2 = cardalis2;
			Pril = prilactone;
			Nelio1 = nelio;
			cardNo = getString(R.string.str_1_2_of_a_tablets_daily);
			prilNo = getString(R.string.str_1_tablets_daily);
			nelioNo = getString(R.string.str_1_4_of_a_tablets_daily);
			
		} else if (weight >= 2.5f && weight < 3) {

			String cardalis1 = "2.5mg";
			String cardalis2 = "20mg";
			String prilactone = "10mg";
			String nelio = "5mg";
			doseCardalis.setText(cardalis1 + "\n" + cardalis2);
			dosePriLactone.setText(prilactone);
			doseNelio.setText(nelio);
			ImageLoader.getInstance().displayImage("assets://medicine/cardalis12.png", imageCardalis);
			ImageLoader.getInstance().displayImage("assets://medicine/prilactone1.png", imagePriLactone);
			ImageLoader.getInstance().displayImage("assets://medicine/nelio14.png", imageNelio);
			card1 = cardalis1;
			card2 = cardalis2;
			Pril = prilactone;
			Nelio1 = nelio;
			cardNo = getString(R.string.str_1_2_of_a_tablets_daily);
			prilNo = getString(R.string.str_1_tablets_daily);
			nelioNo = getString(R.string.str_1_4_of_a_tablets_daily);
			
		} else if (weight < 2.5f) {

			String cardalis1 = "2.5mg";
			String cardalis2 = "20mg";
			String prilactone = "10mg";
			String nelio = "5mg";
			doseCardalis.setText(cardalis1 + "\n" + cardalis2);
			dosePriLactone.setText(prilactone);
			doseNelio.setText(nelio);
			ImageLoader.getInstance().displayImage("assets://medicine/cardalis12.png", imageCardalis);
			ImageLoader.getInstance().displayImage("assets://medicine/prilactone12.png", imagePriLactone);
			ImageLoader.getInstance().displayImage("assets://medicine/nelio14.png", imageNelio);
			card1 = cardalis1;
			card2 = cardalis2;
			Pril = prilactone;
			Nelio1 = nelio;
			cardNo = getString(R.string.str_1_2_of_a_tablets_daily);
			prilNo = getString(R.string.str_1_2_of_a_tablets_daily);
			nelioNo = getString(R.string.str_1_4_of_a_tablets_daily);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Sends the current multiplier string and frequency so DoseRateActivity can start from them.
	 * Request code 1001 is the one onActivityResult checks.
	 */
	public void onDoseRate(View v) {
		Intent i = new Intent(this, DoseRateActivity.class);
		i.putExtra("mg", libeoDosage);
		i.putExtra("freq", libeoFreq);
		startActivityForResult(i, 1001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or unrelated results are ignored, keeping the previous multiplier and
		// frequency.
		if(resultCode == RESULT_OK && requestCode == 1001) {
			libeoDosage = data.getStringExtra("mg");
			// A missing "freq" extra falls back to once a day.
			libeoFreq = data.getIntExtra("freq", 1);

			btnMG.setText(libeoDosage + mgText);
			// btnDay changes only for 1 or 2; any other frequency leaves its label unchanged,
			// while calculate still uses the twice-a-day text.
			if(libeoFreq == 1)
				btnDay.setText(R.string.once_a_day);
			else if(libeoFreq == 2)
				btnDay.setText(R.string.twice_a_day);

			// Recomputes for the weight already selected, so the new rate shows at once without
			// the user moving the Gallery.
			calculate(weightView.getSelectedItemPosition() + 1);
		}
	}
}
