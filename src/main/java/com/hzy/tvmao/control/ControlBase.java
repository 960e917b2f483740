/*
 * Runs request tasks either on the calling thread or on a shared pool, and routes every outcome to
 * a ResponseListener. A ControlTask registers itself in mTasks and calls the listener's onCreate
 * when it is constructed. exec then picks sync or async from the listener's flag, and the
 * subclass's doInBackground() does the work. onPostExecute or onCancelled delivers a ControlResult
 * and drops the task from mTasks. NetworkTask adds a connectivity check before exec runs anything.
 */
package com.hzy.tvmao.control;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.hzy.tvmao.VersionInfo;
import com.hzy.tvmao.control.caller.CallerInfo;
import com.hzy.tvmao.control.result.ControlResult;
import com.hzy.tvmao.utils.LogUtil;
import com.hzy.tvmao.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ControlBase {
	/**
	 * Shared by every asynchronous task on SDK 11 and above, so at most five run at once and the
	 * rest wait in the pool's queue.
	 */
	private static ExecutorService LIMITED_TASK_EXECUTOR = Executors.newFixedThreadPool(5);
	/**
	 * Holds each task from construction until onPostExecute or onCancelled removes it; a task that
	 * is built but never executed stays listed.
	 */
	protected static List<ControlTask> mTasks = new ArrayList();
	
	public static boolean checkNetWork() {
		if (!NetworkUtil.isNetworkAvailable()) {
			return false;
		}
		return true;
	}

	public static abstract class ControlTask
			extends AsyncTask<Void, Integer, ControlResult> {
		public final long timestamp = System.currentTimeMillis();
		public final String taskUUID = UUID.randomUUID().toString();
		public String mTaskKey;
		public ResponseListener mModelListener;
		public final boolean runSync;

		public ControlTask(ResponseListener responseListener) {
			this(responseListener, null);
		}

		public ControlTask(ResponseListener responseListener, String paramString) {
			this.mModelListener = responseListener;
			// Read only once, here, so setRunSync on the listener must be called before the task
			// is built; a null listener means asynchronous.
			this.runSync = ((responseListener != null)
					&& (responseListener.runSync));
			// With no explicit key the listener's caller name is used; if both are null, the key
			// stays null.
			if (paramString == null) {
				if (responseListener != null) {
					paramString = responseListener.getCallerName();
				} else {
					paramString = null;
				}
			}
			this.mTaskKey = paramString;
			mTasks.add(this);
			if (responseListener != null) {
				responseListener.onCreate(this.taskUUID);
			}
		}

		public abstract ControlResult doInBackground();

		@SuppressLint("NewApi")
		public void exec() {
			if (this.runSync) {
				LogUtil.d(
						"Running Task " + "Sync " + this.mTaskKey + " "
								+ this.taskUUID);
				// Synchronous path: the work and the listener callback both run on the caller's
				// thread, without AsyncTask scheduling.
				onPostExecute(doInBackground(new Void[0]));
			} else {
				LogUtil.d(
						"Running Task " + "Async " + this.mTaskKey + " "
								+ this.taskUUID);
				if (VersionInfo.sdkVersion >= 11) {// Build.VERSION_CODES.HONEYCOMB
					executeOnExecutor(LIMITED_TASK_EXECUTOR, new Void[0]);
				} else {
					// Older SDKs use plain execute, which does not go through the five-thread
					// pool.
					execute(new Void[0]);
				}
			}

		}

		@Override
		public final ControlResult doInBackground(Void... aVoid) {
			// Any Exception from the subclass becomes a null result, which onPostExecute turns
			// into ControlResult(0).
			try {
				ControlResult localControlResult = doInBackground();
				return localControlResult;
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			return null;
		}

		@Override
		public void onCancelled() {
			LogUtil.d("Task: " + this.taskUUID + " Has been cancled");
			super.onCancelled();
			if (this.mModelListener != null) {
				// Cancellation is reported as result code -2, which is distinct from the 0 used
				// for failures and missing network.
				this.mModelListener.onControlResponse(new ControlResult(-2));
			}
			mTasks.remove(this);
		}

		@Override
		public void onPostExecute(ControlResult controlResult) {
			if (controlResult == null) {
				controlResult = new ControlResult(0);
			}
			// Listener exceptions are caught here, so the task is still removed from mTasks.
			try {
				controlResult.setTaskKey(this.mTaskKey);
				if (this.mModelListener != null) {
					this.mModelListener.onControlResponse(controlResult);
				}
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			mTasks.remove(this);
		}

		@Override
		public String toString() {
			return "CtrlTask{mTaskKey='" + this.mTaskKey + '\''
					+ ", taskUUID='" + this.taskUUID + '\'' + ", timestamp="
					+ this.timestamp + '}';
		}
	}
	
	/**
	 * @ClassName: NetworkTask
	 * @Description: 检查网络
	 */
	public static abstract class NetworkTask extends ControlTask {

		public NetworkTask(ResponseListener responseListener) {
			super(responseListener);
		}

		public NetworkTask(ResponseListener responseListener, String paramString) {
			super(responseListener, paramString);
		}

		@Override
		public void exec() {
			// When offline, the task skips doInBackground and reports ControlResult(0) to the
			// listener straight away, on the calling thread.
			if (ControlBase.checkNetWork()) {
				super.exec();
			} else {
				onPostExecute((ControlResult) null);
			}
		}
	}

	public static abstract class ResponseListener {
		private boolean runSync = false;
		private final String callerName;
		
		/**
		 * info must not be null, because its class name is read here.
		 */
		public ResponseListener(CallerInfo info) {
			this.callerName = info.getClassName();
		}
		
		public String getCallerName() {
			return this.callerName;
		}
		/**
		 * Returns this for chaining; only tasks constructed after the call see the new value.
		 */
		public ResponseListener setRunSync(boolean paramBoolean) {
			this.runSync = paramBoolean;
			return this;
		}

		/**
		 * Hook that the ControlTask constructor calls with the new task's UUID, before exec; it
		 * does nothing by default.
		 */
		public void onCreate(String paramString) {
		}

		public abstract void onControlResponse(ControlResult result);
	}
}
