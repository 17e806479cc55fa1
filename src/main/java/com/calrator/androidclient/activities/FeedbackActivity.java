/*
 * Hosts FeedbackFragment under a toolbar with back navigation, and a floating button that asks the
 * fragment to submit. The fragment holds the form itself, and this activity only creates it once
 * and forwards the button press.
 */
package com.calrator.androidclient.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.calrator.androidstandaloneclient.R;

import unnamed.FeedbackFragment;
import unnamed.KeyboardHelper;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_feedback_content);
        final boolean firstStart = savedInstanceState == null;
        // On recreation the fragment manager restores the existing fragment, so adding it only on
        // first start avoids a second copy in the container.
        if (firstStart) {
            final FeedbackFragment feedbackFragment = new FeedbackFragment();

            getSupportFragmentManager().beginTransaction().add(R.id.feedback_fragment, feedbackFragment).commit();
        }
        FloatingActionButton feedbackFab = (FloatingActionButton) findViewById(R.id.feedback_fab);
        if (feedbackFab != null)
            feedbackFab.setOnClickListener(this);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.feedback_toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            if (mToolbar != null) {
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the soft keyboard used by the feedback form along with the screen.
                        KeyboardHelper.hideKeyboard(getApplicationContext(), getWindow().getDecorView().getRootView());
                        finish();
                    }
                });
            }
        }


    }


    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_fab: {
                // Looked up on each click rather than kept in a field, so a fragment restored
                // after recreation is found too. It is null when not attached.
                FeedbackFragment fragment = (FeedbackFragment) getSupportFragmentManager().findFragmentById(R.id.feedback_fragment);
                if (fragment != null) {
                    fragment.submitFeedback();
                }
            }
            break;
            default:
                break;
        }
    }
}
