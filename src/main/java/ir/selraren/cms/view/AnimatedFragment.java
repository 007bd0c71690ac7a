/*
 * Fragment base whose enter and exit animations depend on one flag: with slide enabled it uses the
 * slide-from-right fades, otherwise the fast fades.
 */
package ir.selraren.cms.view;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.AnimRes;
import androidx.annotation.Nullable;

import ir.selraren.R;

public class AnimatedFragment extends androidx.fragment.app.Fragment {

    private boolean slideEnabled;

    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        @AnimRes int start = slideEnabled ? R.anim.slide_in_right_fade : R.anim.fade_in_fast;
        @AnimRes int exit = slideEnabled ? R.anim.slide_out_right_fade : R.anim.fade_out_fast;
        return enter ?
                AnimationUtils.loadAnimation(getActivity(), start) :
                AnimationUtils.loadAnimation(getActivity(), exit);
    }
}
