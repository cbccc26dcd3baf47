package com.dorvenex.cardiodosage;

/**
 * The app tutorial: PDFActivity's screen for the tutorial asset, with the finish control below.
 */
public class TutorialActivity extends PDFActivity {

	@Override
	protected int getLayout() {
		return R.layout.activity_tutorial;
	}

	/**
	 * The "value" extra is ignored here; the asset name comes from resources.
	 */
	@Override
	protected String getDocument() {
		return getString(R.string.file_tutorial);
	}
}
