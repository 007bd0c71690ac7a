/*
 * Runs each pager page through a fixed sequence: a reset with a default offset, then the
 * subclass's transform, then an optional extra step.
 */
package ir.selraren.cms.module.transition;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {
  @Override
  public void transformPage(View view, float position) {
    applyDefaults(view, position);
    transformView(view, position);
    transformExtra(view, position);
  }

  protected abstract void transformView(View view, float position);

  protected void transformExtra(View view, float position) {
  }

  protected boolean isCenterAligned() {
    return false;
  }

  protected boolean isFadingEnabled() {
    return true;
  }

  protected void applyDefaults(View page, float position) {
    final float width = page.getWidth();

    //reset
    page.setRotationX(0);
    page.setRotationY(0);
    page.setRotation(0);
    page.setScaleX(1);
    page.setScaleY(1);
    page.setPivotX(0);
    page.setPivotY(0);
    page.setTranslationY(0);
    // Offsetting by minus the width times the position cancels the pager's scroll, so a page at
    // position 0.5 with width 400 gets -200 and stays in place.
    page.setTranslationX(isCenterAligned() ? 0f : -width * position);

    if (isFadingEnabled()) {
      // Pages one full step or more from the center become invisible; anything in between stays
      // fully opaque.
      page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
      page.setEnabled(false);
    }
    else {
      page.setEnabled(true);
      page.setAlpha(1f);
    }
  }

  protected static float max(float a, float b) {
    if (a < b) {
      return b;
    }

    return a;
  }
}
