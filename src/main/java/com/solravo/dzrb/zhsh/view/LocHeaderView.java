/*
 * Carousel header, built with an empty image list, that adds a weather label in its top-left
 * corner. The latest weather and day flag live in static fields together with a version counter.
 * setWeatherData stores them and repaints the header held in current. Any other instance compares
 * its shownVersion when it attaches and repaints if it missed an update. Attaching makes an
 * instance current, and detaching clears it.
 */
package com.solravo.dzrb.zhsh.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.solravo.dzrb.zhsh.ReaderApplication;
import com.solravo.dzrb.zhsh.bean.Column;
import com.solravo.dzrb.zhsh.bean.Weather;

import java.util.ArrayList;

/**
 * 本地栏目（风格205）的头部：头条轮播，左上角显示当地天气。
 * 天气可由setWeatherData随时更新到最近创建的这个头部；之后新建的头部也显示最近一次的天气。
 */
public class LocHeaderView extends HeaderView {

	public static Context mContext;
	private static LocHeaderView current;
	private static boolean lastIsDay;
	private static Weather lastWeather;
	/**
	 * Incremented by each setWeatherData; an instance whose shownVersion differs is showing stale
	 * text.
	 */
	private static int weatherVersion;
	private int shownVersion;
	private final TextView weatherView;

	public LocHeaderView(Context context, int parentColumnId, String parentColumnName, String columnId,
			Column column, ReaderApplication readApp, boolean isDay, Weather weather) {
		// Passes an empty image list and no titles, so the carousel starts with no pages.
		super(context, new ArrayList<ImageView>(), new String[0], null, parentColumnId,
				parentColumnName, columnId, 0, null, null, column);
		mContext = context;
		current = this;
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		weatherView = new TextView(context);
		weatherView.setTextColor(0xFFFFFFFF);
		weatherView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		weatherView.setPadding(pad, pad / 2, pad, pad / 2);
		addView(weatherView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.START));
		// A null weather argument falls back to the last stored weather and its day flag.
		showWeather(weather == null ? lastIsDay : isDay, weather == null ? lastWeather : weather);
		shownVersion = weatherVersion;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mContext = getContext();
		current = this;
		if (shownVersion != weatherVersion) {
			showWeather(lastIsDay, lastWeather);
			shownVersion = weatherVersion;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Another header may already have become current, so current is cleared only if it is this
		// one.
		if (current == this) {
			current = null;
		}
		// The shared context is cleared only if it still belongs to this view, so detaching an
		// older header doesn't wipe a newer one's.
		if (mContext == getContext()) {
			mContext = null;
		}
		super.onDetachedFromWindow();
	}

	public static void setWeatherData(boolean isDay, Weather weather) {
		lastIsDay = isDay;
		lastWeather = weather;
		weatherVersion++;
		if (current != null) {
			current.showWeather(isDay, weather);
			current.shownVersion = weatherVersion;
		}
	}

	private void showWeather(boolean isDay, Weather weather) {
		// Null weather hides the label. Otherwise empty parts are skipped and the rest are joined
		// by two spaces; for example, a city and temperature with no weather text show only those
		// two.
		if (weather == null) {
			weatherView.setVisibility(GONE);
			return;
		}
		StringBuilder text = new StringBuilder();
		append(text, weather.getCityName());
		append(text, weather.getWeather());
		append(text, weather.getTemperature());
		weatherView.setText(text.toString());
		// 白天浅蓝、夜间深蓝
		weatherView.setBackgroundColor(isDay ? 0x9929B6F6 : 0x991A237E);
		weatherView.setVisibility(VISIBLE);
	}

	private static void append(StringBuilder text, String part) {
		if (part != null && part.length() > 0) {
			if (text.length() > 0) {
				text.append("  ");
			}
			text.append(part);
		}
	}
}
