package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for the obfuscated Flutter host Activity. Its onCreate makes an engine and hands it to
 * the overridable n(FlutterEngine), where a host registers its plugins; no Dart UI is shown.
 */
public class d_2 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        n(new FlutterEngine());
    }

    public void n(FlutterEngine flutterEngine) {
    }
}
