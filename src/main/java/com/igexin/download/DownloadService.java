/*
 * Android service that keeps an in-memory list of DownloadInfo entries built from rows of the
 * Downloads.a table, decides per entry whether to start a g thread, and writes status changes back
 * through the content resolver. onCreate prepares the list, registers observer b on Downloads.a,
 * and onStart calls a() to start d. The row methods receive a cursor positioned on a row plus an
 * index into list c. They create or refresh the entry there, then apply network, wifi and
 * readiness checks and a limit on rows with status 192.
 */
package com.igexin.download;

import android.app.Service;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.Cursor;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

public class DownloadService extends Service
{
  static boolean a = false;
  /**
   * i and j are char buffers reused across calls of the string-caching reader: j receives the
   * column text and i receives the cached string's characters.
   */
  CharArrayBuffer i;
  private d b;
  boolean e;
  boolean g;
  /**
   * Called reflectively through scanFile. It is null after onCreate, b() reports whether it is
   * set, and the scan method reads it under the service lock.
   */
  Object h_2;
  /**
   * Entries are addressed by position, so callers must pass indexes that match this list's current
   * order.
   */
  ArrayList c;
  e f;
  f d;
  CharArrayBuffer j;

  /**
   * Returns -1 for completed downloads and 0 when nothing needs waiting for. Only status 193 with
   * at least one failure waits until restartTime.
   */
  private long a(int index, long now)
  {
    DownloadInfo info = (DownloadInfo)this.c.get(index);
    long delay;
    if (Downloads.isStatusCompleted(info.mStatus))
      delay = -1L;
    else if (info.mStatus != 193)
      delay = 0L;
    else if (info.mNumFailed == 0)
      delay = 0L;
    else {
      long restartTime = info.restartTime();
      // Example: restartTime 5000 and now 3000 give a delay of 2000; once now reaches 5000 the
      // delay is 0.
      delay = restartTime <= now ? 0L : restartTime - now;
    }
    return delay;
  }

  /**
   * Static bridge that lets other classes in the package reach the private delay method.
   */
  static long access$4000(DownloadService service, int index, long now)
  {
    return service.a(index, now);
  }

  // Returns the cached value when the column still holds the same text, otherwise the column's new text
  private String a(String current, Cursor cursor, String column)
  {
    int columnIndex = cursor.getColumnIndexOrThrow(column);
    String str;
    if (current == null) {
      str = cursor.getString(columnIndex);
    } else {
      if (this.j == null)
        this.j = new CharArrayBuffer(128);
      // Copying into the shared buffer lets the cached string be kept without allocating a new
      // String when the text is unchanged.
      cursor.copyStringToBuffer(columnIndex, this.j);
      int size = this.j.sizeCopied;
      if (size == current.length()) {
        // Buffer i is replaced only when it is missing or smaller than the text, so it grows to
        // the longest length seen.
        if ((this.i == null) || (this.i.sizeCopied < size))
          this.i = new CharArrayBuffer(size);
        char[] currentChars = this.i.data;
        char[] columnChars = this.j.data;
        current.getChars(0, size, currentChars, 0);
        str = current;
        // Compares from the end. Example: cached "abc" against column "abd" has length 3 on both
        // sides, differs at k=2, and yields a new String "abd".
        for (int k = size - 1; k >= 0; k--) {
          if (currentChars[k] != columnChars[k]) {
            str = new String(columnChars, 0, size);
            break;
          }
        }
      } else {
        // Different lengths cannot match, so the column is read fresh.
        str = cursor.getString(columnIndex);
      }
    }
    return str;
  }

  /**
   * Sets e under the service lock and creates and starts d only while d is null, so repeated calls
   * reuse the same instance.
   */
  final void a()
  {
    synchronized (this)
    {
      this.e = true;
      if (this.d == null) {
        this.d = new f(this);
        this.d.start();
      }
      return;
    }
  }

