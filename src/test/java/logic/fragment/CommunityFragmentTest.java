/*
 * Opens the community tab on the main page, lays out its handpick list and clicks the banner at
 * position 2. The started intent must target ArticalActivity, and an ArticalActivity built from
 * that intent must show the matching image and close on its back view.
 */
package logic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.logic.HKang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import logic.Host;
import logic.activity.ArticalActivity;
import logic.activity.MyMainActivity;

@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {

    @Test
    public void bannerOpensItsArticle() {
        // This test does not extend MainScreenCase, so it resets the shared Host state itself.
        Host.reset();
        ActivityController<MyMainActivity> c = Host.main();
        MyMainActivity a = c.get();
        a.bottomLayout.item2.performClick();
        RecyclerView list = a.communityFragment.handpickListView;
        // The list is measured and laid out at 1000 by 2000 so that view holders exist;
        // findViewHolderForAdapterPosition returns null for positions that were never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals(4, list.getAdapter().getItemCount());
        ImageView banner = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.handpickImg);
        assertEquals(R.mipmap.handpick_tale3, Host.res(banner));
        banner.performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        // The main page is closed before the article opens, and the intent it started was already
        // captured.
        Host.close(c);

        assertEquals(ArticalActivity.class.getName(), opened.getComponent().getClassName());
        // The article is built from the captured intent, so it reads whatever extra the banner
        // click set.
        ActivityController<ArticalActivity> article = Robolectric.buildActivity(ArticalActivity.class, opened).setup();
        assertEquals(R.mipmap.comit_03, Host.res(article.get().handpickContent));
        article.get().handpickBack.performClick();
        assertTrue(article.get().isFinishing());
        article.pause().stop().destroy();
    }
}
