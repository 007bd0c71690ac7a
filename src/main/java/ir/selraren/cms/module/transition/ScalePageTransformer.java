/*
 * Shrinks pages that leave to the left and moves pages on the right at full size.
 */
package ir.selraren.cms.module.transition;

import android.view.View;

public class ScalePageTransformer extends BasePageTransformer {

  @Override
  protected void transformView(View page, float position) {
    final float height = page.getHeight();
    final float width = page.getWidth();
    // Position -0.3 gives 0.7; position -0.8 gives 0.2, which max raises to the 0.5 floor.
    float scaleFactor = position > 0 ? 1 : Math.abs(1.0f + position);
    scaleFactor = max(scaleFactor, 0.5f);

    page.setScaleX(scaleFactor);
    page.setScaleY(scaleFactor);
    page.setPivotX(width * 0.5f);
    page.setPivotY(height * 0.5f);
    page.setTranslationX(position > 0 ? width * position : -width * position * 0.25f);
  }
}
