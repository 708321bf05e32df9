package com.obvitix.transitia.view.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.obvitix.transitia.R;
import com.obvitix.transitia.StringIds;

import butterknife.ButterKnife;

/**
 * The header over the main map: title, subtitle, badge icon, GPS button, drag handle and the
 * remark card that tells how many routes are hidden.
 */
public class MainHeaderBarView extends LinearLayout {
    AppCompatImageView iconBadgeImg;
    TextView headerSubtitleTextView;
    TextView headerTitleTextView;
    TextView headerHiddenRoutesRemarksTextView;
    CardView hiddenRoutesRemarksCardView;
    ImageView gpsButton;
    ImageView handleImgView;

    public MainHeaderBarView(Context context) {
        this(context, null);
    }

    public MainHeaderBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_main_header_bar, this, true);
        ButterKnife.bind(this);
    }

    /**
     * The remark card shows only while some routes are hidden.
     */
    public void setHiddenRoutesRemarksText(int count) {
        hiddenRoutesRemarksCardView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        headerHiddenRoutesRemarksTextView.setText(getContext().getString(StringIds.hiddenRoutesRemark, count));
    }
}
