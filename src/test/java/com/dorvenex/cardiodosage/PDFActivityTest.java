/*
 * Builds PDFActivity with "top" true and with "top" false, then TutorialActivity, and checks that
 * each bundled document becomes exactly one page image and that the visible finish control
 * finishes the activity. showsPageAndFinishes holds the checks all three cases share.
 */
package com.dorvenex.cardiodosage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PDFActivityTest {

	/** Checks the one page shown, then finishes through the finish control that shows. */
	private static void showsPageAndFinishes(Activity activity, int shownFinish, int hiddenFinish) {
		ViewGroup pdfView = (ViewGroup) activity.findViewById(R.id.pdfView);
		assertEquals(1, pdfView.getChildCount());
		BitmapDrawable page = (BitmapDrawable) ((ImageView) pdfView.getChildAt(0)).getDrawable();
		// Each test asset has a single 612 by 792 page, and the bitmap takes the page size with
		// one pixel per point.
		assertEquals(612, page.getBitmap().getWidth());
		assertEquals(792, page.getBitmap().getHeight());
		// Callers pass 0 to skip the hidden-control check, as the tutorial test does.
		if (hiddenFinish != 0)
			assertEquals(View.GONE, activity.findViewById(hiddenFinish).getVisibility());
		View finish = activity.findViewById(shownFinish);
		assertEquals(View.VISIBLE, finish.getVisibility());
		finish.performClick();
		// isFinishing is true only if the click reached finish() through the button's handler.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void documentShowsItsPagesWithTheFinishControlThatTopPicks() {
		// The data sheet with top true must show the top control and hide the bottom one; the
		// posology case below swaps them.
		Intent dataSheet = new Intent().putExtra("value", "product_data_sheet.pdf").putExtra("top", true);
		showsPageAndFinishes(Robolectric.buildActivity(PDFActivity.class, dataSheet).setup().get(),
				R.id.btn_finish_top, R.id.btn_finish);
		Intent posology = new Intent().putExtra("value", "posology.pdf").putExtra("top", false);
		showsPageAndFinishes(Robolectric.buildActivity(PDFActivity.class, posology).setup().get(),
				R.id.btn_finish, R.id.btn_finish_top);
	}

	@Test
	public void tutorialShowsTheTutorialDocument() {
		// TutorialActivity gets its asset from a string resource, so its intent carries no extras.
		showsPageAndFinishes(Robolectric.buildActivity(TutorialActivity.class).setup().get(), R.id.btn_finish, 0);
	}
}
