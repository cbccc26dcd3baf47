package com.dorvenex.cardiodosage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: resolves the manifest's launcher activity, starts it as Android would, lets the
 * main looper run and prints what the screen shows and the activity it started. Left out of the
 * ordinary test run; run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// resolveActivity gives null when the manifest has no launcher activity, and the next line
		// then throws.
		ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
		// An explicit component makes the intent the one Android would hand the launcher activity.
		intent.setClassName(context, launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent)
				.setup().visible().get();
		// Idling runs work posted during start, such as a started screen, before the screen is
		// read.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
		print(activity.getWindow().getDecorView());
		// Only the first started activity is reported; getNextStartedActivity removes it from the
		// queue.
		Intent started = shadowOf(activity).getNextStartedActivity();
		System.out.println("Started: " + (started == null ? "nothing" : started.getComponent().getClassName()));
	}

	private static void print(View view) {
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Empty text is skipped, and line breaks become spaces so each view prints on one line.
		if (view instanceof TextView && ((TextView) view).length() > 0)
			System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i)
				print(((ViewGroup) view).getChildAt(i));
	}
}
