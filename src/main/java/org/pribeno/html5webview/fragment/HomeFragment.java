/*
 * Shows the home screen, with a banner carousel built from fetched data and a set of buttons that
 * each open a fixed web page outside the app. onCreateView inflates the layout, finds the pager
 * and the dot strip, wires the buttons and sets up the image loader, then starts HomeThread.
 * HomeThread loads the HomeResult list off the main thread, fills imgUrls and webUrls by each
 * item's index, and posts showImage to the main-thread handler. showImage builds one page and one
 * dot per image URL, attaches mPagerAdapter and starts auto-scrolling, while
 * MyOnPageChangeListener keeps the dot of the shown page highlighted. The fields result, imgUrls
 * and webUrls are written on the worker thread and read on the UI thread only after that post.
 */
package org.pribeno.html5webview.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.pribeno.html5webview.R;
import org.pribeno.html5webview.bean.HomeResult;
import org.pribeno.html5webview.helper.NetWorkHelper;
import org.pribeno.html5webview.utils.AppDataControl;
import org.pribeno.html5webview.utils.SignUtil;

@SuppressLint({ "ValidFragment", "Instantiatable", "NewApi" })
public class HomeFragment extends Fragment {

	// Pages shown by mPagerAdapter, where index i is the page for imgUrls[i]; showImage refills
	// the list and the adapter reads it.
	final ArrayList<View> views = new ArrayList<View>();

	private List<HomeResult> result = new ArrayList<HomeResult>();
	private List<ImageView> imageViews;

	private Button btn_baia;
	private Button btn_picjd;
	private Button btn_baic;
	private Button btn_baid;
	private Button btn_baie;
	private Button btn_baig;
	private Button btn_baih;
	private Button btn_baif;
	private Button btn_hxbm;
	private GridView home_gv;

	private DisplayImageOptions options;

	Context context;
	private LinearLayout ll_point_group;

	private AutoScrollViewPager viewPager;

	private int[] ids = new int[] { R.drawable.banner4, R.drawable.banner2,
			R.drawable.banner3 };

	private int lastIndex = 0;

	private boolean isRuning = false;
	// Index of the last selected page, so onPageSelected can reset that page's dot.
	private int checkPo = 0;
	private View parentView;
	// Filled by HomeThread at slot getIndex() - 1, so item indexes must run from 1 to the list
	// size. An index outside that range throws on the worker thread, and a duplicate index
	// overwrites one slot and leaves another null.
	private String[] imgUrls;
	private String[] webUrls;

	// The framework re-creates fragments through the no-argument constructor; in that case context
	// is set in onCreateView.
	public HomeFragment() {
	}

	// Stores the context, which onCreateView replaces with the host activity, then prints the
	// signature SignUtil.createSign returns for a fixed map; the map is used nowhere else.
	public HomeFragment(Context context) {
		this.context = context;
		Map<String, String> map=new HashMap<String, String>();
		  map.put("name", "1111");
		  map.put("password", "2222");
		  map.put("code", "3333");
		  map.put("zsname", "4444");
		  map.put("zaname", "5555");
		  map.put("sex", "777");
		System.out.println("sign:"+SignUtil.createSign(map));
	}

	/** 异步加载图片资源 **/
	private void initImageLoaderOption() {
		// Configures the process-wide ImageLoader singleton with two loader threads and a weakly
		// referenced memory cache.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				getActivity()).threadPoolSize(2)
				.memoryCache(new WeakMemoryCache()).memoryCacheSize(2 * 1024 * 1024)
				.memoryCacheSizePercentage(13).build();
		ImageLoader.getInstance().init(configuration);

		// Caches every banner in memory and on disk and honours EXIF rotation. RGB_565 takes 2
		// bytes per pixel instead of 4, and IN_SAMPLE_INT downsamples by whole factors.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The host activity becomes the context for the banner views and dots created later in
		// showImage.
		context = getActivity();
		parentView = inflater.inflate(R.layout.fragment_home, container, false);
		// Must run before showImage, which relies on viewPager and ll_point_group being found.
		initViewPager();
		initView();

		initImageLoaderOption();	//异步加载图片的资源

		//获取首页的数据信息
		HomeThread homeThread = new HomeThread(context);
		// Fetches the home data without blocking the UI; the views are filled later through
		// handler.
		homeThread.start();

		return parentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the timed page switching once the pager's view is gone.
		viewPager.stopAutoScroll();
	}

