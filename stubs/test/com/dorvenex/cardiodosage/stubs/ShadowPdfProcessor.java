/*
 * Stand-in for the PDF renderer's native engine (pdfium), which Robolectric does not have: a
 * shadow of android.graphics.pdf.PdfProcessor, the class PdfRenderer and its Page hand their work
 * to. It reads the page count and each page's MediaBox from the file it is given and paints every
 * page plain white; it draws no page content.
 */
package com.dorvenex.cardiodosage.stubs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(value = PdfProcessor.class, isInAndroidSdk = false)
public class ShadowPdfProcessor {
	private static final Pattern OBJECT = Pattern.compile("\\d+\\s+\\d+\\s+obj(.*?)endobj", Pattern.DOTALL);
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
	private static final Pattern MEDIA_BOX = Pattern.compile(
			"/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

	/** Width and height in points of each page, in document order. */
	private final List<int[]> pages = new ArrayList<>();

	@Implementation
	protected void __constructor__() {
	}

	@Implementation
	protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
		// The descriptor stays open: PdfRenderer closes it.
		String text = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(),
				StandardCharsets.ISO_8859_1);
		// Pages held in compressed object streams, which PDF allows, are not found here.
		Matcher object = OBJECT.matcher(text);
		while (object.find()) {
			String body = object.group(1);
			if (!PAGE.matcher(body).find())
				continue;
			Matcher box = MEDIA_BOX.matcher(body);
			// PDF lets a page inherit its MediaBox from the page tree; such a page fails here.
			if (!box.find())
				throw new IOException("page without a MediaBox of its own");
			pages.add(new int[] {
					Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
					Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2))) });
		}
		if (pages.isEmpty())
			throw new IOException("not a PDF document with pages");
	}

	@Implementation
	protected int getNumPages() {
		return pages.size();
	}

	@Implementation
	protected int getPageWidth(int page) {
		return pages.get(page)[0];
	}

	@Implementation
	protected int getPageHeight(int page) {
		return pages.get(page)[1];
	}

	@Implementation
	protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform,
			RenderParams params, boolean renderFormFields) {
		bitmap.eraseColor(Color.WHITE);
	}

	@Implementation
	protected void retainPage(int page) {
	}

	@Implementation
	protected void releasePage(int page) {
	}

	@Implementation
	protected void ensurePdfDestroyed() {
	}
}
