/*
 * Inflates a progress layout into a given container and, while it is shown, steps the bar from 0
 * to 100 in tens, one step a second. progressRunnable raises the shared progress counter and sends
 * it to progressHandler. The handler updates the bar and percent label and schedules the next run.
 * At 100 a -1 message hides the container and resets the counter. hide() stops the sequence early
 * and resets bar and label to 0.
 */
package com.velvetec.main.mvp.excluservice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.common.util.FormatUtils;

/**
 * 扫描加载进度显示
 */
public class ScanLoadingView {
  private Context context;
  private FrameLayout container;
  /** 进度条  */
  private ProgressBar progressBar;
  /** 进度0-100 */
  private TextView progressValue;

  Handler progressHandler = new Handler() {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.arg1 != -1) {
        progressBar.setProgress(msg.arg1);
        progressValue.setText(FormatUtils.buildStyledText(context, String.valueOf(msg.arg1), "%", "",
            R.style.text_12size_style));
        // Each update schedules the next step a second later, so the full run from 10 to 100 takes
        // about ten seconds.
        progressHandler.postDelayed(progressRunnable, 1000);
      } else {
        container.setVisibility(View.GONE);
        progress = 0;
        // 结束后取消已排队的下一次进度更新
        progressHandler.removeCallbacks(progressRunnable);
      }
    }
  };
  private int progress = 0;

  Runnable progressRunnable = new Runnable() {
    @Override public void run() {
      progress += 10;
      Message msg = progressHandler.obtainMessage();
      msg.arg1 = progress;
      progressHandler.sendMessage(msg);

      // At 100 both messages are queued before either is handled. The 100 message still schedules
      // one more run, and handling the -1 message is what cancels it.
      if (progress == 100) {
        progressHandler.removeCallbacks(progressRunnable);
        Message endMsg = progressHandler.obtainMessage();
        endMsg.arg1 = -1;
        progressHandler.sendMessage(endMsg);
      }
    }
  };

  public ScanLoadingView(Context context, FrameLayout container) {
    this.context = context;
    this.container = container;
    View view = LayoutInflater.from(context).inflate(R.layout.scan_loading_layout, null);
    // Any views already in the container are replaced by the progress layout.
    this.container.removeAllViews();
    this.container.addView(view);
    progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    progressValue = (TextView) view.findViewById(R.id.progress_value);
  }

  public void show() {
    container.setVisibility(View.VISIBLE);
    progressHandler.post(progressRunnable);
  }

  public void hide() {
    if (container != null) {
      progress = 0;
      container.setVisibility(View.GONE);
      progressValue.setText(FormatUtils.buildStyledText(context, String.valueOf(0), "%", "",
          R.style.text_12size_style));
      progressBar.setProgress(0);
    }
    progressHandler.removeCallbacks(progressRunnable);
  }
}
