package net.tsz.afinal.core;

/**
 * Stand-in for afinal's AsyncTask (a copy of Android's): hands on to android.os.AsyncTask, so
 * doInBackground runs on a worker thread and onPostExecute on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
