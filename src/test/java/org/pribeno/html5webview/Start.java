/*
 * Prints the launched screen for a person to read. After about three seconds of sleeping and
 * idling, the TextView texts come out in depth-first view order. A banner summary follows, which
 * treats a missing adapter as nothing loaded and looks at the current page's ImageView for an
 * image.
 */
package org.pribeno.html5webview;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pribeno.html5webview.activity.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start, not a test: runs the stand-in server on stubs/content, launches MainActivity in
 * Robolectric with the proxy pointing at it, lets it run a few seconds and prints the screen as text.
 * mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer(new File("stubs/content"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Sleeping gives background loads time; idle() then runs what they posted to the main
		// thread.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("=== screen ===");
		print(activity.getWindow().getDecorView());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewpager);
		if (pager.getAdapter() == null) {
			System.out.println("banners: none loaded");
		} else {
			// The current page's ImageView is taken as the first child of the pager child at the
			// current item's index.
			ImageView image = (ImageView) ((ViewGroup) pager.getChildAt(pager.getCurrentItem())).getChildAt(0);
			System.out.println("banners: " + pager.getAdapter().getCount() + " loaded, showing banner "
					+ (pager.getCurrentItem() + 1) + (image.getDrawable() != null ? " with its image" : " without image"));
		}
		server.stop();
	}

	private static void print(View view) {
		// TextView is tested first, so Buttons and other TextView subclasses print as leaves;
		// views that are neither TextViews nor ViewGroups print nothing.
		if (view instanceof TextView) {
			System.out.println("[" + ((TextView) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
