/*
 * Shows text-sticker categories as tabs, one StickersFragment per entry of
 * AppUtils.textStickerTabTitles, each given its index under "position"; the back button finishes
 * the screen. setupTabs first links the TabLayout to the pager, then setupFragments builds and
 * sets the adapter, and only after that is page 0 selected.
 */
package dorreto.addtext.namert.photomaker;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TextStickersScreen extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_activity);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.pager);
        setupTabs();

        findViewById(R.id.goto_back_activity_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupTabs() {
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF1B86"));
        setupFragments(viewPager);
        viewPager.setCurrentItem(0);

    }

    /**
     * Fragments for all tabs are built up front. The loop bound and the title lookup both use
     * AppUtils.textStickerTabTitles, so titles and pages stay aligned.
     */
    private void setupFragments(ViewPager viewPager) {

        TextStickersPagerAdapter adapter = new TextStickersPagerAdapter(getSupportFragmentManager());

        for (int i = 0; i < AppUtils.textStickerTabTitles.length; i++) {
            Fragment fragment = new StickersFragment();
            Bundle b = new Bundle();
            b.putInt("position", i);
            fragment.setArguments(b);
            adapter.addFragment(fragment, AppUtils.textStickerTabTitles[i]);
        }

        viewPager.setAdapter(adapter);
    }

    /**
     * Parallel fragment and title lists filled only through addFragment. getCount follows the
     * fragment list, and getItem returns the stored instance rather than creating a new one.
     */
    public class TextStickersPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList();
        private List<String> titles = new ArrayList();

        TextStickersPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
