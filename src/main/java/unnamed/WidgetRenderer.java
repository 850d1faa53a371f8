/*
 * Draws one of four home-screen widget layouts into a composer, chosen by kind: meal (0), streak
 * (1), sunlight (2), and large water for 3 or any other value. invoke takes the composer and a
 * change mask, and every branch returns yD0.a. payload and data mean different things per kind, so
 * the constructor arguments must match the kind chosen.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.weltatix.otterlife.R;
import com.weltatix.otterlife.app_widget.meal.MealWidgetData;
import com.weltatix.otterlife.app_widget.streak.StreakSmallWidget;
import com.weltatix.otterlife.app_widget.sunlight.SunlightSmallWidget;
import com.weltatix.otterlife.app_widget.water.WaterLargeWidgetData;

public final class WidgetRenderer implements BH
{
	public final Object data;
	public final Object payload;
	/**
	 * Kind 0 expects a Context and MealWidgetData, and kind 3 a Context and WaterLargeWidgetData.
	 * Kinds 1 and 2 expect a Bitmap, where null draws nothing, plus the StreakSmallWidget or
	 * SunlightSmallWidget. A mismatch throws ClassCastException at the casts.
	 */
	public final int kind;

	public WidgetRenderer( int kind, Object payload, Object data )
	{
		this.kind = kind;
		this.payload = payload;
		this.data = data;
	}

	/**
	 * Takes its arguments in a different order from the three-argument form but stores them as
	 * kind 3 expects, with the context in payload.
	 */
	public WidgetRenderer( WaterLargeWidgetData waterLargeWidgetData,
			Context context )
	{
		this.kind = 3;
		this.data = waterLargeWidgetData;
		this.payload = context;
	}

	@Override
	public final Object invoke( Object obj, Object obj2 )
	{
		dn composerImpl;
		switch ( kind )
		{
			case 0:
				an composer = ( an ) obj;
				// Content is drawn unless the mask's low two bits equal 2 and dn.v() returns true,
				// in which case dn.J() is called instead. For example, a mask of 6 (6 & 3 = 2)
				// defers to v(), while a mask of 1 always draws; the other three branches use the
				// same test.
				if ( ( ( ( Number ) obj2 ).intValue()
						& 3 ) != 2
						|| !( composerImpl = ( dn ) composer ).v() )
				{
					final Bitmap bitmap = LazyUtils.decodeBitmapWithFlags(
							( Context ) payload,
							R.drawable.ill_widget_meal_small_bg, 0.0f,
							0.0f, 60 );
					final tK background = vq.d(
							u20.r( rK.a ),
							new yc( bitmap ) );
					// Makes the background clickable with two key-value pairs: a deep link to the
					// heat health detail page and the source name meal_small.
					tK clickable = SN0.d( background,
							new Yv0( TN0.s( new s2[]
							{ new s2( lj0.b,
									"app://page.example/healthDetail?type=heat" ),
									new s2( lj0.c,
											"meal_small" ) } ) ) );
					Om content = tR.C(
							1698641318, new X30( ( MealWidgetData ) data, 1 ), composer );
					jd.a( clickable, s4.d, content, composer, 384, 0 );
				}
				else
				{
					composerImpl.J();
				}
				return yD0.a;
			case 1:
				return composeStreakSmallWidget( ( an ) obj, ( ( Number ) obj2 ).intValue() );
			case 2:
				return composeSunlightSmallWidget( ( an ) obj, ( ( Number ) obj2 ).intValue() );
			default:
				return composeWaterLargeWidget( ( an ) obj, ( ( Number ) obj2 ).intValue() );
		}
	}

	private Object composeStreakSmallWidget( an composer, int changed )
	{
		if (
				( changed & 3 ) != 2 || !( ( dn ) composer )
						.v() )
		{
			Bitmap bitmap = ( Bitmap ) payload;
			if ( bitmap != null )
			{
				yc image = new yc( bitmap );
				StreakSmallWidget streakSmallWidget = ( StreakSmallWidget ) data;
				v20.c( image,
						"Streak Widget", SN0.d(
								u20.r( rK.a ), streakSmallWidget.action(
										composer, WJ.$stable ) ),
						1, composer, 48, 16 );
			}
		}
		else
		{
			( ( dn ) composer ).J();
		}
		return yD0.a;
	}

	private Object composeSunlightSmallWidget( an composer, int changed )
	{
		if (
				( changed & 3 ) != 2 || !( ( dn ) composer )
						.v() )
		{
			Bitmap bitmap = ( Bitmap ) payload;
			if ( bitmap != null )
			{
				yc image = new yc( bitmap );
				SunlightSmallWidget sunlightSmallWidget = ( SunlightSmallWidget ) data;
				v20.c( image,
						"Sunlight Widget", SN0.d(
								u20.r( rK.a ), sunlightSmallWidget.action(
										composer, WJ.$stable ) ),
						1, composer, 48, 16 );
			}
		}
		else
		{
			( ( dn ) composer ).J();
		}
		return yD0.a;
	}

	private Object composeWaterLargeWidget( an composer, int changed )
	{
		if (
				( changed & 3 ) != 2 || !( ( dn ) composer )
						.v() )
		{
			WaterLargeWidgetData waterLargeWidgetData = ( WaterLargeWidgetData ) data;
			int drawable = waterLargeWidgetData.getHasValidData() ? R.drawable.ill_water_widget_achieve : R.drawable.ill_water_widget_notachieve;
			float f = 0;
			// On API 31 and below the last decodeBitmap argument is 20 rather than 0; the achieve
			// or not-achieve drawable follows getHasValidData().
			float extra = Build.VERSION.SDK_INT <= 31 ? 20 : f;
			Bitmap bitmap = LazyUtils.decodeBitmap( ( Context ) payload, drawable, f, f, f, extra );
			Kv instance = Kv.a;
			v20.c(
					new yc( bitmap ),
					"Water background",
					new xN( instance ).d( new iK0( instance ) ), 0,
					composer, 48, 24 );
		}
		else
		{
			( ( dn ) composer ).J();
		}
		return yD0.a;
	}
}
