/*
 * Drives the search bar of the add-city screen on an already inflated view, and keeps the soft
 * keyboard hidden when it is built. Back, search and location taps go to the single OnEvent
 * listener set with setOnEventListener. A search fires from the keyboard's search or done action
 * or from the search icon. It fires only when the field is not empty, and the keyboard is hidden
 * first. The owning page uses openKeyboard, closeKeyboard and clearSearch to manage the field
 * around those events.
 */
package ovh.sauzanaprod.meteocanada.include;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ovh.sauzanaprod.meteocanada.MainActivity;
import ovh.sauzanaprod.meteocanada.R;

public class MenuAdd
{
    public OnEvent onEvent=null;

    private ImageView iv_back,iv_location;
    public ImageView iv_search;
    public EditText et_search;
    InputMethodManager imm;

    MainActivity mMainActivity;

    View root;

    public MenuAdd(View rootView, final MainActivity mainActivity)
    {
        mMainActivity=mainActivity;
        root=rootView;
        imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Stops the keyboard from popping up on its own when the window gains focus; it appears
        // only through openKeyboard.
        mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        iv_back = root.findViewById(R.id.iv_back);
        iv_location = root.findViewById(R.id.iv_location);
        iv_search =root.findViewById(R.id.iv_search);
        et_search=root.findViewById(R.id.et_search);
        et_search.setTypeface(mainActivity.myFonts.getDefautRegular());
        // The empty click handler makes the bar consume taps, so they do not fall through to views
        // behind it.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both search and done count, so a query is sent whichever action key the keyboard
                // shows.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    if(!et_search.getText().toString().equals(""))
                    {
                        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                        onEvent.search(et_search.getText().toString());
                    }
                }
                // Returning false leaves the action unconsumed, so the editor still applies its
                // default handling after the search.
                return false;
            }
        });
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!et_search.getText().toString().equals(""))
                {
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    onEvent.search(et_search.getText().toString());
                }
            }
        });

        iv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location lookup starts before the keyboard closes, whereas back closes the
                // keyboard before notifying the listener.
                onEvent.addViaLocation();
                closeKeyboard();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
                onEvent.back();
            }
        });
    }

    public void setOnEventListener(OnEvent listener) {
        onEvent=listener;
    }

    /**
     * GONE rather than INVISIBLE, so the hidden back icon gives up its space in the bar.
     */
    public void setEnabledBack(boolean b) {
        if(b)
            iv_back.setVisibility(View.VISIBLE);
        else
            iv_back.setVisibility(View.GONE);
    }

    public interface OnEvent
    {
        void back();

        void search(String query);

        void addViaLocation();
    }

    public void openKeyboard() {
        // This toggles the keyboard with SHOW_FORCED, so it opens when hidden and would close if
        // already shown. Focus then moves to the field so that typing lands there.
        imm.toggleSoftInputFromWindow(et_search.getApplicationWindowToken(),InputMethodManager.SHOW_FORCED, 0);
        et_search.requestFocus();
    }

    public void closeKeyboard()
    {
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
    }

    public void clearSearch()
    {
        // Only empties the field; setting the text this way does not send a search.
        et_search.setText("");
    }
}
