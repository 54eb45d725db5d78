/*
 * Shows the news page in an embedded WebView when a network is available, or else an error layout
 * whose button swaps in a new InformationFragment through MainActivity. The activity title is set
 * on every view creation. The back key steps back through the WebView history before the activity
 * handles it.
 */
package org.pribeno.html5webview.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import org.pribeno.html5webview.R;
import org.pribeno.html5webview.activity.MainActivity;
import org.pribeno.html5webview.helper.NetWorkHelper;

public class InformationFragment extends Fragment {
	private WebView webview;
	private View parentView;
	private Button page_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		((MainActivity) getActivity()).setTv_title("资讯");
		// Connectivity is checked once per view creation; a later change in the network is not
		// noticed.
		parentView = checkNet(inflater, container);
		return parentView;
	}


	private View checkNet(LayoutInflater inflater, ViewGroup container) {
		boolean available = NetWorkHelper.isNetworkAvailable(getActivity().getApplicationContext());
		if(available){
			parentView = inflater.inflate(R.layout.fragment_information, container, false);
			webview = (WebView) parentView.findViewById(R.id.information_webview);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.loadUrl("http://wap.portal.example/news/gotoCollectionInfoList");
			webview.setWebViewClient(new MyWebViewClient());
			webview.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Acting only on ACTION_DOWN keeps one press from going back twice. Returning
					// false when there is no history leaves the key to the activity.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_BACK) { // 表示按返回键 时的操作
							if (webview.canGoBack()) {
								webview.goBack(); // 后退
								return true; // 已处理
							}
						}
					}
					return false;
				}
			});
		}else{
			parentView = inflater.inflate(R.layout.fragment_error, container, false);
			page_btn = (Button) parentView.findViewById(R.id.page_btn);
			page_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MainActivity) getActivity()).changeFragment(new InformationFragment());
				}
			});
		}
		return parentView;
	}
	/**
	 * Loads every link inside this WebView rather than passing it to another app.
	 */
	private class MyWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
