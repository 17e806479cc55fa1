/*
 * Shows a help screen with three rows: FAQ and web support open URLs from string resources in
 * whatever app handles ACTION_VIEW, and the third opens FeedbackActivity. The toolbar's navigation
 * button finishes the screen.
 */
package com.calrator.androidclient.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.calrator.androidstandaloneclient.R;

public class HelpSupportActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_support_layout);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.help_support_toolbar);
        setSupportActionBar(mToolbar);

        // Back navigation is wired only when the toolbar actually became the action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            if (mToolbar != null) {
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }

        findViewById(R.id.help_support_ll_faq).setOnClickListener(this);
        findViewById(R.id.help_support_ll_web_support).setOnClickListener(this);
        findViewById(R.id.help_support_ll_send_to_support).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.help_support_ll_faq: {
                // The URLs come from string resources, so they can differ per locale without code
                // changes.
                Uri faqUri = Uri.parse(getString(R.string.help_support_link_web_faq));
                startActivity(new Intent(Intent.ACTION_VIEW, faqUri));
                break;
            }
            case R.id.help_support_ll_web_support: {
                Uri webSupportUri = Uri.parse(getString(R.string.help_support_link_web_support));
                startActivity(new Intent(Intent.ACTION_VIEW, webSupportUri));
                break;
            }
            case R.id.help_support_ll_send_to_support: {
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                break;
            }
            default:
                break;
        }
    }
}
