package deeplink;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

/**
 * 借助Intent尝试触发登录流程的辅助接口。
 * 外部传入Activity与Intent给该接口，具体逻辑由实现类决定。
 */
public interface LoginLauncher {

    /**
     * 使用给定的Activity和Intent尝试发起登录。
     *
     * @param activity 当前界面
     * @param intent   关联的Intent
     * @param isNewOpen       打开方式标记
     * @return true表示已触发登录流程
     */
    boolean tryLaunch(FragmentActivity activity,
                      Intent intent,
                      boolean isNewOpen);

}
