/*
 * Runs native ad loads one at a time. addTask appends a request to a FIFO list, and executeNext
 * starts the head only when no load is running. Every ending of a load (ads returned, load error,
 * or an exception thrown while starting) clears taskRunning and calls executeNext, so queued
 * requests keep draining. Loaded ads are wrapped in ObjRecyclerView items and passed to the
 * OnEvent listener together with the request's isForNativeInter flag. The load callbacks call the
 * listener without a null check, so setOnEvent has to run before tasks are added.
 */
package com.obtalin.ravenesslibrary.gestionapp.mediation;

import android.app.Activity;
import android.util.Log;

import com.adincube.sdk.AdinCube;
import com.adincube.sdk.AdinCubeNativeEventListener;
import com.adincube.sdk.NativeAd;
import com.adincube.sdk.NativeAdOptions;
import com.obtalin.ravenesslibrary.divers.ExceptionBase;
import com.obtalin.ravenesslibrary.gestionapp.objet.ObjRecyclerView;
import com.obtalin.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.List;

public class MyAdInCubeNative {
    Activity activity;
    ParamGestionApp param;
    public interface OnEvent {
        void nativeAd(boolean isForNativeInter,List<ObjRecyclerView> nativeAds);
        void onNativeError(boolean isForNativeInter,String msg);
        void onClickNative();
    }
    protected OnEvent onEvent= null;
    public MyAdInCubeNative(Activity activity, ParamGestionApp param) {

        this.activity=activity;
        this.param=param;
    }

    public void setOnEvent(OnEvent onEvent) {
        this.onEvent=onEvent;
    }

    /**
     * True from the moment a task is taken off the list until its load callback or exception
     * handler runs.
     */
    boolean taskRunning =false;
    public class ObjTask{
        public boolean isForNativeInter;

    }

    /**
     * The request currently loading, kept after it leaves actionsToRun.
     */
    ObjTask objTaskEnCours;

    List<ObjTask> actionsToRun= new ArrayList<>();

    public void addTask(boolean isForNativeInter) {
        ObjTask objTask = new ObjTask();
        objTask.isForNativeInter=isForNativeInter;
        actionsToRun.add(objTask);

        executeNext();

    }

    // Native requests are queued and run one at a time.
    private void executeNext() {
        // Taking index 0 keeps arrival order. For example, addTask(true) and then addTask(false)
        // during that load leaves the false request waiting until the true request's callback
        // calls executeNext.
        if (!taskRunning && !actionsToRun.isEmpty()) {
            taskRunning =true;
            objTaskEnCours = actionsToRun.get(0);
            actionsToRun.remove(0);

            getNative(objTaskEnCours.isForNativeInter);
        }
    }

    private void getNative(boolean isForNativeInter) {
        Log.i("MY_DEBUG","MyAdInCube getNative isForNativeInter="+isForNativeInter);
        try {
            if (param.ADINCUBE_APP_KEY.equals("")) {
                throw new ExceptionBase("pas appkey adincube native");
            }
            if (!param.ADINCUBE_NATIVE_ENABLED) {
                throw new ExceptionBase("MyAdInCube native disabled");
            }

            NativeAdOptions options = new NativeAdOptions.Builder()
                    .withNbAds(param.ADINCUBE_MAX_NATIVE)
                    .usesIconViewForIcon()
                    .usesMediaViewForCover()
                    .build();


            AdinCube.Native.load(activity, options, new AdinCubeNativeEventListener() {
                @Override
                public void onAdLoaded(List<NativeAd> nativeAds) {

                    Log.i("MY_DEBUG","MyAdInCube  "+"getNative isForNativeInter="+isForNativeInter+" onAdLoaded");
                    // An empty result still ends the task, reported as an error with an empty
                    // message.
                    if(nativeAds.isEmpty()){
                        onEvent.onNativeError(isForNativeInter,"");
                    }else {


                        List<ObjRecyclerView> newAdInCubes = new ArrayList<>();
                        for (NativeAd ad : nativeAds) {
                            ObjRecyclerView objRecyclerView = new ObjRecyclerView();
                            objRecyclerView.adAdInCube = ad;
                            newAdInCubes.add(objRecyclerView);
                        }
                        onEvent.nativeAd(isForNativeInter, newAdInCubes);
                    }
                    // Clearing the flag before executeNext is required; otherwise the next queued
                    // request would never start.
                    taskRunning=false;
                    executeNext();

                }

                @Override
                public void onLoadError(String s) {
                    Log.e("MY_DEBUG","MyAdInCube "+"getNative isForNativeInter="+isForNativeInter+" onError="+s);
                    onEvent.onNativeError(isForNativeInter,s);
                    taskRunning=false;
                    executeNext();
                }

                // A click does not end the task, so the queue is not advanced here.
                @Override
                public void onAdClicked(NativeAd nativeAd) {
                    onEvent.onClickNative();
                }
            });

            Log.i("MY_DEBUG","MyAdInCube "+"getNative isForNativeInter=" + isForNativeInter + " loadAd");
        } catch (Exception e) {
            Log.e("MY_DEBUG","MyAdInCube Native "+" isForNativeInter="+isForNativeInter +" Exception:" + e.getMessage());
            if (onEvent != null) {
                onEvent.onNativeError(isForNativeInter,e.getMessage());
            }

            // A failure while starting the load also frees the queue, so a disabled or keyless
            // setup drains every queued request as an error.
            taskRunning=false;
            executeNext();
        }
    }
}
