/*
 * Hosts the app's tabs: checking a button in main_radio replaces whatever fills main_fragment with
 * a new fragment for that tab, and the home case also sets tv_title itself. onCreate wires the
 * listener, then shows home directly without going through it.
 */
package org.pribeno.html5webview.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.pribeno.html5webview.R;
import org.pribeno.html5webview.fragment.HomeFragment;
import org.pribeno.html5webview.fragment.InformationFragment;
import org.pribeno.html5webview.fragment.MineFragment;

public class MainActivity extends FragmentActivity {
	private TextView tv_title;
	private RadioGroup main_radio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tv_title = (TextView) findViewById(R.id.tv_title);
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		main_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_home:
						setTv_title("首页");
						changeFragment(new HomeFragment(MainActivity.this));
						break;
					case R.id.rb_information:
						changeFragment(new InformationFragment());
						break;
					case R.id.rb_mine:
						changeFragment(new MineFragment());
						break;
					default:
						break;
				}
			}
		});
		// 默认显示首页
		setTv_title("首页");
		// Runs on every onCreate, so a recreated activity also gets a fresh HomeFragment over
		// whatever super.onCreate restored.
		changeFragment(new HomeFragment(this));
	}

	public void setTv_title(String title) {
		tv_title.setText(title);
	}

	// 替换main_fragment中的页面
	public void changeFragment(Fragment fragment) {
		// commit() is asynchronous: the new fragment appears only when the main looper runs the
		// transaction, which is why the tests idle the looper after each tab click.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fragment, fragment).commit();
	}
}
