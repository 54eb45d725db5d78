/*
 * Exercises AppDataControl's remote calls against a StubServer that echoes POSTs as JSON and
 * serves files for GETs. With a network, every call must arrive at the expected path with its
 * fields decoded intact. With none, every call must return null, set errorText and send nothing.
 */
package org.pribeno.html5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.pribeno.html5webview.utils.AppDataControl;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** AppDataControl's remote calls, with and without a network. */
@RunWith(RobolectricTestRunner.class)
public class AppDataControlTest {
	private StubServer server;
	private Context context;
	private Map<String, Object> fields;

	@Before
	public void setUp() throws Exception {
		server = new StubServer(new File("stubs/content"));
		// These JVM-wide proxy properties send plain-http requests to the stub while the app keeps
		// its real host names; tearDown does not clear them.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		context = RuntimeEnvironment.getApplication();
		// Insertion order fixes the order of the echoed fields, so the JSON strings can be
		// compared exactly; the Chinese name checks the UTF-8 round trip, and a&b=c checks that
		// encoding protects separators.
		fields = new LinkedHashMap<String, Object>();
		fields.put("name", "张三");
		fields.put("password", "a&b=c");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void callsReachThePortal() throws Exception {
		assertEquals("{\"path\":\"/user/login\",\"fields\":{\"name\":\"张三\",\"password\":\"a&b=c\"}}",
				AppDataControl.getRemoteObject(context, "user/login", fields));
		assertEquals("{\"path\":\"/\",\"fields\":{\"name\":\"张三\",\"password\":\"a&b=c\"}}",
				AppDataControl.getRemoteObject(context, fields));
		assertEquals("{\"path\":\"/user/logout\",\"fields\":{}}", AppDataControl.getRemoteObject(context, "user/logout"));
		String json = AppDataControl.getRemoteObjectForGet(context, "http://www.home-content.example/indexImg.json");
		assertEquals(3, new org.json.JSONArray(json).length());
	}

	@Test
	public void withoutNetworkNothingIsSent() throws Exception {
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Preset to a different text so the last assertion proves that the calls overwrote it.
		AppDataControl.errorText = "未知错误";
		assertNull(AppDataControl.getRemoteObject(context, "user/login", fields));
		assertNull(AppDataControl.getRemoteObject(context, fields));
		assertNull(AppDataControl.getRemoteObject(context, "user/logout"));
		assertNull(AppDataControl.getRemoteObjectForGet(context, "http://www.home-content.example/indexImg.json"));
		assertEquals("请检查网络", AppDataControl.errorText);
		// Zero requests means the network check happens before any connection is opened.
		assertEquals(0, server.requests());
	}
}
