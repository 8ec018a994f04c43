/*
 * Holds one fixed string in a MutableLiveData, set once in the constructor, and exposes it to
 * observers as read-only LiveData through getText.
 */
package com.ralnerix.schoolkhb.ui.mypost;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MyPostViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public MyPostViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is dashboard fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
