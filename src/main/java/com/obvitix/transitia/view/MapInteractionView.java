package com.obvitix.transitia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.obvitix.transitia.StringIds;
import com.obvitix.transitia.databinding.ViewMapInteractionBinding;

/**
 * The small bar over the map that tells the user what to do next: zoom in (or out) to see the
 * stops, tap a stop, or that no stop was found here. The zoom and tap states are clickable.
 */
public class MapInteractionView extends FrameLayout {

    /** What the bar shows; HIDDEN takes it off the map. */
    public enum State {
        NONE,
        HIDDEN,
        ZOOM_IN,
        ZOOM_OUT,
        RECOMMEND_PRESS_NODE,
        NOT_FOUND_NODE
    }

    /** The kind of map the bar sits on. */
    public enum MapType {
        MAP_NODE_SELECTOR
    }

    private final ViewMapInteractionBinding binding;
    private State state = State.HIDDEN;
    private MapType currentMapType = MapType.MAP_NODE_SELECTOR;

    public MapInteractionView(Context context) {
        this(context, null);
    }

    public MapInteractionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapInteractionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = ViewMapInteractionBinding.inflate(LayoutInflater.from(context), this, true);
        setVisibility(View.GONE);
    }

    public State getState() {
        return state;
    }

    public MapType getCurrentMapType() {
        return currentMapType;
    }

    public void setCurrentMapType(MapType mapType) {
        currentMapType = mapType;
    }

    /**
     * Shows the given state; the click listener (null for none) goes on the whole bar. With animate
     * the bar fades in or out instead of switching at once.
     */
    public void showState(State newState, boolean animate, @Nullable View.OnClickListener listener) {
        state = newState;
        setOnClickListener(listener);
        setClickable(listener != null);
        if (newState == State.HIDDEN || newState == State.NONE) {
            if (animate && getVisibility() == View.VISIBLE) {
                animate().cancel();
                animate().alpha(0f).setDuration(150L).withEndAction(() -> setVisibility(View.GONE)).start();
            } else {
                setVisibility(View.GONE);
            }
            return;
        }
        int text;
        switch (newState) {
            case ZOOM_IN:
                text = StringIds.mapInteractionZoomIn;
                break;
            case ZOOM_OUT:
                text = StringIds.mapInteractionZoomOut;
                break;
            case RECOMMEND_PRESS_NODE:
                text = StringIds.mapInteractionPressNode;
                break;
            default:
                text = StringIds.mapInteractionNodeNotFound;
                break;
        }
        binding.firstText.setText(text);
        binding.firstContainer.setVisibility(View.VISIBLE);
        binding.secondContainer.setVisibility(View.GONE);
        animate().cancel();
        setVisibility(View.VISIBLE);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(150L).start();
        } else {
            setAlpha(1f);
        }
    }
}
