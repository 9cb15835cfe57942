/*
 * Hosts the member area. It owns a child container and rebuilds it with a fresh login fragment
 * whenever the token stored in SaveInfoService differs from the one last acted on. When a token
 * exists, that login fragment moves on to the content screen. The token last acted on is kept in
 * my_token; onResume and onHiddenChanged both compare the stored value against it, so the child
 * stack is rebuilt only when the login state has changed. Calls from outside for portrait and user
 * info go to the content fragment only when it is the child currently shown.
 */
package pts.lianshangpintai.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pts.lianshangpintai.control.SaveInfoService;
import pts.lianshangpintai.namespace1031.R;

/**
 * 个人中心 fragment
 */
public class MemberFragment extends BaseFragment {
    private MemberLoginFragment loginFragment;
    private SaveInfoService saveInfoService;
    /**
     * Token value the child stack was last built for. It is null until the first onResume, so the
     * first comparison there takes the rebuild branch.
     */
    private String my_token;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here because onResume, which runs after this callback, reads the token through
        // it.
        saveInfoService = new SaveInfoService(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录状态变了才重建（首次或token改变），回到本页不丢输入
        if (!saveInfoService.getData("token").equals(my_token)) {
            my_token = saveInfoService.getData("token");
            loginFragment = new MemberLoginFragment();
            FragmentTransaction transaction = getChildFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.framelayout_member, loginFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * 设置头像
     */
    public void setPortrait(boolean isSet, String portrait) {
        // Forwards only when the content fragment fills the container; while the login or register
        // screen is shown, the call has no effect.
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.framelayout_member);
        if (fragment instanceof MemberContentFragment) {
            ((MemberContentFragment) fragment).setPortrait(isSet, portrait);
        }
    }

    /**
     * 更改用户信息
     *
     * @param info
     */
    public void updatUserInfo(String info) {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.framelayout_member);
        if (fragment instanceof MemberContentFragment) {
            ((MemberContentFragment) fragment).updataUserInfo(info);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        String token;
        if (!hidden) {
            // Unlike onResume, an empty stored token is mapped to "-1" before the comparison, so
            // the check runs against that marker rather than the raw value.
            if (TextUtils.isEmpty(saveInfoService.getData("token"))) {
                token = "-1";
            } else {
                token = saveInfoService.getData("token");
            }
            if (!my_token.equals(token)) {
                my_token = token;
                loginFragment = new MemberLoginFragment();
                FragmentTransaction transaction = getChildFragmentManager()
                        .beginTransaction();
                transaction.replace(R.id.framelayout_member, loginFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        }
    }

}
