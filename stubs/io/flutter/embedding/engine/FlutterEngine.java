package io.flutter.embedding.engine;

import android.content.Context;

/** Stand-in for the Flutter engine (a host runtime): holds the context it was made for and runs no Dart. */
public class FlutterEngine {
    private final Context context;

    public FlutterEngine(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
