/*
 * Shows a list of image paths in a full-screen pager. startNmImagePagerActivity opens it and packs
 * the paths, the start index and an optional ImageSize into the intent. onCreate reads them back,
 * feeds ImageAdapter and keeps a "current/total" counter in step with the selected page. Each page
 * loads its full image from the server's fullimg path with Glide. Meanwhile a centered view, sized
 * like the tapped thumbnail, shows the thumbimg version and a spinner marks the load.
 */
package com.elnero.foodsecurity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.elnero.foodsecurity.AppConfig;
import com.elnero.foodsecurity.R;
import com.elnero.foodsecurity.utils.StatusBarCompat;
import com.elnero.foodsecurity.widget.TitleBarHome;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class NmImagePagerActivity extends AppCompatActivity {

	public static final String INTENT_IMGURLS = "imgurls";//图片地址
	public static final String INTENT_POSITION = "position";//位置
	public static final String INTENT_IMAGESIZE = "imagesize";//图片大小

	private LinearLayout guideGroup;//引导View容器
	private List<View> guideViewList = new ArrayList<View>();//引导View集合

	private TitleBarHome mTitleBar;


	private int startPos;
	private ArrayList<String> imgUrls;
	/**
	 * The size of the view tapped in the list. It may be null, and then pages show no small
	 * preview.
	 */
	public ImageSize imageSize;//图片大小

	private CircleIndicator indicator;
	private TextView tvCount;

	public static void startNmImagePagerActivity(Context context, List<String> imgUrls, int position, ImageSize imageSize) {
		Intent intent = new Intent(context, NmImagePagerActivity.class);
		// The paths are copied into a new ArrayList because the intent carries string lists only
		// as ArrayList. The caller must pass a non-null list, since the copy constructor rejects
		// null.
		intent.putStringArrayListExtra(INTENT_IMGURLS, new ArrayList<>(imgUrls));
		intent.putExtra(INTENT_POSITION, position);
		intent.putExtra(INTENT_IMAGESIZE, imageSize);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarCompat.compat(this);
		setContentView(R.layout.activity_image_pager);
		initTitleBar();
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		indicator = (CircleIndicator) findViewById(R.id.indicator);
		tvCount = (TextView) findViewById(R.id.tv_count);
		// getIntentData must run before the adapter is built, because imgUrls and imageSize are
		// read right after it. The counter then starts at "1/n" for n paths.
		getIntentData();
		ImageAdapter imageAdapter = new ImageAdapter(this);
		imageAdapter.setDatas(imgUrls);
		//查看图片数量
		tvCount.setText("1/" + imgUrls.size());
		imageAdapter.setImageSize(imageSize);
		pager.setAdapter(imageAdapter);
		indicator.setViewPager(pager);
		// The listener is registered before setCurrentItem, so the jump to startPos can reach
		// onPageSelected and update the counter. Positions are zero-based, hence the +1.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Marks only the guide view at the new position as selected. With an empty
				// guideViewList the loop does nothing.
				for (int i = 0; i < guideViewList.size(); i++) {
					guideViewList.get(i).setSelected(i == position);
				}
				tvCount.setText(position + 1 + "/" + imgUrls.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		pager.setCurrentItem(startPos);

	}

	//初始化标题栏
	private void initTitleBar() {

		mTitleBar = (TitleBarHome) findViewById(R.id.title_bar_pager);
		mTitleBar.setTitle(R.string.class_photo);
		mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NmImagePagerActivity.this.finish();
			}
		});
	}

	/**
	 * Builds one page per path. instantiateItem returns the page view itself, which is why
	 * isViewFromObject compares with equals and destroyItem can cast the object back to a View.
	 */
	private static class ImageAdapter extends PagerAdapter {
		private Context context;
		private List<String> datas = new ArrayList<>();
		private ImageSize imageSize;
		private LayoutInflater inflater;

		public ImageAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * A null list is ignored, which leaves the previous list (empty at first) so that getCount
		 * stays valid.
		 */
		public void setDatas(List<String> datas) {
			if (datas != null) {
				this.datas = datas;
			}
		}

		public void setImageSize(ImageSize imageSize) {
			this.imageSize = imageSize;
		}

		@Override
		public int getCount() {
			return datas != null ? datas.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// The inflated root is cast to FrameLayout below, so item_pager_image must have a
			// FrameLayout root for the preview and spinner to be added.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, container, false);
			if (null == imageLayout) {
				return imageLayout;
			}

			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			//构造小图
			final ImageView smallImageView = imageSize != null ? new ImageView(context) : null;
			// The preview takes the tapped thumbnail's width and height and is centered and
			// center-cropped, so the page first looks like the image that was tapped.
			if (imageSize != null) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageSize.getWidth(), imageSize.getHeight());
				params.gravity = Gravity.CENTER;
				smallImageView.setLayoutParams(params);
				smallImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				((FrameLayout) imageLayout).addView(smallImageView);
			}

			//构造弹出的loading
			final ProgressBar spinner = new ProgressBar(context);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			spinner.setLayoutParams(params);
			((FrameLayout) imageLayout).addView(spinner);

			final String imgurl = datas.get(position);
			// Uses the same host rewrite as the list screen: scheme and host from AppConfig.SERVER
			// and port 8081, then fullimg/ plus the path for the main image and thumbimg/ plus the
			// path for the preview.
			final StringBuilder builder = new StringBuilder();
			//构建图片请求地址
			String[] addressPost = AppConfig.SERVER.split(":");
			builder.append(addressPost[0]);
			builder.append(":");
			builder.append(addressPost[1]);
			builder.append(":");
			builder.append("8081/");

			// DiskCacheStrategy.ALL keeps both the source and the resized data on disk.
			// thumbnail(0.1f) also loads the same request at a tenth of the target size.
			// class_photo_error serves as both the placeholder and the error image.
			Glide.with(context)
					.load(builder.append("fullimg/").append(imgurl).toString())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.thumbnail(0.1f)
					.placeholder(R.drawable.class_photo_error)
					.error(R.drawable.class_photo_error)
					.into(new GlideDrawableImageViewTarget(imageView) {

						@Override
						public void onLoadStarted(Drawable placeholder) {
							super.onLoadStarted(placeholder);
							if (smallImageView != null) {
								smallImageView.setVisibility(View.VISIBLE);
								// The thumbimg request starts every time a load begins, for the small
								// view shown while the main target's fullimg loads.
								Glide.with(context).load(new StringBuilder().append(addressPost[0]).append(":").append(addressPost[1]).append(":").append("8081/")
										.append("thumbimg/").append(imgurl).toString()).into(smallImageView);
							}
							spinner.setVisibility(View.VISIBLE);
						}

						// The failure and success paths both hide the spinner and the preview, so
						// whichever ends the load, only the main image or the error drawable
						// stays.
						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {
							super.onLoadFailed(e, errorDrawable);
							if (smallImageView != null) {
								smallImageView.setVisibility(View.GONE);
							}
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
							super.onResourceReady(resource, animation);
							spinner.setVisibility(View.GONE);
							if (smallImageView != null) {
								smallImageView.setVisibility(View.GONE);
							}
						}

					});
			container.addView(imageLayout, 0);

			return imageLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returning null means the adapter keeps no state across recreation, and restoreState is
		 * left empty to match.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	private void getIntentData() {

		startPos = getIntent().getIntExtra(INTENT_POSITION, 0);
		imgUrls = getIntent().getStringArrayListExtra(INTENT_IMGURLS);
		imageSize = (ImageSize) getIntent().getSerializableExtra(INTENT_IMAGESIZE);

	}

	//添加引导页
	private void addGuideView(LinearLayout guideView, int position, ArrayList<String> list) {
		// Builds one dot per path into guideView, selected only at position. guideViewList is
		// cleared first, so onPageSelected toggles just this set. A null or empty list leaves
		// everything untouched. The left margin of 10 is in raw pixels.
		if (list != null && list.size() > 0) {

			guideViewList.clear();

			View view;
			for (int i = 0; i < list.size(); i++) {
				view = new View(this);
				view.setBackgroundResource(R.drawable.selector_guide_bg);
				view.setSelected(position == i);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.gudieview_width),
						getResources().getDimensionPixelSize(R.dimen.gudieview_heigh));
				params.setMargins(10, 0, 0, 0);
				guideView.addView(view, params);
				guideViewList.add(view);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any exception from normal touch dispatch is printed and then reported as an unconsumed
		// event.
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			//触摸分发异常时不向外抛出
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		guideViewList.clear();
		super.onDestroy();
	}

	/**
	 * Serializable so it can be put into the intent with putExtra and read back with
	 * getSerializableExtra. It carries the measured pixel size of the tapped view.
	 */
	public static class ImageSize implements Serializable {
		private int width;
		private int height;

		public ImageSize(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}
	}
}
