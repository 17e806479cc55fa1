/*
 * Runs a five-page onboarding carousel. Each page shows a title and message from string arrays,
 * and a large icon sits above the pager and cross-fades when the selected page changes. onCreate
 * builds the pager, its dot indicator and the listeners. The indicator's scroll callback compares
 * the pager's current item with currentPage and, when they differ, swaps which of two stacked
 * ImageViews is visible. The user leaves through the skip view, which starts WelcomeActivity as a
 * task activity, or through the pager's swipe-out callback, which starts WelcomeActivity with a
 * slide transition and finishes this activity.
 */
package com.calrator.androidclient.activities.intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.calrator.androidclient.activities.ActivityIntentLauncher;
import com.calrator.androidclient.activities.BaseActivity;
import com.calrator.androidclient.activities.welcome.WelcomeActivity;
import com.calrator.androidclient.util.IntentLauncher;
import com.calrator.androidclient.view.SwipeOutViewPager;
import com.calrator.androidstandaloneclient.R;

/**
 * The click listener is registered only on the skip view, so onClick needs no check of which view
 * was tapped.
 */
public class IntroActivity extends BaseActivity implements View.OnClickListener {

    private SwipeOutViewPager viewPager;
    private ImageView image1;
    private ImageView image2;
    /**
     * titles and messages are indexed by page position, and the page count comes from
     * iconIds.length, which is 5. Each array therefore needs at least 5 entries, or
     * instantiateItem throws ArrayIndexOutOfBoundsException.
     */
    private String[] titles;
    private String[] messages;
    private int[] iconIds;
    /**
     * Holds the page whose icon is shown. It starts at 0, so no fade runs until the pager's
     * current item moves off the first page.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityIntentLauncher.of(this).launchPendingIntent(savedInstanceState);
        setContentView(R.layout.new_activity_intro_layout);

        titles = getResources().getStringArray(R.array.intro_titles);
        messages = getResources().getStringArray(R.array.intro_messages);
        // The order must match page positions: iconIds[n] is the icon faded in when page n becomes
        // current.
        iconIds = new int[] { R.drawable.big_logo, R.drawable.ic_intro_2, R.drawable.ic_intro_3, R.drawable.ic_intro_4, R.drawable.ic_intro_5 };

        viewPager = (SwipeOutViewPager) findViewById(R.id.intro_view_pager);
        findViewById(R.id.intro_btn_skip).setOnClickListener(this);
        image1 = (ImageView)findViewById(R.id.intro_iv_image1);
        image2 = (ImageView)findViewById(R.id.intro_iv_image2);
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.intro_cpi_indicator);

        // This leaves image1 as the only visible view at start, and the fade logic treats the
        // visible view as the one to hide.
        image2.setVisibility(View.GONE);

        viewPager.setAdapter(new IntroPagerAdapter());

        viewPager.setPageMargin(0);
        // Keeps one page on each side alive, so instantiateItem and destroyItem run as the user
        // moves through the carousel.
        viewPager.setOffscreenPageLimit(1);

        indicator.setViewPager(viewPager);
        // The listener goes on the indicator because setViewPager made the indicator the pager's
        // own listener, and the indicator forwards the callbacks here.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override public void onPageSelected(int position) {}
            @Override public void onPageScrollStateChanged(int i) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a drag, and this check makes the fade run
                // once per change. For example, moving from page 0 to 1 runs it only when
                // getCurrentItem first returns 1.
                if(currentPage != viewPager.getCurrentItem()) {
                    currentPage = viewPager.getCurrentItem();

                    // Cross-fade between the two image views to show the new page's icon
                    final ImageView hiding, showing;
                    // The views alternate roles: whichever one is visible now fades out, and the
                    // other takes the new icon.
                    if(image1.getVisibility() == View.VISIBLE) {
                        hiding = image1;
                        showing = image2;
                    } else {
                        hiding = image2;
                        showing = image1;
                    }
                    // Raises the incoming icon so it draws above the outgoing one while both are
                    // animating.
                    showing.bringToFront();
                    showing.setImageResource(iconIds[currentPage]);

                    // Cancels any fade still running from a previous quick page change before new
                    // animations start on the same views.
                    showing.clearAnimation();
                    hiding.clearAnimation();
                    Animation fadeOut = AnimationUtils.loadAnimation(IntroActivity.this, R.anim.icon_anim_fade_out);
                    fadeOut.setAnimationListener(new Animation.AnimationListener() {
                        @Override public void onAnimationStart(Animation animation) {}
                        @Override public void onAnimationRepeat(Animation animation) {}
                        @Override public void onAnimationEnd(Animation animation) {
                            // Setting the view to GONE at the end leaves only one view visible, so
                            // the next change picks the roles correctly.
                            hiding.setVisibility(View.GONE);
                        }
                    });
                    Animation fadeIn = AnimationUtils.loadAnimation(IntroActivity.this, R.anim.icon_anim_fade_in);
                    fadeIn.setAnimationListener(new Animation.AnimationListener() {
                        @Override public void onAnimationStart(Animation animation) {
                            // The incoming view is GONE until now, so it must become visible for
                            // the fade-in to be seen.
                            showing.setVisibility(View.VISIBLE);
                        }
                        @Override public void onAnimationRepeat(Animation animation) {}
                        @Override public void onAnimationEnd(Animation animation) {}
                    });

                    hiding.startAnimation(fadeOut);
                    showing.startAnimation(fadeIn);
                }
            }
        });
        viewPager.setOnSwipeOutListener(new SwipeOutViewPager.OnSwipeOutListener() {
            @Override public void onSwipeStarted() {}
            @Override public void onSwipeOut() {
                // WelcomeActivity checks this action and applies the matching swipe transition on
                // its side.
                startActivity(new Intent(IntroActivity.this, WelcomeActivity.class).setAction("com.calrator.androidstandaloneclient.EXTRA_SHOW_WITH_LEFT_ANIMATION"));
                overridePendingTransition(R.anim.activity_anim_swipe_in, R.anim.activity_anim_swipe_out);
                // Finishing removes the intro from the back stack, so Back from the welcome screen
                // does not return here.
                finish();
            }
        });
    }

    private void launchWelcome() {
        IntentLauncher.startTaskActivity(this, new Intent(this, WelcomeActivity.class));
    }

    @Override
    public void onClick(View v) {
        launchWelcome();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    /**
     * Pages carry only text. The icons live in the two overlaid image views, not inside the pages.
     */
    private class IntroPagerAdapter extends PagerAdapter {

        @Override public int getCount() {
            return iconIds.length;
        }

        @Override public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so comparing the view with
            // the key identifies the page.
            return view.equals(o);
        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
            View itemView = View.inflate(container.getContext(), R.layout.new_intro_view_layout, null);
            TextView title = (TextView) itemView.findViewById(R.id.intro_tv_title);
            TextView message = (TextView) itemView.findViewById(R.id.intro_tv_message);

            // The PagerAdapter contract requires instantiateItem to add its view to the container
            // itself.
            container.addView(itemView, 0);

            if(null != titles) {
                title.setText(titles[position]);
            }

            if(null != messages) {
                message.setText(messages[position]);
            }

            return itemView;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((View)object);
        }
    }

}
