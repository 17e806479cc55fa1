/*
 * Checks first-launch routing: the first MainActivity start leads to IntroActivity, whose pager
 * holds five pages, and a later start goes to WelcomeActivity, so the intro shows only once.
 */
package com.calrator.androidclient;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.calrator.androidclient.activities.MainActivity;
import com.calrator.androidclient.activities.intro.IntroActivity;
import com.calrator.androidclient.activities.welcome.WelcomeActivity;
import com.calrator.androidstandaloneclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void freshInstallShowsTheIntroOnceThenWelcome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        IntroActivity intro = follow(main, IntroActivity.class);
        ViewPager pager = intro.findViewById(R.id.intro_view_pager);
        assertEquals(5, pager.getAdapter().getCount());

        // A new MainActivity, built after the intro was seen, must skip the intro and go straight
        // to the welcome screen.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        follow(again, WelcomeActivity.class);
    }
}
