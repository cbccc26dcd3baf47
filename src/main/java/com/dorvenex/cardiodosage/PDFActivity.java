/*
 * Renders a bundled PDF asset as one bitmap per page, stacked in the pdfView layout, and picks the
 * visible finish button from the "top" extra. getLayout and getDocument are the hooks a subclass
 * overrides to change the layout and the asset. onCreate inflates that layout before showPdf needs
 * its pdfView. onStart and onStop open and close an analytics session around the visible period.
 */
package com.dorvenex.cardiodosage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the PDF asset named by the "value" extra, one image per page. "top" true shows the finish
 * control above the document, otherwise it stays below it.
 */
public class PDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());

		// Without the extra, both buttons keep the visibility the layout gives them; with true,
		// the bottom one is removed and the top one shown.
		if (getIntent().getBooleanExtra("top", false)) {
			findViewById(R.id.btn_finish).setVisibility(View.GONE);
			findViewById(R.id.btn_finish_top).setVisibility(View.VISIBLE);
		}
		showPdf(getDocument());
	}

	protected int getLayout() {
		return R.layout.activity_pdf;
	}

	protected String getDocument() {
		return getIntent().getStringExtra("value");
	}

	/**
	 * PdfRenderer needs a seekable file, so the asset is copied to the cache dir first.
	 */
	private void showPdf(String asset) {
		LinearLayout pdfView = (LinearLayout) findViewById(R.id.pdfView);
		// The cache copy is named after the asset, so showing the same asset again overwrites the
		// earlier copy.
		File file = new File(getCacheDir(), asset);
		try {
			try (InputStream in = getAssets().open(asset);
					OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				// read returns -1 at the end of the stream, so the loop stops at the first count
				// that is not positive.
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
			}
			// The copy's try block has already closed the output stream, so the whole file is
			// written before the renderer opens it.
			try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file,
					ParcelFileDescriptor.MODE_READ_ONLY))) {
				for (int i = 0; i < renderer.getPageCount(); ++i) {
					try (PdfRenderer.Page page = renderer.openPage(i)) {
						// The bitmap takes the page size with one pixel per point, so a 612 by 792
						// page gives a 612 by 792 bitmap.
						Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(),
								Bitmap.Config.ARGB_8888);
						page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
						ImageView image = new ImageView(this);
						image.setAdjustViewBounds(true);
						image.setImageBitmap(bitmap);
						pdfView.addView(image);
					}
				}
			}
		} catch (IOException e) {
			// Pages added before a failure stay on screen; the error is only logged.
			Log.e("PDFActivity", "Cannot show " + asset, e);
		}
	}

	public void onFinish(View v) {
		finish();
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
}
