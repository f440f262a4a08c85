/*
 * A custom View that draws a row of star icons and fills them in proportion to a mark. It paints
 * the fill from a cell-sized tile through a BitmapShader. init sizes the cells from the screen,
 * and loads the outline drawable and the fill tile through ResourceHelper using AdManager's
 * activity. A touch at x becomes a mark through setPointStarMark, which rounds it, notifies the
 * listener and redraws. onDraw paints every empty star first, then overlays the filled part.
 */
package com.lorrino.olduinterface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ads.core.AdManager;
import com.ads.lib.core.sdk.ResourceKeys;
import com.ads.lib.core.sdk.base.selfad.util.ResourceHelper;

public class StarIconActOld extends View {

	public interface OnStarChangeListener{
		public void onStarChange(float markCount);
	}
	private int spacing = 0;
	/**
	 * Cells are square, and the measured height equals this value.
	 */
	private int cellSize;
	private int starCount = 5;
	/**
	 * When true, marks are rounded up to whole stars. Otherwise they keep one decimal place.
	 */
	private boolean integerMode=false;
	private float starMark = 0;
	private Paint paint;
	private Drawable starDrawable;
	private Bitmap starBitmap;
	private OnStarChangeListener changeListener;

	public StarIconActOld(Context context) {
		super(context);
		init(context);
	}

	public StarIconActOld(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// Being clickable makes View.onTouchEvent consume ACTION_DOWN, so ACTION_MOVE events keep
		// arriving here.
		setClickable(true);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		final int width = dm.widthPixels;
		final int height = dm.heightPixels;
		// Portrait uses width/10 cells and width/25 spacing. Landscape uses width/15 and width/35,
		// which is smaller relative to the width.
		if(width<height){
			spacing = width/25;
			cellSize = width/10;
		}else{
			spacing = width/35;
			cellSize = width/15;
		}
		starCount = 5;
		starDrawable = ResourceHelper.get(AdManager.getActivity()).load(ResourceKeys.Keys.starDrawable, 2.0f);
		starBitmap = createStarBitmap(ResourceHelper.get(AdManager
				.getActivity()).load(ResourceKeys.Keys.starTile, 2.0f));
		paint = new Paint();
		paint.setAntiAlias(true);
		// The shader tile is one cell anchored at the origin, and CLAMP repeats its edge pixels
		// beyond that cell. This is why onDraw translates the canvas before each filled cell
		// instead of drawing at an offset.
		paint.setShader(new BitmapShader(starBitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP));
	}

	public void setPointIntegerMark(boolean mode){
		this.integerMode=mode;
	}
	public void setPointStarMark(float count) {
		if(integerMode){
			// Any fraction rounds up, so 2.1 becomes 3 and 0.01 becomes 1.
			starMark = (int)Math.ceil(count);
		}else{
			// keep one decimal place
			starMark = Math.round(count*10)/10f;
		}

		if(changeListener != null) {
			changeListener.onStarChange(starMark);
		}
		invalidate();
	}

	public float getPointStarMark(){
		return starMark;
	}

	public void setOnStarChangeListener(OnStarChangeListener listener) {
		this.changeListener = listener;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// For a 1080-px-wide portrait screen, the cells are 108 and the spacing is 43, so the view
		// measures 5*108+4*43=712 by 108.
		setMeasuredDimension(cellSize * starCount + spacing * (starCount - 1),
				cellSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(starBitmap == null || starDrawable == null)
			return;

		for (int i = 0; i < starCount; i++) {
			starDrawable.setBounds((spacing + cellSize) * i, 0, (spacing + cellSize) * i + cellSize, cellSize);
			starDrawable.draw(canvas);
		}
		if (starMark > 1) {

			canvas.drawRect(0, 0, cellSize, cellSize, paint);

			// For a whole mark such as 3, the first cell is drawn above and the loop adds cells at
			// i=1 and 2, giving three full stars.
			if(starMark-(int)starMark==0){
				for(int i=1;i<starMark;i++){
					canvas.translate(spacing + cellSize, 0);
					canvas.drawRect(0, 0, cellSize, cellSize, paint);
				}
			}else{
				// For 3.4 the loop runs for i=1 and 2, then one more translate draws 0.4 of the
				// fourth cell. For 1.5 the loop is skipped and half of the second cell is drawn.
				for(int i=1;i<starMark-1;i++){
					canvas.translate(spacing + cellSize, 0);
					canvas.drawRect(0, 0, cellSize, cellSize, paint);
				}
				// partially filled last star
				canvas.translate(spacing + cellSize, 0);
				canvas.drawRect(0, 0, cellSize* (Math.round((starMark-(int)starMark)*10)*1f/10), cellSize, paint);
			}

		} else {
			// Marks from 0 to 1 fill that fraction of the first cell, and 0 draws an empty
			// rectangle.
			canvas.drawRect(0, 0, cellSize * starMark, cellSize, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int)event.getX();
		if(x<0){x=0;}
		// Clamping keeps x between 0 and the measured width, so the mark stays between 0 and
		// starCount.
		if(x>getMeasuredWidth())x=getMeasuredWidth();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// x is divided by an equal share of the width that includes spacing, not by star
				// edges. With a width of 712, x=356 gives 356/142.4=2.5.
				setPointStarMark(x*1f/(getMeasuredWidth()*1f/starCount));
				break;
			case MotionEvent.ACTION_MOVE:
				setPointStarMark(x*1f/(getMeasuredWidth()*1f/starCount));
				break;

		}
		invalidate();
		// Because the view is clickable, super returns true, which keeps the gesture routed to
		// this view.
		return super.onTouchEvent(event);
	}
	/**
	 * Renders the drawable into a cellSize square ARGB bitmap. A null drawable gives null, and
	 * onDraw then skips drawing.
	 */
	private Bitmap createStarBitmap(Drawable drawable) {
		if (drawable == null)
			return null;
		Bitmap bitmap = Bitmap.createBitmap(cellSize, cellSize,
				Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, cellSize, cellSize);
		drawable.draw(localCanvas);
		return bitmap;
	}
}
