/*
 * Offers two ways to run work. mainExecutor posts each command to a Handler bound to the main
 * Looper, so it runs later on the UI thread, while executeSerial hands work to a SerialExecutor
 * wrapping the supplied ExecutorService.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.concurrent.SerialExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class MainThreadExecutor implements TaskExecutor {
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public final Executor mainExecutor = new MainHandlerExecutor();
  public final SerialExecutor serialExecutor;

  public MainThreadExecutor(@NonNull ExecutorService executorService) {
    serialExecutor = new SerialExecutor(executorService);
  }

  public final void executeSerial(Runnable runnable) {
    serialExecutor.execute(runnable);
  }

  // Runs commands on the main thread.
  private final class MainHandlerExecutor implements Executor {
    @Override
    public void execute(@NonNull Runnable command) {
      // post only queues the command, so it runs after the current main-thread work, even when
      // called from the main thread.
      mainHandler.post(command);
    }
  }
}
