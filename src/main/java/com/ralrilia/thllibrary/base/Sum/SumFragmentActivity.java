/*
 * Base activity. onCreate sets the subclass layout, binds ButterKnife and creates ActivePresent
 * with this activity as its load listener. It then runs initializePresenter and initializeView and
 * only after that registers with EventBus; onDestroy unregisters and unbinds. Subclasses that
 * return a container id get a fragment back stack: pushFragmentToBackStack replaces the
 * container's fragment and records the step, popTopFragment pops it at once and hands data to the
 * new top, and back press pops while more than one entry remains.
 */
package com.ralrilia.thllibrary.base.Sum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralrilia.thllibrary.bean.ObjectEvent;
import com.ralrilia.thllibrary.common.ActivePresent;
import com.ralrilia.thllibrary.common.RefreshLoadListener;
import com.ralrilia.thllibrary.helper.FragmentContainerHelper;
import com.ralrilia.thllibrary.mvp.activity.LoginActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.Serializable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 所有页面的基类：布局、ButterKnife、EventBus、加载/分页（ActivePresent）、权限，
 * 以及 getFragmentContainerId() 中的 fragment 栈。
 */
public abstract class SumFragmentActivity extends AppCompatActivity implements RefreshLoadListener {

    private Unbinder mUnbinder;
    /**
     * Created in onCreate, so getActivePresent, initRefreshStyle and onRefreshTop depend on
     * onCreate having run.
     */
    private ActivePresent mActivePresent;
    private RxPermissions mRxPermissions;

    protected abstract int thisLayoutResourceId();

    protected abstract void initializeView(Bundle savedInstanceState);

    protected void initializePresenter(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(thisLayoutResourceId());
        mUnbinder = ButterKnife.bind(this);
        mActivePresent = new ActivePresent(this);
        // Refresh and page loads started by ActivePresent arrive in this activity's
        // onRefreshLoadData.
        mActivePresent.setLoadListener(this);
        // 先建 presenter，页面在 initializeView 里会用到
        initializePresenter(savedInstanceState);
        initializeView(savedInstanceState);
        // 页面建好后再注册，粘性事件到达时视图已就绪
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event is delivered to an activity being
        // destroyed.
        EventBus.getDefault().unregister(this);
        mUnbinder.unbind();
        super.onDestroy();
    }

    /**
     * EventBus 要求订阅者至少有一个 @Subscribe 方法；子类可覆盖。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ObjectEvent event) {
    }

    public ActivePresent getActivePresent() {
        return mActivePresent;
    }

    public void initRefreshStyle(XRecyclerView recyclerView, int refreshType) {
        mActivePresent.initRefreshStyle(recyclerView, refreshType);
    }

    /**
     * 回到第一页重新加载，结果交给 onRefreshLoadData。
     */
    @Override
    public void onRefreshTop() {
        mActivePresent.onRefreshTop();
    }

    /**
     * Empty by default; subclasses load the given page of rows items here.
     */
    @Override
    public void onRefreshLoadData(int page, int rows) {
    }

    public RxPermissions getRxPermissions() {
        // Created on first call and reused after that.
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions(this);
        }
        return mRxPermissions;
    }

    /**
     * 打开相册选图，结果在 onActivityResult 中，requestCode 为 4370。
     */
    public void showDCIM() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 4370);
    }

    public void openLoginActivity(Activity activity, boolean isNeedOpenMainActivity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // The flag travels as the extra isNeedOpenMainActivity, and the login screen is started
        // from the activity passed in, not necessarily from this one.
        intent.putExtra("isNeedOpenMainActivity", isNeedOpenMainActivity);
        activity.startActivity(intent);
    }

    /**
     * fragment 栈的容器 id，0 表示没有容器。
     */
    protected int getFragmentContainerId() {
        // Subclasses that use the fragment stack must override this, because
        // FragmentTransaction.replace rejects container id 0 with IllegalArgumentException.
        return 0;
    }

    /**
     * 新建 cls 的 fragment（data 放在参数 fragment_data 中）并压入栈顶。
     */
    public void pushFragmentToBackStack(Class<?> cls, Object data) {
        Fragment fragment;
        try {
            // Needs a public no-argument constructor; a class that is not a Fragment fails the
            // cast with an uncaught ClassCastException.
            fragment = (Fragment) cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            return;
        }
        Bundle args = new Bundle();
        // Data that is not Serializable, null included, is dropped, and the fragment still gets an
        // empty Bundle.
        if (data instanceof Serializable) {
            args.putSerializable(FragmentContainerHelper.F_DATA, (Serializable) data);
        }
        fragment.setArguments(args);
        // The class name serves as both the tag and the back stack entry name; commit is
        // asynchronous, so the fragment enters the container only when the transaction runs.
        getSupportFragmentManager().beginTransaction()
                .replace(getFragmentContainerId(), fragment, cls.getName())
                .addToBackStack(cls.getName())
                .commit();
    }

    /**
     * 弹出栈顶 fragment，并把 data 交给新的栈顶。
     */
    public void popTopFragment(Object data) {
        FragmentManager fm = getSupportFragmentManager();
        // The immediate pop means findFragmentById below already sees the new top; with an empty
        // back stack nothing is popped, and the current fragment gets the data.
        fm.popBackStackImmediate();
        Fragment top = fm.findFragmentById(getFragmentContainerId());
        // Only a SumFragment on top receives the data; any other fragment, or an empty container,
        // ignores it.
        if (top instanceof SumFragment) {
            ((SumFragment) top).onBackWithData(data);
        }
    }

    @Override
    public void onBackPressed() {
        // 栈中多于一个 fragment 时先出栈，否则关闭页面
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            // Example: with 2 entries one is popped, leaving 1; with 1 the page finishes instead
            // of showing an empty container.
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
