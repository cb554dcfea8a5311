/*
 * Shows quote categories as swipeable tabs, one QuotesFragment page for each entry in
 * AppUtils.categories, with that entry's index passed as the "position" argument. setupTabs first
 * ties the TabLayout to the ViewPager and then attaches the adapter, so the tabs are built from
 * the adapter's page titles. It then replaces each tab with an inflated white text view. The back
 * button and the toolbar home item both leave the screen through onBackPressed.
 */
package dorreto.addtext.namert.photomaker;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class QuotesScreen extends AppCompatActivity
{
    /**
     * Bound in onCreate before setupTabs runs, because setupTabs uses both of them.
     */
    ViewPager viewPager;
    TabLayout tabLayout;

    private void setupViewPager(ViewPager viewPager) {
        QuotesPagerAdapter quotesPagerAdapter = new QuotesPagerAdapter(getSupportFragmentManager());
        // One page per category, so the page count and tab count both equal
        // AppUtils.categories.length.
        for (int i = 0; i < AppUtils.categories.length; i++) {
            QuotesFragment quotesFragment = new QuotesFragment();
            Bundle bundle = new Bundle();
            // The fragment gets only the category index. The title goes to the adapter.
            bundle.putInt("position", i);
            quotesFragment.setArguments(bundle);
            quotesPagerAdapter.addFragment(quotesFragment, AppUtils.categories[i]);
        }
        viewPager.setAdapter(quotesPagerAdapter);
    }

    private void setupTabs() {
        // Linking the tabs first lets the TabLayout rebuild its tabs when setupViewPager sets the
        // adapter, so getTabAt(i) below finds a tab for every category.
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));
        setupViewPager(this.viewPager);
        this.viewPager.setCurrentItem(0);
        for (int i = 0; i < AppUtils.categories.length; i++) {
            // Only the first tab also gets a bold serif typeface. The other tabs keep the
            // layout's typeface.
            if (i == 0) {
                // Inflated with a null parent, so layout parameters from the root of that layout
                // are not applied.
                TextView textView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpagertextview, null);
                textView.setText(AppUtils.categories[0]);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setTextSize(15.0f);
                textView.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
                // Clearing the custom view first drops any earlier custom view before the new one
                // is set.
                this.tabLayout.getTabAt(i).setCustomView(null);
                this.tabLayout.getTabAt(i).setCustomView(textView);
            } else {
                TextView textView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpagertextview, null);
                textView.setText(AppUtils.categories[i]);
                textView.setTextColor(Color.parseColor("#ffffff"));
                textView.setTextSize(15.0f);
                this.tabLayout.getTabAt(i).setCustomView(null);
                this.tabLayout.getTabAt(i).setCustomView(textView);
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.quotes_activity);
        this.tabLayout = findViewById(R.id.tablayout);
        this.viewPager = findViewById(R.id.viewPager);
        setupTabs();
        // The in-layout back button behaves like the system back key.
        findViewById(R.id.goto_back_activity_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                QuotesScreen.this.onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar home item also goes back, and then the event still passes to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Keeps fragments and titles in two parallel lists, so index i in both lists belongs to the
     * same page.
     */
    public class QuotesPagerAdapter extends FragmentPagerAdapter
    {
        private List<String> titles = new ArrayList();
        private List<Fragment> fragments = new ArrayList<>();

        QuotesPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Number of pages
        @Override
        public int getCount() {
            return this.fragments.size();
        }

        // Page fragment at the position
        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        /**
         * Appends to both lists together so their indexes stay aligned. It does not notify the
         * pager, so setupViewPager adds every page before attaching the adapter.
         */
        void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        // Tab title of the page
        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }
}
