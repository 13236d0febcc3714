/*
 * Bare activity whose content is a single FrameLayout. addView swaps in one view at a time on the
 * UI thread, so it can be called from any thread, but only after onCreate has set the container.
 */
package com.solrodor.news.utils.test;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public class EmptyActivity extends AppCompatActivity {
  private FrameLayout container;

  public void addView(View view) {
    runOnUiThread(() -> replaceContent(view));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    container = new FrameLayout(this);

    setContentView(container);
  }

  private void replaceContent(View view) {
    container.removeAllViews();
    container.addView(view);
  }
}
