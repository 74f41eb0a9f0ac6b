package com.pelveren.lercenker.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

public class FileListViewModel extends ViewModel {
    private MutableLiveData<FileListState>state = new MutableLiveData<>();

    /**
     * Observers are tied to lifecycleOwner and are dropped when it is destroyed.
     */
    public void observe (LifecycleOwner lifecycleOwner, @NonNull Observer<FileListState> observer){
        this.state.observe(lifecycleOwner,observer);
    }
    public void setState(FileListState state){
        // setValue must be called on the main thread, so callers of setState must be on it.
        this.state.setValue(state);
    }

    public static class FileListState{
        int status;
        boolean flag;

        public FileListState(int status,boolean flag){
            this.status=status;
            this.flag=flag;
        }

        public int getStatus() {
            return status;
        }

        public boolean getFlag() {
            return flag;
        }
    }
}
