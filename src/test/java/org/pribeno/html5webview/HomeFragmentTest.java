/*
 * Drives the home tab of a real MainActivity with the stub server behind the JVM proxy. Banners
 * load asynchronously, so banners() polls until two pages with images exist before any inspection.
 * The tests then check banner order and colours, the indicator dots, the auto-advance after four
 * seconds of looper time, clicks on banners and shortcut buttons, and the sign that HomeFragment's
 * constructor prints.
 */
package org.pribeno.html5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pribeno.html5webview.activity.MainActivity;
import org.pribeno.html5webview.fragment.HomeFragment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The home tab's banners, banner clicks, shortcut buttons and request signing. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
	private static StubServer server;
	private MainActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(new File("stubs/content"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		// setupActivity runs the lifecycle up to resumed, so onCreate has already committed a
		// HomeFragment.
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	/** Waits until the banners and the first two images are on screen. */
	private ViewPager banners() throws InterruptedException {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.main_viewpager);
		// At most 200 rounds of 50 ms, about ten seconds, ending early once the pager holds two
		// children that both have drawables. Sleeping lets background loading finish, and idle()
		// runs what it posted to the main thread. On timeout the pager is returned anyway and the
		// assertions fail.
		for (int i = 0; i < 200 && !(pager.getChildCount() == 2 && image(pager, 0) != null && image(pager, 1) != null); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return pager;
	}

	private static ImageView page(ViewPager pager, int position) {
		// Each pager child is a ViewGroup whose first child is the banner's ImageView.
		return (ImageView) ((ViewGroup) pager.getChildAt(position)).getChildAt(0);
	}

	private static BitmapDrawable image(ViewPager pager, int position) {
		return (BitmapDrawable) page(pager, position).getDrawable();
	}

	private static int dot(LinearLayout dots, int position) {
		// The resource a dot's background was created from tells the selected dot apart from the
		// rest.
		return shadowOf(dots.getChildAt(position).getBackground()).getCreatedFromResId();
	}

	@Test
	public void bannersArriveInIndexOrderAndAdvance() throws Exception {
		ViewPager pager = banners();
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.ll_point_group);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		// The top-left pixel of each of the first two images shows which banner file landed in
		// which position.
		assertEquals(0xFF1E88E5, image(pager, 0).getBitmap().getPixel(0, 0));
		assertEquals(0xFF43A047, image(pager, 1).getBitmap().getPixel(0, 0));
		assertEquals(R.drawable.point_selector, dot(dots, 0));

		// Advancing the looper clock by 4000 ms must move the pager to item 1 and move the
		// selected dot with it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.point_selector, dot(dots, 1));
		assertEquals(R.drawable.point_normal, dot(dots, 0));
	}

	@Test
	public void bannerClickOpensItsUrlOrToasts() throws Exception {
		ViewPager pager = banners();
		pager.getChildAt(0).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://wap.portal.example/news/gotoCollectionInfoList", intent.getDataString());

		// The second banner's click must only toast, starting nothing.
		pager.getChildAt(1).performClick();
		assertEquals("暂未开放！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shortcutOpensPortalOrToastsWithoutNetwork() {
		activity.findViewById(R.id.btn_baig).performClick();
		assertEquals("http://wap.portal.example/collection/gotoZtcp?typeid=2",
				shadowOf(activity).getNextStartedActivity().getDataString());

		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network, a shortcut click must toast instead of starting an activity.
		shadowOf(manager).setActiveNetworkInfo(null);
		activity.findViewById(R.id.btn_baia).performClick();
		assertEquals("亲,请连接网络哟~", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void constructorPrintsSignOfSortedParameters() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush makes the constructor's println reach the buffer; finally restores System.out
		// even if the constructor throws.
		System.setOut(new PrintStream(printed, true));
		try {
			new HomeFragment(activity);
		} finally {
			System.setOut(out);
		}
		// MD5 of "code=3333&name=1111&password=2222&sex=777&zaname=5555&zsname=4444"
		assertEquals("sign:a8764ada0d92047118c75f53803f85d9", printed.toString().trim());
	}
}
