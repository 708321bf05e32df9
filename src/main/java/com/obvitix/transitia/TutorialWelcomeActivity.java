/*
 * Welcome screen that reads a tutorial source and a main-activity flag from the launching intent,
 * then opens TutorialActivity for a result when the continue button is pressed. A RESULT_OK reply
 * finishes this screen as well, and any other reply shows its content again. Each resume starts
 * page tracking on presenter and shows the content layout. Each pause ends that page and starts a
 * background delay, after which the content layout is hidden. The main-activity flag is kept
 * across state loss through the saved-instance bundle.
 */
package com.obvitix.transitia;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.obvitix.transitia.databinding.ActivityTutorialWelcomeBinding;

import app.animation.ActivityAnimator;
import app.listener.ActionListener;
import app.listener.TutorialAnalytics;
import listener.TutorialTracking.TutorialSource;

public class TutorialWelcomeActivity extends Hilt_TutorialWelcomeActivity {
    /**
     * Used only by actionListener, which calls it on every resume and pause, so it must be
     * non-null before the first onResume.
     */
    TutorialAnalytics presenter;
    private Activity activity;
    private ActivityTutorialWelcomeBinding binding;
    /**
     * Forwarded to TutorialActivity; it comes from the intent and is restored from saved state.
     */
    private boolean shouldOpenMainActivity = false;
    /**
     * Stays SPLASH unless the intent supplies a non-null source.
     */
    private TutorialSource tutorialSource = TutorialSource.SPLASH;
    /**
     * Sent with startActivityForResult and matched in onActivityResult; its value is 1.
     */
    private int requestCode = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to this activity's own tutorial request are handled; the request-code
        // parameter shadows the field, so the comparison needs this.requestCode.
        if (requestCode == this.requestCode) {
            // On success this screen closes as well, and overridePendingTransition(0, 0) turns off
            // the exit animation; any other result, such as backing out of the tutorial, shows the
            // content again.
            if (resultCode == Activity.RESULT_OK) {
                binding.contentLayout.setVisibility(View.GONE);
                finish();
                overridePendingTransition(0, 0);
            } else {
                binding.contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void onContinueClicked(View v) {
        openTutorial();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must be set here, before onResume, onPause's delayed task or onActivityResult
        // touch contentLayout.
        binding = ActivityTutorialWelcomeBinding.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        setContentView(rootView);
        activity = this;

        // Both values are read only when the intent has extras; a missing flag reads as false, and
        // a missing source leaves the SPLASH default.
        TutorialSource source = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            source = ((TutorialSource) getIntent().getSerializableExtra("TUTORIAL_SOURCE"));
            shouldOpenMainActivity =
                    getIntent().getBooleanExtra("SHOULD_OPEN_MAIN_ACTIVITY", false);
        }

        if (source != null) {
            setTutorialSource(source);
        }

        // The click handler ignores the view and just opens the tutorial.
        binding.nextButton.setOnClickListener(v -> onContinueClicked(v));
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        savedInstanceState.putBoolean("SHOULD_OPEN_MAIN_ACTIVITY", shouldOpenMainActivity);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the saved flag overrides the value read from the intent.
        shouldOpenMainActivity = savedInstanceState.getBoolean("SHOULD_OPEN_MAIN_ACTIVITY", false);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page 0 on presenter through actionListener, which pairs with the endPage call in
        // onPause.
        actionListener.onShow();
        // Shown on every resume, because onPause's delayed task and a RESULT_OK reply both hide
        // it.
        binding.contentLayout.setVisibility(View.VISIBLE);
        if (analytics != null) {
            // For an instance of this class itself the screen name reads "TutorialWelcomeActivity
            // [Ref:<source>] (Android)", and the class name is passed again as the second
            // argument.
            analytics.trackScreenView(
                    String.format("%s [Ref:%s] (Android)", getClass().getSimpleName(), getTutorialSource()),
                    getClass().getSimpleName()
            );
        }
    }

    // Hides the content view after the given delay in milliseconds (500 if none is given).
    private class DelayTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            // A null or empty parameter array, or a null first element, keeps the 500 ms default;
            // onPause always passes one value.
            int time = 500;
            if (params != null && params.length > 0 && params[0] != null) {
                time = params[0];
            }
            try {
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the main thread, which is why the view change happens here and
            // not in doInBackground.
            hideProgress(result);
        }

        protected void hideProgress(Void result) {
            binding.contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page started in onResume, so each resume and pause makes one start/end pair.
        actionListener.onEnable();
        DelayTask task = new DelayTask();
        // The sleep lasts 100 ms longer than the integer resource IntegerResourceIds.a.
        int time = activity.getResources().getInteger(com.obvitix.transitia.IntegerResourceIds.a) + 100;
        task.execute(time);
    }

    /**
     * Only onShow and onEnable do anything: they start page 0 and end the current page on
     * presenter; onHide and onDisable are empty.
     */
    private ActionListener actionListener = new ActionListener() {
        @Override
        public void onShow() {
            presenter.startPage(0);
        }

        @Override
        public void onHide() {
        }

        @Override
        public void onEnable() {
            presenter.endPage();
        }

        @Override
        public void onDisable() {
        }
    };

    /**
     * The source and flag go out under intentExtra-prefixed keys, which differ from the keys this
     * screen reads from its own intent. The tutorial is started for a result with requestCode so
     * onActivityResult can match the reply, and the open transition is applied afterwards.
     */
    private void openTutorial() {
        Intent intent = new Intent(activity, TutorialActivity.class);
        intent.putExtra("intentExtraTutorialSource", tutorialSource);
        intent.putExtra("intentExtraShouldOpenMainActivity", shouldOpenMainActivity);
        activity.startActivityForResult(intent, requestCode);
        ActivityAnimator.applyOpenTransition(activity);
    }

    public TutorialSource getTutorialSource() {
        return tutorialSource;
    }

    public void setTutorialSource(TutorialSource tutorialSource) {
        this.tutorialSource = tutorialSource;
    }
}
