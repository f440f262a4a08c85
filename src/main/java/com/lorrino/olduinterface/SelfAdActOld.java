/*
 * Shows a full-screen self-promotion ad whose image is taken from AdCache by the id of the static
 * adManager, which the caller must set before starting this activity. Ad type 1 fills the screen
 * with the image. Type 2 centers it inside two nested boxes. For any other type, only the window
 * background is set. A tap on the image opens the Play Store page for adManager's package and
 * reports "full" through the optional adCallback, while the close button reports onClose("full")
 * and finishes. Once the image has been read, the cache entry is removed and AdCache load is
 * called with null arguments.
 */
package com.lorrino.olduinterface;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ads.lib.core.sdk.ResourceKeys;
import com.ads.lib.core.sdk.base.selfad.cache.AdCache;
import com.ads.lib.core.sdk.base.selfad.callback.AdCallback;
import com.ads.core.AdManager;
import com.ads.lib.core.sdk.base.selfad.util.AdUtils;
import com.ads.lib.core.sdk.base.selfad.util.ResourceHelper;

public class SelfAdActOld extends Activity {
	private Context context = null;
	/**
	 * Static and set from outside. It must be non-null when onCreate runs, because buildLayout
	 * reads its type, id and package name without a null check.
	 */
	public static AdManager adManager=null;
	/**
	 * Optional: each use checks it for null first, so the ad works without reporting when it is
	 * unset.
	 */
	public static AdCallback adCallback=null;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity itself serves as the context for resources and for launching the store
		// intent from the tap handlers.
		context = this;
		buildLayout();
	}

	private void buildLayout() {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		final int width = dm.widthPixels;
		final int height = dm.heightPixels;
		getWindow().setBackgroundDrawable(
		ResourceHelper.get(context).load(
		ResourceKeys.Keys.background));
		// getAdType is read once per branch test, and only the values 1 and 2 build a content
		// view.
		if (adManager.getAdType() == 1) {
			RelativeLayout selfAdRootLayout = new RelativeLayout(context);
			selfAdRootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// 为中间的广告位绑定关闭按钮
			RelativeLayout selfAdContentLayout = new RelativeLayout(context);
			selfAdContentLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			ImageView closeButton = new ImageView(SelfAdActOld.this);
			RelativeLayout.LayoutParams closelp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			closelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closelp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeButton.setLayoutParams(closelp);
			// The close icon loads at scale 2.0 in both branches and sits top-right in the
			// full-screen root.
			Bitmap bitmap = ((BitmapDrawable) ResourceHelper.get(context).load(
					ResourceKeys.Keys.closeIcon, 2.0f)).getBitmap();
			closeButton.setImageBitmap(bitmap);
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (adCallback != null) {
						adCallback.onClose("full");
					}
					SelfAdActOld.this.finish();
				}
			});
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// When the cache has no bitmap, finish() only asks for the activity to close. The rest
			// of this block still runs and sets a null image, and the status is set to 1 only when
			// a bitmap was found.
			try {
				Bitmap adBitmap = AdCache.getInstance()
						.get(adManager.getId());
				if (adBitmap != null) {
					adManager.setStatus(1);
				} else {
					finish();
				}
				imageView.setImageBitmap(adBitmap);
				// In this branch the entry is removed whether or not a bitmap was found. In type 2
				// it is removed only when one was found.
				AdCache.getInstance().remove(adManager.getId());
				AdCache.getInstance().load(null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("market://details?id="
							+ adManager.getPackageName());
					Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
					// The intent is limited to the Play Store app; where that app is absent,
					// startActivity throws ActivityNotFoundException and the tap opens nothing.
					goMarket.setPackage("com.android.vending");
					try {
						context.startActivity(goMarket);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					if (adCallback != null) {
						// The id is passed through AdUtils.format before being sent as the
						// report's second argument.
						String packageMd5 = AdUtils.format(adManager.getId());
						adCallback.report("full", packageMd5);
					}

				}
			});
			selfAdContentLayout.addView(imageView);
			selfAdRootLayout.addView(selfAdContentLayout);
			// The close button is added after the content, so it draws above the ad image.
			selfAdRootLayout.addView(closeButton);
			setContentView(selfAdRootLayout);
		} else if (adManager.getAdType() == 2) {

			RelativeLayout selfAdRootLayout = new RelativeLayout(context);
			selfAdRootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// 为中间的广告位绑定关闭按钮
			RelativeLayout selfAdContentLayout = new RelativeLayout(context);
			// The content box is 212/300 of each screen dimension, and the image box inside it is
			// 2/3. For 1080x1920 that is 763x1356 (integer division truncates 1356.8) and
			// 720x1280, both centered.
			RelativeLayout.LayoutParams contentlp = new RelativeLayout.LayoutParams(
					width * 212 / 300, height * 212 / 300);
			contentlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			selfAdContentLayout.setLayoutParams(contentlp);
			ImageView closeButton = new ImageView(SelfAdActOld.this);
			RelativeLayout.LayoutParams closelp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			closelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closelp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeButton.setLayoutParams(closelp);
			Bitmap bitmap = ((BitmapDrawable) ResourceHelper.get(context).load(
					ResourceKeys.Keys.closeIcon, 2.0f)).getBitmap();
			closeButton.setImageBitmap(bitmap);
			closeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (adCallback != null) {
						adCallback.onClose("full");
					}
					SelfAdActOld.this.finish();
				}
			});

			// 动态生成中间显示广告的view
			RelativeLayout activationBackgroundLayout = new RelativeLayout(
					context);
			// The image box is centered within the content box, and the close button is aligned to
			// the root, not to either box.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					width * 2 / 3, height * 2 / 3);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			activationBackgroundLayout.setLayoutParams(params);
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			try {
				Bitmap adBitmap = AdCache.getInstance()
						.get(adManager.getId());
				if (adBitmap != null) {
					adManager.setStatus(1);
					AdCache.getInstance().remove(adManager.getId());
				} else {
					finish();
				}

				imageView.setImageBitmap(adBitmap);
				AdCache.getInstance().load(null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("market://details?id="
							+ adManager.getPackageName());
					Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
					goMarket.setPackage("com.android.vending");
					try {
						context.startActivity(goMarket);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					if (adCallback != null) {
						String packageMd5 = AdUtils.format(adManager.getId());
						adCallback.report("full", packageMd5);
					}
				}
			});

			activationBackgroundLayout.addView(imageView);
			selfAdContentLayout.addView(activationBackgroundLayout);
			selfAdRootLayout.addView(selfAdContentLayout);
			selfAdRootLayout.addView(closeButton);
			setContentView(selfAdRootLayout);
		}
	}
}
