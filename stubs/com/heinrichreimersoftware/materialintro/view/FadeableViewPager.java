// Stand-in for material-intro's slide pager (com.heinrichreimersoftware.materialintro.view.FadeableViewPager):
// a plain ViewPager; b_2 is the page-change listener type the code names.
package com.heinrichreimersoftware.materialintro.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;

public class FadeableViewPager extends ViewPager {

    public FadeableViewPager(Context context) {
        super(context);
    }

    public interface b_2 extends ViewPager.OnPageChangeListener {
    }
}