	// Each button gets its own MyClickListener, which picks the page by the clicked view's ID.
	private void initView() {
		//初始化控件的信息
		btn_baia = (Button) parentView.findViewById(R.id.btn_baia);
		btn_picjd = (Button) parentView.findViewById(R.id.btn_picjd);
		btn_baic = (Button) parentView.findViewById(R.id.btn_baic);
		btn_baid = (Button) parentView.findViewById(R.id.btn_baid);
		btn_baie = (Button) parentView.findViewById(R.id.btn_baie);
		btn_hxbm = (Button) parentView.findViewById(R.id.btn_hxbm);
		btn_baig = (Button) parentView.findViewById(R.id.btn_baig);
		btn_baih = (Button) parentView.findViewById(R.id.btn_baih);
		// 设置点击事件
		btn_baia.setOnClickListener(new MyClickListener());
		btn_picjd.setOnClickListener(new MyClickListener());
		btn_baic.setOnClickListener(new MyClickListener());
		btn_baid.setOnClickListener(new MyClickListener());
		btn_baie.setOnClickListener(new MyClickListener());
		btn_hxbm.setOnClickListener(new MyClickListener());
		btn_baig.setOnClickListener(new MyClickListener());
		btn_baih.setOnClickListener(new MyClickListener());

	}

	// 初始化viewpager
	private void initViewPager() {
		viewPager = (AutoScrollViewPager) parentView
				.findViewById(R.id.main_viewpager);
		ll_point_group = (LinearLayout) parentView
				.findViewById(R.id.ll_point_group);
		
	}

	

