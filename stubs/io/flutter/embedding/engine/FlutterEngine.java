package io.flutter.embedding.engine;

/** Stand-in for the Flutter engine (a host runtime): it runs no Dart. */
public class FlutterEngine {
}
