package com.weldaro.lum.loginTransfor;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the login pages' transformers: resets the page, then lets the subclass transform it.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        page.setRotationY(0f);
        // With paging off, each page is shifted back by its offset, e.g. position 1 on a 1080 px
        // page gives -1080, so pages stack in place.
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        // Pages a full page or more away are hidden.
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }

    public boolean isPagingEnabled() {
        return false;
    }
}