	// 调用该方法显示图片资源
	public void showImage(List<HomeResult> colums) throws IOException {

		// Clearing first keeps a repeated call from appending a second set of pages.
		views.clear();
		initImageLayout(imgUrls, colums);
		createDot(imgUrls);

		// The adapter is attached only after views is filled, so getCount sees the final page
		// count.
		viewPager.setAdapter(mPagerAdapter);

		viewPager.setInterval(4000);
		viewPager.startAutoScroll();

		// Highlights the first dot. At least one exists because HomeThread posts only when the
		// list is non-empty.
		ll_point_group.getChildAt(0).setBackgroundResource(
				R.drawable.point_selector);

		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	// 初始化图片布局
	private void initImageLayout(String[] images,
								 final List<HomeResult> colums) {

		// In showImage, images is imgUrls, so the loop bound and the URL array match.
		for (int i = 0; i < images.length; i++) {

			RelativeLayout layout = new RelativeLayout(context);
			layout.setClickable(true);

			// 加入图片
			ImageView imageView = new ImageView(context);

 			imageView.setScaleType(ImageView.ScaleType.FIT_XY);	//设置图片铺满整个ImageView
 			
			// 使用ImageLoader展现网络异步图片
			ImageLoader.getInstance().displayImage(imgUrls[i], imageView,
					options);

			layout.addView(imageView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			views.add(layout);
		}
	}

	// Serves the prebuilt views. instantiateItem adds the view and returns it as the page key, so
	// isViewFromObject compares by identity, and destroyItem removes the same view.
	PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			View v = views.get(position);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 //跳转H5页面
					if(webUrls[position].length()>1){
						 openUrl(webUrls[position]);
					 }else{
						 Toast.makeText(getActivity().getApplicationContext(), "暂未开放！", Toast.LENGTH_SHORT).show();
					 }
					
				}
			});

			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Keeps no state; the pages are rebuilt from freshly fetched data.
			return null;
		}
	};

	// 创建小圆环
	private void createDot(String[] images) {
		// 根据图片数量生成小圆环

		for (int i = 0; i < images.length; i++) {
			// One unselected dot per image is appended to ll_point_group, in page order.
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.point_normal);
			ll_point_group.addView(imageView,
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

	}

	// 自定义viewpager的页面切换事件监听器
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Selects the new dot and resets its neighbours. For example, with three results,
			// wrapping from page 2 to page 0 resets dots 2 and 1, and moving from page 1 to page 2
			// resets dot 1 both as position - 1 and as checkPo.
			ll_point_group.getChildAt(position).setBackgroundResource(
					R.drawable.point_selector);
			if (position == 0) {
				ll_point_group.getChildAt(result.size() - 1)
						.setBackgroundResource(R.drawable.point_normal);
				ll_point_group.getChildAt(1).setBackgroundResource(
						R.drawable.point_normal);

			} else {
				ll_point_group.getChildAt(position - 1).setBackgroundResource(
						R.drawable.point_normal);
				ll_point_group.getChildAt(checkPo).setBackgroundResource(
						R.drawable.point_normal);
			}

			// Remembered so the next selection can reset this dot.
			checkPo = position;

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// While the first page is current, dot 0 is highlighted again on every scroll step.
			if (checkPo == 0) {
				ll_point_group.getChildAt(checkPo).setBackgroundResource(
						R.drawable.point_selector);
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	// Created with the fragment on the main thread, so Runnables posted from HomeThread run on the
	// UI thread.
	Handler handler = new Handler();

	//拉取首页数据信息的线程
	class HomeThread extends Thread {
		private Context context;

		public HomeThread(Context context) {
			this.context = context;
		}

		public void run() {

			// A null or empty result leaves the carousel unset, because nothing is posted.
			result = AppDataControl.getInstance().getHomeInformation(context);

			if (result != null && result.size() > 0) {
				imgUrls = new String[result.size()];
				webUrls = new String[result.size()];
				for (HomeResult home : result) {
					// For example, an item with index 2 fills slot 1 of both arrays.
					imgUrls[home.getIndex() - 1] = home.getImgsrc();
					webUrls[home.getIndex() - 1] = home.getWwwurl();
				}

				// Pager and layout changes must happen on the UI thread, hence the post instead of
				// a direct call.
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							showImage(result);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}
	
 	class MyClickListener implements View.OnClickListener {
 		Intent intent;
 		@Override
 		public void onClick(View v) {
 			
 			// Connectivity is checked on every click; without a network only a toast is shown.
 			boolean available = NetWorkHelper.isNetworkAvailable(getActivity().getApplicationContext());
 			if(available){
 				// Each button ID maps to one fixed page, and unlisted IDs do nothing.
 				switch (v.getId()) {
 					case R.id.btn_picjd:
 						openUrl("http://wap.portal.example/onlinepic/gotoonlinepicindex");
 						break;
 					case R.id.btn_baia:
 						openUrl("http://wap.portal.example/redirect?p=baibaoxiang/bbx");
 						break;
 					case R.id.btn_baid:
 						openUrl("http://wap.portal.example/hyzmwap/proficient/getDijjf");
 						break;
 					case R.id.btn_baie:
 						openUrl("http://wap.portal.example/redirect?p=vip");
 						break;
 					case R.id.btn_baic:
 						openUrl("http://wap.portal.example/redirect?p=cjfy");
 						break;
 					case R.id.btn_hxbm:
 						openUrl("http://wap.portal.example/redirect?p=hxbm");
 						break;
 					case R.id.btn_baig:
 						openUrl("http://wap.portal.example/collection/gotoZtcp?typeid=2");
 						break;
 					case R.id.btn_baih:
 						openUrl("http://wap.portal.example/onlinepic/gotoonlinepicindex#pagethree");
 						break;
 	
 					default:
 						break;
 				}
 			}else{
 				Toast.makeText(getActivity().getApplicationContext(), "亲,请连接网络哟~", Toast.LENGTH_SHORT).show();
 			}
 		
 		}
 	}
 	
 	public void openUrl(String url){
 		// ACTION_VIEW with the parsed URI lets the system pick an app to show the page, outside
 		// this app's web views.
 		Intent intent= new Intent();
 		intent.setAction(Intent.ACTION_VIEW);
 		intent.setData(Uri.parse(url));
 		startActivity(intent);
 	}
	
	
	
}
