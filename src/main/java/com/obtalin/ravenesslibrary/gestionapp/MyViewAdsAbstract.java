package com.obtalin.ravenesslibrary.gestionapp;

import android.view.View;

import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;

/**
 * One native ad cell. The view is built on the first getView, not in the constructor: the
 * subclass's own fields are only set after super().
 */
public abstract class MyViewAdsAbstract {
    protected ObjRecyclerView objRecyclerView;
    protected ViewHolderModelAds holder = null;

    public MyViewAdsAbstract(ObjRecyclerView objRecyclerView) {
        this.objRecyclerView = objRecyclerView;
    }

    protected abstract View getViewAds();

    public abstract ViewHolderModelAds getViewHolderAds(View view, int viewType);

    /**
     * The item type ViewHolderModelAds.init expects, from the ad field that is set.
     */
    public static int getItemType(ObjRecyclerView u) {
        // The checks run in this order, so when several ads are set the first wins, e.g. AdinCube
        // over Facebook. With none set, 103 gives the update-app card.
        if (u.adAdInCube != null) return 130;
        if (u.adFb1 != null) return 100;
        if (u.adFb2 != null) return 101;
        if (u.adAdmob != null) return 110;
        if (u.adAutoPromo != null) return 102;
        return 103;
    }

    public View getView() {
        // Built once and kept; later calls return the same view.
        if (holder == null) {
            int type = getItemType(objRecyclerView);
            holder = getViewHolderAds(getViewAds(), type);
            if (type == 130) {
                // Only AdinCube's own cell (in ll_vide) shows, not the empty common card.
                if (holder.ncva != null) holder.ncva.setVisibility(View.GONE);
                holder.updateAdInCube(objRecyclerView);
            }
            else if (type == 100 || type == 101) holder.updateFb(objRecyclerView, type);
            else if (type == 110) holder.updateAdmob(objRecyclerView);
            else if (type == 102) holder.updateAutoPromo(objRecyclerView);
            else holder.updateUpdateApp(objRecyclerView);
        }
        // The holder's view, the same object on every call.
        return holder.v;
    }
}
