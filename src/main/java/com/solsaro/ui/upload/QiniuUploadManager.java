/*
 * Uploads images and audio to Qiniu storage with a per-type upload token fetched from the app
 * server and cached in shared preferences along with its save time. Single uploads (uploadImage,
 * uploadAudio) report to the upHandler set by the caller. uploadImageByQueue builds UploadState
 * entries, runs the pending ones on the executor and, through taskHandler, reports to the
 * QiniuUploadListener once none is pending. init1 or init2 must run before any upload to create
 * the Qiniu UploadManager, and only init2 creates the executor the queued path needs. The domain
 * of the last token used is kept in _domain and prefixed to every returned key.
 */
package com.solsaro.ui.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.solsaro.dao.beans.ResponseCdnToken;
import com.solsaro.publics.R;
import com.solsaro.dao.daoHelpers.UploadHistoryDaoHelper;
import com.solsaro.ui.gallery.MediaInfo;
import com.solsaro.util.CallbackAction;
import com.solsaro.util.HttpClient;
import com.solsaro.util.ImageCompress;
import com.solsaro.util.Md5Generator;
import com.solsaro.util.VolleyError;
import com.solsaro.util.VolleyResultAction;
import com.solsaro.util.ZToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class QiniuUploadManager {

	/**
	 * Upload kinds; each selects its own cached-token preference key and, on 401, which token is
	 * dropped.
	 */
	public final static int TYPE_PIC = 1;
	public final static int TYPE_AUDIO = 2;
	public final static int TYPE_VIDEO = 3;

	private Context context;
	private UploadHistoryDaoHelper mUploadHistoryDaoHelper;
	private SharedPreferences mPrefs;
	private UploadManager uploadManager;
	private UpCompletionHandler upHandler;
	/**
	 * Overwritten by every upload with that token's domain, and read later by the completion
	 * handlers, so a result gets the domain of the most recent upload started.
	 */
	private String _domain = "";
	private QiniuUploadListener uploadListener;
	/**
	 * Created only in init2, yet doUpload submits to it, so queued uploads need init2 rather than
	 * init1.
	 */
	private ExecutorService executor;
	private String mUserId;

	public QiniuUploadManager(Context context,
			UploadHistoryDaoHelper uploadHistoryDaoHelper, String userId) {
		mUploadHistoryDaoHelper = uploadHistoryDaoHelper;
		this.context = context;
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		mUserId = userId;
	}

	/**
	 * Builds a client without a resume recorder plus a one-thread executor, so uploadTask.run
	 * calls execute one after another.
	 */
	public void init2() {
		uploadManager = new UploadManager(configuration(context, null, null));
		executor = Executors.newFixedThreadPool(1);
	}

	public void setUploadListener(QiniuUploadListener uploadListener) {
		this.uploadListener = uploadListener;
	}

	public void setUpHandler(UpCompletionHandler upHandler) {
		this.upHandler = upHandler;
	}

	/**
	 * Builds a client that records upload progress under the SolsaRo/recorder cache directory with
	 * Md5Generator keys; if either constructor throws, the client is still built with whatever was
	 * created, possibly nulls.
	 */
	public void init1() {
		// 初始化
		FileRecorder recorder = null;
		Md5Generator keyGen = null;
		try {
			recorder = new FileRecorder(StorageUtils.getOwnCacheDirectory(
					context, "SolsaRo/recorder").getAbsolutePath());
			keyGen = new Md5Generator();
		} catch (Exception e) {
			e.printStackTrace();
		}
		uploadManager = new UploadManager(configuration(context, recorder, keyGen));
	}

	/**
	 * Uploads go to the host that the qiniu_upload_host setting names.
	 */
	static Configuration configuration(Context context, Recorder recorder, KeyGenerator keyGen) {
		ServiceAddress host = new ServiceAddress(context.getString(R.string.qiniu_upload_host));
		return new Configuration.Builder().zone(new Zone(host, host)).recorder(recorder, keyGen).build();
	}

	/**
	 * Stored as "<millis>|<json>" so checkTokenEffective can check the token's age; a null token
	 * writes nothing, and an unknown type commits an empty edit.
	 */
	public void saveToken(ResponseCdnToken responseCdnToken, int type) {
		if (responseCdnToken != null) {
			SharedPreferences.Editor mEditor = mPrefs.edit();
			switch (type) {
			case TYPE_PIC:
				mEditor.putString("QiniuTokenPic",
						System.currentTimeMillis() + "|"
								+ new Gson().toJson(responseCdnToken));
				break;
			case TYPE_AUDIO:
				mEditor.putString("QiniuTokenAudio",
						System.currentTimeMillis() + "|"
								+ new Gson().toJson(responseCdnToken));
				break;
			case TYPE_VIDEO:
				mEditor.putString("QiniuTokenVideo",
						System.currentTimeMillis() + "|"
								+ new Gson().toJson(responseCdnToken));
				break;
			}
			mEditor.commit();
		}
	}

	/**
	 * Clearing a type's entry makes the next upload of that type fetch a new token; the completion
	 * handlers call this on HTTP 401.
	 */
	public void removeToken(int type) {
		SharedPreferences.Editor mEditor = mPrefs.edit();
		switch (type) {
		case TYPE_PIC:
			mEditor.remove("QiniuTokenPic");
			break;
		case TYPE_AUDIO:
			mEditor.remove("QiniuTokenAudio");
			break;
		case TYPE_VIDEO:
			mEditor.remove("QiniuTokenVideo");
			break;
		}
		mEditor.commit();
	}

	/**
	 * Returns the raw stored string, empty when nothing is saved, or null for an unknown type.
	 */
	public String getToken(int type) {
		String token = null;
		switch (type) {
		case TYPE_PIC:
			token = mPrefs.getString("QiniuTokenPic", "");
			break;
		case TYPE_AUDIO:
			token = mPrefs.getString("QiniuTokenAudio", "");
			break;
		case TYPE_VIDEO:
			token = mPrefs.getString("QiniuTokenVideo", "");
			break;
		}
		return token;
	}

	/**
	 * Returns the cached token only while it is younger than one day minus one minute; an empty
	 * entry, a missing separator or an empty time part gives null, which sends callers to fetch a
	 * new token.
	 */
	private ResponseCdnToken checkTokenEffective(int type) {
		String token = getToken(type);
		if (!TextUtils.isEmpty(token)) {
			String[] value = token.split("\\|");
			if (value != null && value.length >= 2
					&& !TextUtils.isEmpty(value[0])) {
				long time = Long.parseLong(value[0]);
				// 24*60*60*1000 - 60*1000 = 86,340,000 ms, so a token saved at time t is used
				// until just before t + 23h59m; a saved time later than now is also rejected.
				if (System.currentTimeMillis() >= time
						&& System.currentTimeMillis() < time + 24 * 60 * 60
								* 1000 - 1 * 60 * 1000) {
					return new Gson().fromJson(value[1],
							new TypeToken<ResponseCdnToken>() {
							}.getType());
				}
			}
		}
		return null;
	}

	/**
	 * Counts entries still pending, meaning percent is neither 1 nor -1; 0 means the batch is
	 * over.
	 */
	private int getUploadSize(List<UploadState> task) {
		int size = 0;
		for (UploadState state : task) {
			if (!state.isFinishing()) {
				size++;
			}
		}
		return size;
	}

	/**
	 * Returns without any callback when the list is empty or no listener is set.
	 */
	public void uploadImageByQueue(List<MediaInfo> mediaInfoList) {
		if (mediaInfoList == null || mediaInfoList.size() == 0
				|| uploadListener == null)
			return;

		List<UploadState> task = new ArrayList<UploadState>();
		for (MediaInfo info : mediaInfoList) {
			// Type 0 entries carry a remote URL, so they count as done with the URL as their key.
			if (info.type == 0) {
				task.add(new UploadState(null, 1.0d, info.url));
			} else {
				// Files already in the upload history reuse their stored key and are not sent
				// again; the rest start at 0.
				String result = mUploadHistoryDaoHelper
						.getUploadedFileKey(info.filePath);
				if (TextUtils.isEmpty(result)) {
					task.add(new UploadState(info.filePath, 0.0d));
				} else {
					task.add(new UploadState(info.filePath, 1.0d, result));
				}
			}
		}
		doUpload(task);
	}

	/**
	 * Starts one uploadTask per pending index, passing the shared list so each task writes back to
	 * its own entry.
	 */
	private void doUpload(final List<UploadState> task) {
		if (getUploadSize(task) > 0) {
			if (uploadListener != null) {
				uploadListener.onLoadingStarted();
			}
			for (int i = 0; i < task.size(); i++) {
				final UploadState state = task.get(i);
				if (!state.isFinishing()) {
					Log.e("QiNiuUpload", "=== " + i);
					executor.submit(new uploadTask(i, task));
				}
			}
		} else {
			// With nothing pending, the outcome still goes through taskHandler, so the listener is
			// called the same way as after real uploads.
			Message msg = taskHandler.obtainMessage();
			msg.what = 0;
			msg.obj = task;
			taskHandler.sendMessage(msg);
		}
	}

	/**
	 * Fetches a token from /v1/app/cdntoken; a null response or a network error reports code -1,
	 * and a body whose code is not 200 reports that code.
	 */
	public static void loadUploadToken(final CallbackAction callbackAction) {
		VolleyResultAction volleyResultAction = new VolleyResultAction() {

			@Override
			public void requestSuccess(Object result) {
				if (result == null) {
					callbackAction.error(-1, "Get Token Failure");
					return;
				}
				ResponseCdnToken responseTT = new Gson().fromJson("" + result,
						ResponseCdnToken.class);
				if (responseTT.code != 200) {
					callbackAction.error(responseTT.code, "Get Token Failure");
				} else {
					callbackAction.success(responseTT);
				}
			}

			@Override
			public void requestError(VolleyError error) {
				callbackAction.error(-1, "Get Token Failure");
			}
		};
		HttpClient.getInstance().get("/v1/app/cdntoken",
				volleyResultAction, null);
	}

	/**
	 * Key is prefix/userId/random UUID, e.g. prefix "img" and user "42" give "img/42/<uuid>"; an
	 * empty prefix gives "42/<uuid>".
	 */
	private void uploadImageQueueByToken(ResponseCdnToken responseTT,
			UploadState state, UpCompletionHandler upHandler,
			UploadOptions options) {
		_domain = responseTT.domain;
		byte[] data = ImageCompress.obtainByte(state.path);
		uploadManager.put(data, (TextUtils.isEmpty(responseTT.prefix) ? ""
				: responseTT.prefix + "/")
				+ mUserId
				+ "/"
				+ UUID.randomUUID().toString(), responseTT.token, upHandler,
				options);
	}

	/**
	 * Marks the entry done with the key and records it in the upload history, or marks it failed
	 * with -1.
	 */
	private void uploadImageQueueComplete(String key, ResponseInfo info,
			JSONObject response, int position, List<UploadState> task) {
		if (info.isOK() && !TextUtils.isEmpty(key)) {
			task.get(position).percent = 1d;
			task.get(position).key = key;
			mUploadHistoryDaoHelper.saveUploadedFile(task.get(position).path,
					key);
		} else {
			task.get(position).percent = -1d;
			if (info.statusCode == 401)
				removeToken(TYPE_PIC);
		}
		// Posting to taskHandler moves the batch check onto the thread whose Looper the handler
		// was created on, away from the upload callback thread.
		Message msg = taskHandler.obtainMessage();
		msg.what = 0;
		msg.obj = task;
		taskHandler.sendMessage(msg);
	}

	@SuppressLint("HandlerLeak")
	Handler taskHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (msg.obj != null)
					detectionTask((List<UploadState>) msg.obj);
				break;
			}
		}
	};

	/**
	 * Acts only when no entry is pending, so it is safe to call after each single completion.
	 */
	private void detectionTask(List<UploadState> task) {
		if (getUploadSize(task) == 0 && uploadListener != null) {
			List<String> okList = new ArrayList<String>();
			List<String> failList = new ArrayList<String>();
			for (UploadState state : task) {
				if (state.isOK()) {
					okList.add(state.key);
				} else {
					failList.add(state.key);
				}
			}
			// Success needs every entry to be OK; otherwise onLoadingFailed gets the keys of the
			// entries that are not OK, which stay null for uploads that never got one.
			if (okList.size() > 0 && okList.size() == task.size()
					&& failList.size() == 0) {
				uploadListener.onLoadingComplete(okList.toArray(new String[okList.size()]));
				// Clearing the listener makes later uploadImageByQueue calls return early until
				// setUploadListener is called again; after a failure the listener is kept.
				uploadListener = null;
			} else {
				uploadListener.onLoadingFailed(failList.toArray(new String[failList.size()]));
			}
		}
	}

	/**
	 * Uploads one entry of a batch, identified by its index into the shared list.
	 */
	class uploadTask implements Runnable {

		private int position;
		private List<UploadState> task;
		private UpCompletionHandler upHandler;
		private UploadOptions uploadOptions;

		public uploadTask(int mPosition, List<UploadState> mTask) {
			position = mPosition;
			task = mTask;
			upHandler = new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo info,
						JSONObject response) {
					// The key passed on is the domain plus the storage key, and that full string
					// is what gets saved and reported.
					uploadImageQueueComplete(_domain + key, info, response,
							position, task);
				}
			};
			// Progress updates write the entry's percent directly, from the upload callback.
			uploadOptions = new UploadOptions(null, null, false,
					new UpProgressHandler() {
						public void progress(String key, double percent) {
							task.get(position).percent = percent;
						}
					}, null);
		}

		@Override
		public void run() {
			// Uses the cached picture token when still valid; otherwise fetches, caches and then
			// uploads.
			ResponseCdnToken responseTT = checkTokenEffective(TYPE_PIC);
			if (responseTT != null) {
				uploadImageQueueByToken(responseTT, task.get(position),
						upHandler, uploadOptions);
			} else {
				loadUploadToken(new CallbackAction() {
					@Override
					public void success(Object responseTT) {
						saveToken((ResponseCdnToken) responseTT, TYPE_PIC);
						uploadImageQueueByToken((ResponseCdnToken) responseTT,
								task.get(position), upHandler, uploadOptions);
					}

					@Override
					public void error(int code, Object message) {
						// A token fetch failure goes to ShowErrorToast, which reports to the
						// manager's upHandler rather than marking this entry.
						ShowErrorToast(code);
					}
				});
			}
		}
	}

	/**
	 * Does nothing unless setUpHandler was called, since the result is only delivered to
	 * upHandler.
	 */
	public void uploadImage(final String srcImagePath) {
		if (upHandler != null) {
			ResponseCdnToken responseTT = checkTokenEffective(TYPE_PIC);
			if (responseTT != null) {
				uploadImageByToken(responseTT, srcImagePath);
			} else {
				getTokenAndUpload(TYPE_PIC, srcImagePath);
			}
		}
	}

	public void uploadAudio(final String srcVideoPath) {
		if (upHandler != null) {
			ResponseCdnToken responseTT = checkTokenEffective(TYPE_AUDIO);
			if (responseTT != null) {
				uploadAudioByToken(responseTT, srcVideoPath);
			} else {
				getTokenAndUpload(TYPE_AUDIO, srcVideoPath);
			}
		}
	}

	/**
	 * Saves the fetched token under the given type, then uploads; types other than picture and
	 * audio only save it.
	 */
	private void getTokenAndUpload(final int type, final String filePath) {
		loadUploadToken(new CallbackAction() {
			public void success(Object object) {
				ResponseCdnToken responseTT = (ResponseCdnToken) object;
				saveToken(responseTT, type);
				if (type == TYPE_PIC) {
					uploadImageByToken(responseTT, filePath);
				} else if (type == TYPE_AUDIO) {
					uploadAudioByToken(responseTT, filePath);
				}
			};

			public void error(int code, Object message) {
				ShowErrorToast(code);
			};
		});
	}

	/**
	 * Reports failure by calling upHandler.complete with all-null arguments, so upHandler must be
	 * set.
	 */
	private void ShowErrorToast(int errorCode) {
		upHandler.complete(null, null, null);
		if (false && context != null) {
			switch (errorCode) {
			case 1:
				ZToastUtils.toastNoNetWork(context);
				break;
			case 404:
				ZToastUtils.toastTimeout(context);
				break;
			default:
				ZToastUtils.toastMessage(context, "请求失败!");
				break;
			}
		}
	}

	/**
	 * The bytes from ImageCompress.obtainByte are uploaded under prefix/userId/UUID, and the
	 * handler receives the domain plus that key.
	 */
	private void uploadImageByToken(ResponseCdnToken responseTT,
			final String srcImagePath) {
		_domain = responseTT.domain;
		byte[] data = ImageCompress.obtainByte(srcImagePath);
		uploadManager.put(data, (TextUtils.isEmpty(responseTT.prefix) ? ""
				: responseTT.prefix + "/")
				+ mUserId
				+ "/"
				+ UUID.randomUUID().toString(), responseTT.token,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info,
							JSONObject response) {
						if (info.statusCode == 401)
							removeToken(TYPE_PIC);
						upHandler.complete(_domain + key, info, response);
					}
				}, null);
	}

	/**
	 * Sends the file itself, not bytes, under prefix/userId/audio/UUID; a 401 drops the cached
	 * audio token.
	 */
	private void uploadAudioByToken(ResponseCdnToken responseTT,
			final String srcVideoPath) {
		_domain = responseTT.domain;
		File srcVideo = new File(srcVideoPath);
		uploadManager.put(srcVideo, (TextUtils.isEmpty(responseTT.prefix) ? ""
				: responseTT.prefix + "/")
				+ mUserId
				+ "/audio/"
				+ UUID.randomUUID().toString(), responseTT.token,
				new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info,
							JSONObject response) {
						if (info.statusCode == 401)
							removeToken(TYPE_AUDIO);
						upHandler.complete(_domain + key, info, response);
					}
				}, null);
	}
}
