package com.pelveren.lercenker.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Ui component的基类，所有其他component都会继承该类
 */
public class BaseViewComponent extends FrameLayout {
    private View contentView = null;

    public BaseViewComponent(@NonNull Context context) {
        super(context);
        inflate(context);
    }

    public BaseViewComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public BaseViewComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context);
    }

    public BaseViewComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context);
    }

    /**
     * 获取每个子Component的布局文件，包含在view中的将会被扩展
     * @return 布局文件的资源id
     */
    protected int getContentViewId() { return 0; }

    /**
     * 获取扩展后的布局文件，通常继承的子类才需要使用该方法
     * @return 子布局文件
     */
    protected View getContentView() { return contentView; }

    /**
     * 获取扩展后的布局文件，并且对相关view作初始化操作，建议实现子类的初始化在这里
     * @param context 该component初始化时的context
     * @param view  扩展后的view
     */
    protected void initViews(@NonNull Context context, @NonNull View view) {
        onViewInflated(context, view);
    }

    /**
     * Hook for components that set up their views under this name; the base initViews calls it,
     * so a component overrides one or the other.
     */
    protected void onViewInflated(@NonNull Context context, @NonNull View view) {}

    /**
     * 子类可重写的回调，基类中不做任何操作
     */
    public void onViewReady() {}

    /**
     * The screens' name for {@link #onViewReady}: call it once the component is in its layout.
     */
    public void init() {
        onViewReady();
    }

    /**
     * 将扩展后的view添加到父view中
     * @param parent 父布局
     * @param params 该view的布局参数
     */
    public void addToParent(@NonNull ViewGroup parent, @NonNull ViewGroup.LayoutParams params) {
        // The annotations are not checked at runtime, so null arguments are ignored here instead
        // of throwing.
        if (parent == null || params == null) return;
        parent.addView(this, params);
    }

    /**
     * Same as {@link #addToParent}, under the name the components override.
     */
    public void addView(@NonNull ViewGroup parent, @NonNull ViewGroup.LayoutParams params) {
        addToParent(parent, params);
    }

    /**
     * Same as {@link #addToParent}, under the name the screens call.
     */
    public void attachTo(@NonNull ViewGroup parent, @NonNull ViewGroup.LayoutParams params) {
        addToParent(parent, params);
    }

    /**
     * Adds this component to the parent with its current layout params.
     */
    public void attachTo(@NonNull ViewGroup parent) {
        parent.addView(this);
    }

    /**
     * Same as {@link #removeFromParent}, under the name the screens call.
     */
    public void detachFrom(@NonNull ViewGroup parent) {
        removeFromParent(parent);
    }

    /**
     * Lays the component out again after it moved to other params.
     */
    public void relayout() {
        requestLayout();
    }

    /**
     * Lifecycle hooks for the components; the base does nothing in them.
     */
    public void onShow() {}

    public void onHide() {}

    public void onResume() {}

    public void onDestroy() {}

    /**
     * 将扩展与后的view从父view中移除
     * @param parent 父布局
     */
    public void removeFromParent(@NonNull ViewGroup parent) {
        if (parent == null) return;
        parent.removeView(this);
    }

    /**
     * 设置当前view的显示状态为View.Gone
     */
    public void hide() {
        this.setVisibility(GONE);
    }

    /**
     * Unlike hide(), this keeps the space the view takes in the layout.
     */
    public void setInvisible() {
        this.setVisibility(INVISIBLE);
    }

    /**
     * 设置当前view的显示状态为View.VISIBLE
     */
    public void show() {
        this.setVisibility(VISIBLE);
    }

    /**
     * 根据view当前的状态互相转换
     * View.VISIBLE to View.INVISIBLE;
     * 其他状态 to View.VISIBLE;
     */
    public void toggleVisibility() {
        // A view hidden with hide() (GONE) also becomes VISIBLE; this never yields GONE.
        this.setVisibility(!(this.getVisibility() == VISIBLE) ? VISIBLE : INVISIBLE);
    }

    /**
     * A tap on the preview resets an overlay by flipping its visibility, see {@link #toggleVisibility}.
     */
    public void reset() {
        toggleVisibility();
    }

    /**
     * 初始化inflate,根据{@link #getContentViewId}来初始化view，所有初始化的子Component只需要重写{@link #getContentViewId}即可
     * @param context 初始化的context
     */
    private void inflate(Context context) {
        // With this as root, inflate attaches the layout and returns this frame itself. So
        // contentView is the component, not the layout's top view.
        contentView = inflate(context, getContentViewId(), this);
        initViews(context, contentView);
    }
}
