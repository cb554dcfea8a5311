/*
 * Shows sticker categories as tabs over a ViewPager, one page per title, and the back button goes
 * through onBackPressed. setupTabs links the tabs to the pager first, then builds the adapter and
 * sets it last, and the TabLayout takes its titles from the adapter once it is set.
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

/**
 * Builds one StickersFragment per title in AppUtils.stickerTabTitles. Each receives its tab index
 * under "position".
 */
public class StickersScreen extends AppCompatActivity {

    ViewPager viewPager;
    TabLayout tabLayout;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stickersscreen_activity);

        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        setupTabs(viewPager, AppUtils.stickerTabTitles);
        findViewById(R.id.goto_back_activity_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * As called from onCreate, the viewPager parameter and the field are the same pager.
     * Color.parseColor takes the #RRGGBB form used for the indicator.
     */
    private void setupTabs(ViewPager viewPager, String[] titles) {

        tabLayout.setupWithViewPager(this.viewPager);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
        this.viewPager.setCurrentItem(0);

        StickersPagerAdapter adapter = new StickersPagerAdapter(getSupportFragmentManager());

        // Every fragment is built up front, one per title, so the page count equals titles.length.
        for (int i = 0; i < titles.length; i++) {
            Fragment stickerFragment = new StickersFragment();
            Bundle b = new Bundle();
            b.putInt("position", i);
            stickerFragment.setArguments(b);
            adapter.addFragment(stickerFragment, titles[i]);
        }

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists filled only through addFragment, so entry i
     * of each belongs to page i. getItem returns the stored instance rather than creating a new
     * one.
     */
    public class StickersPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList();
        private List<String> titles = new ArrayList();

        StickersPagerAdapter(FragmentManager fm) {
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
