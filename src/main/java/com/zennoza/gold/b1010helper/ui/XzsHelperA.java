/*
 * Runs the helper search screen: a SearchResultFragment is placed into xzs_search_result_layout at
 * creation, and a tap on the normal bar swaps it for a search bar with the soft keyboard open. The
 * search button checks the typed text, clears the field, closes the search bar and passes the text
 * to resultFragment.search. searchActive records which bar is shown, so Back closes the search bar
 * before leaving the screen. As a LoadDataListener, onPreExecute and onPostExecute show and hide
 * the page's progress bar.
 */
package com.zennoza.gold.b1010helper.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zennoza.gold.R;
import com.zennoza.gold.a0000.interfaces.LoadDataListener;
import com.zennoza.gold.a0000.ui.BaseActivity;
import com.zennoza.gold.a0000.widget.MButton;
import com.zennoza.gold.a0000.widget.MLinearLayout;
import com.zennoza.gold.b1010helper.fragment.SearchResultFragment;
import com.umeng.analytics.MobclickAgent;

public class XzsHelperA extends BaseActivity implements LoadDataListener {
    private boolean searching = false;
    private ProgressBar progressBar;
    EditText searchInput;
    private InputMethodManager inputManager;
    /**
     * True between showSearch and hideSearch; onBackPressed reads it to decide whether Back only
     * closes the search bar.
     */
    private boolean searchActive = false;
    private ProgressBar searchProgress;
    private MLinearLayout normalLayout;
    private MButton searchButton;
    private RelativeLayout searchLayout;
    SearchResultFragment resultFragment;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xzs_helper);


        progressBar = (ProgressBar) findViewById(R.id.xzs_helper_progress_loading);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        resultFragment = new SearchResultFragment();
        ft.replace(R.id.xzs_search_result_layout, resultFragment);
        // commit is scheduled rather than run at once, so the fragment may not be attached when
        // onCreate returns; search is only called later from the button.
        ft.commit();

        // Hides the loading bar at start; onPreExecute shows it again when a load begins.
        onPostExecute();

        normalLayout = (MLinearLayout) findViewById(R.id.normal_layout);
        normalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearch();
            }
        });
        searchInput = (EditText) findViewById(R.id.search_input);
        // The input starts non-focusable so the keyboard cannot open before the search bar is
        // shown; showSearch turns focus back on.
        searchInput.setFocusable(false);
        searchInput.setFocusableInTouchMode(false);
        searchInput.clearFocus();
        // This manager is what hideSearch uses to close the keyboard; showSearch fetches it again
        // before opening it.
        inputManager = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        searchLayout.setVisibility(View.GONE);

        searchButton = (MButton) findViewById(R.id.button_search);
        searchProgress = (ProgressBar) findViewById(R.id.search_progress);
        searchProgress.setVisibility(View.GONE);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String keyword = searchInput.getText().toString();
                // Line breaks and spaces are stripped only to test for emptiness: input "  \n"
                // becomes "" and is rejected, while "a b\n" passes and is sent as "a b", because
                // the query keeps its spaces.
                String replaceFCharInput = keyword.replace("\n", "");
                String replaceFDCharInput = replaceFCharInput.replace("\r", "");
                String replaceFSpaceInput = replaceFDCharInput.replace(" ", "");
                if (keyword == null || "".equals(keyword)
                        || replaceFSpaceInput == null || "".equals(replaceFSpaceInput)) {
                    Toast.makeText(getContext(), "内容不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The field is cleared before the search bar hides, so reopening it starts empty.
                searchInput.setText("");

                hideSearch();
                // The query passed on has only "\n" and "\r" removed.
                resultFragment.search(replaceFDCharInput);


            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handle = super.onOptionsItemSelected(item);
                break;
        }
        return handle;
    }

    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        if (searchActive) {
            hideSearch();
        } else {
            super.onBackPressed();
        }
    }


    final void showSearch() {
        searchActive = true;

        // Focus is cleared, then focusability is restored before requestFocus, since requestFocus
        // does not take focus on a non-focusable view.
        this.searchInput.clearFocus();
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        this.searchInput.requestFocus();
        inputManager = (InputMethodManager) this.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard with no special show mode.
        inputManager.showSoftInput(this.searchInput, 0);

        this.searchLayout.setVisibility(View.VISIBLE);
        this.normalLayout.setVisibility(View.GONE);
    }

    final void hideSearch() {
        // The input is left focusable here, so after the first showSearch it stays focusable.
        searchActive = false;

        this.searchProgress.setVisibility(View.GONE);
        this.searchInput.clearFocus();

        this.searchLayout.setVisibility(View.GONE);
        this.normalLayout.setVisibility(View.VISIBLE);

        // The window token is taken from the input view, which sits in the window that owns the
        // keyboard.
        inputManager.hideSoftInputFromWindow(this.searchInput.getApplicationWindowToken(), 0);

    }


}