  /**
   * Builds a new entry from the cursor's current row and may start its download.
   */
  final void a(Cursor cursor, int index, boolean networkAvailable, boolean networkRoaming, long now)
  {
    int statusIndex = cursor.getColumnIndexOrThrow("status");
    int numFailedIndex = cursor.getColumnIndexOrThrow("numfailed");
    // The method column packs two values: the low 28 bits become the retry-after value and the
    // bits above them the redirect count. Example: 0x20000005 gives retry-after 5 and redirect
    // count 2.
    int method = cursor.getInt(cursor.getColumnIndexOrThrow("method"));
    DownloadInfo info = new DownloadInfo(cursor.getInt(cursor.getColumnIndexOrThrow("_id")), cursor.getString(cursor.getColumnIndexOrThrow("uri")), cursor.getInt(cursor.getColumnIndexOrThrow("no_integrity")) == 1, cursor.getString(cursor.getColumnIndexOrThrow("hint")), cursor.getString(cursor.getColumnIndexOrThrow("_data")), cursor.getString(cursor.getColumnIndexOrThrow("mimetype")), cursor.getInt(cursor.getColumnIndexOrThrow("destination")), cursor.getInt(cursor.getColumnIndexOrThrow("visibility")), cursor.getInt(cursor.getColumnIndexOrThrow("control")), cursor.getInt(statusIndex), cursor.getInt(numFailedIndex), method & 0xFFFFFFF, method >> 28, cursor.getLong(cursor.getColumnIndexOrThrow("lastmod")), cursor.getLong(cursor.getColumnIndexOrThrow("createmod")), cursor.getString(cursor.getColumnIndexOrThrow("extras")), cursor.getString(cursor.getColumnIndexOrThrow("cookiedata")), cursor.getString(cursor.getColumnIndexOrThrow("useragent")), cursor.getString(cursor.getColumnIndexOrThrow("referer")), cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes")), cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes")), cursor.getString(cursor.getColumnIndexOrThrow("etag")), cursor.getString(cursor.getColumnIndexOrThrow("data_1")), cursor.getString(cursor.getColumnIndexOrThrow("data_2")), cursor.getString(cursor.getColumnIndexOrThrow("data_3")), cursor.getString(cursor.getColumnIndexOrThrow("data_4")), cursor.getString(cursor.getColumnIndexOrThrow("data_5")), cursor.getString(cursor.getColumnIndexOrThrow("data_6")), cursor.getString(cursor.getColumnIndexOrThrow("data_7")), cursor.getString(cursor.getColumnIndexOrThrow("data_8")), cursor.getString(cursor.getColumnIndexOrThrow("data_9")), cursor.getLong(cursor.getColumnIndexOrThrow("data_10")), cursor.getInt(cursor.getColumnIndexOrThrow("iswebicon")), cursor.getInt(cursor.getColumnIndexOrThrow("scanned")) == 1);
    // Inserted at index so that later index-based calls reach this entry.
    this.c.add(index, info);
    // Proceeds only if the network is usable, h.b(this) holds when mData9 is "wifi", and the entry
    // is ready to start. It then needs fewer status-192 rows than SdkDownLoader.a; otherwise the
    // entry is set to status 190.
    if ((info.canUseNetwork(networkAvailable, networkRoaming)) && (((!"wifi".equals(info.mData9)) || (h.b(this)))) && (info.isReadyToStart(now)))
      if (a(SdkDownLoader.a))
      {
        if (!info.mHasActiveThread)
        {
          // The provider row is updated only when the status actually changes.
          if (info.mStatus != 192)
          {
            info.mStatus = 192;
            ContentValues values = new ContentValues();
            values.put("status", Integer.valueOf(info.mStatus));
            getContentResolver().update(ContentUris.withAppendedId(Downloads.a, info.mId), values, null, null);
          }
          g thread = new g(this, info);
          // The flag is set before the thread starts, so a later pass over the same entry does not
          // start a second thread.
          info.mHasActiveThread = true;
          thread.start();
          info.mNotice = false;
        }
      } else if (info.mStatus != 190) {
        // Limit reached: status 190 is persisted, again only when it differs.
        info.mStatus = 190;
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(info.mStatus));
        getContentResolver().update(ContentUris.withAppendedId(Downloads.a, info.mId), values, null, null);
      }
  }

  // True while fewer than the given number of downloads are running
  private boolean a(int limit)
  {
    boolean bool;
    // A null cursor yields false, so no new download is started when the count cannot be read.
    Cursor cursor = getContentResolver().query(Downloads.a, new String[] { "_id" }, "status == '192'", null, null);

    if (cursor != null) {
      bool = cursor.getCount() < limit;
      cursor.close();
    } else {
      bool = false;
    }
    return bool;
  }

  /**
   * Runs scanFile on h_2 for the entry's file. On success it marks the entry scanned and, given a
   * cursor, sets scanned=1 on that cursor row's _id. It returns false when h_2 is null or the call
   * throws.
   */
  private boolean a(Cursor cursor, int index)
  {
    DownloadInfo info = (DownloadInfo)this.c.get(index);
    synchronized (this)
    {
      if (this.h_2 != null)
      {
        try
        {
          // Any failure here, such as a missing method or an error thrown by the call, is caught
          // below and leaves mMediaScanned false.
          this.h_2.getClass().getMethod("scanFile", String.class, String.class).invoke(this.h_2, info.mFileName, info.mMimeType);
          info.mMediaScanned = true;
          if (cursor != null)
          {
            ContentValues values = new ContentValues();
            values.put("scanned", Integer.valueOf(1));
            getContentResolver().update(ContentUris.withAppendedId(Downloads.a, cursor.getLong(cursor.getColumnIndexOrThrow("_id"))), values, null, null);
          }
          return true;
        }
        catch (Exception exception)
        {
        }
      }
      return false;
    }
  }

  static boolean access$4700(DownloadService service, Cursor cursor, int index)
  {
    return service.a(cursor, index);
  }

  private boolean a(String mimeType)
  {
    return true;
  }

  final void b(int index)
  {
    // An entry with status 192 is marked 490 on the object itself before removal. Otherwise its
    // file is deleted when destination is non-zero and a file name is set.
    DownloadInfo info = (DownloadInfo)this.c.get(index);
    if (info.mStatus == 192)
      info.mStatus = 490;
    else if ((info.mDestination != 0) && (info.mFileName != null))
      new File(info.mFileName).delete();
    this.c.remove(index);
  }

  /**
   * Refreshes the entry at index from the cursor row, reusing cached strings that are unchanged,
   * then applies the same start rules as insertion using isReadyToRestart.
   */
  final void b(Cursor cursor, int index, boolean networkAvailable, boolean networkRoaming, long now)
  {
    DownloadInfo info = (DownloadInfo)this.c.get(index);
    int statusIndex = cursor.getColumnIndexOrThrow("status");
    int numFailedIndex = cursor.getColumnIndexOrThrow("numfailed");
    info.mId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
    info.mUri = a(info.mUri, cursor, "uri");
    info.mNoIntegrity = (cursor.getInt(cursor.getColumnIndexOrThrow("no_integrity")) == 1);
    info.mHint = a(info.mHint, cursor, "hint");
    info.mFileName = a(info.mFileName, cursor, "_data");
    info.mMimeType = a(info.mMimeType, cursor, "mimetype");
    info.mDestination = cursor.getInt(cursor.getColumnIndexOrThrow("destination"));
    info.mVisibility = cursor.getInt(cursor.getColumnIndexOrThrow("visibility"));
    // mControl is written while holding the entry's lock, so code synchronizing on the same entry
    // sees a whole update.
    synchronized (info) {
      info.mControl = cursor.getInt(cursor.getColumnIndexOrThrow("control"));
    }
    info.mStatus = cursor.getInt(statusIndex);
    info.mNumFailed = cursor.getInt(numFailedIndex);
    int method = cursor.getInt(cursor.getColumnIndexOrThrow("method"));
    info.mRetryAfter = (method & 0xFFFFFFF);
    info.mRedirectCount = (method >> 28);
    info.mLastMod = cursor.getLong(cursor.getColumnIndexOrThrow("lastmod"));
    info.mCreateMod = cursor.getLong(cursor.getColumnIndexOrThrow("createmod"));
    info.mCookies = a(info.mCookies, cursor, "cookiedata");
    info.mExtras = a(info.mExtras, cursor, "extras");
    info.mUserAgent = a(info.mUserAgent, cursor, "useragent");
    info.mReferer = a(info.mReferer, cursor, "referer");
    info.mTotalBytes = cursor.getInt(cursor.getColumnIndexOrThrow("total_bytes"));
    info.mCurrentBytes = cursor.getInt(cursor.getColumnIndexOrThrow("current_bytes"));
    info.mETag = a(info.mETag, cursor, "etag");
    if ((info.canUseNetwork(networkAvailable, networkRoaming)) && (((!"wifi".equals(info.mData9)) || (h.b(this)))) && (info.isReadyToRestart(now)))
      if (a(SdkDownLoader.a))
      {
        if (!info.mHasActiveThread)
        {
          // Unlike insertion, the status is written to the provider even if it was already 192.
          info.mStatus = 192;
          ContentValues values = new ContentValues();
          values.put("status", Integer.valueOf(info.mStatus));
          getContentResolver().update(ContentUris.withAppendedId(Downloads.a, info.mId), values, null, null);
          g thread = new g(this, info);
          info.mHasActiveThread = true;
          thread.start();
          info.mNotice = false;
        }
      } else if (info.mStatus != 190) {
        info.mStatus = 190;
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(info.mStatus));
        getContentResolver().update(ContentUris.withAppendedId(Downloads.a, info.mId), values, null, null);
      }
  }

  final boolean b()
  {
    return this.h_2 != null;
  }

  final boolean c(int index)
  {
    return ((DownloadInfo)this.c.get(index)).hasCompletionNotification();
  }

  final boolean d(int index)
  {
    DownloadInfo info = (DownloadInfo)this.c.get(index);
    return (!info.mMediaScanned) && (info.mDestination == 0) && (Downloads.isStatusSuccess(info.mStatus)) && (!a(info.mMimeType));
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    // Binding always fails, so this service can only be started, not bound.
    throw new UnsupportedOperationException("Cannot bind to Download Manager Service");
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    try
    {
      // Falls back to a plain ArrayList if the reflective factory is unavailable or fails.
      this.c = ((ArrayList)Class.forName("com.google.android.collect.Lists").getMethod("newArrayList").invoke(null));
    }
    catch (Exception exception)
    {
      this.c = new ArrayList();
    }
    this.b = new d(this);
    // Downloads.a is passed to registerContentObserver below. When it is null, DownloadProvider.a
    // is first called with the authority "downloads." plus the package name.
    if (Downloads.a == null)
    {
      DownloadProvider.a("downloads." + getPackageName());
    }
    // Observer b watches Downloads.a and its descendants until onDestroy unregisters it.
    getContentResolver().registerContentObserver(Downloads.a, true, this.b);
    this.h_2 = null;
    this.g = false;
    this.f = new e(this);
  }

  @Override
  public void onDestroy()
  {
    getContentResolver().unregisterContentObserver(this.b);
    super.onDestroy();
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
    super.onStart(intent, startId);
    // Every start request calls a(), which only creates d when none exists.
    a();
  }
}
