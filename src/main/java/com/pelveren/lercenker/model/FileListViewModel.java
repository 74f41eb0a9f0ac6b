package com.pelveren.lercenker.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

public class FileListViewModel extends ViewModel {
    private MutableLiveData<LoadState>state = new MutableLiveData<>();

    /**
     * Observers are tied to lifecycleOwner and are dropped when it is destroyed.
     */
    public void observe (LifecycleOwner lifecycleOwner, @NonNull Observer<LoadState> observer){
        this.state.observe(lifecycleOwner,observer);
    }
    public void setLoadState(LoadState state){
        // setValue must be called on the main thread, so callers of setLoadState must be on it.
        this.state.setValue(state);
    }

    /**
     * The state of one file-type page: its file type, and whether its edit box is disabled
     * (nothing to edit).
     */
    public static class LoadState{
        int status;
        boolean flag;

        public LoadState(int status,boolean flag){
            this.status=status;
            this.flag=flag;
        }

        public int getFileType() {
            return status;
        }

        public boolean isDisabled() {
            return flag;
        }
    }
}
