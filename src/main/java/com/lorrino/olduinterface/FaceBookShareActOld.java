/*
 * Shows a share panel over a loaded background image, and a tap on the panel opens the Facebook
 * share dialog with a store link to this app's package. onCreate registers the dialog callback,
 * then builds the layout, then stores the open time under "sharetime" in the "isSharedToday"
 * preferences. buildLayout chooses landscape or portrait sizes from the display metrics, and loads
 * images at scale 1.5 when width plus height exceeds 2000. The dialog's result comes back through
 * onActivityResult into the CallbackManager, which calls the registered callback. A success stores
 * "share_suctime", sends "1" to Unity and posts a stats record, and each outcome finishes the
 * activity.
 */
package com.lorrino.olduinterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.ads.sdk.core.AdLog;
import com.ads.lib.core.sdk.ResourceKeys;
import com.ads.lib.core.sdk.base.selfad.util.ResourceHelper;
import com.ads.sdk.core.api.stats.StatsReporter;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lorrino.UnityCallOld;
import com.unity3d.player.UnityPlayer;
import com.norvilor.Config;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceBookShareActOld extends Activity {
	/**
	 * Created in registerShareCallback, which onCreate calls first, so it is non-null by the time
	 * onActivityResult forwards results into it.
	 */
	private CallbackManager callbackManager;
	private ShareDialog shareDialog;
	private RelativeLayout rootLayout = null;
	private RelativeLayout contentLayout = null;
	private RelativeLayout panelLayout = null;
	private ImageView shareView, closeView;
	private ViewGroup parentView;

	/**
	 * Static, so one flag is shared by every instance of this activity. share sets it and a
	 * background thread clears it 2000 ms later, which drops repeat taps within that window.
	 */
	private static boolean shareCooldown=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callback must be registered before buildLayout wires up the tap handler, so that
		// shareDialog exists before any tap can reach share().
		registerShareCallback();
		buildLayout();
		SharedPreferences sp = getSharedPreferences("isSharedToday", Context.MODE_PRIVATE);
		// commit writes synchronously, and the time is recorded on every open, whether or not a
		// share follows.
		sp.edit().putLong("sharetime", System.currentTimeMillis()).commit();
	}

	/**
	 * Sizes come from the display metrics. For example, 1920x1080 is landscape: the panel is
	 * 960x540, the close margins are 1920/70=27 px top and 1920/80=24 px right, and because
	 * 1920+1080=3000 is over 2000 the images load at scale 1.5.
	 */
	public void  buildLayout(){
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		final int width = dm.widthPixels;
		final int height = dm.heightPixels;
		getWindow().setBackgroundDrawable(
						ResourceHelper.get(FaceBookShareActOld.this)
								.load(ResourceKeys.Keys.background));
		//		recycle previous view
		if(contentLayout!=null){
			parentView = (ViewGroup) contentLayout.getParent();
			parentView.removeView(contentLayout);
			shareView.setImageDrawable(null);
			closeView.setImageDrawable(null);
		}
		if (rootLayout == null)
			rootLayout = new RelativeLayout(FaceBookShareActOld.this);
		// A square screen fails this test and takes the portrait branch.
		if (width > height) { // 横屏
			rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			panelLayout = new RelativeLayout(FaceBookShareActOld.this);
			panelLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					width / 2, height / 2));
			((LayoutParams) panelLayout.getLayoutParams())
					.addRule(RelativeLayout.CENTER_IN_PARENT);
			closeView = new ImageView(this);
			RelativeLayout.LayoutParams closelp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			closelp.setMargins(0, width / 70, width / 80, 0);
			closelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closelp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeView.setLayoutParams(closelp);
			Bitmap closeBg ;
			// The test is strict, so 1280x720, whose sum is exactly 2000, loads at scale 1f.
			if(width+height>2000){
				closeBg = ((BitmapDrawable) ResourceHelper.get(FaceBookShareActOld.this)
						.load(ResourceKeys.Keys.landscapeClose,
								1.5f)).getBitmap();
			}else{
				closeBg= ((BitmapDrawable) ResourceHelper.get(FaceBookShareActOld.this)
						.load(ResourceKeys.Keys.landscapeClose,
								1f)).getBitmap();
			}
			closeView.setImageBitmap(closeBg);
			closeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					FaceBookShareActOld.this.finish();
				}
			});

			// for center bg
			if (contentLayout == null)
				contentLayout = new RelativeLayout(FaceBookShareActOld.this);
			// contentLayout is the same half-screen size as the panel and is centered in it, so
			// the share image, set to MATCH_PARENT, fills the whole panel.
			contentLayout.setLayoutParams(new LayoutParams(width / 2,
					height / 2));
			((LayoutParams) contentLayout.getLayoutParams())
					.addRule(RelativeLayout.CENTER_IN_PARENT);
			if (shareView == null)
				shareView = new ImageView(FaceBookShareActOld.this);
			shareView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			Bitmap shareBp;
			if(width+height>2000){
				shareBp=((BitmapDrawable) ResourceHelper.get(FaceBookShareActOld.this)
						.load(ResourceKeys.Keys.landscapeShare,
								1.5f)).getBitmap();
			}else{
				shareBp=((BitmapDrawable) ResourceHelper.get(FaceBookShareActOld.this)
						.load(ResourceKeys.Keys.landscapeShare, 1f)).getBitmap();
			}
			shareView.setImageBitmap(shareBp);
			shareView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					share();
				}
			});

			// 将动态生成的view放进布局或父布局
			contentLayout.addView(shareView);
			// contentLayout is added before closeView, so the close button is drawn on top of the
			// share image.
			panelLayout.addView(contentLayout);
			panelLayout.addView(closeView);
		} else {// 竖屏
			// In portrait the root only wraps its content, and the panel is half the screen width
			// with its height taken from its content.
			rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			panelLayout = new RelativeLayout(FaceBookShareActOld.this);
			panelLayout.setLayoutParams(new RelativeLayout.LayoutParams(
					width / 2, LayoutParams.WRAP_CONTENT));
			((LayoutParams) panelLayout.getLayoutParams())
					.addRule(RelativeLayout.CENTER_IN_PARENT);
			closeView = new ImageView(this);
			RelativeLayout.LayoutParams closelp = new RelativeLayout.LayoutParams(
					width / 23, width / 23);
			closelp.setMargins(0, width / 20, width / 60, 0);
			closelp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			closelp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			closeView.setLayoutParams(closelp);
			Bitmap closeBg;
			if(width+height>2000){
				closeBg = ((BitmapDrawable) ResourceHelper.get(FaceBookShareActOld.this)
						.load(ResourceKeys.Keys.portraitClose,
								1.5f)).getBitmap();
			}else{
				closeBg= ((BitmapDrawable) ResourceHelper.get(FaceBookShareActOld.this)
						.load(ResourceKeys.Keys.portraitClose,
								1f)).getBitmap();
			}
			closeView.setImageBitmap(closeBg);
			closeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					FaceBookShareActOld.this.finish();

				}
			});
			// for center bg
			if (contentLayout == null)
				contentLayout = new RelativeLayout(FaceBookShareActOld.this);
			contentLayout.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			((LayoutParams) contentLayout.getLayoutParams())
					.addRule(RelativeLayout.CENTER_IN_PARENT);
			if (shareView == null)
				shareView = new ImageView(FaceBookShareActOld.this);
			shareView.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			Bitmap shareBp;
			if(width+height>2000){
				shareBp= ((BitmapDrawable) ResourceHelper.get(FaceBookShareActOld.this)
						.load(ResourceKeys.Keys.portraitShare,
								1.5f)).getBitmap();
			}else{
				shareBp=((BitmapDrawable) ResourceHelper.get(FaceBookShareActOld.this)
						.load(ResourceKeys.Keys.portraitShare, 1f)).getBitmap();
			}
			shareView.setImageBitmap(shareBp);
			shareView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					share();
				}
			});
			// 将动态生成的view放进布局或父布局
			contentLayout.addView(shareView);
			panelLayout.addView(contentLayout);
			panelLayout.addView(closeView);
		}
		// panelLayout is a new view on each call and is added to rootLayout, which is reused
		// between calls.
		rootLayout.addView(panelLayout);
		setContentView(rootLayout);
	}

	private void registerShareCallback() {

		// The same CallbackManager must also receive onActivityResult calls, or the callback below
		// never fires.
		callbackManager = CallbackManager.Factory.create();
		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackManager,
				new FacebookCallback<Sharer.Result>() {
					@Override
					public void onSuccess(Sharer.Result result) {
						handleSuccess(result);
					}

					// This is not a callback override: it is a helper called only from onSuccess.
					public void handleSuccess(Sharer.Result result) {
						Log.i("Logger", "onSuccess" + result.getPostId());
						SharedPreferences sp = FaceBookShareActOld.this.getSharedPreferences("isSharedToday", Context.MODE_PRIVATE);
						sp.edit().putLong("share_suctime", System.currentTimeMillis()).commit();
						// "1" is the argument passed to the Unity object's handleResult method,
						// and it is sent only on success.
						UnityPlayer.UnitySendMessage(UnityCallOld.handleName, "handleResult", "1");
						AdLog.log("上传分享信息，分享");
						JSONObject object = new JSONObject();
						try {
							object.put("share_type", 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The record carries share_type 1 and is posted to the URL supplied by
						// Config.
						StatsReporter.getInstance(FaceBookShareActOld.this).post(Config.getInstance().getURL_FB_SHARE_LOG(), object);
						FaceBookShareActOld.this.finish();
					}

					@Override
					public void onCancel() {
						Log.i("Logger", "onCancel");
						// Cancel and error only log before closing, so neither writes a preference
						// nor notifies Unity.
						FaceBookShareActOld.this.finish();
					}

					@Override
					public void onError(FacebookException error) {
						Log.i("Logger", "onError" + error);
						FaceBookShareActOld.this.finish();
					}
				});
	}

	/**
	 * The share dialog returns its outcome as an activity result. Forwarding it here lets
	 * callbackManager dispatch it to onSuccess, onCancel or onError.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("Logger", "requestCode" + requestCode + "resultCode" + resultCode);
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The cooldown is taken before canShow is checked. A tap while the dialog can't show still
	 * blocks further taps for 2 s and then does nothing.
	 */
	public void share() {
		if(!shareCooldown){
			shareCooldown=true;
			// release the cooldown after two seconds
			new Thread(){
				@Override
				public void run(){
					try{sleep(2000);
						shareCooldown=false;
					}catch (Exception e){
						AdLog.log(e);
					}
				}
			}.start();
			if (ShareDialog.canShow(ShareLinkContent.class)) {
				// The shared link is the store details page for this app's own package name, built
				// at tap time.
				ShareLinkContent linkContent = new ShareLinkContent.Builder()
						.setContentUrl(
								Uri.parse(
										"https://play.google.com/store/apps/details" + "?id="
												+ getPackageName()
								)).build();
				shareDialog.show(linkContent);
			}
		}
	}
}
