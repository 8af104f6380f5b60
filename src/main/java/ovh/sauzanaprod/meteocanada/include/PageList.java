/*
 * Drives the saved-cities page: a MenuList header and a RecyclerView filled from
 * myBddParam.getMesVilles(), with taps passed on to the OnEvent listener. The listener is called
 * without a null check, so setOnEventListener must be called before the page takes taps. A
 * deletion is written back to the store before the list is redrawn, and deleting the last city
 * sends the user to the add page instead.
 */
package ovh.sauzanaprod.meteocanada.include;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import ovh.sauzanaprod.meteocanada.MainActivity;
import ovh.sauzanaprod.meteocanada.R;
import ovh.sauzanaprod.meteocanada.adapter.RvList;
import ovh.sauzanaprod.objet.Ville;
import ovh.sauzanaprod.objet.Villes;

/**
 * Page listing the saved cities: a tap shows one, the bin deletes it, "ajouter" opens the add page.
 */
public class PageList
{
    public OnEvent onEvent=null;
    private MainActivity mMainActivity;

    MenuList menuList;
    View root;
    RecyclerView rv_list;
    RvList rvList;

    public PageList(View rootView, final MainActivity mainActivity)
    {
        mMainActivity=mainActivity;
        root=rootView;
        menuList=new MenuList(root.findViewById(R.id.include_menu_list),mainActivity);
        menuList.setOnEventListener(new MenuList.OnEvent() {
            @Override
            public void onClickAdd() {
                onEvent.goToAdd();
            }

            @Override
            public void back() {
                onEvent.back();
            }
        });

        rv_list=root.findViewById(R.id.rv_list);
        rvList=new RvList(mainActivity);
        rv_list.setAdapter(rvList);
        // False, so the RecyclerView may resize as its content shrinks with deletions.
        rv_list.setHasFixedSize(false);
        rv_list.setLayoutManager(new LinearLayoutManager(mainActivity));
        rvList.setOnEvent(new RvList.OnEvent() {
            @Override
            public void selectVille(Ville v) {
                onEvent.villeSelected(v);
            }

            @Override
            public void deleteVille(Ville v) {
                // The list is read, changed and saved back through setMesVilles, so the deletion
                // is stored before the page reacts.
                Villes villes=mMainActivity.myBddParam.getMesVilles();
                villes.remove(v);
                mMainActivity.myBddParam.setMesVilles(villes);
                // With no city left there is nothing to show, so the add page opens, as at launch.
                if(villes.VILLES.length==0)
                    onEvent.goToAdd();
                else
                    refresh();
            }
        });
    }

    public void setOnEventListener(OnEvent listener) {
        onEvent=listener;
    }

    /**
     * Reloads the list from the parameter store each time the page is shown.
     */
    public void setDisplay(boolean b) {
        if(b)
        {
            // Reloaded before the page becomes visible, so it never shows an old list.
            refresh();
            root.setEnabled(true);
            root.setVisibility(View.VISIBLE);
        }
        else
        {
            root.setEnabled(false);
            root.setVisibility(View.INVISIBLE);
        }
    }

    private void refresh() {
        // The array is wrapped as a fixed-size list; an empty VILLES array gives an empty list.
        rvList.setdata(Arrays.asList(mMainActivity.myBddParam.getMesVilles().VILLES));
    }

    public interface OnEvent
    {
        void back();

        void villeSelected(Ville v);

        void goToAdd();
    }
}
