/*
 * Shows the user centre page in an embedded WebView when a network is available, or else an error
 * layout whose retry button swaps in a new MineFragment through MainActivity. It reuses the
 * information fragment's layout. Unlike InformationFragment, it adds no back-key handling for the
 * WebView history.
 */
package org.pribeno.html5webview.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import org.pribeno.html5webview.R;
import org.pribeno.html5webview.activity.MainActivity;
import org.pribeno.html5webview.helper.NetWorkHelper;

public class MineFragment extends Fragment {
	private WebView webview;
	private View parentView;
	private Button page_btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		((MainActivity) getActivity()).setTv_title("个人中心");
		parentView = checkNet(inflater, container);
		return parentView;
	}

	private View checkNet(LayoutInflater inflater, ViewGroup container) {
		boolean available = NetWorkHelper.isNetworkAvailable(getActivity().getApplicationContext());
		if(available){
			// Reuses the news layout, and with it the information_webview ID.
			parentView = inflater.inflate(R.layout.fragment_information, container, false);
			webview = (WebView) parentView.findViewById(R.id.information_webview);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.loadUrl("http://wap.portal.example/user/UserCenter");
			webview.setWebViewClient(new MyWebViewClient());
		}else{
			parentView = inflater.inflate(R.layout.fragment_error, container, false);
			page_btn = (Button) parentView.findViewById(R.id.page_btn);
			page_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MainActivity) getActivity()).changeFragment(new MineFragment());
				}
			});
		}
		return parentView;
	}

	/**
	 * Keeps followed links inside this WebView by loading them here and reporting them handled.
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
