// Stand-in for material-intro's slide screen (com.heinrichreimersoftware.materialintro.app.IntroActivity),
// with the short method names the code calls: a pager of slides above a skip button and a next button.
package com.heinrichreimersoftware.materialintro.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;
import com.heinrichreimersoftware.materialintro.view.FadeableViewPager;
import java.util.ArrayList;
import java.util.List;
import slide.IntroSlide;

public class IntroActivity extends AppCompatActivity {
    private final List<IntroSlide> slides = new ArrayList<>();
    private FadeableViewPager pager;
    private LinearLayout contentView;
    private Button skipButton;
    private Button nextButton;
    private Interpolator pageInterpolator;
    private long pageDuration;
    private boolean skipVisible = true;
    private boolean nextVisible = true;
    private boolean ctaVisible = true;
    private int skipFunction;
    private int nextFunction;
    private int ctaFunction;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = slides.get(position).createView(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        pager = new FadeableViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(adapter);
        contentView.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        skipButton = new Button(this);
        nextButton = new Button(this);
        // The library's next button shows an arrow; this one shows it as text.
        nextButton.setText("\u2192");
        buttons.addView(skipButton);
        buttons.addView(new FrameLayout(this), new LinearLayout.LayoutParams(0, 0, 1f));
        buttons.addView(nextButton);
        contentView.addView(buttons);
        setContentView(contentView);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        skipButton.setVisibility(skipVisible ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(nextVisible || ctaVisible ? View.VISIBLE : View.GONE);
    }

    /** The screen's root view. */
    public View getContentView() {
        return contentView;
    }

    /** Adds a slide after the ones added before. */
    public void V(IntroSlide slide) {
        slides.add(slide);
        adapter.notifyDataSetChanged();
    }

    /** Adds a listener of page changes. */
    public void U(FadeableViewPager.b_2 listener) {
        pager.addOnPageChangeListener(listener);
    }

    /** The index of the slide shown. */
    public int i0() {
        return pager.getCurrentItem();
    }

    /** How many slides there are. */
    public int h0() {
        return slides.size();
    }

    /** Shows the next slide. */
    public void p0() {
        if (pager.getCurrentItem() < slides.size() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        }
    }

    /** Closes the screen. */
    public void a0() {
        finish();
    }

    /** What the skip button does. */
    public void z0(View.OnClickListener listener) {
        skipButton.setOnClickListener(listener);
    }

    /** What the next button does. */
    public void F0(View.OnClickListener listener) {
        nextButton.setOnClickListener(listener);
    }

    public void L0(Interpolator interpolator) {
        pageInterpolator = interpolator;
    }

    public void K0(long duration) {
        pageDuration = duration;
    }

    /** The buttons' font. */
    public void I0(int fontRes) {
        skipButton.setTypeface(ResourcesCompat.getFont(this, fontRes));
        nextButton.setTypeface(ResourcesCompat.getFont(this, fontRes));
    }

    public void y0(boolean visible) {
        skipVisible = visible;
    }

    public void G0(boolean visible) {
        nextVisible = visible;
    }

    public void D0(boolean visible) {
        ctaVisible = visible;
    }

    public void x0(int function) {
        skipFunction = function;
    }

    public void E0(int function) {
        nextFunction = function;
    }

    public void C0(int function) {
        ctaFunction = function;
    }

    /** The next button's background colour. */
    public void N0(int colorRes) {
        nextButton.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    /** The skip button's text colour. */
    public void B0(int colorRes) {
        skipButton.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    /** The next button's text colour. */
    public void H0(int colorRes) {
        nextButton.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    /** The skip button's background colour. */
    public void w0(int colorRes) {
        skipButton.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    /** The skip button's label. */
    public void A0(int textRes) {
        skipButton.setText(textRes);
    }
}
