/*
 * A small replacement for the progress dialog of the cc.cloudist.acplibrary library, written from
 * this app's calls: a dialog with a ring of petals turning in the theme colour, the petals behind
 * the leading one fading toward the fade colour, and the text under them.
 */
package cc.cloudist.acplibrary;

import android.animation.ArgbEvaluator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ACProgressFlower extends Dialog {

	private ACProgressFlower(Builder builder) {
		super(builder.context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int size = (int) (96 * builder.context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(builder.context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(size / 4, size / 4, size / 4, size / 4);
		layout.setBackgroundColor(Color.argb(204, 0, 0, 0));
		layout.addView(new Flower(builder), new LinearLayout.LayoutParams(size, size));
		TextView text = new TextView(builder.context);
		text.setText(builder.text);
		text.setTextColor(Color.WHITE);
		layout.addView(text);
		setContentView(layout);
	}

	public static class Builder {

		private final Context context;
		private int direction, themeColor = Color.WHITE, fadeColor = Color.DKGRAY;
		private String text;

		public Builder(Context context) {
			this.context = context;
		}

		/** Which way the petals turn: clockwise when not negative, anticlockwise when negative. */
		public Builder direction(int direction) {
			this.direction = direction;
			return this;
		}

		public Builder themeColor(int themeColor) {
			this.themeColor = themeColor;
			return this;
		}

		public Builder text(String text) {
			this.text = text;
			return this;
		}

		public Builder fadeColor(int fadeColor) {
			this.fadeColor = fadeColor;
			return this;
		}

		public ACProgressFlower build() {
			return new ACProgressFlower(this);
		}
	}

	private static class Flower extends View {

		private static final int PETALS = 12;
		private static final ArgbEvaluator FADE = new ArgbEvaluator();
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Builder builder;
		private int lead;

		Flower(Builder builder) {
			super(builder.context);
			this.builder = builder;
			paint.setStrokeCap(Paint.Cap.ROUND);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float c = getWidth() / 2f;
			int turn = builder.direction < 0 ? -1 : 1;
			paint.setStrokeWidth(c / 5);
			for (int i = 0; i < PETALS; i++) {
				float age = ((turn * (lead - i)) % PETALS + PETALS) % PETALS / (float) PETALS;
				paint.setColor((Integer) FADE.evaluate(age, builder.themeColor, builder.fadeColor));
				canvas.save();
				canvas.rotate(i * 360f / PETALS, c, c);
				canvas.drawLine(c, c / 5, c, c * 3 / 5, paint);
				canvas.restore();
			}
			lead += turn;
			postInvalidateDelayed(80);
		}
	}
}
