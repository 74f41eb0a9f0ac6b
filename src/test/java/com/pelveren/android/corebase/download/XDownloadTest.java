/*
 * Runs an in-process HTTP server on a free local port that serves a 300 KB random body for one
 * path, honours a Range start and records each request's Range header. Unranged responses stall
 * after 100 KB until the release latch opens, which lets a test catch a download midway. Each test
 * starts from singletons rebuilt by restart, drives XDownload tasks or a composite pair, and polls
 * with await until their state or stored record settles.
 */
package com.pelveren.android.corebase.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.pelveren.lercenker.common.util.DownloadTaskUtil;

import unnamed.CompositeDownloadTask;
import unnamed.DownloadCallback;
import unnamed.FileMd5Utils;

/** XDownload and Task against a local HTTP server: resume through the Room record, MD5 check of a finished file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XDownloadTest {

  /**
   * 307200 bytes, filled from a fixed seed so every run serves the same data.
   */
  private final byte[] body = new byte[300 * 1024];
  /**
   * Range header of each request in order, with an unranged request stored as "null"; written from
   * the server's pool threads, hence a copy-on-write list.
   */
  private final List<String> ranges = new CopyOnWriteArrayList<>();
  private final CountDownLatch release = new CountDownLatch(1);
  private HttpServer server;
  private String url;
  private File target;

  @Before
  public void setUp() throws Exception {
    new Random(7).nextBytes(body);
    // Port 0 lets the system pick a free port, which is read back when the url is built.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/f.mp4", ex -> {
      String range = ex.getRequestHeaders().getFirst("Range");
      ranges.add(String.valueOf(range));
      // Takes the start offset from a header such as bytes=102400-, giving 102400; any end in the
      // header is ignored and the rest of the body is sent.
      int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
      if (range != null) {
        ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
      }
      ex.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
      try (OutputStream out = ex.getResponseBody()) {
        // A first, unranged request stalls after 100 KB until the test lets it go.
        int stop = range == null ? 100 * 1024 : body.length;
        out.write(body, from, stop - from);
        out.flush();
        if (stop < body.length) {
          // Waits at most 5 s, so a test that never releases still lets the handler finish.
          release.await(5, TimeUnit.SECONDS);
          out.write(body, stop, body.length - stop);
        }
      } catch (Exception ignored) {
      }
    });
    server.setExecutor(Executors.newCachedThreadPool());
    server.start();
    url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f.mp4";
    target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DX Ultra_Video/f.mp4");
    restart();
  }

  @After
  public void tearDown() {
    // Opens the latch so any stalled handler finishes writing before the server stops.
    release.countDown();
    server.stop(0);
  }

  /** Drops the singletons, as a new process would, and initialises as GlobalViewModel does. */
  private void restart() {
    XDownload.instance = null;
    TaskDB.instance = null;
    XDownload.getInstance().init(RuntimeEnvironment.getApplication(), 15, 3, "");
  }

  /**
   * Polls up to 500 times with 10 ms sleeps, about 5 s, then fails if the condition still does not
   * hold.
   */
  private static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(10);
    }
    assertTrue(condition.getAsBoolean());
  }

  /** FINISH is set before the md5 is stored; the refs are cleared after it. */
  private static boolean finished(Task task) {
    return task.getState() == Task.State.FINISH && task.taskDbRef.get() == null;
  }

  @Test
  public void pausedDownloadResumesFromItsRecordAfterRestart() throws Exception {
    Task first = XDownload.getInstance().buildTask("f", url, target.getPath(), null);
    assertTrue(first.start());
    // The first request is unranged, so progress stops at 102400 until the task is paused.
    await(() -> first.getCurrent() >= 100 * 1024);
    first.pause();
    // PAUSED is set just before the record is written.
    await(() -> TaskDB.instance.taskDao().findByUrlAndTarget(url, target.getPath()).get(0).getCurrent() == 100 * 1024);

    // A fresh instance must rebuild the task from its stored row, not from memory.
    restart();
    Task resumed = XDownload.getInstance().buildTask("f", url, target.getPath(), null);
    assertEquals(100 * 1024, resumed.getCurrent());
    assertTrue(resumed.start());
    await(() -> finished(resumed));

    // The second request resumes at 102400 and ends at the last byte, 307200 - 1 = 307199.
    assertEquals("bytes=102400-307199", ranges.get(1));
    assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    List<TaskRow> rows = TaskDB.instance.taskDao().findByUrlAndTarget(url, target.getPath());
    assertEquals(FileMd5Utils.getFileMd5(target.getPath()), rows.get(0).getMd5());
  }

  @Test
  public void finishedFileIsKeptOnlyWhileItsMd5Matches() throws Exception {
    // Released up front so the single unranged request sends the whole body.
    release.countDown();
    Task task = XDownload.getInstance().buildTask("f", url, target.getPath(), null);
    task.start();
    await(() -> finished(task));

    String[] exists = {null};
    // With the finished file on disk and a matching md5, buildTask returns no task and reports the
    // path instead.
    assertNull(XDownload.getInstance().buildTask("f", url, target.getPath(), new TaskListenerStub() {
      @Override public void onTargetExist(String path) {
        exists[0] = path;
      }
    }));
    assertEquals(target.getAbsolutePath(), exists[0]);

    // Same size, other bytes: the file is downloaded again from the start.
    byte[] changed = body.clone();
    changed[5] ^= 1;
    Files.write(target.toPath(), changed);
    Task again = XDownload.getInstance().buildTask("f", url, target.getPath(), null);
    assertNotNull(again);
    // The rebuilt task starts at 0 rather than treating the file as done or partly done.
    assertEquals(0, again.getCurrent());
  }

  @Test
  public void cancelledLivePhotoPairReachesTheDownloadList() throws Exception {
    // Both files point at the same url and give the body length as their size.
    CompositeDownloadTask pair = DownloadTaskUtil.createCompositeDownloadTask("p.jpg", url, url, body.length, body.length);
    boolean[] cancelled = {false};
    pair.setListener(new DownloadCallback(null) {
      @Override public void onCancel() {
        cancelled[0] = true;
      }
    });
    assertTrue(pair.start());
    await(() -> pair.getCurrentSize() >= 200 * 1024); // both files stalled at 100 KB
    pair.cancel(false);
    // Idles the main looper each round so callbacks posted to it can run before the flag is
    // checked again.
    for (int i = 0; i < 500 && !cancelled[0]; i++) {
      Thread.sleep(10);
      ShadowLooper.idleMainLooper();
    }
    assertTrue(cancelled[0]);
  }

  /**
   * Empty callbacks, so an anonymous subclass overrides only the one a test checks.
   */
  private abstract static class TaskListenerStub implements TaskListener {
    @Override public void onProgress(long current, long total) { }
    @Override public void onStart() { }
    @Override public void onPause() { }
    @Override public void onCancel() { }
    @Override public void onSuccess() { }
    @Override public void onFailure(Throwable error) { }
  }
}
