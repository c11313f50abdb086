package com.solravo.dzrb.zhsh.weather;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solravo.dzrb.zhsh.BaseActivity;
import com.solravo.dzrb.zhsh.R;
import com.solravo.dzrb.zhsh.bean.Weather;
import com.solravo.dzrb.zhsh.common.ImageLoaderHelper;
import com.solravo.dzrb.zhsh.common.ReaderHelper;
import com.solravo.dzrb.zhsh.common.ToastUtils;
import com.solravo.dzrb.zhsh.util.YxyUtils;

/**
 * The weather of extra city from the weather server. What it shows is also kept in the
 * "weatherSp" preferences, where the home screen's weather header reads it, and the screen
 * returns RESULT_OK once it has fresh weather.
 */
public class WeatherDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s2_weather);
        final String city = getIntent().getStringExtra("city");
        initTitleView(city == null ? "天气" : city);
        new AsyncTask<Void, Void, Weather>() {
            private boolean isDay;

            @Override
            protected Weather doInBackground(Void... params) {
                isDay = ReaderHelper.getCurrentIsDay(WeatherDetailActivity.this);
                try {
                    return ReaderHelper.getLocalWeather(readApp.weatherServer, ReaderHelper.getWeatherCode(city));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Weather weather) {
                if (weather == null) {
                    ToastUtils.toastShow(mContext, getString(R.string.network_error));
                    return;
                }
                titleNameView.setText(weather.getCityName());
                ((TextView) findViewById(R.id.s2_weather_temp)).setText(weather.getTemperature());
                ((TextView) findViewById(R.id.s2_weather_desc)).setText(weather.getWeather());
                ((TextView) findViewById(R.id.s2_weather_time)).setText(weather.getUpdateTime());
                String icon = YxyUtils.getWeatherIcon(mContext, isDay, weather.getIcon());
                if (!icon.equals("")) {
                    ImageLoaderHelper.getInstance(mContext);
                    ImageLoader.getInstance().displayImage(icon, (ImageView) findViewById(R.id.s2_weather_icon));
                }
                getSharedPreferences("weatherSp", MODE_PRIVATE).edit()
                        .putString("city", weather.getCityName())
                        .putString("temperature", weather.getTemperature())
                        .putString("weather", weather.getWeather())
                        .putString("icon", weather.getIcon())
                        .putBoolean("isDay", isDay)
                        .commit();
                setResult(RESULT_OK);
            }
        }.execute();
    }
}
