/*
 * Checks the two web-page tabs under Robolectric, whose WebView records URLs instead of loading
 * them. Each tab must load its portal page with JavaScript on, links must load in the same view,
 * and the back key must go back. Without a network, an error page's button must load the page once
 * the network returns.
 */
package org.pribeno.html5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pribeno.html5webview.activity.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The information and mine tabs' pages, and their error page without a network. */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {
	private MainActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	private WebView pick(int tab) {
		activity.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Both tabs are looked up by information_webview, so the mine page uses the same view id;
		// null means no such WebView is showing.
		return (WebView) activity.findViewById(R.id.information_webview);
	}

	@Test
	public void informationTabLoadsFollowsLinksAndGoesBack() {
		WebView webView = pick(R.id.rb_information);
		ShadowWebView shadow = shadowOf(webView);
		assertEquals("http://wap.portal.example/news/gotoCollectionInfoList", shadow.getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());

		// true means the client took the URL itself, and the recorded load shows that it went into
		// this same WebView.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://wap.portal.example/news/1"));
		assertEquals("http://wap.portal.example/news/1", shadow.getLastLoadedUrl());

		// Robolectric's WebView does not dispatch keys to the listener: call it as a device would.
		Object listenerInfo = ReflectionHelpers.getField(webView, "mListenerInfo");
		// mListenerInfo and mOnKeyListener are private View fields read by reflection; if the
		// framework renames them, this test breaks.
		View.OnKeyListener onKey = ReflectionHelpers.getField(listenerInfo, "mOnKeyListener");
		// With history available, the key must be consumed and goBack called exactly once.
		shadow.setCanGoBack(true);
		assertTrue(onKey.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadow.getGoBackInvocations());
	}

	@Test
	public void mineTabLoadsUserCentre() {
		WebView webView = pick(R.id.rb_mine);
		assertEquals("http://wap.portal.example/user/UserCenter", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void withoutNetworkShowsErrorPageThatReloads() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be restored after the check.
		NetworkInfo network = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		assertNull(pick(R.id.rb_information));

		shadowOf(manager).setActiveNetworkInfo(network);
		activity.findViewById(R.id.page_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		WebView webView = (WebView) activity.findViewById(R.id.information_webview);
		assertEquals("http://wap.portal.example/news/gotoCollectionInfoList", shadowOf(webView).getLastLoadedUrl());
	}
}
