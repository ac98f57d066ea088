/*
 * Points GlobalTasks.SERVER_URL and VERSION_URL at a BackendServer on a free port before anything
 * runs. It then builds each activity that the previous one started, beginning with the launch
 * intent, until one starts nothing further. Only the last activity is printed and drawn. The
 * server is stopped in finally, so a failure leaves no listener open.
 */
package com.abc.resfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the replacement backend on this
 * machine (GlobalTasks.SERVER_URL and VERSION_URL point at it), launches the activity that the
 * manifest declares as the launcher, follows the screens it hands on to, then prints the texts on
 * screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Port 0 lets the system pick a free port; url() reports the one actually bound.
		BackendServer server = BackendServer.start(0);
		GlobalTasks.SERVER_URL = server.url();
		GlobalTasks.VERSION_URL = server.url() + "android-version/app_version.json";
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Activity activity = launch(launch);
			// Each call takes one started intent. The loop moves to the new activity at once, so
			// further intents started by an earlier activity are not followed.
			for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity())
				activity = launch(next);
			// Tasks posted during the launches run before the views are read and drawn.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Screen: " + activity.getClass().getName());
			View root = activity.getWindow().getDecorView();
			printTexts(root);
			// The bitmap takes the decor view's laid-out size, which setup() has already produced.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/screen.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Saved target/screen.png");
		} finally {
			server.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup() drives the activity through create, start, postCreate, resume and visible, so
		// the view tree is attached and laid out.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void printTexts(View view) {
		// Returns on the first view that is not VISIBLE, so its whole subtree, children included,
		// is skipped. Texts print depth first, in child order.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
