/*
 * Checks MainActivity's tabs: each radio click must leave the matching title and fragment type in
 * place, and a recreated activity must return to home. Replacements commit asynchronously, so each
 * check follows an idle of the main looper.
 */
package org.pribeno.html5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pribeno.html5webview.activity.MainActivity;
import org.pribeno.html5webview.fragment.HomeFragment;
import org.pribeno.html5webview.fragment.InformationFragment;
import org.pribeno.html5webview.fragment.MineFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app opens on the home tab, and each tab puts its fragment and title in place. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensOnHomeAndSwitchesTabs() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertShows(activity, "首页", HomeFragment.class);
		pick(activity, R.id.rb_information);
		assertShows(activity, "资讯", InformationFragment.class);
		pick(activity, R.id.rb_mine);
		assertShows(activity, "个人中心", MineFragment.class);
		pick(activity, R.id.rb_home);
		assertShows(activity, "首页", HomeFragment.class);
	}

	@Test
	public void comesBackOnHomeAfterRecreate() {
		// recreate() destroys the set-up activity and builds a new one from its saved state; get()
		// then returns the new instance.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertShows(activity, "首页", HomeFragment.class);
	}

	private static void pick(MainActivity activity, int tab) {
		activity.findViewById(tab).performClick();
		// Without this idle, findFragmentById would still see the previous fragment.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertShows(MainActivity activity, String title, Class<?> fragment) {
		assertEquals(title, ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		// isInstance is false for null, so an empty container also fails.
		assertTrue(fragment.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment)));
	}
}
